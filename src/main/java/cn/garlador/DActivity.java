/*
 * Shared base for the app's screens, adding to BaseActivity a screen that stays on, a styled
 * navigation bar, one reusable toast and a set of helpers. onAutologin logs in again with the car
 * number and password held in the LoginModel singleton; on success it stores the new session id
 * there and starts the geofence service. The other members are separate utilities: building a QR
 * bitmap, checking phone and container numbers, uppercasing an EditText as the user types,
 * checking what is in the foreground, choosing the home screen by version, building a device UUID
 * and running a ping. Every message shown through toast and toastCenter goes through the same
 * toast field.
 */
package cn.garlador;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.android_mobile.core.base.BaseActivity;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;
import cn.ixvito.UrlMgr;
import cn.ixvito.request.LoginRequest;
import cn.ixvito.response.LoginResponse;
import cn.ixvito.service.LoginService;
import cn.garlador.geofence.GeoFenceService;
import cn.garlador.home.YtHomeActivity;
import cn.garlador.home.YtOldHomeActivity;
import cn.garlador.model.LoginModel;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class DActivity extends BaseActivity {
    /**
     * Holds the last toast created so the next message can cancel it; null until the first call to
     * toast or toastCenter.
     */
    protected Toast toast;
    /**
     * Filled from LoginModel on each onAutologin call, together with psd.
     */
    private String tractor_no;
    private String psd;
    private float x=5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//使屏幕时刻保持开启
        // A non-null bundle means the activity is being recreated from saved state; instead of
        // restoring it, every task of the app is finished, so the app closes rather than resuming
        // that screen. onCreate still returns normally afterwards.
        if(savedInstanceState!=null){
            exitAPP();
        }
    }

    /**
     * 结束当前应用的所有任务
     */
    private void exitAPP() {
        // getAppTasks lists only this app's own tasks; finishAndRemoveTask also takes each one off
        // the recent tasks list.
        ActivityManager am = (ActivityManager) getActivity().getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        for (ActivityManager.AppTask task : tasks) {
            task.finishAndRemoveTask();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Styling runs after super.setContentView, so every subclass that sets its layout by
        // resource id gets the same bar colour, back text and back icon without extra code.
        super.setContentView(layoutResID);
        navigationBar.setBackground("#098aca");
        navigationBar.setTextLeftButton("返回");
        navigationBar.setLeftIcon(null, null, null, null);
        navigationBar.leftBtn.setBackgroundResource(R.drawable.back_left);
        navigationBar.leftBtn.setGravity(Gravity.CENTER);
        navigationBar.leftBtn.setPadding(12,0,0,0);
    }

    @Override
    public void toast(String message) {
        // The first call creates the toast. Later calls cancel the one still on screen and create
        // a fresh one, so quick messages replace each other instead of queuing. Both paths centre
        // it and show it for LENGTH_LONG.
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(),
                    message,
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.cancel();
            toast.setText(message);
            toast = Toast.makeText(getApplicationContext(),
                    message,
                    Toast.LENGTH_LONG);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    public void toastCenter(String message) {
        // Uses the same replace-the-last-toast steps as toast, but sets no gravity, so the message
        // appears at the default toast position.
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(),
                    message,
                    Toast.LENGTH_LONG);
        } else {
            toast.cancel();
            toast.setText(message);
            toast = Toast.makeText(getApplicationContext(),
                    message,
                    Toast.LENGTH_LONG);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

    /*网络状况*/
    public void toastNetState() {
        // Only warns; callers such as onAutologin go on with their request either way.
        if (!isNetworkAvailable()) {
            toast("网络连接不可用，请重新连接网络");
        }

    }

    /**
     * Sends the login request through BaseActivity's async with LoginService and
     * CacheType.DEFAULT_NET. The reply arrives later in callback, not as a return value.
     */
    public void onAutologin() {
        LoginRequest loginRequest = new LoginRequest();
        toastNetState();
        tractor_no = LoginModel.getInstance().car_num;
        psd = LoginModel.getInstance().password;
        loginRequest.tractorNo = tractor_no;
        loginRequest.password = psd;
        // A null or empty device_id falls back to a fixed hardware code, so the request always
        // carries one.
        if (TextUtils.isEmpty(LoginModel.getInstance().device_id)) {
            loginRequest.hardwareCode = "000000000000001";
        } else {
            loginRequest.hardwareCode = LoginModel.getInstance().device_id;
        }
        loginRequest.appType = UrlMgr.appType;
        async(new IBasicAsyncTask() {

            private boolean first = true;

            @Override
            public void callback(Object result) {

                // A null result is dropped silently, with no toast.
                if (result == null) {

                    return;
                }

                LoginResponse res = (LoginResponse) result;
                // Only a result of "S" counts as success. Then the session code replaces the one
                // in LoginModel and the geofence service starts; any other result shows the
                // server's message.
                if (res.result.equals("S")) {
                    toast("连接成功,请继续操作");
                    LoginModel.getInstance().setSessionId(res.sessionUniqueCode);
                    Lg.print("sessionId", res.sessionUniqueCode);
                    //启动地理围栏定位后台服务
                    GeoFenceService.start(getActivity());
                } else {
                    toast(res.message);
                }

            }
        }, loginRequest, new LoginService(), CacheType.DEFAULT_NET);
    }

    //生成二维码图片
    public Bitmap Create2DCode(String str) throws WriterException {
        //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        int size = DActivity.this.dip2px(140.0F);
        //字符串转换成二进制
        BitMatrix matrix = new MultiFormatWriter().encode(str,
                BarcodeFormat.QR_CODE, size, size);
        // The QR code is requested at dip2px(140.0F) pixels per side; the writer may return a
        // bigger matrix, so width and height are read back from it. A WriterException from encode
        // reaches the caller.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        //二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        // Pixels are stored row by row: cell (x, y) goes to index y * width + x, so in a matrix
        // 300 wide, cell (5, 2) lands at 605. Set cells become opaque black; the others keep 0,
        // which in ARGB_8888 is fully transparent, not white.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }
        // The stride passed to setPixels equals width, which matches that row layout.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    //判断手机号格式是否正确
    public boolean isMobile(String mobiles) {
        // Matches exactly eleven digits that start with 1; spaces, a plus sign or a country code
        // make it fail. The pattern is compiled again on every call, and a null argument throws
        // from matcher.
        Pattern p = Pattern.compile("^[1][0-9][0-9]{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    //自动将小写字母转为大写字母
    public void changeToUpper(final EditText input_et) {
        // Only afterTextChanged does real work; the other two callbacks just log.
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
                // The check looks at the character just before the cursor, which in normal typing
                // is the one just entered.
                int selection = input_et.getSelectionStart();
                Lg.print("SELECTION", selection + "------" + input_et.getSelectionEnd());
                final String temp = s.toString();
                // With the cursor at the end, the last character decides. An empty field, for
                // example after everything is deleted, returns early so substring never runs on
                // empty text.
                if (selection == temp.length()) {//光标在最末尾
                    if (temp.length() == 0) {
                        return;
                    }
                    String endStr = temp.substring(temp.length() - 1, temp.length());
                    char[] chars = endStr.toCharArray();
                    char endChar = chars[0];
                    if (endChar >= 'a' && endChar <= 'z') {
                        // After 300 ms the whole text, with anything typed meanwhile, is
                        // uppercased and the cursor moved to the end. setText fires
                        // afterTextChanged again, but the text then holds no lowercase last
                        // letter, so posting stops. Each lowercase key posts its own runnable, and
                        // running it twice gives the same text.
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
                        // Here the cursor position is read when the runnable runs and set again
                        // after setText, which would otherwise move it. Uppercasing a-z keeps the
                        // length, so the saved position stays valid.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int selectionPoint = input_et.getSelectionStart();
                                input_et.setText(input_et.getText().toString().toUpperCase());
                                input_et.setSelection(selectionPoint);
                            }
                        }, 300);
                    }
                }
            }
        });

    }
    /** @summary 判断输入的集装箱号是否符合要求
     */
    public static boolean isRightCntrFormat(String cntrNo) {
        // Only an 11-character string is checked: four leading characters, the fourth of which
        // must be U, then six digits and a check digit. The input is uppercased first, so
        // lowercase letters pass.
        if (cntrNo!= null && !"".equals(cntrNo) && cntrNo.length() == 11) {
            String cntrNo_Upper = cntrNo.toUpperCase();
            String one = cntrNo_Upper.substring(0, 1); //商收字符前三个,如CCC
            String two = cntrNo_Upper.substring(1, 2);
            String three = cntrNo_Upper.substring(2, 3);
            String U = cntrNo_Upper.substring(3, 4); //第四位 U
            String num_one = cntrNo_Upper.substring(4, 5); // 标准数字位数，六位
            String num_two = cntrNo_Upper.substring(5, 6);
            String num_three = cntrNo_Upper.substring(6, 7);
            String num_four = cntrNo_Upper.substring(7, 8);
            String num_five = cntrNo_Upper.substring(8, 9);
            String num_six = cntrNo_Upper.substring(9, 10);
            String num_end = cntrNo_Upper.substring(10, 11); //结尾校验码
            // Any fourth character other than U rejects at once.
            if (!"U".equals(U)) {
                return false;
            }
            if (one.matches("^[A-Z]$") && two.matches("^[A-Z]$") && three.matches("^[A-Z]$")) {
                //不做校验，只判断商收字符字母形式
            }
            // All seven trailing positions, the check digit included, must be single digits 0-9,
            // or false is returned; this also keeps the parseInt calls below from throwing.
            if (num_one.matches("^[0-9]$") && num_two.matches("^[0-9]$") && num_three.matches("^[0-9]$")
                    && num_four.matches("^[0-9]$") && num_five.matches("^[0-9]$") && num_six.matches("^[0-9]$")
                    && num_end.matches("^[0-9]$")) {
            }else{
                return false;
            }
            // Each of the first ten characters is weighted by 2 to the power of its position, 1 up
            // to 512, with letters turned into numbers by getIntFromStr. The sum is taken mod 11,
            // then mod 10, so a remainder of 10 becomes 0. For CSQU3054383: 13*1 + 30*2 + 28*4 +
            // 32*8 + 3*16 + 0*32 + 5*64 + 4*128 + 3*256 + 8*512 = 6185, and 6185 % 11 = 3, which
            // matches the last digit, so it passes.
            int check_num = (getIntFromStr(one) * 1 + getIntFromStr(two) * 2 + getIntFromStr(three) * 2 * 2
                    + getIntFromStr(U) * 2 * 2 * 2 + Integer.parseInt(num_one) * 2 * 2 * 2 * 2
                    + Integer.parseInt(num_two) * 2 * 2 * 2 * 2 * 2 + Integer.parseInt(num_three) * 2 * 2 * 2 * 2 * 2 * 2
                    + Integer.parseInt(num_four) * 2 * 2 * 2 * 2 * 2 * 2 * 2
                    + Integer.parseInt(num_five) * 2 * 2 * 2 * 2 * 2 * 2 * 2 * 2
                    + Integer.parseInt(num_six) * 2 * 2 * 2 * 2 * 2 * 2 * 2 * 2 * 2) % 11 % 10;
            //验证最后一位校验码
            if (check_num == Integer.parseInt(num_end)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
    /** @summary 将字符转成数字
     */
    private static int getIntFromStr(String str) {
        // Maps one uppercase letter to its value for the check sum: A gives 10 and Z gives 38,
        // with 11, 22 and 33 never used. Anything else, such as a digit or a lowercase letter,
        // gives -1.
        if ("A".equals(str)) {
            return 10;
        } else if ("B".equals(str)) {
            return 12;
        } else if ("C".equals(str)) {
            return 13;
        } else if ("D".equals(str)) {
            return 14;
        } else if ("E".equals(str)) {
            return 15;
        } else if ("F".equals(str)) {
            return 16;
        } else if ("G".equals(str)) {
            return 17;
        } else if ("H".equals(str)) {
            return 18;
        } else if ("I".equals(str)) {
            return 19;
        } else if ("J".equals(str)) {
            return 20;
        } else if ("K".equals(str)) {
            return 21;
        } else if ("L".equals(str)) {
            return 23;
        } else if ("M".equals(str)) {
            return 24;
        } else if ("N".equals(str)) {
            return 25;
        } else if ("O".equals(str)) {
            return 26;
        } else if ("P".equals(str)) {
            return 27;
        } else if ("Q".equals(str)) {
            return 28;
        } else if ("R".equals(str)) {
            return 29;
        } else if ("S".equals(str)) {
            return 30;
        } else if ("T".equals(str)) {
            return 31;
        } else if ("U".equals(str)) {
            return 32;
        } else if ("V".equals(str)) {
            return 34;
        } else if ("W".equals(str)) {
            return 35;
        } else if ("X".equals(str)) {
            return 36;
        } else if ("Y".equals(str)) {
            return 37;
        } else if ("Z".equals(str)) {
            return 38;
        }
        return -1;
    }
    /**
     * App是否处于前台唤醒状态
     */
    public static boolean isForeground(Context context) {
        // getRunningTasks(1) asks for only the top task; the app counts as foreground when that
        // task's top activity belongs to this package.
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (!list.isEmpty()) {
            ActivityManager.RunningTaskInfo info = list.get(0);
            ComponentName component = info.topActivity;
            if (component.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * 当前App处于前台，且当前处于指定界面唤醒状态
     */
    public static boolean isActivityForeground(Context context, String activityName) {
        // A null context or an empty name gives false without asking the system. activityName must
        // be the fully qualified class name, since it is compared with ComponentName.getClassName.
        if (context == null || TextUtils.isEmpty(activityName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ActivityManager.RunningTaskInfo info = list.get(0);
            ComponentName component = info.topActivity;
            if (activityName.equals(component.getClassName())) {
                return true;
            }
        }
        return false;
    }
    //根据版本的不同转向不同首页
    public void versionControl() {
        // appointVersion from LoginModel picks the home screen: a value equal to
        // UrlMgr.VerionControl opens YtHomeActivity, any other value opens YtOldHomeActivity.
        if (UrlMgr.VerionControl.equals(LoginModel.getInstance().appointVersion)) {
            pushActivity(YtHomeActivity.class, true);
        } else {
            pushActivity(YtOldHomeActivity.class, true);
        }
    }
    /** 根据手机的信息生成的独一无二的设备码*/
    public static String getUUID(){
        // The result stays the same for a device as long as its build fields and serial do not
        // change.
        String serial = null;
        // The prefix is "35" followed by thirteen digits, each the length of a Build field mod 10,
        // so fifteen characters in all; a BRAND of length 7 adds the digit 7, and one of length 12
        // adds 2.
        String m_szDevIDShort = "35" +
                Build.BOARD.length()%10 +Build.BRAND.length()%10 +
                Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
                Build.DISPLAY.length()%10 + Build.HOST.length()%10 +
                Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
                Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +
                Build.TAGS.length()%10 + Build.TYPE.length()%10 +
                Build.USER.length()%10 ; //13 位
        try{
            // From API 26 the serial comes from Build.getSerial, which throws when the app lacks
            // the phone-state permission; older versions read the Build.SERIAL field.
            if(Build.VERSION.SDK_INT >= 26){
                serial = Build.getSerial();
            }else{
                serial = android.os.Build.SERIAL;
            }
            // The prefix hash fills the high 64 bits and the serial hash the low 64 bits, each an
            // int widened to long. A null serial throws here and also ends in the catch.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            // After any failure, from getSerial or a null serial, a fixed placeholder stands in
            // for the serial, so such devices then differ only by the prefix hash.
            serial = "serial"; // 随便一个初始化
            //使用硬件信息拼凑出来的15位号码
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        }
    }



    /**
     * Runs the system ping, prints each output line and then all lines joined together; nothing is
     * returned to the caller.
     */
    public static void pingWeb() {
        Process p = null;
        try {
            // ping takes the portal's host, not its web address; one packet, so the output ends.
            p = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "portal.example"});
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only the process's standard output is read; its error output is not.
        InputStreamReader r = new InputStreamReader(p.getInputStream());
        LineNumberReader returnData = new LineNumberReader(r);
        String returnMsg = "";
        String line = "";
        while (true) {
            try {
                line = returnData.readLine();
                if (line == null) {
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.out.println(line);
            // Lines are appended without newlines, so the final message runs them together.
            returnMsg += line;
        }
        System.out.println("sky for return message" + returnMsg);
    }

}
