// Stand-in for the app's private base framework (cn.android_mobile): runs Service.execute off the UI
// thread and hands the result (null on failure) to the callback on the UI thread.
package cn.android_mobile.core.net;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.toolkit.Lg;

public class BasicAsyncTask extends AsyncTask<Object, Void, Object> {
    private final ServiceRequest req;
    private final Service svc;
    private final IBasicAsyncTask cb;
    private final List<IBasicAsyncTaskFinish> finishListeners = new ArrayList<>();

    public BasicAsyncTask(ServiceRequest req, Service svc, CacheType ct, IBasicAsyncTask cb) {
        this.req = req;
        this.svc = svc;
        this.cb = cb;
    }

    /** The interface-name form: there is no service to call, so the callback gets null. */
    public BasicAsyncTask(IBasicAsyncTask cb, String interfaceName, CacheType ct) {
        this(null, null, ct, cb);
    }

    public void addFinishListener(IBasicAsyncTaskFinish l) {
        finishListeners.add(l);
    }

    @Override
    protected Object doInBackground(Object... params) {
        if (svc == null) return null;
        try {
            return svc.run(req);
        } catch (Throwable t) {
            Lg.print("BasicAsyncTask", t);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (cb != null) cb.callback(result);
        for (IBasicAsyncTaskFinish l : finishListeners) l.asyncTaskFinish(this);
    }
}
