/*
 * Adapts container operation entries to rows with sequence number, yard location, area, container
 * details, remark, time and an arrival button. showYardLoc switches whether the location, area and
 * button are visible, and redraws the list. notifyDataView replaces the rows, treating null as
 * empty. Each bind resets every field it shows, because rows are recycled. A tap on the arrival
 * button reports the row's position to MyButtonClickListener, which comes from the constructor or
 * from the setter.
 */
package cn.garlador.terminal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.response.GetCmsListResponce;
import cn.garlador.R;

import java.util.ArrayList;
import java.util.List;

public class TerminalOperationListByCarNumAdapter extends BaseAdapter {

	/**
	 * Each adapter keeps its own rows, so one list never shows another's.
	 */
	private LayoutInflater inflater;
	private Context context;
	private List<GetCmsListResponce.CmsList> infos;
	/**
	 * A scratch value holding the last remark after line-break conversion. It is overwritten on
	 * each bind that needs it.
	 */
	private String spCode = "";

	/**
	 * False at first, so location, area and the button start hidden until showYardLoc(true) is
	 * called.
	 */
	private boolean showLoc = false;

	/**
	 * Changes the visibility of every row at once, since notifyDataSetChanged makes each visible
	 * row bind again with the new flag.
	 */
	public void showYardLoc(boolean showLoc) {
		this.showLoc = showLoc;
		this.notifyDataSetChanged();
	}

	public TerminalOperationListByCarNumAdapter(Context context,
			List<GetCmsListResponce.CmsList> infos) {
		super();
		this.context = context;
		this.inflater = LayoutInflater
				.from(context);
		if (infos == null) {
			this.infos = new ArrayList<GetCmsListResponce.CmsList>();
		} else {
			this.infos = infos;
		}
	}

	/**
	 * Same as the two-argument form, but also sets the button listener up front instead of through
	 * the setter.
	 */
	public TerminalOperationListByCarNumAdapter(Context context,
			List<GetCmsListResponce.CmsList> infos,
			MyButtonClickListener myButtonClickListener) {
		super();
		this.context = context;
		this.inflater = LayoutInflater
				.from(context);
		if (infos == null) {
			this.infos = new ArrayList<GetCmsListResponce.CmsList>();
		} else {
			this.infos = infos;
		}
		this.mMyButtonClickListener = myButtonClickListener;
	}

	/**
	 * Caches the row's child views in the view tag, so each row is looked up only once.
	 */
	class ViewHolder {
		TextView number;
		TextView container;
		TextView fastscan;
		TextView location;
		TextView tv_area;
		TextView tv_owner;
		TextView tv_size;
		TextView tv_status;
		TextView remark;
		TextView time;
		TextView messagetype;
		LinearLayout layout;
		LinearLayout ly_rtgc;
		Button btn_daowei;
	}

	/**
	 * May stay null. In that case taps on the button do nothing.
	 */
	private MyButtonClickListener mMyButtonClickListener;

	public void setmMyButtonClickListener(
			MyButtonClickListener mMyButtonClickListener) {
		this.mMyButtonClickListener = mMyButtonClickListener;
	}

	public interface MyButtonClickListener {
		public void onClickDialogListener(int position);
	}

