/*
 * Gives fragments the same EditText helper as DActivity: when a lowercase letter a-z is typed just
 * before the cursor, a Handler post uppercases the whole text 300 ms later. The cursor then goes
 * to the end if it was there, or back to its old position otherwise.
 */
package cn.garlador;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.android_mobile.core.base.BaseFragment;
import cn.android_mobile.toolkit.Lg;

public abstract class DFragment extends BaseFragment {
    //自动将小写转为大写
    public void changeToUpper(final EditText input_et) {
        input_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Lg.print("AAchanged", "onTextChanged");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Lg.print("AAbeforeChanged", "beforeChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {//编辑框改变之后执行
                Lg.print("AAafterChanged", "afterChanged");
                // The character just before the cursor is the one checked, which in normal typing
                // is the one just entered.
                int selection = input_et.getSelectionStart();
                Lg.print("SELECTION", selection + "------" + input_et.getSelectionEnd());
                final String temp = s.toString();
                // With the cursor at the end, the last character decides; an empty field returns
                // early so substring never runs on empty text.
                if (selection == temp.length()) {//光标在最末尾
                    if (temp.length() == 0) {
                        return;
                    }
                    String endStr = temp.substring(temp.length() - 1, temp.length());
                    char[] chars = endStr.toCharArray();
                    char endChar = chars[0];
                    if (endChar >= 'a' && endChar <= 'z') {
                        // setText fires afterTextChanged again, but the text then ends in no
                        // lowercase letter, so posting stops after one round. Each lowercase key
                        // posts its own runnable.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The text as it is now, with what was typed in the meantime.
                                input_et.setText(input_et.getText().toString().toUpperCase());
                                input_et.setSelection(input_et.length());//设置光标在最末尾
                            }
                        }, 300);
                    }
                } else {
                    // A cursor at position 0 has no character before it, so nothing is scheduled.
                    if (selection < 1) {
                        return;
                    }
                    String endStr = temp.substring(selection - 1, selection);
                    char[] chars = endStr.toCharArray();
                    char endChar = chars[0];
                    if (endChar >= 'a' && endChar <= 'z') {
                        // new Handler() binds to the looper of the thread running the watcher,
                        // which for text input is the UI thread, so the runnable runs there too.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int selectionPoint = input_et.getSelectionStart();
                                input_et.setText(input_et.getText().toString().toUpperCase());
                                // setText moves the cursor, so it is put back where it was.
                                input_et.setSelection(selectionPoint);
                            }
                        }, 300);
                    }
                }
            }
        });

    }
}
