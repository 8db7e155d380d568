/*
 * Posts the request to UrlMgr.checkPiifInfo2 and parses the JSON reply into CheckPiifInfoResponce.
 * The result type is the same one CheckPiifInfoService uses, and only the endpoint constant
 * differs.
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

public class CheckPiifInfo2Service extends Service
{
	@Override
	protected ServiceResponse execute(ServiceRequest req)
	{
		String json = request(RequestType.POST, UrlMgr.checkPiifInfo2, req);	
		// A null reply ends the call with null; no response object is built, so the caller has to
		// handle that case.
		if (json == null)
		{
			return null;
		}
    	
    	Type type = new TypeToken<CheckPiifInfoResponce>(){}.getType();
    	CheckPiifInfoResponce resp = g.fromJson(json.toString(), type);
    	
    	return resp;
	}
}
