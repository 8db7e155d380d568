/*
 * Adapts a list of terminal operation messages to rows with a title, content, time, a type icon
 * and a location marker. The list comes from the constructor or from notifyDataView, and each
 * treats null as an empty list. getView reuses recycled rows through a cached ViewHolder, so every
 * field it shows is set again on each bind. Otherwise a reused row would keep the previous entry's
 * icon or marker.
 */
package cn.garlador.terminal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.response.GetTerminalOperationListResponse;
import cn.garlador.R;

import java.util.ArrayList;
import java.util.List;

public class TerminalOperationListAdapter extends BaseAdapter{
    
    private LayoutInflater inflater;
    private Context context;
    private List<GetTerminalOperationListResponse.TerminalOperationMsg> infos;
    
    public TerminalOperationListAdapter(Context context,
			List<GetTerminalOperationListResponse.TerminalOperationMsg> infos) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		if(infos == null){
			this.infos = new ArrayList<GetTerminalOperationListResponse.TerminalOperationMsg>();
		}else{
			this.infos = infos;
		}
	}
    
    /**
     * Replaces the rows with the caller's list, keeping that same reference, then asks the list to
     * redraw. A null argument clears the list instead of failing later in getCount.
     */
    public void notifyDataView(List<GetTerminalOperationListResponse.TerminalOperationMsg> infos){
		if(infos == null){
			this.infos = new ArrayList<GetTerminalOperationListResponse.TerminalOperationMsg>();
		}else{
			this.infos = infos;
		}
		notifyDataSetChanged();
	}

    
    /**
     * Caches the row's child views in the view tag, so each row is looked up only once.
     */
    class ViewHolder{
    	TextView tv_msg_title;
    	TextView tv_msg_content;
    	TextView tv_msg_time;
    	ImageView iv_location;
	    ImageView imageView;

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
	// The position serves as the id, so an id names a slot and does not follow an entry when the
	// list is replaced.
	return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
	ViewHolder holder;
	// Only a new row is inflated, and it stores its holder in the tag. A recycled row gets its
	// holder back from the tag.
	if(view == null){
	    view = inflater.inflate(R.layout.item_terminal_operation, null);
	    holder = new ViewHolder();
	    holder.tv_msg_title = (TextView)view.findViewById(R.id.tv_msg_title);
	    holder.tv_msg_content = (TextView)view.findViewById(R.id.tv_msg_content);
	    holder.tv_msg_time = (TextView)view.findViewById(R.id.tv_msg_time);
	    holder.imageView = (ImageView)view.findViewById(R.id.iv_photo);
	    holder.iv_location= (ImageView)view.findViewById(R.id.iv_location);
	    view.setTag(holder);
	}else{
	    holder = (ViewHolder)view.getTag();
	}
	GetTerminalOperationListResponse.TerminalOperationMsg info = infos.get(position);
	// Only MCMS, CMS and MPT set an icon. Any other type shows none, whatever the recycled view
	// had. messageType and changeLocation must be non-null, or equals throws
	// NullPointerException.
	holder.imageView.setBackgroundResource(0);
	// The three checks test different values, so at most one of them sets the icon. MCMS and CMS
	// share one drawable.
	if(info.messageType.equals("MCMS")){
		holder.imageView.setBackgroundResource(R.drawable.cmsrp);
	}
	if(info.messageType.equals("CMS")){
		holder.imageView.setBackgroundResource(R.drawable.cmsrp);
	}
	if(info.messageType.equals("MPT")){
		holder.imageView.setBackgroundResource(R.drawable.ptn);
	}

	 holder.tv_msg_title.setText(info.messageTitle);
	    holder.tv_msg_content.setText(info.messageContent);
	    holder.tv_msg_time.setText(info.messageTime);

	    // Only "Y" shows the marker. Any other value uses GONE, so the row frees that space, and
	    // both branches are set because the row may be recycled.
	    if (info.changeLocation.equals("Y")){
			holder.iv_location.setVisibility(View.VISIBLE);
		}else {
			holder.iv_location.setVisibility(View.GONE);
		}

	return view;
    }
}
