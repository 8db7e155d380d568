/*
 * Posts the request to UrlMgr.getCmsList and parses the reply into GetCmsListResponce. It also
 * hands the parsed mcmsInfoList to SpHelper.setCMSList before returning, so each successful call
 * passes the latest list to SpHelper as a side effect.
 */
package cn.ixvito.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;
import cn.ixvito.UrlMgr;
import cn.ixvito.response.GetCmsListResponce;
import cn.garlador.geofence.helper.SpHelper;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetCmsListService extends Service
{
	@Override
	protected ServiceResponse execute(ServiceRequest req)
	{
		String json = request(RequestType.POST, UrlMgr.getCmsList, req);	
		
		if (json != null)
			Lg.printJson(json);
		
		Lg.print("========================");

		if (json == null)
		{
			return null;
		}
    	
    	Type type = new TypeToken<GetCmsListResponce>(){}.getType();
    	GetCmsListResponce resp = g.fromJson(json, type); 
    	// Any exception thrown while reading resp.mcmsInfoList or passing it to SpHelper is
    	// printed and swallowed. That covers a null resp as well, and in every such case the
    	// parsed response is still returned.
    	try {
    		SpHelper.setCMSList(resp.mcmsInfoList);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	return resp;
	}
}
