/*
 * Response extending the base response with one nullable id string.
 */
package cn.garlador.knew.network

data class PiifAddResponse(
    val id: String?,
) : KBaseServiceResponse()
