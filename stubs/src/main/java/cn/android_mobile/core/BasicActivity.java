// Stand-in for the app's private base framework (cn.android_mobile): the activity root, with
// screen-to-screen navigation.
package cn.android_mobile.core;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

public class BasicActivity extends FragmentActivity {

    public void pushActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void pushActivity(Intent intent) {
        startActivity(intent);
    }

    /** Starts cls; finishSelf replaces this screen with it. */
    public void pushActivity(Class<?> cls, boolean finishSelf) {
        pushActivity(cls);
        if (finishSelf) finish();
    }

    public void popActivity() {
        finish();
    }
}
