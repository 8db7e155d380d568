package cn.garlador;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import cn.garlador.knew.utils.KSpHelper;
import cn.garlador.model.LoginModel;
import cn.garlador.model.ModifyHZModel;
import cn.garlador.model.ModifyTJModel;
import cn.garlador.model.QueryDetailModel;
import cn.garlador.model.QueryModel;
import cn.garlador.model.SettingModel;
import cn.garlador.model.YtBackBoxApplyModel;
import cn.garlador.model.YtTakeBoxApplyModel;
import cn.garlador.view.AliSlideVerificationView;
import standin.server.ServerStandIn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the manifest's Application and activities against the server
 * stand-in, which answers from the folders under src/test/resources/data that a test names.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTest {
    protected static final ServerStandIn server = ServerStandIn.start(new File("."));

    static {
        System.setProperty("pas.server", server.baseUrl() + "/pas/");
        System.setProperty("fenceapi.server", server.baseUrl() + "/");
    }

    protected Application app;

    @Before
    public void setUpHost() throws Exception {
        // A call that the last test left in flight reaches the server before this test's log begins.
        for (int i = 0; i < 500 && !callsIdle(); i++) Thread.sleep(10);
        for (Class<?> model : new Class<?>[]{LoginModel.class, SettingModel.class, QueryModel.class, QueryDetailModel.class,
                ModifyTJModel.class, ModifyHZModel.class, YtTakeBoxApplyModel.class, YtBackBoxApplyModel.class}) {
            Field instance = model.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        app = Host.start();
        // KSpHelper keeps the preferences of the first Application it saw, as a process would.
        KSpHelper.INSTANCE.getSp$app().edit().clear().commit();
        serve("common");
    }

    /** The session that a login leaves (see YTLoginActivity.onlogin), for jobs that start behind it. */
    protected static LoginModel signIn(String appointVersion) {
        LoginModel login = LoginModel.getInstance();
        login.car_num = "黄GD12345";
        login.password = "12345";
        login.tractor_num = "GD12345";
        login.appointVersion = appointVersion;
        login.userRole = "";
        login.islogin = true;
        login.setSessionId("SID");
        return login;
    }

    /** The server stand-in answers from these folders (under data/), the first holding a path wins, then from data/common. */
    protected void serve(String... folders) {
        File[] dirs = new File[folders.length + 1];
        for (int i = 0; i < folders.length; i++) dirs[i] = data(folders[i]);
        dirs[folders.length] = data("common");
        server.use(dirs);
    }

    private static File data(String folder) {
        return new File(AppTest.class.getResource("/data").getFile(), folder);
    }

    /** Runs the main looper (bounded: some screens re-post forever) until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (Boolean.TRUE.equals(condition.call())) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Whether none of the app's calls is running or queued off the UI thread. */
    private static boolean callsIdle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    /** Waits until the app has sent these requests and handled every answer. */
    protected static void answered(String path, int count) {
        waitUntil(() -> server.requests(path).size() >= count && callsIdle());
        waitUntil(() -> true);
    }

    /** The next activity that the app started, waited for. */
    protected Intent nextStarted() {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void waitForToast(String text) {
        // Any toast so far: the geofence service may toast its own failed calls meanwhile.
        waitUntil(() -> ShadowToast.showedToast(text));
    }

    /** Opens the slot picker from this field once its slots have come. */
    protected static ListView openPicker(Activity activity, int fieldId) {
        final ListView[] list = new ListView[1];
        waitUntil(() -> {
            click(activity, fieldId);
            Dialog picker = ShadowDialog.getLatestDialog();
            list[0] = picker.findViewById(R.id.lv_time);
            if (list[0].getAdapter().getCount() > 0) return true;
            picker.dismiss();
            return false;
        });
        return list[0];
    }

    protected static void pickSlot(Activity activity, int fieldId, int row) {
        openPicker(activity, fieldId).performItemClick(null, row, row);
    }

    /** Whether a progress bar below this view shows (its veil, the bar's parent, is visible). */
    protected static boolean progressShown(View root) {
        if (root instanceof ProgressBar) return ((View) root.getParent()).getVisibility() == View.VISIBLE;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (progressShown(((ViewGroup) root).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** Plays the slide-verification page's part: its answer reaches the app through the page's JS interface. */
    protected static void passSlider(Activity screen, String json) {
        waitUntil(() -> screen.findViewById(R.id.web_slide) != null);
        WebView page = screen.findViewById(R.id.web_slide);
        ((AliSlideVerificationView.JsInterface) shadowOf(page).getJavascriptInterface(AliSlideVerificationView.JS_INTERFACE_NAME)).getSlideData(json);
    }

    /** The params of the last request to this path. */
    protected static java.util.Map<String, String> last(String path) {
        java.util.List<ServerStandIn.Request> sent = received(path);
        return sent.get(sent.size() - 1).params;
    }

    /** The requests to this path, waiting for the first: a screen's calls run off the UI thread. */
    protected static java.util.List<ServerStandIn.Request> received(String path) {
        if (server.requests(path).isEmpty()) waitUntil(() -> !server.requests(path).isEmpty());
        return server.requests(path);
    }

    /** The dialog on screen that holds this view, waited for: the home's battery guide may open above it. */
    protected static Dialog shownWith(int viewId) {
        final Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(viewId) != null) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
