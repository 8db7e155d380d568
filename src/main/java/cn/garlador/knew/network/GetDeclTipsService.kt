/*
 * Binds GetDeclTipsRequest to the getDeclTips URL and parses replies into GetDeclTipsResponse.
 */
package cn.garlador.knew.network

import cn.ixvito.UrlMgr

import com.google.gson.reflect.TypeToken

class GetDeclTipsService: KBaseService<GetDeclTipsRequest>(UrlMgr.getDeclTips, object : TypeToken<GetDeclTipsResponse>() {}.type)
