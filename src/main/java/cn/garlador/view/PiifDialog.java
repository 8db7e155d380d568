/*
 * Builds a dialog with three buttons from the fields of the ArrivedDialog builder, plus a line for
 * container numbers and a negative button. create() fills the layout and wires each button through
 * the inherited setButton. A null text hides that button, and a null listener makes its click only
 * dismiss. A touch outside the dialog never closes it.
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
 * 已有提重柜申报：标题、提柜数量、柜号，"取消申报"、"查看"、"修改申报" 三个按钮。Each listener gets the
 * dialog and closes it itself. Build it only through Builder.
 */
public class PiifDialog extends Dialog {

    public PiifDialog(Context context, int defStyle) {
        super(context, defStyle);
    }

    /** The arrived dialog's builder plus the container line and a third button. */
    public static class Builder extends ArrivedDialog.Builder {
        /**
         * Goes into tv_message_cntr, below the message.
         */
        private String messageCntr;
        private String negativeButtonText;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            super(context);
        }

        public Builder setMessageCntr(String messageCntr) {
            this.messageCntr = messageCntr;
            return this;
        }

        /**
         * This button reports BUTTON_NEGATIVE to its listener.
         */
        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        @Override
        public PiifDialog create() {
            final PiifDialog dialog = new PiifDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_piif_layout, null);
            ((TextView) layout.findViewById(R.id.tv_title)).setText(title);
            ((TextView) layout.findViewById(R.id.tv_message)).setText(message);
            ((TextView) layout.findViewById(R.id.tv_message_cntr)).setText(messageCntr);
            // The inherited cancel button reports BUTTON_NEUTRAL (-3) here, not BUTTON_NEGATIVE as
            // in ArrivedDialog. A listener shared between the dialogs must therefore tell the two
            // values apart.
            setButton((TextView) layout.findViewById(R.id.cancelButton), cancelButtonText,
                    cancelButtonClickListener, dialog, DialogInterface.BUTTON_NEUTRAL);
            setButton((TextView) layout.findViewById(R.id.positiveButton), positiveButtonText,
                    positiveButtonClickListener, dialog, DialogInterface.BUTTON_POSITIVE);
            setButton((TextView) layout.findViewById(R.id.negativeButton), negativeButtonText,
                    negativeButtonClickListener, dialog, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
