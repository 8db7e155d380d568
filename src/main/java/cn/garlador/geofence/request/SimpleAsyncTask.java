/*
 * Callback base for requests answered with a BaseResponse. callback sends the result to onSuccess
 * with the typed info or to onFail, and each branch finishes with onEnd. Only a weak reference to
 * the context is kept, so the task does not keep an activity alive, and toasts are skipped once
 * the context is gone.
 */
package cn.garlador.geofence.request;

import android.content.Context;
import android.widget.Toast;

import cn.android_mobile.core.net.IBasicAsyncTask;

import java.lang.ref.WeakReference;

public abstract class SimpleAsyncTask<T> implements IBasicAsyncTask {

    private WeakReference<Context> context;

    public SimpleAsyncTask(Context context) {
        this.context = new WeakReference<>(context);
    }

    private Context getContext() {
        if (context != null && context.get() != null) {
            return context.get();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void callback(Object o) {
        // A null result is reported with a system-error toast, and onFail is not called.
        if (o == null) {
            if (getContext() != null) {
                Toast.makeText(getContext(), "系统异常，请联系管理员", Toast.LENGTH_SHORT).show();
            }
            onEnd(false);
            return;
        }
        if (o instanceof BaseResponse) {
            BaseResponse<T> baseResponse = (BaseResponse) o;
            if (baseResponse.isSuccess()) {
                onSuccess(baseResponse.info, baseResponse);
            } else {
                onFail(baseResponse);
            }
            // Runs after onSuccess or onFail, so an override sees the outcome last.
            onEnd(baseResponse.isSuccess());
        } else {
            // Any other response type skips both handlers.
            onEnd(false);
        }
    }

    public abstract void onSuccess(T info, BaseResponse response);

    /**
     * Default failure handling shows the server's brief text as a toast.
     */
    public void onFail(BaseResponse<T> response) {
        if (getContext() != null) {
            Toast.makeText(getContext(), response.brief, Toast.LENGTH_SHORT).show();
        }
    }

    public void onEnd(boolean isSuccess) {
    }

}
