/*
 * Adapts current check records to a ListView with two row layouts. "进场" records show entry fields
 * in item_y3_query_in; all others show exit fields in item_y3_query_out. getItemViewType selects
 * the layout, and getView inflates or recycles a row, keeping its views in a ViewHolder or
 * ViewHolder2 stored as the tag. No click listeners are set here; Y3QueryListActivity handles row
 * clicks.
 */
package cn.garlador.y3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixvito.response.GetY3ListResponse;
import cn.garlador.R;

import java.util.ArrayList;
import java.util.List;

public class Y3QueryListAdapter extends BaseAdapter {

    private Context context;
    private List<GetY3ListResponse.Y3QueryInfo> list;
    private LayoutInflater inflater;

    public Y3QueryListAdapter(Context context, List<GetY3ListResponse.Y3QueryInfo> list) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getCount returns 0.
        if (list == null) {
            this.list = new ArrayList<GetY3ListResponse.Y3QueryInfo>();
        } else {
            this.list = list;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 两种不同的布局
    public static final int ITEM_A = 0;
    public static final int ITEM_B = 1;

    @Override
    public int getViewTypeCount() {
        // Two types let the ListView hand back a recycled row only for a position of the same
        // type, which keeps the tag casts in getView valid.
        return 2; // 必须和两种子布局类型数目一致
    }

    @Override
    public int getItemViewType(int position) {
        // The match is exact, and inOutType must be non-null. Every other value, such as "离场",
        // maps to ITEM_B.
        if (list.get(position).inOutType.equals("进场")) {
            return ITEM_A;
        } else {
            return ITEM_B;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder_a = null;
        ViewHolder2 holder_b = null;
        // New rows are inflated with a null parent, so layout params on the item layout's root are
        // not applied. The holder is saved as the tag.
        if (convertView == null) {
            switch (getItemViewType(position)) {
            case ITEM_A:
                holder_a = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_y3_query_in, null);
                holder_a.y3_inouttype = (TextView) convertView.findViewById(R.id.y3_inouttype);
                holder_a.y3_cntr_num = (TextView) convertView.findViewById(R.id.y3_cntr_num);
                holder_a.y3_loc = (TextView) convertView.findViewById(R.id.y3_loc);
                holder_a.y3_in_time = (TextView) convertView.findViewById(R.id.y3_in_time);
                holder_a.y3_remark = (TextView) convertView.findViewById(R.id.y3_remark);
                convertView.setTag(holder_a);
                break;
            case ITEM_B:
                holder_b = new ViewHolder2();
                convertView = inflater.inflate(R.layout.item_y3_query_out, null);
                holder_b.y3_out_cntr_num = (TextView) convertView.findViewById(R.id.y3_out_cntr_num);
                holder_b.y3_out_time = (TextView) convertView.findViewById(R.id.y3_out_time);
                holder_b.y3_out_remark = (TextView) convertView.findViewById(R.id.y3_out_remark);
                // The exit layout's view with id button is looked up and kept in the holder as
                // qrcodeBtn.
                holder_b.qrcodeBtn = (TextView) convertView.findViewById(R.id.button);
                convertView.setTag(holder_b);
                break;
            }
        } else {
            // A recycled row already holds the holder for its type, so only the tag is read.
            switch (getItemViewType(position)) {
            case ITEM_A:
                holder_a = (ViewHolder) convertView.getTag();
                break;
            case ITEM_B:
                holder_b = (ViewHolder2) convertView.getTag();
                break;
            }
        }
        // Binding reads list.get(position) on each call, so rows show the list's current contents.
        switch (getItemViewType(position)) {
        case ITEM_A:
            holder_a.y3_inouttype.setText(list.get(position).inOutType);
            holder_a.y3_cntr_num.setText(list.get(position).gateInCntrId);
            holder_a.y3_loc.setText(list.get(position).gateInLoc);
            holder_a.y3_in_time.setText(list.get(position).gateInTime);
            holder_a.y3_remark.setText(list.get(position).gateInRemark);
            break;
        case ITEM_B:
            holder_b.y3_out_cntr_num.setText(list.get(position).gateOutCntrId);
            holder_b.y3_out_time.setText(list.get(position).gateOutNotiTime);
            holder_b.y3_out_remark.setText(list.get(position).gateOutRemark);
            break;
        }
        return convertView;
    }

    /**
     * Holds the five text views of an entry row.
     */
    public class ViewHolder {
        private TextView y3_inouttype;
        private TextView y3_cntr_num;
        private TextView y3_loc;
        private TextView y3_in_time;
        private TextView y3_remark;
    }

    /**
     * Holds the exit row's three text views plus its button view.
     */
    public class ViewHolder2 {
        private TextView y3_out_cntr_num;
        private TextView y3_out_time;
        private TextView y3_out_remark;
        private TextView qrcodeBtn;
    }
}
