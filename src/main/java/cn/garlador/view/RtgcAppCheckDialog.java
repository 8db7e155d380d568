/*
 * Builds a modal dialog with a title, a message or custom view, and an optional confirm button
 * that counts down and closes the dialog by itself. Builder setters only store values. create()
 * inflates the layout, applies those values, and starts a CountDownTimer when button text is set.
 * The dialog, button and timer sit in Builder fields that the tick callback, the click handler and
 * the back-key handler all share. The click and back-key paths cancel that timer so it stops
 * touching the button.
 */
package cn.garlador.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garlador.R;

public class RtgcAppCheckDialog extends Dialog {

    public RtgcAppCheckDialog(Context context) {
        super(context);
    }
    /**
     * defStyle is passed to Dialog as the theme resource; create() uses this constructor with
     * R.style.Dialog.
     */
    public RtgcAppCheckDialog(Context context, int defStyle) {
        super(context, defStyle);
    }

    public static class Builder {
        /**
         * The dialog that create() builds, with its button and timer. Each Builder has its own, so
         * the timer callbacks and the back-key handler act on this Builder's dialog alone.
         */
        private RtgcAppCheckDialog dialog;
        private CountDownTimer timer;
        private Button positiveButton;
        private Context context;
        private String title;
        private String message1;
        private int mCount;
        private View contentView;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private String positiveButtonText;
        private int message1Size;
        private int message1Color;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message1) {
            this.message1 = message1;
            return this;
        }
        /**
         * The size goes to TextView.setTextSize(float), so it is in scaled pixels, and the colour
         * is a packed ARGB int; a size of 0 leaves both unapplied.
         */
        public Builder setMessage(String message1,int message1Size,int message1Color){
            this.message1 = message1;
            this.message1Size = message1Size;
            this.message1Color = message1Color;
            return this;
        }

        public Builder setMessage(int message1) {
            this.message1 = (String) context.getText(message1);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }
        /**
         * Countdown length in seconds.
         */
        public Builder setMcount(int mCount){
            this.mCount=mCount;
            return this;
        }
        public Builder setPositiveButtonText(int mPositiveButtonText) {
            this.positiveButtonText = (String) context
                    .getText(mPositiveButtonText);
            return this;
        }
        public Builder setPositiveButtonText(String mPositiveButtonText) {
            this.positiveButtonText = mPositiveButtonText;
            return this;
        }

        public Builder setPositiveButton(int mPositiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(mPositiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String mPositiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = mPositiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Sets only the listener. Unless another setter also supplies button text, create() hides
         * the button and never attaches this listener.
         */
        public Builder setPositiveButton(
                DialogInterface.OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog and timer and overwrites the Builder's fields. The
         * countdown starts here, not at show(), so the seconds left when the dialog appears depend
         * on how soon show() follows.
         */
        public RtgcAppCheckDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new RtgcAppCheckDialog(context,
                    R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_app_check_layout,
                    null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            // set the confirm button
            if (positiveButtonText != null) {
                positiveButton= ((Button) layout.findViewById(R.id.positiveButton));
                positiveButton.setText(positiveButtonText);
                // The dialog was just constructed above and is not showing yet, so this branch
                // always runs and a timer exists whenever the button does.
                if (!dialog.isShowing()) {

                    // The total is mCount seconds with one tick per second, e.g. mCount 30 gives
                    // 30000 ms.
                    timer = new CountDownTimer(mCount * 1000,1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Adding 200 ms rounds up ticks that arrive slightly early, e.g. 29850
                            // ms gives 30050 / 1000 = 30 and the label shows 30S rather than 29S.
                            long totalSec = (millisUntilFinished+200) / 1000;
                            // Below 800 ms the rounded value is 0, so the dialog is closed at once
                            // instead of showing 0S.
                            if(totalSec==0){
                                this.onFinish();
                            }else {
                                positiveButton.setText("自动关闭"+"("+ totalSec+"S)");
                            }
                            // The button stays disabled and faded (alpha 60) until 25 s or less
                            // remain. With mCount 30, ticks near 30 down to 26 s keep it disabled;
                            // with mCount 25 or less it is enabled on the first tick.
                            if(millisUntilFinished / 1000 <= 25){
                                positiveButton.setEnabled(true);
                                positiveButton.getBackground().setAlpha(255);
                                positiveButton.setBackgroundColor(context.getResources().getColor(R.color.blue));
                            }else{
                                positiveButton.getBackground().setAlpha(60);
                                positiveButton.setEnabled(false);
                            }
                        }

                        @Override
                        public void onFinish() {
                            positiveButton.setText("自动关闭");
                            dialog.dismiss();

                        }
                    }.start();

                }
                // The listener receives this dialog and BUTTON_POSITIVE, but nothing here
                // dismisses it, so closing is up to the listener. The timer is cancelled so it no
                // longer updates the button or auto-dismisses.
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    positiveButtonClickListener
                                            .onClick(dialog,
                                                    DialogInterface.BUTTON_POSITIVE);
                                    timer.cancel();
                                }
                            });
                }

            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }
			// set content message
            if (message1 != null) {
                ((TextView) layout.findViewById(R.id.tv_content1)).setText(message1);
                // Only the three-argument setMessage gives a size and colour; else the layout's stay.
                if (message1Size != 0) {
                    ((TextView) layout.findViewById(R.id.tv_content1)).setTextSize(message1Size);
                    ((TextView) layout.findViewById(R.id.tv_content1)).setTextColor(message1Color);
                }
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content))
                        .addView(contentView, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT,
                                LinearLayout.LayoutParams.FILL_PARENT));
            }

            dialog.setContentView(layout);
            // Outside touches are ignored; the back key is handled by the listener below.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Only events with repeat count 0 act, so holding the key does not repeat the
                    // dismissal. Returning false lets the default key handling run as well.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0) {
                        // no timer exists when the dialog has no confirm button
                        if (timer != null) {
                            timer.cancel();
                        }
                        dialog.dismiss();
                    }
                    return false;
                }
            });
            return dialog;
        }

    }


}
