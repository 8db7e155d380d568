/*
 * Binds a list of TJQueryItem objects to ListView rows. getView inflates a row only when no
 * recycled view is passed in. It caches the row's four TextViews in a ViewHolder kept as the
 * view's tag, then copies the item's advice type, booking number, container number and location
 * into them. The context and items come from the inherited cxt and list fields.
 */
package cn.garlador.query.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;
import cn.garlador.R;
import cn.garlador.query.vo.TJQueryItem;

import java.util.List;

public class JTQueryListAdapter extends BasicAdapter {

    public JTQueryListAdapter(Context context, List<?> array) {
        super(context, array);
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();

            view = LayoutInflater.from(cxt).inflate(R.layout.activity_query_sites_for_container, null);
            holder.operation = (TextView) view.findViewById(R.id.activity_query_sites_operation_get);
            holder.cabinOrder = (TextView) view.findViewById(R.id.activity_query_sites_cabin_order_get);
            holder.containerNum = (TextView) view.findViewById(R.id.activity_query_sites_container_num_get);
            holder.location = (TextView) view.findViewById(R.id.activity_query_sites_get);

            // The tag lets a recycled row skip the four findViewById lookups on later binds.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every list element must be a TJQueryItem; any other type throws ClassCastException here.
        TJQueryItem item = (TJQueryItem)list.get(i);
        holder.operation.setText(item.adviceType);
        holder.cabinOrder.setText(item.bookingNo);
        holder.containerNum.setText(item.cntrNo);
        holder.location.setText(item.location);
        return view;
    }

    private class ViewHolder {
        public TextView operation;
        public TextView cabinOrder;
        public TextView containerNum;
        public TextView location;
    }

}
