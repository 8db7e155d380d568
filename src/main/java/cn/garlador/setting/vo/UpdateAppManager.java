/*
 * Downloads an APK from a given URL on a background thread into a fixed file on external storage
 * while a dialog shows the percentage done. It then installs the file only if its package name and
 * signatures match the running app. showDownloadDialog builds the dialog and its views, then
 * starts downloadApp. The download thread does not touch the views directly; it posts UPDARE_TOKEN
 * and INSTALL_TOKEN to handler, which updates the bar or calls installApp. installApp runs
 * isSignedLikeInstalledApp first and deletes the file when that check fails.
 */
package cn.garlador.setting.vo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.android_mobile.toolkit.Lg;
import cn.garlador.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UpdateAppManager {
	/* 伪固定字段 */
	private static final String FILE_SEPARATOR = "/";
	/* 保存更新Apk的路径 */
	private static final String FILE_PATH = Environment
			.getExternalStorageDirectory() + FILE_SEPARATOR + "autoupdate"
			+ FILE_SEPARATOR;
	/* 保存更新Apk的名称 */
	private static final String FILE_NAME = FILE_PATH + "autoupdate.apk";
	/* 更新进度条 */
	private ProgressBar progressBar;
	private TextView showPercentTv, cancel_tv;
	private Dialog m_dialog;
	/**
	 * Written by the download thread and read by handler when UPDARE_TOKEN arrives; it stays
	 * between 0 and 100 when a length is declared.
	 */
	private int curProgress;
	/**
	 * Checked after each read; when true, the loop flushes and exits without requesting
	 * installation.
	 */
	private boolean isCancel;
	private Context context;
	private final static int UPDARE_TOKEN = 0x29;
	private final static int INSTALL_TOKEN = 0x31;
	private String spec;
	/**
	 * spec is the download URL; nothing is fetched until showDownloadDialog is called.
	 */
	public UpdateAppManager(Context context,String spec) {
		this.context = context;
		this.spec=spec;
	}

	/**
	 * 更新进度条，下载完成后安装
	 */
	private final Handler handler = new Handler() {
		// The no-argument Handler constructor binds handler to the looper of the thread that
		// constructs this manager, and messages are handled there. progressBar and showPercentTv
		// must already be set by showDownloadDialog before an UPDARE_TOKEN is handled.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDARE_TOKEN:
				progressBar.setProgress(curProgress);
				showPercentTv.setText(curProgress + "%");
				break;
			case INSTALL_TOKEN:
				installApp(context);
				break;
			default:
				break;
			}
		}
	};

	public void showDownloadDialog() {
		m_dialog = new Dialog(context,R.style.dialog);
		m_dialog.setCanceledOnTouchOutside(false);
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View v = inflater.inflate(R.layout.progressbar, null);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		showPercentTv = (TextView) v.findViewById(R.id.show_percent_tv);
		m_dialog.setContentView(v);
		m_dialog.show();
		// The download starts only after the dialog views exist, because handler's progress
		// updates write to them.
		downloadApp();
	}

	/**
	 * 下载apk
	 */
	private void downloadApp() {
		new Thread(new Runnable() {			
			@Override
			public void run() {
				URL url = null;
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					url = new URL(spec);
					conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// getContentLength gives -1 when the server declares no length, and the loop
					// below treats that as an unknown size.
					long length = conn.getContentLength();
					is = conn.getInputStream();
					File file = new File(FILE_PATH);
					if (!file.exists()) {
						// mkdir creates only the last directory level, so the external storage
						// directory above it must already exist.
						file.mkdir();
					}

					// Opening FILE_NAME replaces any earlier download, so each run writes the same
					// file from the start.
					fos = new FileOutputStream(new File(FILE_NAME));
					long count = 0;
					byte[] buff = new byte[1024];
					do {
						int membytes = is.read(buff);
						if(membytes == -1 || isCancel){
							fos.flush();
							// Without a declared length (-1) the end of the stream completes the
							// download.
							if (membytes == -1 && length < 0) {
								m_dialog.cancel();
								handler.sendEmptyMessage(INSTALL_TOKEN);
							}
							break;
						}
						fos.write(buff, 0, membytes);
						count += membytes;
						// The progress is a percentage of the declared length (0 while there is
						// none). For example, count 512 of length 2048 gives 25.
						curProgress = length < 0 ? 0 : (int) ((float) count / length * 100);
						Lg.print("curProgress", curProgress);
						handler.sendEmptyMessage(UPDARE_TOKEN);
						// The loop ends on end of stream, on isCancel, or when count reaches the
						// declared length. The last case, or the end of a stream of undeclared
						// length, closes the dialog and requests installation.
						if (length >= 0 && count >= length) {
							fos.flush();
							m_dialog.cancel();
							handler.sendEmptyMessage(INSTALL_TOKEN);
							break;
						}

					} while (true);
				} catch (Exception e) {
					// Any failure, such as a malformed URL or an I/O error, closes the dialog and
					// posts a toast to handler's thread; no install is requested.
					e.printStackTrace();
					m_dialog.cancel();
					handler.post(() -> Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show());
				} finally {
					// Each stream is closed in its own try, so an error while closing one still
					// lets the other and the connection be released.
					try {
						if (fos != null)
							fos.close();
					} catch (IOException io) {
						io.printStackTrace();
					}
					try {
						if (is != null)
							is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	/**
	 * 安装apk
	 */
	public static void installApp(Context context) {
		File file = new File(FILE_NAME);
		// A file that fails the check is deleted and nothing is launched, with no message to the
		// user.
		if (!isSignedLikeInstalledApp(context, file)) {
			file.delete();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed to start an activity from a context that is not an Activity, which
		// this static method may receive.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri contentUri = FileProvider.getUriForFile(context, "cn.garlador.fileprovider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
		}
		context.startActivity(intent);
	}

	/**
	 * 校验apk与当前应用包名及签名一致
	 */
	private static boolean isSignedLikeInstalledApp(Context context, File file) {
		try {
			PackageManager pm = context.getPackageManager();
			// getPackageArchiveInfo returns null for a file it cannot parse, which fails the check
			// just as a different package name or an unsigned archive does.
			PackageInfo archive = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null
					|| !context.getPackageName().equals(archive.packageName)
					|| archive.signatures == null
					|| archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals requires the same number of signatures, in the same order, each equal
			// to the installed app's.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
}
