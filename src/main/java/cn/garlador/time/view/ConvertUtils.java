package cn.garlador.time.view;

import android.widget.EditText;

/**
 * Small view conversions used by the pickers' callers.
 */
public class ConvertUtils {

    /** Puts the cursor after the last character, e.g. after a picker has filled the field. */
    public static void moveCursorToEditTextEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }
}
