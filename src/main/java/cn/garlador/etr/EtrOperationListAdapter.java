/*
 * Binds gate movement records to ListView rows. The constructor and notifyDataView store the given
 * list by reference, or an empty list when given null, so getCount never reads a null list;
 * notifyDataView also asks the view to redraw. getView inflates a row only when it is not handed a
 * recycled one, and it keeps that row's child views in a ViewHolder stored as the view's tag. It
 * then fills the text fields and picks the row's label and background from outGateType.
 */
package cn.garlador.etr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.response.GetEtrOperationListResponce;
import cn.garlador.R;

import java.util.ArrayList;
import java.util.List;

public class EtrOperationListAdapter extends BaseAdapter {
    /**
     * infos, context and inflater belong to each adapter, so a new one leaves the others' rows.
     */
    private List<GetEtrOperationListResponce.EtrOperationMsg> infos;
    private String spCode = "";
    private Context context = null;
    private LayoutInflater inflater;

    public EtrOperationListAdapter(Context context, List<GetEtrOperationListResponce.EtrOperationMsg> msgs) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (msgs == null) {
            infos = new ArrayList<GetEtrOperationListResponce.EtrOperationMsg>();
        } else {
            this.infos = msgs;
        }
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show up at the next
     * redraw.
     */
    public void notifyDataView(List<GetEtrOperationListResponce.EtrOperationMsg> msgs) {
        if (msgs == null) {
            this.infos = new ArrayList<GetEtrOperationListResponce.EtrOperationMsg>();
        } else {
            this.infos = msgs;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so a row's id changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // findViewById runs once per inflated row; a recycled row gets its holder back from the
        // tag.
        if (convertView == null) {
            // With a null root, the item layout's root layout_ attributes have no parent to be
            // resolved against.
            convertView = inflater.inflate(R.layout.item_etr_operation_view, null);
            holder = new ViewHolder();
            holder.etr_out_type = (TextView) convertView.findViewById(R.id.etr_outtype);
            holder.etr_out_time = (TextView) convertView.findViewById(R.id.etr_cntr_time);
            holder.etr_cntr_num = (TextView) convertView.findViewById(R.id.etr_cntr_num);
            holder.etr_owner = (TextView) convertView.findViewById(R.id.etr_cntr_owner);
            holder.etr_cntr_size = (TextView) convertView.findViewById(R.id.etr_cntr_size);
            holder.etr_cntr_state = (TextView) convertView.findViewById(R.id.etr_cntr_status);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.second_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GetEtrOperationListResponce.EtrOperationMsg msg = infos.get(position);
        holder.etr_out_time.setText(msg.outGateDate);
        holder.etr_cntr_num.setText(msg.cntrId);
        holder.etr_owner.setText(msg.owner);
        // Size and type are joined with no separator, so "40" and "HC" give "40HC".
        holder.etr_cntr_size.setText(msg.cntrSize + msg.cntrType);
        holder.etr_cntr_state.setText(msg.cntrState);
        // "G" gives 交柜 on white, and any other value gives 提柜 on location_color; both branches set
        // a background, so a recycled row never keeps its old color.
        if (msg.outGateType.equals("G")) {
            holder.etr_out_type.setText("交柜");
            holder.layout.setBackgroundResource(R.color.white);
        } else {
            holder.etr_out_type.setText("提柜");
            holder.layout.setBackgroundResource(R.color.location_color);
        }


        return convertView;
    }

    /**
     * Caches one row's child views so a recycled row does not repeat the findViewById lookups.
     */
    class ViewHolder {
        TextView etr_out_type;//进出场list状态
        TextView etr_out_time;//进出场时间
        TextView etr_cntr_num;//柜号
        TextView etr_owner;//持有人
        TextView etr_cntr_size;//规格
        TextView etr_cntr_state;//柜状
        LinearLayout layout;
    }
}
