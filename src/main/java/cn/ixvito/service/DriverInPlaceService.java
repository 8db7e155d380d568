/*
 * Posts the request to UrlMgr.driverInPlace and returns the reply parsed as a
 * DriverInPlaceResponce. The type is captured with an anonymous TypeToken subclass.
 */
package cn.ixvito.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.ixvito.UrlMgr;
import cn.ixvito.response.DriverInPlaceResponce;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DriverInPlaceService extends Service
{
	@Override
	protected ServiceResponse execute(ServiceRequest req)
	{
		String json = request(RequestType.POST, UrlMgr.driverInPlace, req);	
		// A null JSON string short-circuits to null before parsing, so the caller sees null rather
		// than a response with empty fields.
		if (json == null)
		{
			return null;
		}
    	
    	Type type = new TypeToken<DriverInPlaceResponce>(){}.getType();
    	DriverInPlaceResponce resp = g.fromJson(json.toString(), type);
    	
    	return resp;
	}
}
