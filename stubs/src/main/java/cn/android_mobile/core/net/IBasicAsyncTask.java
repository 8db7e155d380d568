// Stand-in for the app's private base framework (cn.android_mobile): a request's result, on the UI thread.
package cn.android_mobile.core.net;

public interface IBasicAsyncTask {
    void callback(Object result);
}
