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

/**
 * 码头收据历史列表，行与 EtrOperationListAdapter 相同。It keeps its rows in its own instance, so the
 * receipt list screen below it in the back stack keeps its rows.
 */
public class EtrOperationHisListAdapter extends BaseAdapter {

    private List<GetEtrOperationListResponce.EtrOperationMsg> infos;
    private LayoutInflater inflater;

    public EtrOperationHisListAdapter(Context context, List<GetEtrOperationListResponce.EtrOperationMsg> msgs) {
        inflater = LayoutInflater.from(context);
        if (msgs == null) {
            infos = new ArrayList<GetEtrOperationListResponce.EtrOperationMsg>();
        } else {
            infos = msgs;
        }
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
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
        holder.etr_cntr_size.setText(msg.cntrSize + msg.cntrType);
        holder.etr_cntr_state.setText(msg.cntrState);
        // "G" is 交柜 on a white row, anything else 提柜 on location_color, as on the list screen.
        if ("G".equals(msg.outGateType)) {
            holder.etr_out_type.setText("交柜");
            holder.layout.setBackgroundResource(R.color.white);
        } else {
            holder.etr_out_type.setText("提柜");
            holder.layout.setBackgroundResource(R.color.location_color);
        }
        return convertView;
    }

    class ViewHolder {
        TextView etr_out_type;
        TextView etr_out_time;
        TextView etr_cntr_num;
        TextView etr_owner;
        TextView etr_cntr_size;
        TextView etr_cntr_state;
        LinearLayout layout;
    }
}
