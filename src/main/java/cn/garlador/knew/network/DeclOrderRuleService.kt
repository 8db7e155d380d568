/*
 * Binds the rule URL to the plain base request and the rule response type.
 */
package cn.garlador.knew.network

import cn.ixvito.UrlMgr

import com.google.gson.reflect.TypeToken

class DeclOrderRuleService : KBaseService<KBaseServiceRequest>(
        url = UrlMgr.declOrderRule,
        type = object : TypeToken<DeclOrderRuleResponse>() {}.type) {

}
