/*
 * Posts the request to UrlMgr.getQrCode, even though the class name mentions Etr. It passes any
 * reply to Lg.printJson, then parses the JSON into GetEtrQrCodeListResponse.
 */
package cn.ixvito.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;
import cn.ixvito.UrlMgr;
import cn.ixvito.response.GetEtrQrCodeListResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetEtrQrCodeService extends Service
{
	@Override
	protected ServiceResponse execute(ServiceRequest req)
	{
		String json = request(RequestType.POST, UrlMgr.getQrCode, req);	
		
		// The raw reply is handed to Lg.printJson only when it is non-null; the separator call is
		// unconditional.
		if (json != null)
			Lg.printJson(json);
		
		Lg.print("========================");

		// Null from request becomes null from execute, so callers must guard before reading the
		// parsed list response.
		if (json == null)
		{
			return null;
		}
    	
    	Type type = new TypeToken<GetEtrQrCodeListResponse>(){}.getType();
    	GetEtrQrCodeListResponse resp = g.fromJson(json.toString(), type);
    	
    	return resp; 
	}
}
