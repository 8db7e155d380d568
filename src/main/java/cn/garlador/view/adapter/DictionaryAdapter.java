/*
 * Feeds a list of strings to an AdapterView, one row per string, each row inflated from the
 * item_str layout with the string written into its strText view. The list given to the constructor
 * or to notifyDataView is kept by reference and read on every getCount, getItem and getView call,
 * so edits to it show up once notifyDataSetChanged is called.
 */
package cn.garlador.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.garlador.R;

import java.util.ArrayList;
import java.util.List;

public class DictionaryAdapter extends BaseAdapter {

    private Context context;
    private List<String> infos;
    private LayoutInflater inflater;

    public DictionaryAdapter(Context context, List<String> infos) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list is replaced by an empty one so getCount returns 0 instead of failing.
        if (infos == null) {
            this.infos = new ArrayList<String>();
        } else {
            this.infos = infos;
        }
    }

    /**
     * Swaps the backing list under the same null-to-empty rule, then tells attached views to query
     * the adapter again.
     */
    public void notifyDataView(List<String> infos) {
        if (infos == null) {
            this.infos = new ArrayList<String>();
        } else {
            this.infos = infos;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.infos.size();
    }

    @Override
    public Object getItem(int position) {
        return this.infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_str, null);
        }
        TextView str_text = (TextView) convertView.findViewById(R.id.strText);
        str_text.setText(this.infos.get(position));
        return convertView;
    }

}
