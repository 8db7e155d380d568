package cn.garlador.time.view;

import android.content.Context;

/**
 * Screen size helpers.
 */
public class ScreenUtils {

    /** Height of the display in pixels. */
    public static int heightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
