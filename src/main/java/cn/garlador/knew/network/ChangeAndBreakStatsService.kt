/*
 * Pairs the statistics request type with its URL and a response type captured through a TypeToken
 * subclass.
 */
package cn.garlador.knew.network

import cn.ixvito.UrlMgr
import com.google.gson.reflect.TypeToken

class ChangeAndBreakStatsService : KBaseService<ChangeAndBreakStatsRequest>(
        url = UrlMgr.changeAndBreakStats,
        type = object : TypeToken<ChangeAndBreakStatsResponse>() {}.type) {


}
