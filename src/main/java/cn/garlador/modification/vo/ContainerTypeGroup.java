/*
 * Works as a radio group over nested layouts: each option is a LinearLayout child whose second
 * child ImageView shows the selected or unselected drawable. preSelectedType holds the one
 * highlighted image. Both programmatic and tap selection clear it, highlight the new image and
 * report the option index to the listener. The shared ModifyTJModel singleton supplies the
 * initially selected option and the option that cannot be tapped.
 */
package cn.garlador.modification.vo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.android_mobile.toolkit.Lg;
import cn.garlador.R;
import cn.garlador.model.ModifyTJModel;

public class ContainerTypeGroup extends LinearLayout{
	
	private ImageView preSelectedType;
	private OnTypeSelectedListener mListener;
	
	public ContainerTypeGroup(Context context) {
		super(context);
	}
	
	public ContainerTypeGroup(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	public void setSelection(int index) {
		Lg.print("I",index);
		if(index >= 0 && index <= getChildCount()){
			if(preSelectedType != null){
				preSelectedType.setImageResource(R.drawable.radiobutton_unselect);
			}
			// Option n is read from child position 2n, which matches the halved index computed in
			// addView.
			LinearLayout temp = (LinearLayout)getChildAt(index * 2);
			ImageView tempIv = (ImageView)temp.getChildAt(1);
			tempIv.setImageResource(R.drawable.radiobutton_select);
			preSelectedType = tempIv;
			
			if(mListener != null){
				mListener.onTypeSelected(index);
			}
		}
	}
	
	public void setOnTypeSelectedListener(OnTypeSelectedListener listener){
		mListener = listener;
	}
	
	@Override
	public void addView(View child) {
		super.addView(child);
		
		if(child instanceof LinearLayout){
			final ImageView tempIv = (ImageView)((LinearLayout)child).getChildAt(1);
			// Integer halving maps child positions 0 and 1 to option 0, positions 2 and 3 to
			// option 1, and so on.
			final int index = indexOfChild(child) / 2;
			Lg.print("index", index);
			// A listener registered after this child is added is not told about this initial
			// selection.
			if(index == ModifyTJModel.getInstance().position){
				preSelectedType = tempIv;
				preSelectedType.setImageResource(R.drawable.radiobutton_select);
				if(mListener != null){
					mListener.onTypeSelected(index);
				}
			}
			
			// The option whose index equals position_place gets no click handler, so it can only
			// be selected through setSelection.
			if(index != ModifyTJModel.getInstance().position_place){
				tempIv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(preSelectedType != null){
							preSelectedType.setImageResource(R.drawable.radiobutton_unselect);
						}
						tempIv.setImageResource(R.drawable.radiobutton_select);
						preSelectedType = tempIv;
						
						if(mListener != null){
							mListener.onTypeSelected(index);
						}
					}
				});
			}
		}
	}
	
	public interface OnTypeSelectedListener{
		void onTypeSelected(int index);
	}
}
