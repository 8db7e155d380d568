package cn.garlador;

/**
 * Tells a driver how to sign in, from the login screen's link or when the server does not know
 * the tractor.
 */
public class SignInGuideActivity extends DActivity {

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_guide);
    }

    @Override
    protected void initComp() {
        navigationBar.setTitle("注册指引");
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }
}
