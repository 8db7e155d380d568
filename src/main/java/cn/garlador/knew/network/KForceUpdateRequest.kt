/*
 * Carries only paramSign, which getParams sends unprefixed to the Force endpoint.
 */
package cn.garlador.knew.network

open class KForceUpdateRequest(private val paramSign: String?) : KBaseServiceRequest()
