/*
 * Static helpers called from Unity that act on whatever activity UnityPlayer.currentActivity
 * holds. They cover permission checks, alert dialogs, installing, launching and uninstalling apps,
 * opening an app store chosen by channel, reading, copying and unzipping assets, sharing, device
 * info, toasts and a payment call made by reflection. The only shared state is one reused Toast
 * and the time of the last accepted store launch. The alert dialog is posted to the UI thread, and
 * every other method runs on the caller's thread. Methods that start activities hand their Intent
 * straight to the current activity.
 */
package com.ralbetec.jalnoren.plugins;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jalnoren.app.App;
import com.jalnoren.util.AppStoreJumper;
import com.jalnoren.util.LogUtil;
import com.jalnoren.util.NetworkUtils;
import com.jalnoren.util.ReflectUtil;
import com.unity3d.player.UnityPlayer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统相关插件
 * 
 */
public class PluginSystem {
	/**
	 * Created by the first makeText call and reused afterwards, so a new message replaces the text
	 * of the same toast.
	 */
	private static Toast toast;
	/**
	 * Time in milliseconds of the last accepted launchMarket call. The value -1 lets the first
	 * call through.
	 */
	private static long lastLaunchTime = -1;

	/**
	 * 是否有录音设备权限 <br>
	 * 注意需要要加权限 android.permission.RECORD_AUDIO <br>
	 * android.permission.RECORD_AUDIO
	 */
	public static boolean hasRecordPermissionAuthorization() {
		// The check is made for this app's own package name.
		boolean permission = (UnityPlayer.currentActivity.getPackageManager()
				.checkPermission("android.permission.RECORD_AUDIO",
						UnityPlayer.currentActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED) ? true
				: false;
		return permission;
	}

	/**
	 * 是否有摄像头权限 <br>
	 * 注意需要要加权限 android.permission.CAMERA
	 */
	public static boolean hasVideoAccessAuthorization() {
		boolean permission = (UnityPlayer.currentActivity.getPackageManager().checkPermission("android.permission.CAMERA",
				UnityPlayer.currentActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED) ? true : false;
		return permission;
	}

	/**
	 * 获取当前安卓版本号
	 */
	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 默认点击确定按钮退出应用。展示alert消息框
	 * 
	 * @param title
	 */
	public static void showAlertDialog(String title) {
		// The buttons use the platform's yes and no strings. The positive button finishes the
		// current activity, and the negative one only closes the dialog.
		showAlertDialog(title, UnityPlayer.currentActivity.getText(android.R.string.yes), UnityPlayer.currentActivity.getText(android.R.string.no), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UnityPlayer.currentActivity.finish();
			}
		});
	}

