// Stand-in for the app's private base framework (cn.android_mobile): a service sends its request's
// public fields as form parameters over HttpURLConnection and parses the body in execute().
package cn.android_mobile.core.net.http;

import com.google.gson.Gson;

import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.toolkit.Lg;

public abstract class Service {
    protected Gson g = new Gson();

    protected abstract ServiceResponse execute(ServiceRequest req);

    /** Entry for the async task, which lives in another package. */
    public ServiceResponse run(ServiceRequest req) {
        return execute(req);
    }

    /** One pair for each public, non-static, non-null field of the request. */
    protected List<BasicNameValuePair> getParams(ServiceRequest req) {
        List<BasicNameValuePair> params = new ArrayList<>();
        for (Field f : req.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            try {
                Object v = f.get(req);
                if (v != null) params.add(new BasicNameValuePair(f.getName(), String.valueOf(v)));
            } catch (IllegalAccessException ignored) {
            }
        }
        return params;
    }

    /** Sends the request; the body, or null on any failure. */
    protected String request(RequestType type, String url, ServiceRequest req) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            for (BasicNameValuePair p : getParams(req)) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
            boolean get = type == RequestType.GET;
            String target = get && form.length() > 0 ? url + (url.contains("?") ? "&" : "?") + form : url;
            Lg.print("request", target + (get ? "" : " " + form));
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (!get) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            Lg.print("request", e);
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
