/*
 * Posts the request to UrlMgr.checkPiifInfo and parses the JSON text into CheckPiifInfoResponce
 * through a TypeToken type. The response class is shared with CheckPiifInfo2Service.
 */
package cn.ixvito.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.ixvito.UrlMgr;
import cn.ixvito.response.CheckPiifInfoResponce;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CheckPiifInfoService extends Service
{
	@Override
	protected ServiceResponse execute(ServiceRequest req)
	{
		String json = request(RequestType.POST, UrlMgr.checkPiifInfo, req);	
		// request returning null is passed on as a null result instead of an empty response, so
		// callers must test for it.
		if (json == null)
		{
			return null;
		}
    	
    	Type type = new TypeToken<CheckPiifInfoResponce>(){}.getType();
    	CheckPiifInfoResponce resp = g.fromJson(json.toString(), type);
    	
    	return resp;
	}
}
