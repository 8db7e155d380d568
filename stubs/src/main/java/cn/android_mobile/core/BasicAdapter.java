// Stand-in for the app's private base framework (cn.android_mobile): a list adapter over a List;
// subclasses write getView.
package cn.android_mobile.core;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BasicAdapter extends BaseAdapter {
    protected Context cxt;
    protected List<?> list;

    public BasicAdapter(Context context, List<?> list) {
        this.cxt = context;
        this.list = list;
    }

    public void setList(List<?> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
