// Stand-in for the app's private base framework (cn.android_mobile): the title bar above every
// screen, with a left button (finishes the screen unless told otherwise) and a right button
// (hidden until given text or an icon).
package cn.android_mobile.core.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NavigationBar extends LinearLayout {
    public Button leftBtn;
    public Button rightBtn;
    private final TextView titleView;

    public NavigationBar(final Activity activity) {
        super(activity);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        leftBtn = new Button(activity);
        leftBtn.setTextColor(Color.WHITE);
        leftBtn.setBackgroundColor(Color.TRANSPARENT);
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        rightBtn = new Button(activity);
        rightBtn.setTextColor(Color.WHITE);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
        rightBtn.setVisibility(View.INVISIBLE);
        addView(leftBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        addView(titleView, new LayoutParams(0, height, 1));
        addView(rightBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        setBackgroundColor(Color.parseColor("#098aca"));
    }

    public void setBackground(String colorHex) {
        setBackgroundColor(Color.parseColor(colorHex));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setTitleTextSize(float size) {
        titleView.setTextSize(size);
    }

    public void setTextLeftButton(String text) {
        leftBtn.setText(text);
    }

    public void setTextRightButton(String text) {
        rightBtn.setText(text);
        rightBtn.setVisibility(View.VISIBLE);
    }

    public void setTextRightButtonSize(float size) {
        rightBtn.setTextSize(size);
    }

    public void setLeftIcon(Drawable l, Drawable t, Drawable r, Drawable b) {
        leftBtn.setCompoundDrawablesWithIntrinsicBounds(l, t, r, b);
    }

    public void setRightIcon(Drawable l, Drawable t, Drawable r, Drawable b) {
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(l, t, r, b);
        rightBtn.setVisibility(View.VISIBLE);
    }

    public void hidden() {
        setVisibility(View.GONE);
    }
}
