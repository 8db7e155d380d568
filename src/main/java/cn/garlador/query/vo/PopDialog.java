/*
 * Wraps one Dialog that shows either radio groups for picking an operation or a state, or a date
 * picker with a finish button. Picks are reported through OnChoiceCheckedListener. setViewByFlag
 * builds or reuses the content view for a mode, keeping it in v and the mode in mFlag. The
 * callbacks read mFlag at tap time. The choice layout is shared by the operation and state modes,
 * while entering the date mode inflates its own layout.
 */
package cn.garlador.query.vo;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.android_mobile.toolkit.Lg;
import cn.garlador.R;

import java.util.Calendar;

/**
 * Dialog 封装类
 */

public class PopDialog {

    /**
     * Current content view; which layout it holds depends on mFlag, and it stays null until the
     * first setViewByFlag.
     */
    public View v = null;
    private Context mContext;
    private Dialog mWindow;
    private OnChoiceCheckedListener mListener;
    /**
     * Mode of the view in v; it starts as FLAG_OPERATION although nothing is inflated yet, so the
     * first call relies on v being null.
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

    public PopDialog(Context context) {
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

    /**
     * Flags other than the three constants change nothing. For the choice modes the layout is
     * inflated only when none exists or v holds the date picker; this mode check runs before mFlag
     * is updated below.
     */
    public void setViewByFlag(int flag) {
        if (flag == FLAG_OPERATION || flag == FLAG_STATE) {
            if (v == null || mFlag == FLAG_DATE_PICKER) {
                v = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_choices, null);

                // One listener serves both groups and maps the checked button to an index: first
                // buttons give 0, second 1, third 2, and the fourth operation button 3. Any check
                // also dismisses the dialog, with or without a listener.
                RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.view_dialog_rb1 || checkedId == R.id.view_rb1) {
                            if (mListener != null)
                                mListener.onChoiceChecked(0, mFlag);
                        } else if (checkedId == R.id.view_dialog_rb2 || checkedId == R.id.view_rb2) {
                            if (mListener != null)
                                mListener.onChoiceChecked(1, mFlag);
                        } else if (checkedId == R.id.view_dialog_rb3 || checkedId == R.id.view_rb3) {
                            if (mListener != null)
                                mListener.onChoiceChecked(2, mFlag);
                        } else if (checkedId == R.id.view_dialog_rb4) {
                            if (mListener != null)
                                mListener.onChoiceChecked(3, mFlag);
                        }
                        mWindow.dismiss();
                    }
                };
                RadioGroup operationGroup = (RadioGroup) v.findViewById(R.id.rg_operation);
                RadioGroup stateGroup = (RadioGroup) v.findViewById(R.id.rg_state);

                operationGroup.setOnCheckedChangeListener(listener);
                stateGroup.setOnCheckedChangeListener(listener);
            }
            mFlag = flag;

            // Tapping an already checked radio button raises no checked-change event, so onclick
            // gives each currently checked button a listener that just dismisses the dialog.
            RadioButton operationRb1 = (RadioButton) v.findViewById(R.id.view_dialog_rb1);
            onclick(operationRb1);
            RadioButton operationRb2 = (RadioButton) v.findViewById(R.id.view_dialog_rb2);
            onclick(operationRb2);
            RadioButton operationRb3 = (RadioButton) v.findViewById(R.id.view_dialog_rb3);
            onclick(operationRb3);
            RadioButton operationRb4 = (RadioButton) v.findViewById(R.id.view_dialog_rb4);
            onclick(operationRb4);


            RadioButton stateRb1 = (RadioButton) v.findViewById(R.id.view_rb1);
            onclick(stateRb1);
            RadioButton stateRb2 = (RadioButton) v.findViewById(R.id.view_rb2);
            onclick(stateRb2);
            RadioButton stateRb3 = (RadioButton) v.findViewById(R.id.view_rb3);
            onclick(stateRb3);

            RadioButton timeRb2 = (RadioButton) v.findViewById(R.id.view_dialog_rb2);
            onclick(timeRb2);
            RadioButton timeRb3 = (RadioButton) v.findViewById(R.id.view_dialog_rb3);
            onclick(timeRb3);
            RadioButton timeRb4 = (RadioButton) v.findViewById(R.id.view_dialog_rb4);
            onclick(timeRb4);

            // Only the group for the current mode is visible; both stay inside the same view.
            if (flag == FLAG_OPERATION) {
                v.findViewById(R.id.rg_operation).setVisibility(View.VISIBLE);
                v.findViewById(R.id.rg_state).setVisibility(View.GONE);
            } else if (flag == FLAG_STATE) {
                v.findViewById(R.id.rg_operation).setVisibility(View.GONE);
                v.findViewById(R.id.rg_state).setVisibility(View.VISIBLE);
            }

            // Set on every choice call, since the window may still hold the date picker layout.
            mWindow.setContentView(v);
        }


        if (flag == FLAG_DATE_PICKER) {
            // Reinflated on entering the date mode, so the picker starts again at today's date
            // taken from Calendar.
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
                        // Clearing focus first makes the picker commit a value still being typed
                        // into its fields before it is read.
                        datePicker.clearFocus();
                        if (mListener != null) {
                            mYear = datePicker.getYear();
                            mMonth = datePicker.getMonth();
                            mDay = datePicker.getDayOfMonth();
                            Lg.print("DataPicker", mYear + "--" + mMonth + "--" + mDay);
                            // The month goes out one based, e.g. Calendar's March is 2 here and is
                            // reported as 3. With no listener set, the finish tap neither reports
                            // nor dismisses.
                            mListener.onDateSelected(mYear, mMonth + 1, mDay, mFlag);
                            mWindow.dismiss();
                        }
                    }
                });

                mWindow.setContentView(v);
            }
            mFlag = FLAG_DATE_PICKER;
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mWindow.setCanceledOnTouchOutside(cancel);
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    /**
     * Shows whatever content view was last set; before any setViewByFlag, this class has set none.
     */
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
         * value is the index of the checked choice, from 0 to 3, and flag the mode it was picked
         * in.
         */
        void onChoiceChecked(int value, int flag);

        void onDateSelected(int year, int month, int dayOfMonth, int flag);
    }

    /**
     * Adds a dismiss-only click listener to btn only if it is checked at the time of the call.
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
