/*
 * Wraps a Dialog like PopDialog, but its choice layout holds one RadioGroup of two buttons whose
 * labels are rewritten for the operation or the state mode. setViewByFlag keeps the content view
 * in v and its mode in mFlag. It reuses the choice view across the two choice modes and inflates
 * the date picker layout afresh whenever that mode is entered. Picks reach OnChoiceCheckedListener
 * with the mode current at tap time.
 */
package cn.garlador.query.vo;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.toolkit.Lg;
import cn.garlador.R;

import java.util.Calendar;

/**
 * Dialog 封装类
 */

public class PopDialog_operation {


    /**
     * Current content view, null until the first setViewByFlag; its layout follows mFlag.
     */
    public View v = null;
    private Context mContext;
    private Dialog mWindow;
    private OnChoiceCheckedListener mListener;
    /**
     * Mode of the view in v; the choice path compares it with the new flag before overwriting it.
     */
    private int mFlag;
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * 用于区分使用哪种弹出框
     */
    public static final int FLAG_OPERATION = 0;
    public static final int FLAG_STATE = 1;
    public static final int FLAG_DATE_PICKER = 2;

    public PopDialog_operation(Context context) {
        mContext = context;
        mFlag = FLAG_OPERATION;
        mWindow = new Dialog(context, R.style.PopDialogStyle);

        mWindow.setCanceledOnTouchOutside(true);
    }

    public void setOnChoiceCheckedListener(OnChoiceCheckedListener listener) {
        this.mListener = listener;
    }

    public void showDefaultWindow() {
        setViewByFlag(FLAG_OPERATION);
        mWindow.show();
    }

    public void setViewByFlag(int flag) {
        if (flag == FLAG_OPERATION || flag == FLAG_STATE) {
            // A new choice view is built when none exists or when v holds the date picker.
            if (v == null || mFlag == FLAG_DATE_PICKER) {
                v = LayoutInflater.from(mContext).inflate(
                        R.layout.view_dialog_choices_1, null);
                // The layout's root must be a RelativeLayout whose first child is the RadioGroup;
                // any other structure throws ClassCastException on these casts.
                RelativeLayout container=(RelativeLayout)v;
                RadioGroup choiceGroup=(RadioGroup)container.getChildAt(0);


                // The first button reports 0 and the second 1 in either mode; any check also
                // dismisses the dialog.
                RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.view_dialog_rb1) {
                            if (mListener != null)
                                mListener.onChoiceChecked(0, mFlag);
                        } else if (checkedId == R.id.view_dialog_rb2) {
                            if (mListener != null)
                                mListener.onChoiceChecked(1, mFlag);
                        }
                        mWindow.dismiss();
                    }
                };

                choiceGroup.setOnCheckedChangeListener(listener);
            } else if (mFlag != flag) {
                // The two buttons serve both modes, so a check left from the other mode would
                // make that button's tap report nothing. Clearing it only dismisses the dialog.
                ((RadioGroup) ((RelativeLayout) v).getChildAt(0)).clearCheck();
            }
            mFlag = flag;

            // A checked button gets no checked-change event when tapped again, so onclick gives it
            // a click listener that only dismisses.
            RadioButton operationRb1 = (RadioButton) v.findViewById(R.id.view_dialog_rb1);

            onclick(operationRb1);
            RadioButton operationRb2 = (RadioButton) v.findViewById(R.id.view_dialog_rb2);

            onclick(operationRb2);



            // Labels are rewritten on each call, since the same two buttons stand for different
            // choices in each mode.
            if (flag == FLAG_OPERATION) {
                operationRb1.setText("提吉柜");
                operationRb2.setText("还重柜");
            } else if (flag == FLAG_STATE) {
                operationRb1.setText("不限");
                operationRb2.setText("未进闸");
            }

            // Set each time, because the window may still show the date picker layout.
            mWindow.setContentView(v);
        }

        if (flag == FLAG_DATE_PICKER) {
            // Entering the date mode always reinflates, so the picker starts at today's date.
            if (v == null || mFlag != FLAG_DATE_PICKER) {
                v = LayoutInflater.from(mContext).inflate(R.layout.view_popdialog_datepicker, null);
                TextView finishView = (TextView) v.findViewById(R.id.view_popdialog_datepicker_finish);

                final DatePicker datePicker = (DatePicker) v.findViewById(R.id.view_popdialog_datepicker);

                Calendar calendar = Calendar.getInstance();
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
                datePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        Lg.print("DA", year + "-" + monthOfYear + "-" + dayOfMonth);
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                    }
                });

                finishView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing focus first commits any value still being typed into the
                        // picker's fields.
                        datePicker.clearFocus();
                        if (mListener != null) {
                            mYear = datePicker.getYear();
                            mMonth = datePicker.getMonth();
                            mDay = datePicker.getDayOfMonth();
                            Lg.print("DataPicker", mYear + "--" + mMonth + "--" + mDay);
                            // The month goes out one based, e.g. Calendar month 0 is reported as
                            // 1; without a listener the tap neither reports nor dismisses.
                            mListener.onDateSelected(mYear, mMonth + 1, mDay, mFlag);
                            mWindow.dismiss();
                        }
                    }
                });

                mWindow.setContentView(v);
            }
            // Set after the check so repeat date-mode calls keep the existing picker and its
            // chosen date.
            mFlag = FLAG_DATE_PICKER;
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mWindow.setCanceledOnTouchOutside(cancel);
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    public void show() {
        mWindow.show();
    }

    public void dismiss() {
        mWindow.dismiss();
    }

    /**
     * 接口OnChoiceCheckedListener,PopDialog的回调函数
     */
    public interface OnChoiceCheckedListener {
        /**
         * value is 0 or 1 here; flag is the mode the pick was made in.
         */
        void onChoiceChecked(int value, int flag);

        void onDateSelected(int year, int month, int dayOfMonth, int flag);
    }

    /**
     * Adds a dismiss-only listener to btn only when it is checked at call time.
     */
    private void onclick(RadioButton btn) {
        if (btn.isChecked()) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mWindow.dismiss();
                }

            });
        }
    }
}
