/*
 * Builds a one-button reminder dialog from the fields of the ArrivedDialog builder, plus a second
 * line, an optional background and two counts in seconds. When mCount is positive, create()
 * attaches a CountDownTimer. The timer writes the seconds left onto the button, enables the button
 * once the enable delay has passed, and dismisses the dialog when it finishes. The timer starts
 * when the dialog is shown and is cancelled on every dismiss. Without a timer, a delayed post on
 * the button enables it instead.
 */
package cn.garlador.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.garlador.R;

/**
 * 远控龙作业提醒：标题加两行内容，可换背景图。The button is enabled once mEnableCount seconds have
 * passed and the dialog closes itself after mCount seconds (no auto-close when mCount is 0 or
 * less). Build it only through Builder.
 */
public class McmsDialog extends Dialog {

    /**
     * Stays null unless mCount is positive. It is set in create() and read by the show and dismiss
     * listeners.
     */
    private CountDownTimer timer;

    public McmsDialog(Context context, int defStyle) {
        super(context, defStyle);
    }

    /** The arrived dialog's builder plus a second line, a background and the two countdowns. */
    public static class Builder extends ArrivedDialog.Builder {
        private String message2;
        private Drawable bg;
        private int mCount;
        private int mEnableCount;

        public Builder(Context context) {
            super(context);
        }

        public Builder setMessage2(String message2) {
            this.message2 = message2;
            return this;
        }

        public Builder setBg(Drawable bg) {
            this.bg = bg;
            return this;
        }

        /**
         * 自动关闭秒数
         */
        public Builder setMcount(int mCount) {
            // Zero, the default, or any negative value means no timer is created.
            this.mCount = mCount;
            return this;
        }

        /**
         * 按钮可点击前等待的秒数
         */
        public Builder setMEnableCount(int mEnableCount) {
            // Zero or less leaves the button enabled from the start.
            this.mEnableCount = mEnableCount;
            return this;
        }

        @Override
        public McmsDialog create() {
            final McmsDialog dialog = new McmsDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_mcms_layout, null);
            if (bg != null) {
                layout.findViewById(R.id.ly_mcms).setBackground(bg);
            }
            ((TextView) layout.findViewById(R.id.tv_title)).setText(title);
            ((TextView) layout.findViewById(R.id.tv_content1)).setText(message);
            ((TextView) layout.findViewById(R.id.tv_content2)).setText(message2);

            final Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
            // Turning a null text into an empty one keeps setButton from hiding the button, so
            // this dialog always shows it.
            final String buttonText = positiveButtonText == null ? "" : positiveButtonText;
            setButton(positiveButton, buttonText, positiveButtonClickListener, dialog, DialogInterface.BUTTON_POSITIVE);
            // A disabled button here is enabled later, either by the timer's ticks or by the
            // delayed post below.
            positiveButton.setEnabled(mEnableCount <= 0);

            final int count = mCount;
            final int enableCount = mEnableCount;
            if (count > 0) {
                // The total duration is count seconds with one tick per second; for example,
                // mCount 10 gives 10000 ms.
                dialog.timer = new CountDownTimer(count * 1000L, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Ticks come a little before each whole second; +200 ms rounds them back up.
                        long left = (millisUntilFinished + 200) / 1000;
                        // For example, button text "OK" with 5 seconds left shows "OK(5S)".
                        positiveButton.setText(buttonText + "(" + left + "S)");
                        // count - left is the number of seconds elapsed. With count 10 and
                        // enableCount 3, the tick where left is 7 enables the button.
                        if (count - left >= enableCount) {
                            positiveButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Closes the dialog whether or not the button was ever pressed.
                        dialog.dismiss();
                    }
                };
            } else if (enableCount > 0) {
                // Used only when there is no timer. This delay runs from create(), not from when
                // the dialog is shown.
                positiveButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        positiveButton.setEnabled(true);
                    }
                }, enableCount * 1000L);
            }

            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            // Starting the timer on show means the countdown measures time on screen. A dialog
            // that is built but never shown never runs it.
            dialog.setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    if (dialog.timer != null) {
                        dialog.timer.start();
                    }
                }
            });
            // Cancelling here stops further ticks from touching the button of a dialog that is
            // already closed.
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (dialog.timer != null) {
                        dialog.timer.cancel();
                    }
                }
            });
            return dialog;
        }
    }
}