	/**
	 * 
	 * @param title
	 *            提示文字
	 * @param positiveText
	 *            正向文字
	 * @param negativeText
	 *            否定文字
	 * @param listener
	 *            正向点击事件
	 */
	public static void showAlertDialog(final String title, final CharSequence positiveText, final CharSequence negativeText, final View.OnClickListener listener) {
		// The dialog is built and shown on the UI thread, so this method may be called from any
		// thread and returns before the dialog appears.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(UnityPlayer.currentActivity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(title).setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							// The listener gets null as its View, because the click comes from a
							// dialog button.
							listener.onClick(null);
						}
					}
				}).setNegativeButton(negativeText, null).show();
			}
		});
	}

	public static boolean isAppInstalled(String appPackageName) {
		PackageInfo packageInfo = null;
		try {
			// NameNotFoundException leaves packageInfo null, which is reported as not installed.
			packageInfo = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(appPackageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return packageInfo == null ? false : true;
	}

	public static void installApp(String apkPath) {
		Intent i = new Intent(Intent.ACTION_INSTALL_PACKAGE);
		i.setData(Uri.parse("file://" + apkPath));
		i.putExtra(Intent.EXTRA_RETURN_RESULT, false);
		i.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
		i.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, UnityPlayer.currentActivity.getApplicationInfo().packageName);
		UnityPlayer.currentActivity.startActivity(i);
	}

	public static void uninstallApp(String appPackageName) {
		Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
		intent.setData(Uri.parse("package:" + appPackageName));
		intent.putExtra(Intent.EXTRA_RETURN_RESULT, false);
		// The package: scheme names the app to remove; no result is sent back to this activity.
		UnityPlayer.currentActivity.startActivity(intent);
	}

	public static void launchApp(String appPackageName) {
		// getLaunchIntentForPackage returns null when the package has no launcher activity; then
		// nothing is launched.
		Intent intent = UnityPlayer.currentActivity.getPackageManager().getLaunchIntentForPackage(appPackageName);
		if (intent == null) {
			return;
		}
		// NEW_TASK starts the target app in a task of its own.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		UnityPlayer.currentActivity.startActivity(intent);
	}

	public static void launchMarket(String appId) {
		long currentTimeMillis = System.currentTimeMillis();
		// Calls within 1000 ms of the last accepted one are ignored. For example, calls at t=5000
		// and t=5600 open the store once, and a call at t=6000 opens it again because 6000-5000 is
		// not below 1000.
		if (currentTimeMillis - lastLaunchTime < 1000) {
			return;
		}
		// The time is recorded before the network and empty-id checks, so a call that opens
		// nothing still starts a new 1000 ms window.
		lastLaunchTime = currentTimeMillis;

		if (!NetworkUtils.isNetworkAvailable()) {
			LogUtil.log("openLink no error");
			return;
		}

		// Surrounding spaces are trimmed, and an id that is empty after trimming opens nothing.
		String finalPkgName = appId.trim();

		if (TextUtils.isEmpty(finalPkgName)) {
			return;
		}

		// 按渠道选择对应的应用市场
		switch (App.getInstance().channel) {
		case "A005":
			if (AppStoreJumper.hasA005Market()) {
				AppStoreJumper.openA005Market(finalPkgName);
			} else {
				openMarketDetails(finalPkgName);
			}
			break;
		case "A016":
			if (AppStoreJumper.hasA016Market()) {
				AppStoreJumper.openA016Market(finalPkgName);
			} else {
				openMarketDetails(finalPkgName);
			}
			break;
		case "A022":
			AppStoreJumper.openA022Market(finalPkgName);
			break;
		case "A023":
		case "A023_SDK":
		case "A023_int":
			if (AppStoreJumper.hasA023Market()) {
				AppStoreJumper.openA023Market(finalPkgName);
			} else {
				openMarketDetails(finalPkgName);
			}
			break;
		default:
			openMarketDetails(finalPkgName);
			break;
		}
	}

	private static void openMarketDetails(String finalPkgName) {
		Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + finalPkgName));
		UnityPlayer.currentActivity.startActivity(openLink);
	}

	public static void launchSamsungMarket(String appId) {
		Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));

		// The explicit component is set only when that store package is installed. Otherwise the
		// Intent stays implicit, as in openMarketDetails.
		if (isAppInstalled("com.sec.android.app.samsungapps")) {
			openLink.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
		}
		UnityPlayer.currentActivity.startActivity(openLink);
	}

	public static void launchXiaoMiMarket(String appId) {
		Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
		// Same pattern as launchSamsungMarket, with a different store package and activity.
		if (isAppInstalled("com.xiaomi.market")) {
			openLink.setClassName("com.xiaomi.market", "com.xiaomi.market.ui.AppDetailActivity");
		}
		UnityPlayer.currentActivity.startActivity(openLink);
	}

	public static int getIpAddress() {
		WifiManager wifiManager = (WifiManager) UnityPlayer.currentActivity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo = wifiManager.getConnectionInfo();
		// The IPv4 address comes back as the packed int that WifiInfo reports, not as a dotted
		// string.
		return wifiinfo.getIpAddress();
	}

	public static String getMacAddress() {
		WifiManager wifiManager = (WifiManager) UnityPlayer.currentActivity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo = wifiManager.getConnectionInfo();
		return wifiinfo.getMacAddress();
	}

	public static void playMedia(String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The MIME type is always video/mp4, whatever the file's extension.
		intent.setDataAndType(Uri.parse("file:///" + filePath), "video/mp4");
		UnityPlayer.currentActivity.startActivity(intent);
	}

	/**
	 * available() is taken as the full asset size and the buffer is read in full; returns null on
	 * any IO failure.
	 */
	public static byte[] readFormAssetsFile(String path) {
		byte[] buffer = null;
		try {
			InputStream is = UnityPlayer.currentActivity.getAssets().open(path);
			// available() is used as the asset size here.
			int size = is.available();
			buffer = new byte[size];
			new DataInputStream(is).readFully(buffer);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			buffer = null;
		}

		return buffer;
	}

	public static void copyAssetsFile(String path, String destFile) {
		// Everything before the last slash is the parent directory, so "/sdcard/a/b.txt" gives
		// "/sdcard/a". destFile must contain a slash, or substring(0, -1) throws. A failed mkdirs
		// is only logged, and opening the output stream then fails.
		String filePath = destFile.substring(0, destFile.lastIndexOf("/"));
		File pathFile = new File(filePath);
		if (!pathFile.exists() && !pathFile.mkdirs()) {
			Log.e("--CopyAssets--", "cannot create directory.");
		}
		try {
			File file = new File(destFile);
			// Any existing file is removed before the copy is written.
			if (file.exists()) {
				file.delete();
			}
			// try-with-resources closes both streams even when a read or write throws. Errors are
			// printed and not rethrown, so the caller cannot tell whether the copy succeeded.
			try (InputStream is = UnityPlayer.currentActivity.getAssets().open(path);
				 OutputStream os = new FileOutputStream(file)) {
				byte[] bytes = new byte[1024];
				int len = 0;
				// The copy runs in 1024-byte chunks until read returns 0 or -1.
				while ((len = is.read(bytes)) > 0) {
					os.write(bytes, 0, len);
				}
				System.out.println("write file" + path);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Entries are written in archive order under outputDirectory, and any IO failure propagates to
	 * the caller.
	 */
	public static void unzipToFolder(String zipFileName, String outputDirectory) throws Exception {
		InputStream asset = UnityPlayer.currentActivity.getAssets().open(zipFileName);

		ZipInputStream in = new ZipInputStream(asset);
		ZipEntry z;
		while ((z = in.getNextEntry()) != null) {
			String name = z.getName();
			if (z.isDirectory()) {
				// Directory entry names end in a slash, which is cut off, so "img/" makes the
				// folder outputDirectory/img.
				name = name.substring(0, name.length() - 1);
				new File(outputDirectory + File.separator + name).mkdirs();
				continue;
			}
			File file = new File(outputDirectory + File.separator + name);
			// createNewFile makes no parent folders, so a file entry needs its folder to exist
			// already, for example from an earlier directory entry.
			file.createNewFile();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			// ZipInputStream.read returns -1 at the end of the current entry, so this loop copies
			// exactly one entry.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				out.flush();
			}
			out.close();
		}
		in.close();
	}

	public static void shareTo(String content, String imgPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// A null or empty image path sends plain text only.
		if (imgPath == null || imgPath.equals("")) {
			intent.setType("text/plain"); // 纯文本
		} else {
			File f = new File(imgPath);
			// The text after the last dot picks the MIME type. "jpg" maps to image/jpeg, and any
			// other extension becomes image/ plus the extension, so "a.png" gives image/png and
			// "a.JPG" gives image/JPG.
			String extension = imgPath.substring(imgPath.lastIndexOf(".") + 1, imgPath.length());
			String type = "image/";
			if ("jpg".equals(extension)) {
				type = "image/jpeg";
			} else {
				type += extension;
			}
			System.out.println(" imgPath   " + imgPath);
			System.out.println(" exists   " + f.exists());
			System.out.println(" isFile   " + f.isFile());
			// A missing path, or one that is not a regular file, falls back to a plain-text share
			// of the content alone.
			if (f != null && f.exists() && f.isFile()) {
				intent.setType(type);
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			} else {
				intent.setType("text/plain"); // 纯文本
			}
		}
		// The text is attached in both cases, with or without an image.
		intent.putExtra(Intent.EXTRA_TEXT, content);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		UnityPlayer.currentActivity.startActivity(intent);
	}

	/**
	 * 返回androidmanifest.xml里面的版本名称
	 */
	public static String getVersionName() {
		String versionName;
		try {
			// Reads versionName from this app's own package info, or an empty string if the lookup
			// fails.
			versionName = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "";
		}
		return versionName;
	}

	public static String getDeviceInfo() {
		// Each field is followed by '|', including the last one. The first six fields have no
		// label: MAC, app version, model, "android", release and brand. The rest are prefixed with
		// their Build field name.
		StringBuilder sb = new StringBuilder();
		// 设备标识: Mac地址
		sb.append(getMacAddress()).append("|");
		// 当前应用版本
		sb.append(getVersionName()).append("|");
		// 设备型号
		sb.append(Build.MODEL).append("|");
		// 操作系统
		sb.append("android").append("|");
		// 系统版本
		sb.append(Build.VERSION.RELEASE).append("|");
		// 设备制造商
		sb.append(Build.BRAND).append("|");
		// 手机产品名
		sb.append("PRODUCT ").append(Build.PRODUCT).append("|");
		// Android主板名称
		sb.append("BOARD ").append(Build.BOARD).append("|");
		// 手机引导程序版本号
		sb.append("BOOTLOADER ").append(Build.BOOTLOADER).append("|");
		// 设备制造商
		sb.append("BRAND ").append(Build.BRAND).append("|");
		// CPU指令集
		sb.append("CPU_ABI ").append(Build.CPU_ABI).append("|");
		// 第二CPU指令集
		sb.append("CPU_ABI2 ").append(Build.CPU_ABI2).append("|");
		// 设备参数
		sb.append("DEVICE ").append(Build.DEVICE).append("|");
		// 显示屏参数
		sb.append("DISPLAY ").append(Build.DISPLAY).append("|");
		// 系统构建指纹
		sb.append("FINGERPRINT ").append(Build.FINGERPRINT).append("|");
		// 硬件名称
		sb.append("HARDWARE ").append(Build.HARDWARE).append("|");
		// HOST
		sb.append("HOST ").append(Build.HOST).append("|");
		// 修订版本列表
		sb.append("ID ").append(Build.ID).append("|");
		// 硬件制造商
		sb.append("MANUFACTURER ").append(Build.MANUFACTURER).append("|");
		// 设备型号
		sb.append("MODEL ").append(Build.MODEL).append("|");
		// 手机产品名
		sb.append("PRODUCT ").append(Build.PRODUCT).append("|");
		// radio固件版本号
		sb.append("RADIO ").append(Build.RADIO).append("|");
		// 硬件序列号
		sb.append("SERIAL ").append(Build.SERIAL).append("|");
		// 描述Build的标签
		sb.append("TAGS ").append(Build.TAGS).append("|");
		// TIME
		sb.append("TIME ").append(Build.TIME).append("|");
		// builder类型
		sb.append("TYPE ").append(Build.TYPE).append("|");
		// USER
		sb.append("USER ").append(Build.USER).append("|");

		return sb.toString();
	}

	public static String getDeviceInfoJson() {
		// 设备标识: Mac地址
		String mask = getMacAddress();
		// 当前应用版本
		String version = getVersionName();
		// 设备名称
		String model = Build.DEVICE;
		// 系统版本
		String systemVersion = Build.VERSION.RELEASE;
		// 设备分辨率
		String resolution = UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getWidth() + "," + UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getHeight();

		getDeviceInfo();
		JSONObject jsonObject = new JSONObject();
		try {
			// The key "model" holds an empty string and "system" holds Build.DEVICE; "all" is also
			// empty.
			jsonObject.put("mask", mask);
			jsonObject.put("model", "");
			jsonObject.put("version", version);
			jsonObject.put("system", model);
			jsonObject.put("systemVersion", systemVersion);
			jsonObject.put("resolution", resolution);
			jsonObject.put("all", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public static void makeText(String msg, int time) {
		// time is handed to Toast as its duration, such as Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		if (toast == null) {
			toast = Toast.makeText(UnityPlayer.currentActivity, msg, time);
		} else {
			toast.setText(msg);
			toast.setDuration(time);
		}
		toast.show();
	}

	public static void insertImageToMedia(String imagePath, String title, String description) {
		// A media-scanner broadcast for the file gets it indexed by the media store.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath));
		UnityPlayer.currentActivity.sendBroadcast(intent);
	}

	public static void HuaweiPay(String appOrderId, String itemName, String appPrice, String gameUserID, String priKey, int versionCode) {
		// Invokes payHuawei on the named activity class by reflection. The parameter types follow
		// the six arguments in order, and versionCode, boxed in the Object array, is matched by
		// int.class.
		ReflectUtil.invokeMethod("com.ralbetec.jalnoren.EngineActivity", "payHuawei", new Object[] { appOrderId, itemName, appPrice, gameUserID, priKey, versionCode }, String.class, String.class,
				String.class, String.class, String.class, int.class);
	}

	public static boolean isTablet(Context context) {
		// Only the size bits of screenLayout are compared. Large and xlarge screens count as
		// tablets; small, normal and undefined do not.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean HasRecordPermission() {
		// Probes the microphone by starting a 44.1 kHz stereo 16-bit recording. If the recorder
		// never reaches the recording state, access is treated as denied.
		int bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		try {
			// startRecording throws IllegalStateException when the AudioRecord failed to
			// initialise. The state check below then sees it is not recording and returns false.
			mAudioRecord.startRecording();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		// On failure the AudioRecord is released too.
		if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
			mAudioRecord.release();
			return false;
		} else {
			// A successful probe is stopped and released at once, so no audio is kept.
			mAudioRecord.stop();
			mAudioRecord.release();
			return true;
		}
	}
	
	public static String getSystemModel() {
		return Build.MODEL;
	}
}
