package cn.garlador.knew.network

import com.google.gson.reflect.TypeToken

/**
 * The anonymous TypeToken subclass keeps the full response type at runtime for Gson.
 */
class ChangeAndBreakStatsService : KBaseService<ChangeAndBreakStatsRequest>(
        url = "https://service.example/pas/mobileApi/decl-changeAndBreakStats.action",
        returnType = object : TypeToken<ChangeAndBreakStatsResponse>() {}.type) {


}
