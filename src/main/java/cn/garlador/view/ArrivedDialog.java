/*
 * Builds a confirmation dialog with two buttons. The Builder collects the title, the message and
 * each button's text and listener. create() inflates the layout, fills in the texts and wires both
 * buttons through setButton. The McmsDialog and PiifDialog builders reuse that same helper for
 * their own layouts. A touch outside the dialog never closes it.
 */
package cn.garlador.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.garlador.R;

/**
 * 到位确认：标题、作业位置，"我未到"/"我到了" 两个按钮。Each listener gets the dialog and closes it
 * itself. Build it only through Builder.
 */
public class ArrivedDialog extends Dialog {

    /**
     * Takes the theme to apply; create() always passes R.style.Dialog.
     */
    public ArrivedDialog(Context context, int defStyle) {
        super(context, defStyle);
    }

    /**
     * The fields are protected so that subclass builders read them in their own create(). Every
     * setter returns this builder for chaining, and any value that is never set stays null.
     */
    public static class Builder {
        protected Context context;
        protected String title;
        protected String message;
        protected String cancelButtonText;
        protected String positiveButtonText;
        protected DialogInterface.OnClickListener cancelButtonClickListener;
        protected DialogInterface.OnClickListener positiveButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A null text hides this button. A null listener makes the button only dismiss the dialog.
         */
        public Builder setCancelButton(String cancelButtonText,
                                       DialogInterface.OnClickListener listener) {
            this.cancelButtonText = cancelButtonText;
            this.cancelButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Each call builds a new, unshown dialog from the builder's current values, so calling it
         * twice gives two independent dialogs.
         */
        public Dialog create() {
            final ArrivedDialog dialog = new ArrivedDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_arrived_layout, null);
            ((TextView) layout.findViewById(R.id.tv_title)).setText(title);
            ((TextView) layout.findViewById(R.id.tv_message)).setText(message);
            setButton((TextView) layout.findViewById(R.id.cancelButton), cancelButtonText,
                    cancelButtonClickListener, dialog, DialogInterface.BUTTON_NEGATIVE);
            setButton((TextView) layout.findViewById(R.id.positiveButton), positiveButtonText,
                    positiveButtonClickListener, dialog, DialogInterface.BUTTON_POSITIVE);
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        /**
         * When text is null, the button is set to GONE and gets no click handler. Otherwise a
         * click calls the listener with the dialog and which, for example BUTTON_NEGATIVE (-2) for
         * the left button, and the listener must dismiss the dialog itself. The click dismisses
         * the dialog directly only when no listener is set.
         */
        protected void setButton(TextView button, String text, final DialogInterface.OnClickListener listener,
                               final Dialog dialog, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
