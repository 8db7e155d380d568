/*
 * Receives JPush broadcasts and acts on each one according to its action. Registration, connection
 * and plain notification events are only logged. Custom messages may play a sound, and they
 * restart a terminal operation screen if that screen is already on top. Opened notifications start
 * a screen chosen from the "doPageMsg" and "bookingNo" fields of the push extras JSON, or start
 * login when the user is not logged in. isActivityForeground checks the top activity of the most
 * recent task, and printBundle formats the extras for the log line at the start of onReceive.
 */
package cn.garlador;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.android_mobile.toolkit.Lg;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.etr.EtrOperationListActivity;
import cn.garlador.home.YtHomeActivity;
import cn.garlador.knew.ui.appointment.AppointmentHistoryQueryActivity;
import cn.garlador.knew.ui.notification.NotificationDetailActivity;
import cn.garlador.knew.ui.payment.notice.PaymentNoticeListActivity;
import cn.garlador.knew.ui.push.PushDetailActivity;
import cn.garlador.model.LoginModel;
import cn.garlador.model.QueryModel;
import cn.garlador.modification.AddHZInfoListActivity;
import cn.garlador.query.QuerySitesForContainerActivity;
import cn.garlador.terminal.ProblemTractorActivity;
import cn.garlador.terminal.TerminalOperationListActivity;
import cn.garlador.terminal.TerminalOperationListByCarNumActivity;
import cn.garlador.utils.AppUtils;
import cn.garlador.y3.Y3QueryListActivity;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Static, so it outlives any single receiver instance. It is only written in the
     * notification-opened branch, where it is set to "MCMS" or "CMS" just before the car-number
     * list is started.
     */
    public static String isGetCms = "";
    /**
     * Filled from "doPageMsg" and "bookingNo" when a notification is opened. Both start as "" so
     * the equals checks below never see null.
     */
    public String extras = "";
    public String bookingNo = "";
    Context context;
    /**
     * Kept by playAssetsAudio so that a later call can stop and release the player left by an
     * earlier call.
     */
    MediaPlayer mediaPlayer;

    @Override
    public void onReceive(Context context, Intent intent) {
    	Bundle bundle = intent.getExtras();
    	// printBundle walks every extra, so the whole payload appears in this one log line for any
    	// action.
    	Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
    	if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
        }else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			String message = bundle.getString("cn.jpush.android.MESSAGE");
			// The "{}" default makes a missing extra parse to an empty object. optString then
			// returns "", and no doPageMsg case below matches.
			String extra = bundle.getString("cn.jpush.android.EXTRA", "{}");


			System.out.println("收到了自定义消息@@消息内容是:" + message);
			System.out.println("收到了自定义消息@@消息extra是:" + extra);

			try {
				JSONObject object = new JSONObject(extra);
				String pageMsg = object.optString("doPageMsg");

				// Only one of the two screens can be the top activity, so at most one relaunch
				// happens. If neither screen is on top, nothing is started. NEW_TASK is needed
				// because a receiver context is not an Activity, and CLEAR_TOP brings the existing
				// screen forward instead of stacking a copy.
				if("MPT".equals(pageMsg))

				{
					if (isActivityForeground(context, "cn.garlador.terminal.ProblemTractorActivity")) {
						Intent relaunch = new Intent(context, ProblemTractorActivity.class);
						relaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						context.startActivity(relaunch);
					} else if (isActivityForeground(context, "cn.garlador.terminal.TerminalOperationListActivity")) {
						Intent relaunch = new Intent(context, TerminalOperationListActivity.class);
						relaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						context.startActivity(relaunch);
					}

				}

				if("RTGC-B".equals(pageMsg)){
					// The sound plays whatever screen is showing. The relaunch below happens only
					// when the car-number list is on top.
					AppUtils.play(context, R.raw.b);
					if (isActivityForeground(context, "cn.garlador.terminal.TerminalOperationListByCarNumActivity")) {

						Intent relaunch = new Intent(context, TerminalOperationListByCarNumActivity.class);
						relaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						context.startActivity(relaunch);
					}

					Log.e("RTGC-B","RTGC-B");
				}

				if("RTGC-C".equals(pageMsg)){
					AppUtils.play(context, R.raw.c);
					if (isActivityForeground(context, "cn.garlador.terminal.TerminalOperationListByCarNumActivity")) {

						Intent relaunch = new Intent(context, TerminalOperationListByCarNumActivity.class);
						relaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						context.startActivity(relaunch);
					}
					
					Log.e("RTGC-C","RTGC-C");
				}

				if("RTGC-ARR".equals(pageMsg)){
					if (isActivityForeground(context, "cn.garlador.terminal.TerminalOperationListByCarNumActivity")) {

						Intent relaunch = new Intent(context, TerminalOperationListByCarNumActivity.class);
						relaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						context.startActivity(relaunch);
					}
					
					Log.e("RTGC-ARR","RTGC-ARR");
				}

				// "CMS" passes this check and also the next block. Only one activity can be on
				// top, though, so a CMS message relaunches at most one of the two lists.
				if("MCMS".equals(pageMsg)||"CMS".equals(pageMsg)){
					if (isActivityForeground(context, "cn.garlador.terminal.TerminalOperationListActivity")) {

						Intent relaunch = new Intent(context, TerminalOperationListActivity.class);
						relaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						context.startActivity(relaunch);
					} 
				}
				if("CMS".equals(pageMsg)){
					if (isActivityForeground(context, "cn.garlador.terminal.TerminalOperationListByCarNumActivity")) {

						Intent relaunch = new Intent(context, TerminalOperationListByCarNumActivity.class);
						relaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						context.startActivity(relaunch);
					} 
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
		
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

            // The full notification bundle is forwarded to the login screen, so its extras are
            // still available after sign-in.
            if (!LoginModel.getInstance().islogin) {
            	Intent i = new Intent(context, YTLoginActivity.class);
                i.putExtras(bundle);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
               
                context.startActivity(i);
            }else{
            	String my_extras = bundle.getString("cn.jpush.android.EXTRA", "{}");
				String stopDetailId = "";
            	try {
					JSONObject jsonobj = new JSONObject(my_extras);
                    // If the JSONObject constructor throws, these fields keep their earlier
                    // values, which are "" on a fresh receiver. optString returns "" for absent
                    // keys.
                    extras = jsonobj.optString("doPageMsg");
                    bookingNo = jsonobj.optString("bookingNo");
					stopDetailId = jsonobj.optString("stopDetailId");
				} catch (JSONException e) {
					e.printStackTrace();
				}
                Lg.print("extras", extras);
				// Order matters here: every doPageMsg case is tested before the bookingNo cases.
				// For example, doPageMsg "MPT" with bookingNo "PAS_ETR" opens
				// ProblemTractorActivity, not the ETR list.
				if ("DECL-STOP-TIPS".equals(extras) || "DECL-STOP-WARN".equals(extras) || "DECL-STOP".equals(extras)) {
					NotificationDetailActivity.start(context,stopDetailId);
				} else if ("DECL-EXPIRED".equals(extras) || "DECL-NOTICE".equals(extras)) {
					PushDetailActivity.startNewTask(context, bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"),bookingNo);
				} else if ("PAS-EPAY".equals(extras)) {
					PaymentNoticeListActivity.startNewTask(context);
                }else if (extras.equals("grxfJpush")) {
                    Lg.print("grxf", "grxf");
                    Intent i = new Intent(context, AddHZInfoListActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                } else if (extras.equals("locoationJpush")) {
                    Lg.print("locoation", "locoation");
                    Intent i = new Intent(context, QuerySitesForContainerActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                }  else if (extras.equals("MCMS")) {
                    Lg.print("MCMS", "MCMS");	
                    	// Set before the activity starts, so the static value is already in place
                    	// when the launch is handed to the system.
                    	isGetCms = "MCMS";
    					Intent i = new Intent(context, TerminalOperationListByCarNumActivity.class);
    					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
    					context.startActivity(i);
                } else if (extras.equals("CMS")) {
					Lg.print("CMS", "CMS");
					isGetCms = "CMS";
					Intent i = new Intent(context, TerminalOperationListByCarNumActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(i);
                } else if (extras.equals("MPT")) {
                    Lg.print("MPT", "MPT");	
    					Intent i = new Intent(context, ProblemTractorActivity.class);
    					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK	| Intent.FLAG_ACTIVITY_CLEAR_TOP); 
    					context.startActivity(i);
                }else if (bookingNo.equals("PAS_ETR")) {
                    Lg.print("PAS_ETR", "PAS_ETR");
                    Intent i = new Intent(context, EtrOperationListActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
                    context.startActivity(i);
                }else if (bookingNo.equals("PAS_Y3")) {
                    Lg.print("PAS_Y3", "PAS_Y3");
                    Intent i = new Intent(context, Y3QueryListActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
                    context.startActivity(i);
                }  else if (extras.equals("RTGC-B")) {
                    Lg.print("RTGC-B", "RTGC-B");	

    						Intent i = new Intent(context, TerminalOperationListByCarNumActivity.class);
    						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK	| Intent.FLAG_ACTIVITY_CLEAR_TOP); 
    						context.startActivity(i);
                } else if (extras.equals("RTGC-C")) {
                    Lg.print("RTGC-C", "RTGC-C");	


                        Intent i = new Intent(context, TerminalOperationListByCarNumActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK	| Intent.FLAG_ACTIVITY_CLEAR_TOP); 
                        context.startActivity(i);
                } else if (extras.equals("otherJpush")) {
                    Lg.print("otherapply", "otherapply");
                    Intent i = new Intent(context, AppointmentHistoryQueryActivity.class);
                    // The booking number is placed in the shared QueryModel singleton rather than
                    // in the intent, and this happens before the history screen is started.
                    QueryModel.getInstance().ordernum = bookingNo;
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                }else {
                    // Any unrecognised doPageMsg, including "", falls back to the home screen. The
                    // home screen receives the original bundle.
                    Lg.print("notice_all", "notice_all");
                    Intent i = new Intent(context, YtHomeActivity.class);
                    i.putExtras(bundle);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                }
            }	   
		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			// Defaults to false when the extra is missing.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
	
	/**
	 * Builds one "\nkey:…, value:…" line per extra, so the result is "" for an empty bundle.
	 * NOTIFICATION_ID is read as an int and CONNECTION_CHANGE as a boolean, because
	 * Bundle.getString returns null for values that are not strings. Every other key is read as a
	 * string.
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Returns true only when className exactly matches the fully qualified class name of the top
	 * activity of the most recent task. It returns false for a null context, an empty name, or no
	 * task info. On newer Android versions getRunningTasks returns only the caller's own tasks,
	 * which is enough to see whether one of this app's screens is showing.
	 */
	public static boolean isActivityForeground(Context mContext, String className) {
		if (mContext == null || TextUtils.isEmpty(className)) {
			return false;
		}
		ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// The argument 1 limits the result to the most recent task, so get(0) below is that task.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		
		if (list != null && list.size() > 0) {
			ComponentName cName = list.get(0).topActivity;
			if (className.equals(cName.getClassName())) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Plays one asset file. Any earlier player is stopped and released first. The file is opened
	 * as a descriptor, and prepareAsync is used so the caller is not blocked. Playback starts from
	 * the prepared callback, and the player releases itself on completion or on error. Failures
	 * while opening or preparing are caught, and only the descriptor is closed.
	 */
	private void playAssetsAudio(final String file, final Context context) {

		AssetFileDescriptor a_afd = null;
		Log.d(TAG, "playAssetWordSound: try to play assets sound file. -> " +
				file);
		try {
			// Stopping and releasing before creating a new player keeps two sounds from
			// overlapping and frees the native resources of the old player.
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			Log.v(TAG, "Looking in assets.");


			// openFd only works for assets stored uncompressed in the package. A missing or
			// compressed file throws an IOException, which the catch below handles.
			a_afd = context.getApplicationContext().getAssets().openFd(file);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.reset();
			// The offset and length select this asset's range inside the package file, which is
			// shared by all assets.
			mediaPlayer.setDataSource(a_afd.getFileDescriptor(), a_afd.getStartOffset(), a_afd.getLength());
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					Log.d(TAG, "onPrepared: " + file);
					mp.start();
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					mediaPlayer.release();
					Log.d(TAG, "onCompletion: " + file);
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
					mediaPlayer.release();
					return true;
				}
			});

		} catch (Exception e) {
			if (a_afd != null) {
				try {
					a_afd.close();
				} catch (Exception e1) {
					Log.e(TAG, "Exception close fd: ", e1);
				}
			}
		} finally {
			// setDataSource has already taken its own reference, so the descriptor can be closed
			// here on the success path as well.
			if (a_afd != null) {
				try {
					a_afd.close();
				} catch (IOException e) {
					Log.e(TAG, "Finally, close fd ", e);
				}
			}
		}
	}

	    
}
