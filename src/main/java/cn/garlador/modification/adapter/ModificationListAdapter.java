/*
 * Binds each modification record to a recycled list row. getView inflates a row once, caches its
 * child views in a ViewHolder stored as the view's tag, then fills in the owner, icon, hint, order
 * and time from a ModifyListItem taken from the inherited list. The item's flag decides whether
 * the row shows a container number or a size, and which operation label appears. Tapping the owner
 * hint shows the full hint in a long toast.
 */
package cn.garlador.modification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.android_mobile.core.BasicAdapter;
import cn.android_mobile.toolkit.Lg;
import cn.garlador.R;
import cn.garlador.modification.vo.ModifyListItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ModificationListAdapter extends BasicAdapter {
	public ModificationListAdapter(Context context,List<?> list) {
		super(context,list);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a null convertView is inflated and wired up; a recycled view gets its holder back
		// from the tag set below.
		if(null == convertView){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(cxt).inflate(R.layout.view_modification_listview_item, null);
			
			viewHolder.operation = (TextView) convertView.findViewById(R.id.view_modification_listview_item_operation);
			viewHolder.owner = (TextView) convertView.findViewById(R.id.view_modification_listview_item_owner);
			viewHolder.ownerIcon = (ImageView) convertView.findViewById(R.id.view_modification_listview_item_owner_icon);
			viewHolder.ownerHint = (TextView) convertView.findViewById(R.id.view_modification_listview_item_owner_hint);
			viewHolder.cabinOrder = (TextView) convertView.findViewById(R.id.view_modification_listview_item_cabin_order);
			viewHolder.numOrSize = (TextView) convertView.findViewById(R.id.view_modification_listview_item_container_num);
			viewHolder.tip = (TextView) convertView.findViewById(R.id.view_modification_listview_item_container_num_tip);
			viewHolder.sizeHint = (TextView) convertView.findViewById(R.id.view_modification_listview_item_item_size_hint);
			viewHolder.time = (TextView) convertView.findViewById(R.id.view_modification_listview_item_time);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// The inherited list holds untyped elements, so any entry that is not a ModifyListItem
		// fails this cast.
		final ModifyListItem item = (ModifyListItem)list.get(position);
		
		viewHolder.owner.setText(item.owner);
		// The image loader fetches the icon asynchronously, from a fixed server prefix joined with
		// the item's relative icon path.
		ImageLoader.getInstance().displayImage("https://server.example/app/"+item.ownerIcon,viewHolder.ownerIcon);
		Lg.print("SEVER", "https://server.example/app/"+item.ownerIcon);
		viewHolder.ownerHint.setText(item.ownerHint);
		viewHolder.cabinOrder.setText(item.cabinOrder);
		viewHolder.time.setText(item.preTime);
		
		// Only the two known flags set these four views. Any other value, such as the constructor
		// default of -1, leaves the text from whatever item this recycled row showed before.
		if(item.flag == ModifyListItem.FLAG_HZ){
			viewHolder.numOrSize.setText(item.containerNum);
			viewHolder.tip.setText("柜号");
			Lg.print("FLAG_H", viewHolder.tip.getText());
			viewHolder.sizeHint.setText("");
			viewHolder.operation.setText("还重柜");
		}else if(item.flag == ModifyListItem.FLAG_TJ){
			viewHolder.tip.setText("尺寸");
			Lg.print("FLAG_T", viewHolder.tip.getText());
			viewHolder.numOrSize.setText(item.size);
			viewHolder.sizeHint.setText(item.sizeHint);
			viewHolder.operation.setText("提吉柜");
		}
		
		// A new listener is set on every bind, so the toast captures the current item rather than
		// the one the recycled row first held.
		viewHolder.ownerHint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(cxt, item.ownerHint, Toast.LENGTH_LONG).show();
			}
		});
		return convertView;
	}
	
	private class ViewHolder{
		public TextView operation;
		public TextView owner;
		public ImageView ownerIcon;
		public TextView ownerHint;
		public TextView cabinOrder;
		public TextView numOrSize;
		public TextView tip;
		public TextView sizeHint;
		public TextView time;
	}
}
