/*
 * POSTs to UrlMgr.Login, stores a tractor number through SpHelper, then returns the reply parsed
 * as a LoginResponse. The reply text is parsed twice: once to read tractorNo, once for the
 * returned object.
 */
package cn.ixvito.service;

import android.text.TextUtils;
import android.util.Log;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.ixvito.UrlMgr;
import cn.ixvito.response.LoginResponse;
import cn.garlador.geofence.helper.SpHelper;
import cn.garlador.model.LoginModel;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 登陆
 */
public class LoginService extends Service {
    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String jsonResult = request(RequestType.POST, UrlMgr.Login, request);
        if (jsonResult == null) return null;

        Type type = new TypeToken<LoginResponse>() {
        }.getType();
        LoginResponse beans = g.fromJson(jsonResult, type);
        // LoginModel's car_num wins; only when it is null or empty does the reply's tractorNo fill
        // in, e.g. car_num "" and tractorNo "A1" stores "A1". If both are empty, that empty value
        // is stored. Any exception is caught, so the result is still returned.
        try {
            //登录首先保存下车牌号
            String carNum = LoginModel.getInstance().car_num;
            if (TextUtils.isEmpty(carNum) && beans != null) {
                carNum = beans.tractorNo;
            }
            Log.i("登录保存车牌号", "登录保存车牌号,DApplication.carNum：" + carNum);

            SpHelper.setTractorNo(carNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ServiceResponse sr = g.fromJson(jsonResult.toString(), type);
        return sr;
    }
}
