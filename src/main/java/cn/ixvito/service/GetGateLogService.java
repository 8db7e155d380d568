/*
 * Posts the request to UrlMgr.GetGateLog and parses the JSON reply into GetGateLogResponse. Unlike
 * the sibling services, it never passes the raw reply to Lg.printJson and only makes the separator
 * call.
 */
package cn.ixvito.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;
import cn.ixvito.UrlMgr;
import cn.ixvito.response.GetGateLogResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetGateLogService extends Service
{
	@Override
	protected ServiceResponse execute(ServiceRequest req)
	{
		String json = request(RequestType.POST, UrlMgr.GetGateLog, req);	
		

		// This separator call runs before the null check, so it happens whether or not a reply
		// arrived.
		Lg.print("========================");

		// With no reply text, execute returns null, and callers must check for it before using the
		// gate log response.
		if (json == null)
		{
			return null;
		}
    	
    	Type type = new TypeToken<GetGateLogResponse>(){}.getType();
    	GetGateLogResponse resp = g.fromJson(json.toString(), type);
    	
    	return resp; 
	}
}
