package cn.garlador.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import cn.garlador.R;

/**
 * Message dialog with a title, a content text and two buttons: cancel (menuId 0) and OK (menuId 1).
 * The views are built in the constructor, so the setters work before and after show().
 */
public class AlertDialog extends BaseDialog implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView btnCancel;
    private TextView btnOk;

    private CountDownTimer timer;

    public AlertDialog(Context context) {
        super(context, R.layout.dialog_alert);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        btnOk = (TextView) findViewById(R.id.btn_ok);
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setContent(CharSequence content) {
        tvContent.setText(content);
    }

    public void setBtnOKTitle(String title) {
        btnOk.setText(title);
    }

    public void setBtnCancelTitle(String title) {
        stopTimer();
        btnCancel.setText(title);
    }

    /**
     * The cancel button shows "title(n)" counting down from seconds; at 0 the dialog closes as if
     * cancel (menuId 0) had been clicked.
     */
    public void setBtnCancelTitle(final String title, int seconds) {
        stopTimer();
        btnCancel.setText(title + "(" + seconds + ")");
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnCancel.setText(title + "(" + ((millisUntilFinished + 999) / 1000) + ")");
            }

            @Override
            public void onFinish() {
                timer = null;
                btnCancel.setText(title);
                if (isShowing()) {
                    onMenuClick(0);
                }
            }
        };
        timer.start();
    }

    /**
     * Visibilities (View.VISIBLE / GONE) of the cancel and the OK button.
     */
    public void setBtnVisible(int cancelVisibility, int okVisibility) {
        btnCancel.setVisibility(cancelVisibility);
        btnOk.setVisibility(okVisibility);
        findViewById(R.id.v_btn_divider).setVisibility(
                cancelVisibility == View.VISIBLE && okVisibility == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        onMenuClick(v.getId() == R.id.btn_ok ? 1 : 0);
    }

    @Override
    public void dismiss() {
        stopTimer();
        super.dismiss();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
