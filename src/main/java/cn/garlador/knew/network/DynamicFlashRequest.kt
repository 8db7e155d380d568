/*
 * Defaults imageTag to whatever KSpHelper.getFlashVersion() returns at construction, and uses an
 * empty parameter prefix.
 */
package cn.garlador.knew.network

import cn.garlador.knew.utils.KSpHelper

data class DynamicFlashRequest(
    val imageTag: String? = KSpHelper.getFlashVersion()
) : KBaseServiceRequest() {
    override fun getRequestParamsPrefixName(): String = ""
}
