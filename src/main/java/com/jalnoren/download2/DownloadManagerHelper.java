/*
 * Starts APK downloads through the Android DownloadManager and reports their outcome through each
 * request's DownloadRequestListener. A single, lazily created instance registers CompleteReceiver
 * with the application context for ACTION_DOWNLOAD_COMPLETE when it is first obtained.
 * startDownload uses downloadTasks and DownloadManager queries to decide whether to reuse an
 * existing file, leave a running download alone, or enqueue a fresh one. enqueueDownload records
 * each new download id in downloadTasks, and the receiver later looks that id up to call onSuccess
 * or onFailure. Entries are not removed when a download completes, so a repeated, equal
 * DownloadRequest goes through the already-known branch.
 */
package com.jalnoren.download2;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.jalnoren.R;
import com.jalnoren.app.App;
import com.jalnoren.util.StorageUtil;
import com.jalnoren.util.ApkFileUtil;
import com.jalnoren.util.AppStoreJumper;
import com.jalnoren.util.LogUtil;
import com.jalnoren.util.ToastUtil;
import com.jalnoren.util.UIUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadManagerHelper {


    /**
     * This is a subdirectory under the public Downloads directory, and each file in it is named
     * <checksum>.apk. isPaused matches on this prefix followed by the checksum.
     */
    private static final String APK_DIR = "com.ralbetec.jalnoren/apks/";
    private DownloadManager downloadManager;
    private CompleteReceiver receiver;
    /**
     * Maps DownloadManager ids to the requests that produced them. It is filled only after a
     * successful enqueue, and startDownload compares its values with DownloadRequest.equals.
     */
    private Map<Long, DownloadRequest> downloadTasks = new HashMap<>();

    /**
     * The receiver is registered once, here in the constructor. It is never unregistered in this
     * class, so it lives as long as the singleton.
     */
    private DownloadManagerHelper() {
        registerCompleteReceiver();
    }

    /**
     * This is the holder idiom: the JVM initializes InstanceHolder, and so builds the helper, on
     * the first getInstance call. Class initialization guarantees a single instance.
     */
    private static class InstanceHolder {
        private static final DownloadManagerHelper instance = new DownloadManagerHelper();
    }

    public static DownloadManagerHelper getInstance() {
        return InstanceHolder.instance;
    }


    private class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (downloadTasks != null) {
                // get complete download id
                long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // A broadcast without the id extra yields -1. That id, like any download not
                // enqueued by this helper, finds no request and is logged and ignored.
                DownloadRequest request = downloadTasks.get(completeDownloadId);
                if (request == null) {
                    LogUtil.logError("download data error");
                    return;
                }
                // Without a listener the result is dropped, but the id still stays in
                // downloadTasks.
                DownloadRequestListener listener = request.getListener();
                if (listener != null) {
                    // The broadcast also comes for failed and cancelled downloads.
                    if (isSuccessful(completeDownloadId)) {
                        listener.onSuccess(request);
                    } else {
                        listener.onFailure(request);
                    }
                }
                LogUtil.debug("DownloadCompleteReceiver onReceive");
                LogUtil.debug(completeDownloadId + "==");

            }
        }
    }

    private void registerCompleteReceiver() {
        if (receiver == null) {
            receiver = new CompleteReceiver();
        }
        // The receiver is registered with the application context, so its callbacks do not depend
        // on any Activity being alive.
        App.getInstance().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            // The service is fetched lazily from the application context and cached for later
            // queries and enqueues.
            downloadManager = (DownloadManager) App.getInstance()
                    .getSystemService(Context.DOWNLOAD_SERVICE);
        }
        return downloadManager;
    }

    /**
     * The branches, in order: an invalid request is rejected. An unknown request gets onStart, a
     * toast and a fresh enqueue. A known request whose file is missing is re-enqueued silently. A
     * known request with a valid APK gets onSuccess without downloading. Otherwise a running
     * download only shows a toast, a paused one gets onFailure and is replaced, and anything else
     * gets onStart and a new enqueue.
     */
    public void startDownload(DownloadRequest request) {
        if (request == null || !request.isValid()) {
            LogUtil.logError("downloadinfo error");
            return;
        }
        // containsValue scans every mapping using DownloadRequest.equals, so a new object equal to
        // an earlier request counts as known.
        if (downloadTasks.containsValue(request)) {
            //本地已下载apk 且可用
            String apkPath = StorageUtil.getApkPath(request.getChecksum());
            // The path comes from StorageUtil for the checksum, not from DownloadManager, so this
            // check only finds a file where StorageUtil places it.
            if (new File(apkPath).exists()) {
                if (ApkFileUtil.isValidApk(apkPath)) {
                    if (request.getListener() != null) {
                        request.getListener().onSuccess(request);
                    }
                    return;
                } else {
                    // isDownloading is passed the checksum and matches any running download whose
                    // local URI contains it anywhere.
                    if (isDownloading(request.getChecksum())) {
                        ToastUtil.show("^_^ " + UIUtil.getStringByName("bb_downloading"));
                        return;
                    } else {
                        if (isPaused(request.getChecksum())) {
                            if (request.getListener() != null) {
                                request.getListener().onFailure(request);
                            }
                            // The paused download is removed, so only the new one writes the file.
                            for (Map.Entry<Long, DownloadRequest> task : downloadTasks.entrySet()) {
                                if (task.getValue().equals(request)) {
                                    // Every DownloadManager id mapped to an equal request is
                                    // removed from the system. The values().remove below, however,
                                    // drops only the first matching map entry.
                                    getDownloadManager().remove(task.getKey());
                                }
                            }
                            downloadTasks.values().remove(request);
                            enqueueDownload(request);
                            return;
                        } else {
                            if (request.getListener() != null) {
                                request.getListener().onStart(request);
                            }
                            // One stale mapping is dropped before enqueueing, so the new id takes
                            // its place. onStart fires in this branch, but no toast is shown.
                            downloadTasks.values().remove(request);
                            enqueueDownload(request);
                            return;
                        }
                    }
                }
            } else {
                // The file is gone, so the request is re-enqueued without onStart or a toast.
                downloadTasks.values().remove(request);
                enqueueDownload(request);
                return;
            }
        } else {
            if (request.getListener() != null) {
                request.getListener().onStart(request);
            }
            ToastUtil.show("^_^ " + App.getInstance().getResources().getString(R.string.bb_ready_to_download));
            enqueueDownload(request);
            return;
        }
    }

    private void enqueueDownload(DownloadRequest request) {
        try {
            // Example: checksum "abc" is saved as APK_DIR + "abc.apk" inside the public Downloads
            // directory. The id is stored only if enqueue returns. Any exception while building or
            // enqueuing sends the user to the app store with the trimmed checksum instead, and no
            // listener callback is made.
            DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(request.getUrl()));
            downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, APK_DIR + request.getChecksum() + ".apk");
            downloadRequest.setTitle(request.getFileName());
            downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadRequest.setVisibleInDownloadsUi(true);

            long downloadId = getDownloadManager().enqueue(downloadRequest);
            downloadTasks.put(downloadId, request);
        } catch (Exception e) {
            LogUtil.debug("下载有问题 跳转市场");
            try {
                // A null checksum throws here and is caught by the inner catch, so nothing opens.
                AppStoreJumper.openStore(request.getChecksum().trim(), null);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    private boolean isSuccessful(long downloadId) {
        // The result is false when the cursor is null, has no row (the download was removed), or
        // shows any status other than successful, such as failed.
        Cursor c = getDownloadManager().query(new DownloadManager.Query().setFilterById(downloadId));
        try {
            return c != null && c.moveToFirst()
                    && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * This scans every running download in the system, not only those in downloadTasks. Any
     * exception during the scan makes the result false.
     */
    private boolean isDownloading(final String filePath) {
        if (filePath == null || "".equals(filePath)) {
            return false;
        }
        boolean downloading = false;
        Cursor c = null;
        try {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterByStatus(DownloadManager.STATUS_RUNNING);
            c = getDownloadManager().query(query);
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    String path = c.getString(c.getColumnIndex("local_uri"));
                    if (path.contains(filePath)) {
                        downloading = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return downloading;
    }

    /**
     * Unlike isDownloading, the match needs APK_DIR directly before the checksum, so only paused
     * downloads in this helper's folder count.
     */
    private boolean isPaused(final String filePath) {
        if (filePath == null || "".equals(filePath)) {
            return false;
        }
        boolean paused = false;
        Cursor c = null;
        try {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterByStatus(DownloadManager.STATUS_PAUSED);
            c = getDownloadManager().query(query);
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    String path = c.getString(c.getColumnIndex("local_uri"));
                    if (path.contains(APK_DIR + filePath)) {
                        paused = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return paused;
    }
}
