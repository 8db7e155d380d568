/*
 * Applies one of a fixed set of text presets to a TextView, chosen by a flag string. The "big",
 * "nomal" or "small" prefix picks size 20, 14 or 10. The "_red" or "_blue" suffix picks the colour
 * and "_wide" adds fake bold, otherwise the colour is black. Any unknown flag falls back to size
 * 14 black. Both overloads use the same table, and one also sets the text.
 */
package cn.garlador.view;

import android.graphics.Color;
import android.widget.TextView;

public class TextViewStyle {

    /**
     * A null flag throws NullPointerException on the first equals. Sizes are in scaled pixels via
     * setTextSize(float).
     */
    public void setTextStyle(TextView ct, String flag, String content) {
        if (flag.equals("big")) {
            ct.setTextSize(20);
            ct.setTextColor(Color.BLACK);
            ct.setText(content);
        } else if (flag.equals("big_wide")) {
            ct.setTextSize(20);
            ct.setTextColor(Color.BLACK);
            // Fake bold is set on the view's shared paint, and no branch turns it off. A view
            // styled once with a "_wide" flag stays bold after a later preset.
            ct.getPaint().setFakeBoldText(true);
            ct.setText(content);

        } else if (flag.equals("big_red")) {
            ct.setTextSize(20);
            ct.setTextColor(Color.RED);
            ct.setText(content);

        } else if (flag.equals("big_blue")) {
            ct.setTextSize(20);
            ct.setTextColor(Color.BLUE);
            ct.setText(content);

        } else if (flag.equals("nomal")) {
            ct.setTextSize(14);
            ct.setTextColor(Color.BLACK);
            ct.setText(content);

        } else if (flag.equals("nomal_wide")) {

            ct.setTextSize(14);
            ct.setTextColor(Color.BLACK);
            ct.getPaint().setFakeBoldText(true);
            ct.setText(content);

        } else if (flag.equals("nomal_red")) {
            ct.setTextSize(14);
            ct.setTextColor(Color.RED);
            ct.setText(content);

        } else if (flag.equals("nomal_blue")) {
            ct.setTextSize(14);
            ct.setTextColor(Color.BLUE);
            ct.setText(content);

        } else if (flag.equals("small")) {
            ct.setTextSize(10);
            ct.setTextColor(Color.BLACK);
            ct.setText(content);

        } else if (flag.equals("small_wide")) {
            ct.setTextSize(10);
            ct.setTextColor(Color.BLACK);
            ct.getPaint().setFakeBoldText(true);
            ct.setText(content);
        } else if (flag.equals("small_red")) {
            ct.setTextSize(10);
            ct.setTextColor(Color.RED);
            ct.setText(content);

        } else if (flag.equals("small_blue")) {
            ct.setTextSize(10);
            ct.setTextColor(Color.BLUE);
            ct.setText(content);

        } else {
            ct.setTextColor(Color.BLACK);
            ct.setTextSize(14);
            ct.setText(content);
        }
    }

    /**
     * Same table as above, but the view's current text is kept.
     */
    public void setTextStyle(TextView ct, String flag) {
        if (flag.equals("big")) {
            ct.setTextSize(20);
            ct.setTextColor(Color.BLACK);
        } else if (flag.equals("big_wide")) {
            ct.setTextSize(20);
            ct.setTextColor(Color.BLACK);
            ct.getPaint().setFakeBoldText(true);
        } else if (flag.equals("big_red")) {
            ct.setTextSize(20);
            ct.setTextColor(Color.RED);
        } else if (flag.equals("big_blue")) {
            ct.setTextSize(20);
            ct.setTextColor(Color.BLUE);
        } else if (flag.equals("nomal")) {
            ct.setTextSize(14);
            ct.setTextColor(Color.BLACK);
        } else if (flag.equals("nomal_wide")) {
            ct.setTextSize(14);
            ct.setTextColor(Color.BLACK);
            ct.getPaint().setFakeBoldText(true);
        } else if (flag.equals("nomal_red")) {
            ct.setTextSize(14);
            ct.setTextColor(Color.RED);
        } else if (flag.equals("nomal_blue")) {
            ct.setTextSize(14);
            ct.setTextColor(Color.BLUE);
        } else if (flag.equals("small")) {
            ct.setTextColor(Color.BLACK);
            ct.setTextSize(10);
        } else if (flag.equals("small_wide")) {
            ct.setTextSize(10);
            ct.setTextColor(Color.BLACK);
            ct.getPaint().setFakeBoldText(true);
        } else if (flag.equals("small_red")) {
            ct.setTextSize(10);
            ct.setTextColor(Color.RED);
        } else if (flag.equals("small_blue")) {
            ct.setTextSize(10);
            ct.setTextColor(Color.BLUE);
        } else {
            ct.setTextSize(14);
            ct.setTextColor(Color.BLACK);
        }
    }
}
