/*
 * Posts the request to UrlMgr.getCmsDetail, passes the raw reply to Lg.printJson when there is
 * one, and calls Lg.print with a separator line. It then parses the JSON into a
 * GetCmsDetailResponce.
 */
package cn.ixvito.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;
import cn.ixvito.UrlMgr;
import cn.ixvito.response.GetCmsDetailResponce;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetCmsDetailService extends Service
{
	@Override
	protected ServiceResponse execute(ServiceRequest req)
	{
		String json = request(RequestType.POST, UrlMgr.getCmsDetail, req);	
		
		// The raw text goes to Lg.printJson only when it is non-null; the separator call below
		// runs in both cases.
		if (json != null)
			Lg.printJson(json);
		
		Lg.print("========================");

		// This null check comes after the Lg calls, so the separator is still printed when no
		// reply text came back.
		if (json == null)
		{
			return null;
		}
    	
    	Type type = new TypeToken<GetCmsDetailResponce>(){}.getType();
    	GetCmsDetailResponce resp = g.fromJson(json.toString(), type);
    	
    	return resp; 
	}
}