	/**
	 * Keeps the caller's list reference rather than a copy, then redraws.
	 */
	public void notifyDataView(List<GetCmsListResponce.CmsList> infos) {
		if (infos == null) {
			this.infos = new ArrayList<GetCmsListResponce.CmsList>();
		} else {
			this.infos = infos;
		}

		this.notifyDataSetChanged();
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
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.terminal_operationlist_by_carnum_item, null);
			holder = new ViewHolder();
			holder.number = (TextView) view.findViewById(R.id.number);
			holder.location = (TextView) view.findViewById(R.id.location);
			holder.container = (TextView) view
					.findViewById(R.id.container_id);
			holder.tv_owner = (TextView) view.findViewById(R.id.tv_owner);
			holder.tv_size = (TextView) view.findViewById(R.id.tv_size);
			holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
			holder.remark = (TextView) view.findViewById(R.id.remark);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.tv_area = (TextView) view.findViewById(R.id.tv_area);
			holder.messagetype = (TextView) view.findViewById(R.id.messagetype);
			holder.layout = (LinearLayout) view.findViewById(R.id.layout);
			holder.ly_rtgc = (LinearLayout) view.findViewById(R.id.layout_rtgc);
			holder.btn_daowei = (Button) view.findViewById(R.id.daowei);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		GetCmsListResponce.CmsList info = infos.get(position);
		holder.number.setText(info.seqId);
		// "2" paints location and area red and any other value paints them black. Both branches
		// set the color, so a recycled row loses its old one. yardLocColor must be non-null.
		if (info.yardLocColor.equals("2")) {
			holder.location.setText(info.yardLoc);
			holder.location.setTextColor(Color.RED);
			holder.tv_area.setText(info.area);
			holder.tv_area.setTextColor(Color.RED);
		} else {
			holder.location.setText(info.yardLoc);
			holder.location.setTextColor(Color.BLACK);
			holder.tv_area.setText(info.area);
			holder.tv_area.setTextColor(Color.BLACK);
		}
		holder.location.setText(info.yardLoc);
		holder.container.setText(info.cntrId);
		holder.messagetype.setText(info.optTypeName);
		holder.tv_owner.setText(info.owner);
		holder.tv_size.setText(info.cntrSizeType);
		holder.tv_status.setText(info.cntrStatus);
		// Both views are made visible first, because a recycled row may have hidden them for an
		// empty remark.
		holder.remark.setVisibility(View.VISIBLE);
		holder.layout.setVisibility(View.VISIBLE);
		// An empty remark hides the remark and its layout. A remark such as "A#@#B" is shown as
		// two lines, "A" and "B", in red. spCodeName must be non-null.
		if (info.spCodeName.equals("")) {
			holder.remark.setVisibility(View.GONE);
			holder.layout.setVisibility(View.GONE);
		} else if (info.spCodeName.contains("#@#")) {
			this.spCode = info.spCodeName.replace("#@#", "\n");
			holder.remark.setText(spCode);
			holder.layout.setVisibility(View.VISIBLE);
			holder.remark.setTextColor(Color.RED);
		} else {
			holder.remark.setText(info.spCodeName);
			holder.remark.setTextColor(Color.RED);
		}

		holder.time.setText(info.cmsUpdateTime);

		// INVISIBLE hides the views but keeps their space in the row, unlike GONE.
		holder.location.setVisibility(this.showLoc ? View.VISIBLE
				: View.INVISIBLE);
		holder.tv_area.setVisibility(this.showLoc ? View.VISIBLE
				: View.INVISIBLE);

		/**
		 * 若可到位，设置到位按钮可显示
		 */
		if ("N".equals(info.arriveState)) {
			// "N" gives an enabled blue button and "Y" a disabled grey one. Both follow showLoc
			// for visibility.
			holder.btn_daowei.setText("到位");
			holder.btn_daowei.setEnabled(true);
			holder.btn_daowei.setBackgroundResource(R.drawable.round_rec_blue_bg);
			holder.btn_daowei.setVisibility(this.showLoc ? View.VISIBLE
					: View.INVISIBLE);
		} else if ("Y".equals(info.arriveState)) {
			holder.btn_daowei.setText("已到");
			holder.btn_daowei.setEnabled(false);
			holder.btn_daowei.setVisibility(this.showLoc ? View.VISIBLE
					: View.INVISIBLE);
			holder.btn_daowei.setBackgroundResource(R.drawable.round_rec_gray_bg);
		} else if ("".equals(info.arriveState)) {
			holder.btn_daowei.setVisibility(View.GONE);
		} else {
			holder.btn_daowei.setVisibility(View.GONE);
		}

		// An empty style clears the background a recycled row had. Any other value goes to
		// Color.parseColor, which throws IllegalArgumentException for text it cannot parse, e.g.
		// "#FF0000" parses.
		if (!"".equals(info.rtgcBgStyle)) {
			holder.ly_rtgc.setBackgroundColor(Color
					.parseColor(info.rtgcBgStyle));
		} else {
			holder.ly_rtgc.setBackgroundResource(0);
		}

		// A fresh listener is set on each bind, replacing the one a recycled row had, so a tap
		// reports this row's final position. The listener field is read at tap time, so one set
		// later through the setter still gets the call.
		holder.btn_daowei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMyButtonClickListener != null) {
					mMyButtonClickListener.onClickDialogListener(position);
				}
			}
		});

		return view;
	}
}
