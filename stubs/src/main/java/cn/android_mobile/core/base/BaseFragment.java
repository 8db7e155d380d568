// Stand-in for the app's private base framework (cn.android_mobile): the fragment template. The view
// of create()'s layout goes into v, then initComp, initListener and initData run.
package cn.android_mobile.core.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.android_mobile.core.BasicFragment;

public abstract class BaseFragment extends BasicFragment {
    protected View v;

    protected abstract int create();

    protected abstract void initComp();

    protected abstract void initListener();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(create(), container, false);
        initComp();
        initListener();
        initData();
        return v;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void toast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
