/*
 * Binds QueryItem objects to ListView rows, reusing a recycled row when one is given and otherwise
 * inflating the item layout and caching its views in a ViewHolder kept as the view's tag. Each
 * bind maps the advice type to a label and loads the owner logo by URL through the shared
 * ImageLoader. It then fills the owner, hint, booking, container, time and state fields. Tapping
 * the hint shows it as a long Toast.
 */
package cn.garlador.query.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.android_mobile.core.BasicAdapter;
import cn.garlador.R;
import cn.garlador.query.vo.QueryItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class QueryListAdapter extends BasicAdapter {


    public QueryListAdapter(Context context, List<?> array) {
        super(context, array);
    }

    @Override
    public View getView(int i, View view, final ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();

            view = LayoutInflater.from(cxt).inflate(R.layout.activity_query_list_listview_item, null);
            holder.operation = (TextView) view.findViewById(R.id.activity_query_listview_item_operation);
            holder.owner = (TextView) view.findViewById(R.id.activity_query_listview_item_owner);
            holder.ownerHint = (TextView) view.findViewById(R.id.activity_query_listview_item_owner_hint);
            holder.cabinOrder = (TextView) view.findViewById(R.id.activity_query_listview_item_cabin_order);
            holder.containerNum = (TextView) view.findViewById(R.id.activity_query_listview_item_container_num);
            holder.time = (TextView) view.findViewById(R.id.activity_query_listview_item_time);
            holder.state = (TextView) view.findViewById(R.id.activity_query_listview_item_state);
            holder.logo = (ImageView) view.findViewById(R.id.query_owner_logo);

            // Lookups run once per inflated row; later binds of a recycled view read them back
            // from the tag.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Final so the click listener below can capture it; each element must be a QueryItem or
        // the cast throws.
        final QueryItem item = (QueryItem) list.get(i);
        // Only "GRXF" and "PIEM" have an operation text. Any other adviceType clears it, so a
        // recycled row does not keep the text of its previous item. adviceType must not be null,
        // since equals is called on it.
        if (item.adviceType.equals("GRXF")) {
            holder.operation.setText("还重申报");
        } else if (item.adviceType.equals("PIEM")) {
            holder.operation.setText("提吉申报");
        } else {
            holder.operation.setText("");
        }
        holder.owner.setText(item.owner);

        // The image address is a fixed base with item.logo appended, so an empty logo requests the
        // base path itself.
        ImageLoader.getInstance().displayImage("https://images.example/portal/" + item.logo, holder.logo);

        holder.ownerHint.setText(item.ownerHint);
        // A new listener replaces the one from the row's previous item on every bind, so the Toast
        // shows the hint of the item now displayed.
        holder.ownerHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(cxt, item.ownerHint, Toast.LENGTH_LONG).show();
            }
        });
        holder.cabinOrder.setText(item.cabinOrder);
        holder.containerNum.setText(item.containerNum);
        // Date and time value are joined by one space; two empty strings give a single space.
        holder.time.setText(item.preInTmlDate+" "+item.preTimeValue);
        holder.state.setText(item.state);
        return view;
    }

    private class ViewHolder {
        public TextView operation;
        public TextView owner;
        public TextView ownerHint;
        public TextView cabinOrder;
        public TextView containerNum;
        public TextView time;
        public TextView state;
        public ImageView logo;
    }
}
