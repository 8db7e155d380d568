/*
 * Binds EtrDetailInfo entries to item_etr_detail_info rows, each a title and a content TextView
 * that TextViewStyle styles from the entry's own style fields. A row's TextViews are found once
 * and kept in a ViewHolder in the view's tag, so recycled rows only rebind text and style.
 */
package cn.garlador.etr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixvito.response.GetEtrDetailResponce;
import cn.garlador.R;
import cn.garlador.view.TextViewStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 码头收据详情：每行一个标签和内容，各按自己的样式显示，内容中的 "#@#" 换行。A null list is shown as
 * empty.
 */
public class EtrDetailInfoAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public List<GetEtrDetailResponce.EtrDetailInfo> etrDetailInfoList;
    /**
     * One styler instance is shared by every row, for both label and content.
     */
    TextViewStyle textViewStyle = new TextViewStyle();

    public EtrDetailInfoAdapter(Context context, List<GetEtrDetailResponce.EtrDetailInfo> etrDetailInfoList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (etrDetailInfoList == null) {
            this.etrDetailInfoList = new ArrayList<GetEtrDetailResponce.EtrDetailInfo>();
        } else {
            this.etrDetailInfoList = etrDetailInfoList;
        }
    }

    @Override
    public int getCount() {
        return etrDetailInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return etrDetailInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when the list offers no recycled view; otherwise the holder saved in the
        // tag supplies the TextViews.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_etr_detail_info, null);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.content = (TextView) view.findViewById(R.id.content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        GetEtrDetailResponce.EtrDetailInfo info = etrDetailInfoList.get(position);
        textViewStyle.setTextStyle(holder.title, info.labelStyle, info.label);
        // conetnt is dereferenced for the replace, so each entry needs a non-null content.
        textViewStyle.setTextStyle(holder.content, info.conetntStyle, info.conetnt.replace("#@#", "\n"));
        return view;
    }

    class ViewHolder {
        public TextView title;
        public TextView content;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
