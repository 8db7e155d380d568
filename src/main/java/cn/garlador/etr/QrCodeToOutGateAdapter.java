/*
 * Binds the containers from the QR code response to ListView rows, each row showing the owner,
 * size plus type, container tag, container number and hold tag. Null data becomes an empty list,
 * so getCount is safe to call. getView inflates item_qrcode_list_info only when no recycled view
 * is passed, and it keeps the row's child views in a ViewHolder stored as the view's tag.
 * setOnItemClickListener stores a listener typed as EtrDetailInfoAdapter's interface, and the
 * adapter never calls it.
 */
package cn.garlador.etr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixvito.response.GetEtrQrCodeListResponse;
import cn.garlador.R;
import cn.garlador.view.TextViewStyle;

import java.util.ArrayList;
import java.util.List;

public class QrCodeToOutGateAdapter extends BaseAdapter {
    /**
     * Holds the caller's list by reference, or its own empty list when given null.
     */
    public List<GetEtrQrCodeListResponse.EtrQrCodeList> etrQrCodeList;

    public LayoutInflater inflater;

    public Context context;

    public QrCodeToOutGateAdapter(Context context, List<GetEtrQrCodeListResponse.EtrQrCodeList> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (data == null) {
            this.etrQrCodeList = new ArrayList<GetEtrQrCodeListResponse.EtrQrCodeList>();
        } else {
            this.etrQrCodeList = data;
        }
    }

    TextViewStyle textViewStyle = new TextViewStyle();

    @Override
    public int getCount() {
        return etrQrCodeList.size();
    }

    @Override
    public Object getItem(int i) {
        return etrQrCodeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Rows are identified only by position.
        return i;
    }

    private String content;

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Either a freshly inflated row or the recycled convertView; whichever it is, this view is
        // returned after binding.
        View view = null;
        QrCodeToOutGateAdapter.ViewHolder holder = null;
        if (convertView == null) {
            holder = new QrCodeToOutGateAdapter.ViewHolder();
            view = inflater.inflate(R.layout.item_qrcode_list_info, null);

            //持有人
            holder.owner = (TextView) view.findViewById(R.id.tv_cntr_holder);
            //规格
            holder.sizeandtype = (TextView) view.findViewById(R.id.tv_cntr_sizeandtype);
            //柜子状态标签
            holder.stateandtag = (TextView) view.findViewById(R.id.tv_cntr_state);
            //柜子编号
            holder.cntrId = (TextView) view.findViewById(R.id.tv_cntr_num);

            holder.y3Tag = (TextView) view.findViewById(R.id.tv_y3_tag);

            view.setTag(holder);
        } else {
            view = convertView;
            // A recycled row gets its cached holder back, so no child lookups are repeated.
            holder = (QrCodeToOutGateAdapter.ViewHolder) convertView.getTag();
        }
        //绑定数据

        GetEtrQrCodeListResponse.EtrQrCodeList etrQrCodeList = this.etrQrCodeList.get(position);

        //持有人
        holder.owner.setText(etrQrCodeList.owner);
        //规格
        holder.sizeandtype.setText(etrQrCodeList.cntrSize + etrQrCodeList.cntrType);
        //柜子状态标签
        holder.stateandtag.setText(etrQrCodeList.cntrTag);
        //柜子编号
        holder.cntrId.setText(etrQrCodeList.cntrId);
        //Y3标签展示
        if (etrQrCodeList.holdTag != null) {
            // A null holdTag clears the text a recycled row had.
            holder.y3Tag.setText(etrQrCodeList.holdTag);
        } else {
            holder.y3Tag.setText("");
        }
        return view;
    }

    class ViewHolder {
        public TextView owner, sizeandtype, stateandtag, cntrId, y3Tag;
    }

    /**
     * Defines a callback that receives the tapped row's position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    EtrDetailInfoAdapter.OnItemClickListener mClickListener;

    /**
     * The stored listener is typed as EtrDetailInfoAdapter.OnItemClickListener, not the interface
     * declared above.
     */
    public void setOnItemClickListener(EtrDetailInfoAdapter.OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

}
