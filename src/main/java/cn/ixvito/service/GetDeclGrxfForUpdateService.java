/*
 * Posts the request to UrlMgr.GetDeclGrxfForUpdate and hands any non-null reply to Lg.printJson.
 * It then calls Lg.print with a separator and parses the JSON into GetDeclGrxfForUpdateResponse.
 */
package cn.ixvito.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;
import cn.ixvito.UrlMgr;
import cn.ixvito.response.GetDeclGrxfForUpdateResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetDeclGrxfForUpdateService extends Service
{
	@Override
	protected ServiceResponse execute(ServiceRequest req)
	{
		String json = request(RequestType.POST, UrlMgr.GetDeclGrxfForUpdate, req);	
		
		// Skipping the Lg.printJson call on null keeps it from receiving a null; the separator
		// call still runs.
		if (json != null)
			Lg.printJson(json);
		
		Lg.print("========================");

		// A null reply gives the caller null instead of a response object, so the result must be
		// checked before its fields are used.
		if (json == null)
		{
			return null;
		}
    	
    	Type type = new TypeToken<GetDeclGrxfForUpdateResponse>(){}.getType();
    	GetDeclGrxfForUpdateResponse resp = g.fromJson(json.toString(), type);
    	
    	return resp; 
	}
}
