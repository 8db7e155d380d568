/*
 * A LinearLayout that works as a single-choice list over item rows passed to addView(View); each
 * row is a LinearLayout whose second child is the radio ImageView. A row's position in the shared
 * YtTakeBoxApplyModel singleton lists is its child index divided by two, and that position picks
 * both the row's texts and the index sent to the listener. Rows whose place is "DEPOT" get no
 * click handler and red address text. Set the listener before adding rows, or the initial
 * onTypeSelected(0) goes nowhere.
 */
package cn.garlador.takeapply.vo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.android_mobile.toolkit.Lg;
import cn.garlador.R;
import cn.garlador.model.YtTakeBoxApplyModel;

public class ContainerTypeGroupC extends LinearLayout {

	public interface IOnTypeSelectedListener {
		public void onTypeSelected(int index);
	}

	private IOnTypeSelectedListener mListener;

	public void settOnTypeSelectedListener(IOnTypeSelectedListener listener) {
		mListener = listener;
	}

	public ContainerTypeGroupC(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContainerTypeGroupC(Context context) {
		super(context);
	}

	private ImageView preSelectedType;

	@Override
	public void addView(final View child) {
		super.addView(child);
		if (child instanceof LinearLayout) {
			// The cast needs the row's child at index 1 to be an ImageView; any other view there
			// throws ClassCastException.
			final ImageView tempIv = (ImageView) ((LinearLayout) child)
					.getChildAt(1);
			// every item is followed by a separator view, hence the division
			final int index = indexOfChild(child) / 2;
			if (index == 0) {
				// The first row becomes the starting selection even when its place is "DEPOT", so
				// the first click always has a previous image to clear.
				preSelectedType = tempIv;

				// With a single size entry the first row is also drawn selected; with more, the
				// listener hears 0 but no row's image is changed.
				if (YtTakeBoxApplyModel.getInstance().size_list.size() == 1) {
					if(!YtTakeBoxApplyModel.getInstance().place_list.get(index).toString().trim().equals("DEPOT")){
					preSelectedType
							.setImageResource(R.drawable.radiobutton_select);
					if (mListener != null) {
						mListener.onTypeSelected(0);
					}
					}
				} else {
					if(!YtTakeBoxApplyModel.getInstance().place_list.get(index).toString().trim().equals("DEPOT")){
					if (mListener != null) {
						mListener.onTypeSelected(0);
					}
					}
				}
			}

			// "DEPOT" rows get no click handler, so they can never become the selection.
			if(!YtTakeBoxApplyModel.getInstance().place_list.get(index).toString().trim().equals("DEPOT")){
			tempIv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clear the old choice before marking this one, so at most one row shows as
					// selected.
					preSelectedType
							.setImageResource(R.drawable.radiobutton_unselect);
					tempIv.setImageResource(R.drawable.radiobutton_select);
					preSelectedType = tempIv;
					if (mListener != null) {
						mListener.onTypeSelected(index);
					}
				}
			});
			
			}
		}


		if (child instanceof LinearLayout) {
			int position = indexOfChild(child) / 2;
			Lg.print("position", position);
			if (child != null) {
				LinearLayout linearLayout = (LinearLayout) child;
				TextView tv_size = (TextView) linearLayout
						.findViewById(R.id.first_size);
				TextView tv_extra_size = (TextView) linearLayout
						.findViewById(R.id.extra_first_size);
				TextView tv_type = (TextView) linearLayout
						.findViewById(R.id.first_type);
				TextView tv_address = (TextView) linearLayout
						.findViewById(R.id.first_address);

				// Every model list must have at least position + 1 entries, or get throws
				// IndexOutOfBoundsException.
				tv_size.setText(YtTakeBoxApplyModel.getInstance().size_list
						.get(position).toString().trim());
				tv_extra_size
						.setText("("
								+ YtTakeBoxApplyModel.getInstance().extra_size_list
										.get(position).toString().trim() + ")");
				tv_type.setText(YtTakeBoxApplyModel.getInstance().type_list
						.get(position).toString().trim());
				tv_address.setText(YtTakeBoxApplyModel.getInstance().place_list
						.get(position).toString().trim());
				if(YtTakeBoxApplyModel.getInstance().place_list
						.get(position).toString().trim().equals("DEPOT")){
					tv_address.setTextColor(Color.RED);
				}else{
					tv_address.setTextColor(getResources().getColor(R.color.address_color));
				}
			}
		}

	}
}
