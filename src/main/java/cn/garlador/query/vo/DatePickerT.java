/*
 * A DatePicker with no added behaviour; the AttributeSet constructor lets layouts inflate it from
 * XML.
 */
package cn.garlador.query.vo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

public class DatePickerT extends DatePicker {

    public DatePickerT(Context context) {
        super(context);
    }

    public DatePickerT(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
}
