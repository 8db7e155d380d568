package cn.garlador.view;

import android.app.Dialog;
import android.content.Context;

import cn.garlador.R;

/**
 * Base of the app's own dialogs: holds the menu listener that the buttons or rows report to.
 */
public abstract class BaseDialog extends Dialog {

    /**
     * menuId is the button (0 = cancel / left, 1 = OK / right) or, in a list dialog, the row index.
     */
    public interface OnAlertMenuClickListener {
        void onMenuClick(BaseDialog dialog, int menuId);
    }

    protected OnAlertMenuClickListener alertListener;

    public BaseDialog(Context context) {
        super(context, R.style.dialog);
    }

    public void setAlertListener(OnAlertMenuClickListener alertListener) {
        this.alertListener = alertListener;
    }

    /**
     * Tells the listener (if any) which menu was chosen, then closes the dialog.
     */
    protected void onMenuClick(int menuId) {
        dismiss();
        if (alertListener != null) {
            alertListener.onMenuClick(this, menuId);
        }
    }
}
