// Stand-in for the app's private base framework (cn.android_mobile): the fragment root, running
// services like the activities do.
package cn.android_mobile.core;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.BasicAsyncTask;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;

public class BasicFragment extends Fragment {

    public void async(IBasicAsyncTask cb, ServiceRequest req, Service svc) {
        async(cb, req, svc, CacheType.DEFAULT_NET);
    }

    public void async(IBasicAsyncTask cb, ServiceRequest req, Service svc, CacheType ct) {
        new BasicAsyncTask(req, svc, ct, cb).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Starts cls; finishHost replaces the host screen with it. */
    public void pushActivity(Class<?> cls, boolean finishHost) {
        startActivity(new Intent(getActivity(), cls));
        if (finishHost && getActivity() != null) getActivity().finish();
    }
}
