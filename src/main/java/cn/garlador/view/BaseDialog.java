package cn.garlador.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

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

    /** Shows the layout at 0.8 of the screen's width. */
    public BaseDialog(Context context, int layoutId) {
        super(context, R.style.dialog);
        setContentView(layoutId);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (int) (dm.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        getWindow().setAttributes(p);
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
