// Stand-in for the app's private base framework (cn.android_mobile): the scanned code's text.
package cn.android_mobile.core.ui.listener;

public interface IMediaScannerListener {
    void mediaScannerResult(String result);
}
