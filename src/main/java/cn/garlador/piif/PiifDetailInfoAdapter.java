/*
 * Shows label and content pairs from a declaration response as list rows. The constructor swaps a
 * null list for an empty one, so getCount works when no list is given. Each row's content has its
 * #@# markers turned into line breaks. Both texts are then passed, with their per-entry styles, to
 * TextViewStyle.
 */
package cn.garlador.piif;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixvito.response.SaveDeclPiifResponce;
import cn.garlador.R;
import cn.garlador.view.TextViewStyle;

import java.util.ArrayList;
import java.util.List;

public class PiifDetailInfoAdapter extends BaseAdapter{

	public Context context;
	public List<SaveDeclPiifResponce.PiifDetailInfo> PiifDetailInfoLists;
	public LayoutInflater inflater;
	OnItemClickListener mClickListener;
	/**
	 * Scratch value shared by all getView calls and overwritten for each row before use.
	 */
	private String content;
	TextViewStyle textViewStyle = new TextViewStyle();
	public PiifDetailInfoAdapter(Context context, List<SaveDeclPiifResponce.PiifDetailInfo> PiifDetailInfoLists){
		this.context=context;
		inflater=LayoutInflater.from(context);
		if(PiifDetailInfoLists == null)
		{
			this.PiifDetailInfoLists=new ArrayList<SaveDeclPiifResponce.PiifDetailInfo>();
		}
		else
		{
			this.PiifDetailInfoLists=PiifDetailInfoLists;
		}
	}
    
	@Override
	public int getCount() {
		return PiifDetailInfoLists.size();
	}

	@Override
	public Object getItem(int position) {
		return PiifDetailInfoLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id only stays stable while the list is unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.activity_piif_info_item, null);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.content = (TextView)convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		SaveDeclPiifResponce.PiifDetailInfo info = PiifDetailInfoLists.get(position);
		// For example, content A#@#B becomes A, a newline, then B; content without the marker is
		// used as it is.
		if(info.conetnt.contains("#@#"))
		{
			content = info.conetnt.replace("#@#", "\n");
			
		}
		else
		{
			content = info.conetnt;
		}
		// The label and content styles come from the same entry as the text, so each row can be
		// styled differently.
		textViewStyle.setTextStyle(holder.title, PiifDetailInfoLists.get(position).labelStyle, info.label);
		textViewStyle.setTextStyle(holder.content, PiifDetailInfoLists.get(position).conetntStyle, content);
		
		return convertView;
	}
	public void setOnItemClickListener(OnItemClickListener listener){  
        mClickListener = listener;  
    }  
	public static interface OnItemClickListener {
		public void onItemClick(int position);  
	}
	
	class ViewHolder{
		public TextView title;
		public TextView content;
	}
}
