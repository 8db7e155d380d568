/*
 * Request with no fields of its own; only its parameter prefix sets it apart.
 */
package cn.garlador.knew.network

/**
 * 系统配置
 */
class SVCConfigRequest : KBaseServiceRequest() {
    override fun getRequestParamsPrefixName() = "svcSwitchParams."
}
