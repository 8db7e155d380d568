/*
 * Binds a list of detail entries to list rows, each showing a label and a content text styled
 * through one shared TextViewStyle. A null list becomes an empty one, so the count and the lookups
 * never hit null. Each row's views are looked up once and cached in a ViewHolder for reuse.
 * Content has every "#@#" turned into a line break before it is styled.
 */
package cn.garlador.terminal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixvito.response.GetCmsDetailResponce;
import cn.garlador.R;
import cn.garlador.view.TextViewStyle;

import java.util.ArrayList;
import java.util.List;

public class FeizaiDetialInfoAdapter extends BaseAdapter {

	public Context context;
	public LayoutInflater inflater;
	public List<GetCmsDetailResponce.McmsDetailInfoList> feizaiList;
	/**
	 * One styler instance serves every row; each call passes the target view, its style and its
	 * text.
	 */
	TextViewStyle textViewStyle = new TextViewStyle();
	/**
	 * Holds the converted content only between the conversion and the setTextStyle call in the
	 * same getView run; each run overwrites it.
	 */
	private String content;

	public FeizaiDetialInfoAdapter(
			Context context,
			List<GetCmsDetailResponce.McmsDetailInfoList> feizaiList) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		if (feizaiList == null) {
			this.feizaiList = new ArrayList<GetCmsDetailResponce.McmsDetailInfoList>();
		} else {
			this.feizaiList = feizaiList;
		}
	}

	@Override
	public int getCount() {
		return feizaiList.size();
	}

	@Override
	public Object getItem(int position) {
		return feizaiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views are looked up once, then cached in the tag so later
		// reuse skips findViewById.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.activity_feizai_info_item, null);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.content = (TextView) view.findViewById(R.id.content);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// conetnt must be non-null, or contains throws NullPointerException.
		GetCmsDetailResponce.McmsDetailInfoList info = feizaiList.get(position);

		//判断是否需要换行
		if (info.conetnt.contains("#@#")) {
			// For example, "A#@#B" becomes "A" and "B" on two lines.
			content = info.conetnt.replace("#@#", "\n");
		} else {
			this.content = info.conetnt;
		}

		// The label and the content each take their own style field from the same entry.
		textViewStyle.setTextStyle(holder.title,
				feizaiList.get(position).labelStyle, info.label);
		textViewStyle.setTextStyle(holder.content,
				feizaiList.get(position).conetntStyle, content);

		return view;
	}

	class ViewHolder {
		public TextView title;
		public TextView content;

	}

	OnItemClickListener mClickListener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mClickListener = listener;
	}

	public interface OnItemClickListener {
		public void onItemClick(int postion);
	}
}
