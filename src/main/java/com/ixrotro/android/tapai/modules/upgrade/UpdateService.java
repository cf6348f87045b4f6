/*
 * Downloads an update APK from a URL passed in the start intent, shows its progress in a custom
 * notification, and installs it once it proves to be a package with this app's name and
 * signatures. onStartCommand checks the URL and storage and reuses a valid file already in the
 * download folder. Otherwise it builds the notification and starts UpdateThread, which calls
 * HttpLess.download with downloadCallBack. The callback and the worker thread report back through
 * sendStatus, which posts codes to handler so the toasts and the install run on its looper.
 * Installation goes straight through PermissHelper, or first asks for install permission and
 * finishes in onMessageEvent when the grant result arrives.
 */
package com.ixrotro.android.tapai.modules.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.modules.eventbus.InstallPermGrantResultEvent;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.AppInfoUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.PermissHelper;
import com.ixrotro.android.tapai.utils.ToastUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateService extends Service {

	/**
	 * Last file passed to installApk (or a finished download about to be), kept so onMessageEvent
	 * can install it once the permission result comes back.
	 */
	File apkFile;

	/**
	 * 通知栏刷新
	 */
	private NotificationManager notificationManager = null;
	/**
	 * Built in onStartCommand and later changed by the download callback; they stay null if
	 * onStartCommand returns before building them.
	 */
	private Notification notification = null;
	private PendingIntent pendingIntent = null;

	/**
	 * Pushes progress to the notification; it is created on the first onProgress call and torn
	 * down by stopTimer.
	 */
	private Timer progressTimer;
	/**
	 * Set by onStartCommand before it starts the worker thread and cleared when the thread ends;
	 * while it is true, onStartCommand only shows a toast and starts nothing.
	 */
	private boolean downloading = false;
	private String downloadUrl;
	private String downloadDir;


	/**
	 * Maps status codes from sendStatus to toasts: 0 means success and also installs, 1 started, 2
	 * installing an existing file, 3 no mounted external storage, 4 empty URL, and -1 failure,
	 * which also removes notification 3956.
	 */
	private Handler.Callback messageCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {
					Toast.makeText(
							getApplicationContext(),
							R.string.less_app_download_success,
							Toast.LENGTH_LONG).show();

					// Uses the field set by UpdateThread, not the local file variable found in
					// onStartCommand.
					installApk(downloadedFile);
					break;
				}
				case 1: {
					Toast.makeText(
							getApplicationContext(),
							R.string.less_app_download_start,
							Toast.LENGTH_LONG).show();
					break;
				}
				case 2: {
					Toast.makeText(
							getApplicationContext(),
							R.string.less_app_download_install,
							Toast.LENGTH_LONG).show();
					break;
				}
				case 3: {
					Toast.makeText(
							getApplicationContext(),
							R.string.less_app_download_error_sdcard,
							Toast.LENGTH_LONG).show();
					break;
				}
				case 4: {
					Toast.makeText(
							getApplicationContext(),
							R.string.less_app_download_error_url,
							Toast.LENGTH_LONG).show();
					break;
				}
				case -1: {
					Toast.makeText(
							getApplicationContext(),
							R.string.less_app_download_failure,
							Toast.LENGTH_LONG).show();
					notificationManager.cancel(3956);
					break;
				}
			}
			return true;
		}
	};

	/**
	 * Bound to the looper of the thread that creates the service, so status messages sent from the
	 * download thread are handled there.
	 */
	private Handler handler = new Handler(messageCallback);
	private File downloadDirectory;
	private File downloadedFile;

	@Override
	public void onCreate() {
		super.onCreate();
		EventBus.getDefault().register(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * purge drops cancelled tasks and cancel stops the timer; nulling the field lets the next
	 * onProgress create a fresh timer.
	 */
	private void stopTimer() {
		if (progressTimer != null) {
			progressTimer.purge();
			progressTimer.cancel();
			progressTimer = null;
		}
	}
	
	/**
	 * 下载之回调实现类
	 */
	private HttpLess.DownloadCallBack downloadCallBack = new HttpLess.DownloadCallBack() {
		// Holds only the latest percentage, which the timer task reads, so the notification
		// changes at most every 2000 ms rather than on every onProgress call.
		private int progress;

		@Override
		public void onProgress(int percent) {
			LogUtil.info("DownloadCallBack", percent + "%");
			progress = percent;
			if (progressTimer == null) {
				progressTimer = new Timer();
				// A delay of 0 and a period of 2000 give a first refresh at once and then one
				// every two seconds; a percent of 37 shows a bar at 37 of 100 and the text 37%.
				progressTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						// The RemoteViews update and notify run on the UI thread, not on the timer
						// thread.
						AppHandler.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								notification.contentView.setProgressBar(R.id.less_app_update_progressbar, 100, progress, false);
								notification.contentView.setTextViewText(R.id.less_app_update_progress_text, progress + "%");
								notificationManager.notify(3956, notification);
							}
						});

					}
				}, 0, 2000);
			}
		}

		@Override
		public void onFinish() {
			// Hides the progress block and switches the text to the success message before the
			// file is checked.
			notification.contentView
					.setViewVisibility(R.id.less_app_update_progress_block,
							View.GONE);
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.contentIntent = pendingIntent;
			notification.contentView
					.setTextViewText(
							R.id.less_app_update_progress_text,
							getText(R.string.less_app_download_notification_success));
			notificationManager.notify(3956, notification);

			// The install is triggered only when the download is an existing regular file that
			// passes isValidApk.
			if (downloadedFile.exists() && downloadedFile.isFile() && isValidApk(downloadedFile.getPath())) {
				apkFile = downloadedFile;
				Message finish = handler.obtainMessage();
				finish.what = 0;
				handler.sendMessage(finish);
            }
			// stopTimer right after the cancel keeps a pending timer task from posting the
			// notification again.
			notificationManager.cancel(3956);
			stopTimer();
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			if (downloading) {
				ToastUtil.show(getResources().getString(R.string.less_app_download_downloading));
				return super.onStartCommand(intent, flags, startId);
			}
			// A restarted service can receive a null intent; an empty one makes the URL check
			// below report status 4.
			if (intent == null) {
				intent = new Intent();
			}
			downloadUrl = intent.getStringExtra("download_url");
			// Folder path relative to external storage; when UpdateConfig gives none, it falls
			// back to the package name plus /download.
			downloadDir = UpdateConfig.downloadDirName;
			if (TextUtils.isEmpty(downloadDir)) {
				downloadDir = getPackageName() + "/download";
			}

			if (TextUtils.isEmpty(downloadUrl)) {
				sendStatus(4);
				return super.onStartCommand(intent, flags, startId);
			}
			
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				sendStatus(3);
				return super.onStartCommand(intent, flags, startId);
			}
		
			downloadDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/" + downloadDir);
			if(downloadDirectory.exists()) {
				// The file name is the URL-encoded download URL, so the same URL always maps to
				// the same cached file.
				File downloadedFile = new File(downloadDirectory.getPath() + "/" + URLEncoder.encode(downloadUrl));
				if (downloadedFile.exists() && downloadedFile.isFile() && isValidApk(downloadedFile.getPath())) {
					sendStatus(2);
					installApk(downloadedFile);
					// A valid cached APK is installed without downloading, and the service stops
					// here unless it waits for the install permission result.
					if (PermissHelper.canInstallApk()) {
						stopSelf();
					}
					return super.onStartCommand(intent, flags, startId);
                }
			}
			// 获取到通知栏管理类的对象
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notification = new Notification();
			notification.contentView = new RemoteViews(getApplication().getPackageName(), R.layout.less_app_update_notification);
	
			Intent notificationIntent = new Intent();
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			notificationIntent.setClass(getApplicationContext(), MainActivity.class);
			pendingIntent = PendingIntent.getActivity(this, R.string.app_name, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// The configured icon is used when it is set, else the launcher icon; the same check
			// decides whether the layout icon is replaced.
			notification.icon = UpdateConfig.iconResId != 0 ? UpdateConfig.iconResId : R.mipmap.ic_launcher;
			notification.tickerText = getText(R.string.less_app_download_notification_start);
	
			notification.contentIntent = pendingIntent;
			notification.contentView.setTextViewText(R.id.less_app_update_title, AppInfoUtil.getAppName(getBaseContext()));
			notification.contentView.setProgressBar(R.id.less_app_update_progressbar, 100, 0, false);
			notification.contentView.setTextViewText(R.id.less_app_update_progress_text, "0%");
			if (UpdateConfig.iconResId != 0) notification.contentView.setImageViewResource(R.id.less_app_update_progress_icon, UpdateConfig.iconResId);
	
			// Cancel and then notify under the same id, 3956, so only one update notification is
			// shown.
			notificationManager.cancel(3956);
	
			notificationManager.notify(3956, notification);
	
			// The download runs off the main thread, so onStartCommand returns at once.
			downloading = true;
			new UpdateThread().start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Valid means the archive parses, declares this app's package name, and carries a non-empty
	 * signature array equal to the installed app's signatures; any exception gives false.
	 */
	public boolean isValidApk(String fileName) {
		boolean result = false;
		try {
			PackageManager pm = getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(fileName, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
			if (info != null && getPackageName().equals(info.packageName)) {
				PackageInfo current = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
				result = info.signatures != null && info.signatures.length > 0
						&& current.signatures != null
						&& Arrays.equals(info.signatures, current.signatures);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 安装下载后的apk文件
	 */
	private void installApk(File file) {
		apkFile = file;
		// Without install permission, the request goes to MainActivity with request code 1007, and
		// the install resumes in onMessageEvent.
		if (PermissHelper.canInstallApk()) {
			PermissHelper.installApk(file);
		} else {
            PermissHelper.requestInstallPermission(MainActivity.getInstance(), 1007);
		}
	}

	private void sendStatus(int status) {
		Message message = handler.obtainMessage();
		message.what = status;
		handler.sendMessage(message);
	}

    /**
     * Receives the install-permission result on the main thread and checks the stored apkFile
     * again before installing it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(InstallPermGrantResultEvent event) {
        if (event.isGranted()) {
            if (apkFile != null && apkFile.exists() && isValidApk(apkFile.getPath())) {
                PermissHelper.installApk(apkFile);
            } else {
                ToastUtil.show("安装失败，apk包不存在或已损坏");
            }
        } else {
            //否则友情提醒用户需要手动打开安装权限
            ToastUtil.show("安装失败，请在权限设置里手动打开安装权限");
        }
        if (!downloading) {
            stopSelf();
        }
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending status messages so no toast or install runs after the service is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
	}

	class UpdateThread extends Thread {
		@Override
		public void run() {
			// Storage is checked again because its state can change between onStartCommand and
			// this thread running.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// Normally already set by onStartCommand; it is rebuilt here only when it was not.
				if(downloadDirectory == null){
					downloadDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/" + downloadDir);
				}
				// A plain file sitting at the folder's path is deleted so that mkdirs can create
				// the directory.
				if (downloadDirectory.exists() && !downloadDirectory.isDirectory()) {
					downloadDirectory.delete();
				}
				// If the directory cannot be created, nothing is downloaded and no status is sent;
				// the thread only clears the flag and stops the service.
				if (!downloadDirectory.exists() && !downloadDirectory.mkdirs()) {
					// can not create dir IOEXception;
				} else {
					downloadedFile = new File(downloadDirectory.getPath() + "/" + URLEncoder.encode(downloadUrl));
					if (downloadedFile.exists() && downloadedFile.isFile() && isValidApk(downloadedFile.getPath())) {
						sendStatus(2);
						installApk(downloadedFile);
					} else {
						try {
							// start
							sendStatus(1);
							downloading = true;
							// Blocks until the download ends; progress and completion arrive
							// through downloadCallBack.
							HttpLess.download(downloadUrl, downloadedFile, false, downloadCallBack);
						} catch (Exception e) {
							stopTimer();
							sendStatus(-1);
							e.printStackTrace();
						}
					}
				}
			} else {
				sendStatus(3);
			}
			// Reached on every path, so the flag is cleared and the service stops after success,
			// failure or skip alike, unless an APK waits for the install permission result.
			downloading = false;
			if (apkFile == null || PermissHelper.canInstallApk()) {
				stopSelf();
			}
		}
	}

}
