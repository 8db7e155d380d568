package cn.garlador.backapply;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Column that takes the seal input rows added with "+", one under another.
 */
public class YtEtAddMoreLayout extends LinearLayout {

    public YtEtAddMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
