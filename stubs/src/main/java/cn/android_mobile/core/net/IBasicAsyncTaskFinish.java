// Stand-in for the app's private base framework (cn.android_mobile): told when a task has ended.
package cn.android_mobile.core.net;

public interface IBasicAsyncTaskFinish {
    void asyncTaskFinish(BasicAsyncTask finished);
}
