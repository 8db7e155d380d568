/*
 * Update-prompt dialog that shows a title line, a hint line and the installed app's version name,
 * and forwards clicks on three buttons to one OnClickBottomListener. onCreate sets the layout,
 * sizes the window, and then runs initView, refreshView and initEvent in that order, because the
 * last two use the views that initView looks up. show() refreshes the text again, so values set
 * before show() appear on screen. Values set while the dialog is visible appear only on the next
 * show().
 */
package cn.garlador.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.garlador.R;

/**
 * 程序更新提示Dialog
 */

public class UpdataDialog extends Dialog {
    private TextView fcurrentversion;

    public interface OnClickBottomListener {
        void onPositiveClick();
        void onNegtiveClick();
        void onWebUpdataClick();
    }

    private TextView positiveBtn;
    private TextView negtiveBtn,webUpdataBtn;

    private String title;
    private String content;
    private String versionTv;
    private TextView content1;
    private TextView content2;
    Context context;

    public UpdataDialog(Context context) {
        // Uses the R.style.dialog theme unless another theme id is given through the second
        // constructor.
        super(context, R.style.dialog);
    }

    public UpdataDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UpdataDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_1);
        setCanceledOnTouchOutside(false);

        Display d = this.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参值
        Point point = new Point();
        d.getSize(point);
        // For example, a screen 1080 px wide gives a dialog 864 px wide; the height keeps the
        // window's current value.
        p.width = (int) (point.x * 0.8); // 宽度设置为手机屏幕的0.8
        this.getWindow().setAttributes(p);

        initView();
        refreshView();
        initEvent();
    }

    private void refreshView() {
        // A null or empty title or content falls back to the built-in default line.
        if (!TextUtils.isEmpty(title)) {
            content1.setText(title);
        } else {
            content1.setText("发现新版本，请选择升级方式");
        }
        if (!TextUtils.isEmpty(content)) {
            content2.setText(content);
        } else {
            content2.setText("建议使用【自动升级】方式");
        }
        fcurrentversion.setText("当前版本为："+getCurrentVersion());

        fcurrentversion.setTextColor(Color.BLACK);
        content1.setTextColor(Color.BLACK);
        content2.setTextColor(Color.BLACK);

    }

    /**
     * The click handlers read this field at click time, so the listener may be set before or after
     * show().
     */
    public UpdataDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public OnClickBottomListener onClickBottomListener;

    private void initEvent() {
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, clicks do nothing. None of the three handlers dismisses the
                // dialog, so the listener must do that.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        negtiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
        webUpdataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onWebUpdataClick();
                }
            }
        });
    }

    private void initView() {
        fcurrentversion = (TextView) findViewById(R.id.fcurrentversion);
        content1 = (TextView) findViewById(R.id.content1);
        content2 = (TextView) findViewById(R.id.content2);
        negtiveBtn = (TextView) findViewById(R.id.no_btn);
        positiveBtn = (TextView) findViewById(R.id.yes_btn);
        webUpdataBtn = (TextView) findViewById(R.id.web_download);
    }

    /**
     * On the first show(), Dialog runs onCreate during super.show(), so refreshView runs twice.
     * Calling refreshView before the first show would find no views.
     */
    @Override
    public void show() {
        super.show();
        refreshView();
    }

    public String getVersionTv() {
        return versionTv;
    }

    public UpdataDialog setVersionTv(String versionTv) {
        this.versionTv = versionTv;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public UpdataDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public UpdataDialog setContent(String content) {
        this.content = content;
        return this;
    }

    private String cur_version;
    /**
     * Reads this app's own versionName on every call and caches it in cur_version. If the lookup
     * throws, the stack trace is printed and the last cached value is returned, or null if none
     * exists.
     */
    private String getCurrentVersion() {
        try {
            PackageInfo pi = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            cur_version = pi.versionName;
        }catch (Exception e){
            e.printStackTrace();
        }
        return cur_version;

    }

}
