/*
 * Posts the request to UrlMgr.getEtrList, passes any reply to Lg.printJson, and parses the reply
 * as GetEtrOperationListResponce. That type is shared with GetEtrHisListService, so a field change
 * there affects both calls.
 */
package cn.ixvito.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;
import cn.ixvito.UrlMgr;
import cn.ixvito.response.GetEtrOperationListResponce;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetEtrListService extends Service
{
	@Override
	protected ServiceResponse execute(ServiceRequest req)
	{
		String json = request(RequestType.POST, UrlMgr.getEtrList, req);	
		
		// Only a non-null reply is passed to Lg.printJson; the separator call happens in every
		// case.
		if (json != null)
			Lg.printJson(json);
		
		Lg.print("========================");

		// On a null reply, execute returns null after the separator call, and callers must check
		// for that.
		if (json == null)
		{
			return null;
		}
    	
    	Type type = new TypeToken<GetEtrOperationListResponce>(){}.getType();
    	GetEtrOperationListResponce resp = g.fromJson(json.toString(), type);
    	
    	return resp; 
	}
}
