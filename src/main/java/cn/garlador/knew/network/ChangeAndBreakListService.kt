/*
 * Binds the list request type to its URL, and the TypeToken makes replies parse as
 * ChangeAndBreakListResponse.
 */
package cn.garlador.knew.network

import cn.ixvito.UrlMgr

import com.google.gson.reflect.TypeToken

class ChangeAndBreakListService : KBaseService<ChangeAndBreakListRequest>(
    UrlMgr.changeAndBreakList,
    object : TypeToken<ChangeAndBreakListResponse>() {}.type
)
