/*
 * Downloads files over HTTP with OkHttp, resumes from partial files, and reports progress to
 * per-task callbacks and to shared observers. buildTask reuses a live task of the same name from
 * one of three maps, or derives the state from files on disk. enqueueTask runs a task on the
 * primary pool (queuedTasks), launchTask on its own thread (runningTasks), and runTaskWithCallback
 * on its own thread without an initial notification (directTasks). DownloadWorker writes to a file
 * named after the task, renames it to name plus extension when complete, and stops when a pause
 * method sets the state to PAUSED.
 */
package com.jalnoren.download2;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.app.FilePaths;
import com.jalnoren.util.ApkFileUtil;
import com.jalnoren.util.FileUtils;
import com.jalnoren.util.IoUtils;
import com.jalnoren.util.LogUtil;
import com.jalnoren.util.NetworkUtils;
import com.jalnoren.util.PrefsStore;
import com.jalnoren.util.UIUtil;
import com.ralbetec.jalnoren.video.download.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * APK下载管理
 */
public class DownloadManager2 {

    /** 空闲 */
    public static final int STATE_IDLE = 0;
    /** 下载中 */
    public static final int STATE_DOWNLOADING = 1;
    /** 暂停 */
    public static final int STATE_PAUSED = 2;
    /** 等待下载 */
    public static final int STATE_WAITING = 3;
    /** 下载失败 */
    public static final int STATE_FAILED = 4;
    /** 下载完成 */
    public static final int STATE_COMPLETED = 5;
    /** 文件已存在 */
    public static final int STATE_EXISTS = 6;
    /** 下载连接成功 */
    public static final int STATE_CONNECTED = 7;

    private static final String LOG_TAG = "DownloadManager";

    /** APK扩展名 */
    public static final String EXT_APK = ".apk";
    /** 视频扩展名 */
    public static final String EXT_MP4 = ".mp4";
    /**
     * Each of these includes the leading dot, which lets buildTask tell a ready extension from a
     * bare type.
     */
    public static final String EXT_ZIP = ".zip";
    public static final String EXT_JPG = ".jpg";
    public static final String EXT_PNG = ".png";
    public static final String EXT_GIF = ".gif";

    /** OKHttp请求客户端 */
    private static final OkHttpClient httpClient = new OkHttpClient();
    /** launchTask 启动的下载任务 */
    private Map<String, DownloadTask> runningTasks = new HashMap<>();
    /** 线程池下载任务 */
    private Map<String, DownloadTask> queuedTasks = new HashMap<>();
    /** runTask 启动的下载任务 */
    private Map<String, DownloadTask> directTasks = new HashMap<>();

    /**
     * CopyOnWriteArrayList lets download threads iterate a snapshot while observers are added or
     * removed. add and remove also hold the manager lock, so the contains check and the add in
     * addObserver happen together.
     */
    List<DownloadObserver> observers = new CopyOnWriteArrayList<>();

    /** 私有构造 */
    private DownloadManager2() {
    }

    /**
     * 静态内部类实现管理器
     * <p>
     * 调用的时候才初始化
     */
    public static class DownloadManagerHolder {
        /**
         * Created when DownloadManagerHolder is first touched, on the first getInstance() call,
         * without explicit locking.
         */
        public static final DownloadManager2 INSTANCE = new DownloadManager2();
    }

    public static DownloadManager2 getInstance() {
        return DownloadManagerHolder.INSTANCE;
    }

    /**
     * 下载状态回调
     */
    public interface DownloadCallback {
        /**
         * Receives the same task object each time, so state, downloadedBytes and totalBytes are
         * read from it. Most calls are posted to the main thread, but the CONNECTED update comes
         * on the download thread.
         */
        void onUpdate(DownloadTask downloadTask);
    }

    /**
     * 下载状态监听接口
     */
    public interface DownloadObserver {
        /**
         * Called on whichever thread changed the state: the caller of an enqueue, launch or pause
         * method, or a download thread for connect, progress, completion and failure.
         */
        void onStateChanged(DownloadTask downloadTask);
    }

    public void download(String fileName, String url, DownloadCallback callback) {
        // Goes through the thread pool. If a queued task of the same name is already DOWNLOADING,
        // this does nothing.
        DownloadTask task = getApkTask(fileName, url);
        getInstance().enqueueTask(task, callback);
    }

    /**
     * 暂停线程池中的任务：下载中的任务暂停，等待中的任务标记为暂停
     * <p>
     * 仅限 queuedTasks
     */
    public void resumeQueued() {
        // Stops queued work. The primary pool's queue is cleared first. DOWNLOADING tasks go
        // through pauseTask, which notifies observers, and their worker loop stops at its next
        // chunk. WAITING tasks are only marked PAUSED, with no notification.
        ThreadPoolHolder.getPrimaryPool().clearQueue();
        for (DownloadTask task : queuedTasks.values()) {
            switch (task.state) {
                case DownloadManager2.STATE_DOWNLOADING:
                    pauseTask(task);
                    break;
                case DownloadManager2.STATE_WAITING:
                    task.state = DownloadManager2.STATE_PAUSED;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 如安装成功，移除下载任务
     *
     * @param packageName 包名
     */
    public void onInstallComplete(String packageName) {
        LogUtil.info("downloadManager installComplete " + packageName);
        LogUtil.info("size " + queuedTasks.size() + "==" + runningTasks.size() + "==" + directTasks.size());
        // Removing from a HashMap while iterating works here only because the loop breaks right
        // after, before the iterator advances. As a result, at most one task per map is removed
        // for a package.
        for (Map.Entry<String, DownloadTask> taskEntry : queuedTasks.entrySet()) {
            if (TextUtils.equals(taskEntry.getValue().packageName, packageName)) {
                queuedTasks.remove(taskEntry.getKey());
                break;
            }
        }
        for (Map.Entry<String, DownloadTask> taskEntry : runningTasks.entrySet()) {
            if (TextUtils.equals(taskEntry.getValue().packageName, packageName)) {
                runningTasks.remove(taskEntry.getKey());
                break;
            }
        }
        for (Map.Entry<String, DownloadTask> taskEntry : directTasks.entrySet()) {
            if (TextUtils.equals(taskEntry.getValue().packageName, packageName)) {
                directTasks.remove(taskEntry.getKey());
                break;
            }
        }
        LogUtil.info("size " + queuedTasks.size() + "==" + runningTasks.size() + "==" + directTasks.size());
    }

    public DownloadTask getApkTask(String fileName, String url) {
        // The url serves as both the download address and the path checked for a valid APK. The
        // extra is FilePaths.Dir.APK_DIR, and a known task of this name is reused as is.
        return getInstance().buildTask(fileName, EXT_APK, url, url, FilePaths.Dir.APK_DIR);
    }

    /**
     * 静默下载APK
     *
     * @param fileName    包名
     * @param fileUrl     下载地址
     * @param fileVersion 版本号
     */
    public void downloadApkSilently(String fileName, String fileUrl, String fileVersion) {
        // fileVersion becomes the task extra. The empty callback still receives the initial
        // WAITING post but ignores it.
        launchTask(buildTask(fileName, EXT_APK, fileUrl, fileUrl, fileVersion), new DownloadCallback() {
            @Override
            public void onUpdate(DownloadTask task) {
            }
        });
    }

    /**
     * 下载APK（可选择是否支持任务状态回调）
     *
     * @param fileName    包名
     * @param fileUrl     下载地址
     * @param fileVersion 非回调方式忽略
     * @param isCallback  是否需要进度回调
     */
    public void downloadApk(String fileName, String fileUrl, String fileVersion, boolean isCallback) {
        if (isCallback) {
            // Only this path attaches the version, and only when it is non-empty. On COMPLETED the
            // callback passes fileUrl to ApkFileUtil.deleteApk.
            launchTask(createApkTaskWithExtra(fileName, fileUrl, fileVersion), new DownloadCallback() {
                @Override
                public void onUpdate(DownloadTask task) {
                    if (task.state == DownloadManager2.STATE_COMPLETED) {
                        ApkFileUtil.deleteApk(fileUrl);
                    }
                }
            });
        } else {
            // Without a callback, only observers see progress, and no version is attached.
            startTask(createApkTask(fileName, fileUrl));
        }
    }

    /**
     * 下载文件（无回调）
     *
     * @param fileExt    任务key
     * @param fileName   扩展名（.xxx 或 xxx）
     * @param fileUrl    下载地址
     * @param fileExtStr 额外信息的类型（如 apk，转换为 .apk）
     */
    public void downloadFile(String fileExt, String fileName, String fileUrl, String fileExtStr) {
        // The first argument becomes the task key and the second its extension. savePath is null,
        // so the task is never marked EXISTS. Example: fileExtStr "apk" sets the extra to ".apk",
        // and an unknown type sets it to null.
        DownloadTask task = createTaskWithExt(fileExt, fileName, fileUrl, null);
        task.setExtra(getExtensionForType(fileExtStr));
        startTask(task);
    }

    /**
     * 带回调的任务下载
     *
     * @param fileExt       任务key
     * @param fileName      扩展名（.xxx 或 xxx）
     * @param fileSavePath  额外信息
     * @param fileUrl       文件下载地址
     * @param downloadTask  下载任务回调
     */
    public void downloadWithCallback(String fileExt,
                                     String fileName,
                                     String fileSavePath,
                                     String fileUrl,
                                     DownloadCallback downloadTask) {
        launchTask(createTaskWithExt(fileExt, fileName, fileUrl, fileSavePath), downloadTask);
    }

    /**
     * 直接执行下载任务（无回调）
     *
     * @param task 下载任务
     */
    public void startTask(DownloadTask task) {
        // Same as launchTask with no callback: one thread per task, and only observers are told of
        // changes.
        launchTask(task, null);
    }

    /**
     * 通过线程池执行下载任务
     *
     * @param task     下载任务
     * @param listener 状态监听回调
     */
    public void enqueueTask(DownloadTask task, DownloadCallback listener) {
        // Only a queued task of the same name in DOWNLOADING blocks a new run. In any other state,
        // including WAITING or CONNECTED, the task gets a new worker.
        if (queuedTasks.get(task.name) != null
                && queuedTasks.get(task.name).state == STATE_DOWNLOADING) {
            return;
        }

        DownloadWorker worker = new DownloadWorker(task, listener);
        task.worker = worker;
        // WAITING is set before any notification, so both the posted check below and the observers
        // see it.
        task.state = STATE_WAITING;
        if (listener != null) {
            // 初始通知
            UIUtil.runOnMainThreadOrPost(new Runnable() {
                @Override
                public void run() {
                    // Runs later on the main thread. The state check under the manager lock drops
                    // this stale WAITING update if the worker has already connected or finished.
                    synchronized (DownloadManager2.this) {
                        if (task.state == STATE_WAITING) {
                            listener.onUpdate(task);
                        }
                    }
                }
            });
        }
        // Observers hear WAITING synchronously on the caller's thread.
        notifyObservers(task);

        // The task is put in the map before the worker executes, so buildTask and the pause
        // methods can find it before it starts.
        queuedTasks.put(task.name, task);

        // 启动下载任务
        ThreadPoolHolder.getPrimaryPool().execute(worker);
    }

    /**
     * Add observer to this manager, observer will be notified when task status change
     */
    public void addObserver(DownloadObserver observer) {
        // Null is rejected up front because notifyObservers calls each observer without a null
        // check. Duplicates are ignored.
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    /**
     * 直接执行下载任务
     * <p>
     * 1. 可同时执行
     * 2. 可稳定设置状态 {@link DownloadManager2#STATE_WAITING} ->
     * {@link DownloadManager2#STATE_CONNECTED} ->
     * {@link DownloadManager2#STATE_COMPLETED}、
     * {@link DownloadManager2#STATE_PAUSED}、
     * {@link DownloadManager2#STATE_FAILED}
     */
    public void launchTask(DownloadTask task, DownloadCallback listener) {
        // A same-named task that already has a live thread (WAITING, CONNECTED or DOWNLOADING)
        // makes this a no-op. A PAUSED, FAILED or COMPLETED one is run again, resuming from its
        // downloadedBytes.
        if (runningTasks.get(task.name) != null
                && isActive(runningTasks.get(task.name).state)) {
            return;
        }

        DownloadWorker worker = new DownloadWorker(task, listener);
        task.worker = worker;
        worker.task.state = STATE_WAITING;
        if (listener != null) {
            UIUtil.runOnMainThreadOrPost(new Runnable() {
                @Override
                public void run() {
                    synchronized (DownloadManager2.this) {
                        if (task.state == STATE_WAITING) {
                            listener.onUpdate(task);
                        }
                    }
                }
            });
        }
        notifyObservers(task);
        // The map entry is replaced with this task, so buildTask returns it both while it runs and
        // after it ends.
        runningTasks.put(task.name, worker.task);
        // Each call starts its own thread instead of using the pool, so there is no limit on how
        // many of these downloads run in parallel.
        new Thread(worker).start();
    }

    /**
     * 直接执行下载任务
     * <p>
     * 1. 可同时执行
     * 2. 可稳定设置状态 {@link DownloadManager2#STATE_WAITING} ->
     * {@link DownloadManager2#STATE_CONNECTED} ->
     * {@link DownloadManager2#STATE_COMPLETED}、
     * {@link DownloadManager2#STATE_PAUSED}、
     * {@link DownloadManager2#STATE_FAILED}
     *
     * @param task 下载任务
     */
    public void runTask(DownloadTask task) {
        runTaskWithCallback(task, null);
    }

    /**
     * 直接执行下载任务
     * <p>
     * 1. 可同时执行
     * 2. 可稳定设置状态 {@link DownloadManager2#STATE_WAITING} ->
     * {@link DownloadManager2#STATE_CONNECTED} ->
     * {@link DownloadManager2#STATE_COMPLETED}、
     * {@link DownloadManager2#STATE_PAUSED}、
     * {@link DownloadManager2#STATE_FAILED}
     *
     * @param task     下载任务
     * @param listener 状态回调监听
     */
    public void runTaskWithCallback(DownloadTask task, DownloadCallback listener) {
        // An active duplicate falls into the empty branch and is ignored. Otherwise the task
        // starts without the initial WAITING notification to the listener or observers.
        if (directTasks.get(task.name) != null
                && isActive(directTasks.get(task.name).state)) {
        } else {
            DownloadWorker worker = new DownloadWorker(task, listener);
            task.worker = worker;
            worker.task.state = STATE_WAITING;
            directTasks.put(task.name, worker.task);
            new Thread(worker).start();
        }
    }

    /** 等待、已连接或下载中：任务已有下载线程 */
    private static boolean isActive(int state) {
        // Serves as the duplicate guard, since these three states mean a worker thread owns the
        // task.
        return state == STATE_WAITING || state == STATE_CONNECTED || state == STATE_DOWNLOADING;
    }

    /**
     * 根据key暂停 runningTasks 和 queuedTasks 中的任务
     *
     * @param key 下载任务key
     */
    public void pauseTaskByKey(String key) {
        // Pauses matching tasks in both maps. directTasks is not searched, and a key missing from
        // a map gives null, which pauseTask ignores.
        if (!TextUtils.isEmpty(key)) {
            pauseTask(runningTasks.get(key));
            pauseTask(queuedTasks.get(key));
        }
    }

    /**
     * 暂停任务（无回调）
     *
     * @param task 下载任务
     */
    public void pauseTask(DownloadTask task) {
        if (task != null) {
            pauseTaskWithCallback(task, null);
        }
    }

    /**
     * 删除下载任务和文件
     *
     * @param key 下载任务key
     */
    public void deleteTask(String key) {
        // Only the queuedTasks and runningTasks entries are dropped. The key is also used as a
        // file path: the partial download sits at the task name and the completed one at name plus
        // .apk.
        queuedTasks.remove(key);
        runningTasks.remove(key);
        FileUtils.deleteFile(key);
        FileUtils.deleteFile(key + ".apk");
    }

    /**
     * 暂停全部下载任务
     */
    public void pauseAllTasks() {
        try {
            // Sets PAUSED without notifying observers or callbacks. A running worker stops at its
            // next chunk and then reports the pause itself.
            for (DownloadTask task : runningTasks.values()) {
                task.state = STATE_PAUSED;
            }
            for (DownloadTask task : queuedTasks.values()) {
                task.state = STATE_PAUSED;
            }
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    /**
     * 清空直接执行下载任务
     */
    public void clearDirectTasks() {
        try {
            // Tasks are marked PAUSED before the map is cleared, so their workers stop. Later
            // buildTask calls no longer find them and rebuild the task from disk.
            for (DownloadTask task : directTasks.values()) {
                task.state = STATE_PAUSED;
            }
            directTasks.clear();
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    /**
     * 获取下载任务
     *
     * @param key     下载任务key
     * @param apkPath 扩展名
     * @return 返回下载任务
     */
    public DownloadTask getTask(String key, String apkPath) {
        // The url and savePath are null and apkPath is passed as the extension. The result is
        // either an existing live task or one derived only from files on disk.
        return createTaskWithExt(key, apkPath, null, null);
    }

    /**
     * 获得下载百分比（默认APK）
     * <p>
     * 规则：-1错误；0空闲；200已存在；100（完成）；其他百分比值
     *
     * @param key     下载任务key
     * @param apkPath 下载地址
     * @return 下载百分比
     */
    public String getProgress(String key, String apkPath) {
        // apkPath ends up as both the url and the APK check path, with no extra.
        return getProgressPercent(key, apkPath, null);
    }

    /**
     * 获取下载百分比（APK）
     * <p>
     * 规则：-1错误；0空闲；200已存在；100（完成）；其他百分比值
     *
     * @param key     下载任务key
     * @param ext     下载地址
     * @param apkPath 额外信息
     * @return 下载百分比
     */
    public String getProgressPercent(String key, String ext, String apkPath) {
        String progress;
        // The second argument becomes the url and the APK check path, and the third becomes the
        // extra. An existing task with the same key is read as it stands.
        DownloadTask task = createTaskForFile(key, ext, null, apkPath);
        switch (task.state) {
            case STATE_COMPLETED:
                progress = "100";
                break;
            case STATE_IDLE:
            case STATE_DOWNLOADING:
            case STATE_PAUSED:
            case STATE_WAITING:
            case STATE_CONNECTED:
                // Example: 2,500,000 of 10,000,000 bytes gives 2,500,000*100/10,000,000 = 25,
                // returned as "25". The byte counts take File.length() values, so the product is
                // computed in long before the int cast.
                if (task.downloadedBytes > 0 && task.totalBytes > 0) {
                    progress = String.valueOf((int) (task.downloadedBytes * 100 / task.totalBytes));
                } else {
                    progress = "0";
                }
                break;
            case STATE_FAILED:
                progress = "-1";
                break;
            // EXISTS comes only from buildTask's valid-APK branch.
            case STATE_EXISTS:
                progress = "200";
                break;
            default:
                progress = "-1";
                break;
        }
        return progress;
    }

    /**
     * 创建APK下载任务
     *
     * @param key     包名
     * @param apkPath 下载地址
     * @return 下载任务
     */
    public DownloadTask createApkTask(String key, String apkPath) {
        // The download address also serves as the path checked for a valid APK.
        return buildTask(key, EXT_APK, apkPath, apkPath, null);
    }

    /**
     * 创建APK下载任务
     * <p>
     * 用的getProgressPercent
     *
     * @param key              包名
     * @param downloadFilePath 下载地址
     * @param savePhotoPath    未使用
     * @param extra            额外信息
     * @return 下载任务
     */
    public DownloadTask createTaskForFile(String key,
                                          String downloadFilePath,
                                          String savePhotoPath,
                                          String extra) {
        // The extension is fixed to .apk, downloadFilePath serves as both the url and the check
        // path, and extra is passed through.
        return buildTask(key, EXT_APK, downloadFilePath, downloadFilePath, extra);
    }

    /**
     * 创建APK下载任务（可携带版本号）
     *
     * @param key     包名
     * @param apkPath 下载地址
     * @param extra   版本号
     * @return 下载任务
     */
    public DownloadTask createApkTaskWithExtra(String key,
                                               String apkPath,
                                               String extra) {
        DownloadTask downloadTask = buildTask(key, EXT_APK, apkPath, apkPath, null);
        if (!TextUtils.isEmpty(extra)) {
            // The extra is set after buildTask, so it also overwrites the extra of an existing
            // task returned from the maps. An empty version leaves the extra unchanged.
            downloadTask.setExtra(extra);
        }
        return downloadTask;
    }

    /**
     * 创建视频下载任务
     *
     * @param key  包名
     * @param path 下载地址
     * @return 下载任务
     */
    public DownloadTask createVideoTask(String key, String path) {
        // The extra is the video directory path taken from DownloadService's manager, and savePath
        // is null.
        return createTaskWithExt(key, EXT_MP4, path, DownloadService.getDownloadManager().getVideoDir().getPath());
    }

    /**
     * 创建下载任务（可指定下载类型）
     *
     * @param key       包名
     * @param ext       类型扩展名（.xxx 或 xxx）
     * @param path      下载地址
     * @param extratask 额外信息
     * @return 下载任务
     */
    public DownloadTask createTaskWithExt(String key,
                                          String ext,
                                          String path,
                                          String extratask) {
        // savePath is null, so buildTask's valid-APK branch never applies to these tasks.
        return buildTask(key, ext, path, null, extratask);
    }

    /**
     * 获取下载信息
     * <p>
     * 1. 已有同key任务时直接返回该任务
     * 2. APK 且 savePath 对应有效APK时标记为文件已存在
     * 3. 否则根据本地文件判断是否已下载完成或部分下载
     *
     * @param key      包名
     * @param ext      类型扩展名
     * @param url      下载地址
     * @param savePath 用于判断APK是否有效的路径
     * @param extra    额外信息
     * @return 下载任务
     */
    public DownloadTask buildTask(String key,
                                  String ext,
                                  String url,
                                  String savePath,
                                  String extra) {
        // The task is built before the map lookup and is discarded if a live task with the same
        // name exists.
        DownloadTask task = new DownloadTask(key, ext, url, savePath, extra);
        if (!TextUtils.isEmpty(ext) && !ext.contains(".")) {
            // A bare type such as "apk" becomes ".apk" here. This happens after the task is
            // constructed, so it affects only the EXT_APK comparison below.
            ext = getExtensionForType(ext);
        }
        LogUtil.info("getDownloadInfo size " + queuedTasks.size() + "==" + runningTasks.size() + "==" + directTasks.size());
        // 已有任务时直接返回
        if (!TextUtils.isEmpty(task.name)) {
            DownloadTask tempTask;
            // Lookup order is running, queued, then direct, so a name present in several maps
            // resolves to the first. A returned task keeps its own url, savePath and extra.
            if (runningTasks.get(task.name) != null) {
                // 当前正在执行的任务
                tempTask = runningTasks.get(task.name);
                return tempTask;
            } else if (queuedTasks.get(task.name) != null) {
                // 任务队列中的任务
                tempTask = queuedTasks.get(task.name);
                return tempTask;
            } else if (directTasks.get(task.name) != null) {
                // 直接执行的任务队列中任务
                tempTask = directTasks.get(task.name);
                return tempTask;
            }
        }

        // A valid APK at savePath means EXISTS, whatever the download files say. downloadedBytes
        // then comes from the finished or the partial file; if neither exists, only a checksum of
        // savePath is recorded.
        if (EXT_APK.equals(ext) && !TextUtils.isEmpty(savePath) &&
                ApkFileUtil.isValidApk(savePath)) {
            task.state = STATE_EXISTS;
            File file = new File(task.name + task.extension);
            if (file.exists()) {
                // 完整文件已存在
                task.downloadedBytes = file.length();
            } else {
                file = new File(task.name);
                if (file.exists()) {
                    task.downloadedBytes = file.length();
                } else {
                    // 只计算checksum
                    task.checksum = ApkFileUtil.getChecksum(savePath);
                }
            }
        } else {
            // 文件已下载完成或部分下载
            File file = new File(task.name + task.extension);
            // A finished file means COMPLETED. Otherwise a partial file's length becomes
            // downloadedBytes, the resume offset: a 4096-byte partial file makes the worker send
            // RANGE bytes=4096-. With neither file, the task keeps its constructed state.
            if (file.exists()) {
                task.state = STATE_COMPLETED;
            } else {
                file = new File(task.name);
                if (file.exists()) {
                    task.downloadedBytes = file.length();
                }
            }
        }
        return task;
    }

    public static String getExtensionForType(String type) {
        String extension = null;
        if (!TextUtils.isEmpty(type)) {
            // Matching is case-sensitive and expects no dot: "apk" gives ".apk", while "APK",
            // ".apk", null or empty give null.
            switch (type) {
                case "mp4":
                    extension = EXT_MP4;
                    break;
                case "apk":
                    extension = EXT_APK;
                    break;
                case "zip":
                    extension = EXT_ZIP;
                    break;
                case "jpg":
                    extension = EXT_JPG;
                    break;
                case "png":
                    extension = EXT_PNG;
                    break;
                case "gif":
                    extension = EXT_GIF;
                    break;
                default:
                    extension = null;
                    break;
            }
        }
        return extension;
    }

    /**
     * 请求URL，成功时返回响应体，否则返回null
     */
    private static ResponseBody fetchBody(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        // The call runs synchronously on the calling thread. Any non-2xx status returns null, and
        // network errors propagate as IOException.
        Response response = DownloadManager2.httpClient.newCall(request).execute();

        if (response.isSuccessful()) {
            return response.body();
        }

        return null;
    }

    /** 删除所有监听 */
    public synchronized void clearObservers() {
        observers.clear();
    }

    /**
     * 根据标记删除指定监听
     *
     * @param observer 标记
     */
    public synchronized void removeObserver(DownloadObserver observer) {
        observers.remove(observer);
    }

    /** 通知所有监听状态改变 */
    public void notifyObservers(DownloadTask task) {
        // Iterates a snapshot, so observers may register or unregister during a callback. An
        // exception thrown by one observer skips the rest and reaches the caller.
        Iterator<DownloadObserver> it = observers.iterator();
        while (it.hasNext()) {
            DownloadObserver obs = it.next();
            obs.onStateChanged(task);
        }
    }

    /**
     * 下载线程任务
     */
    public class DownloadWorker implements Runnable {
        private DownloadTask task;
        private DownloadCallback listener;
        /**
         * Set once the response succeeds and the device is on a mobile network. The catch block
         * uses it to take back bytes that were counted but never received.
         */
        private boolean trackTraffic = false; // 是否记录流量统计

        public DownloadWorker(DownloadTask task, DownloadCallback listener) {
            this.task = task;
            this.listener = listener;
        }

        public void run() {
            // With an empty url the worker returns at once, and the task keeps the WAITING state
            // its launcher set.
            if (!TextUtils.isEmpty(task.url)) {
                // The RANGE header resumes from downloadedBytes; at 0 it asks for the whole file
                // as bytes=0-.
                try {
                    // 创建请求
                    Request request = new Request.Builder()
                            .url(task.url)
                            .header("RANGE", "bytes=" + task.downloadedBytes + "-")
                            .addHeader("User-Agent", App.getInstance().getPackageName() + "_"
                                    + App.getInstance().versionName + "_AND")
                            .build()
                            ;
                    // 提交并执行
                    Response response = httpClient.newCall(request).execute();
                    // 请求成功
                    if (response.isSuccessful()) {
                        // 服务器忽略 RANGE 时返回 200 和完整文件，从头写入
                        if (response.code() != 206) {
                            // Resetting to 0 also makes the FileOutputStream below open without
                            // append, because append is chosen by downloadedBytes > 0.
                            task.downloadedBytes = 0;
                        }
                        // 响应体
                        ResponseBody responseBody = response.body();

                        // 计算总大小
                        long currentTotal = responseBody.contentLength();
                        // Example: resuming at 4096 with Content-Length 5904 gives totalBytes
                        // 10000. An unknown length (-1) is corrected after the loop from the file
                        // size.
                        task.totalBytes = task.downloadedBytes + currentTotal;

                        // 记录消耗流量
                        trackTraffic = NetworkUtils.isMobileNetwork();
                        if (trackTraffic) {
                            // The monthly counter is stored as a string preference. This adds the
                            // number of bytes the server says it will send.
                            PrefsStore.putString(
                                    "THIS_MONTH_TRAFFIC"
                                    , currentTotal + Long.parseLong(PrefsStore.getString("THIS_MONTH_TRAFFIC", "0")) + ""
                            );
                        }

                        // 通知状态连接
                        task.state = STATE_CONNECTED;
                        task.totalBytes = responseBody.contentLength() + task.downloadedBytes;
                        notifyObservers(task);
                        if (listener != null) {
                            // This CONNECTED update runs directly on the download thread rather
                            // than being posted to the main thread.
                            notifyListener();
                        }

                        // 输入流
                        InputStream input = responseBody.byteStream();
                        // 输出流
                        FileOutputStream output = new FileOutputStream(task.name, task.downloadedBytes > 0);

                        // Progress is reported once per read of at most 10240 bytes.
                        byte[] buffer = new byte[10240];
                        int len = 0;

                        // 开始下载了
                        task.state = STATE_DOWNLOADING;
                        while ((len = input.read(buffer)) != -1) {
                            // The pause check comes before the write, so a chunk read after
                            // pausing is dropped. downloadedBytes then still equals the file
                            // length, which keeps the next RANGE offset correct.
                            if (task.state == STATE_PAUSED) {
                                break;
                            }
                            // 写入数据
                            output.write(buffer, 0, len);
                            // 记录已下载大小
                            task.downloadedBytes += len;

                            // 通知下载进度
                            if (listener != null) {
                                // 投递到主线程
                                UIUtil.runOnMainThreadOrPost(new Runnable() {
                                    public void run() {
                                        synchronized (DownloadManager2.this) {
                                            // Posted updates may run after later chunks have
                                            // arrived. The check skips them once the task is
                                            // paused, completed or failed.
                                            if (task.state == STATE_DOWNLOADING) {
                                                notifyListener();
                                            }
                                        }
                                    }
                                });
                            }
                            // 通知各监听观察者
                            notifyObservers(task);
                        }

                        // 通知下载暂停
                        if (task.state == STATE_PAUSED) {
                            if (listener != null) {
                                UIUtil.runOnMainThreadOrPost(new Runnable() {
                                    public void run() {
                                        synchronized (DownloadManager2.this) {
                                            if (task.state == STATE_PAUSED) {
                                                notifyListener();
                                            }
                                        }
                                    }
                                });
                            }
                            // On pause the output is still closed below and no exception is
                            // thrown, so the task stays PAUSED and can resume from its offset.
                            notifyObservers(task);
                        } else {
                            File file = new File(task.name);
                            // 没有 Content-Length 时以读完的大小为准
                            if (currentTotal < 0) {
                                // Example: with no Content-Length, currentTotal is -1, so
                                // totalBytes becomes the file size and the completion test passes.
                                task.totalBytes = file.length();
                            }

                            // Only an exact size match completes the download. The partial file at
                            // the task name is renamed to name plus extension, which buildTask
                            // later reads as COMPLETED.
                            if (file.length() == task.totalBytes) {
                                // 修改文件名
                                LogUtil.info("renameTo 1111");
                                file.renameTo(new File(task.name + task.extension));
                                LogUtil.info("renameTo 2222");

                                // Notify status completed
                                synchronized (DownloadManager2.this) {
                                    // The state is set and observers are notified while holding
                                    // the manager lock, so a posted callback that takes the same
                                    // lock sees COMPLETED.
                                    task.state = STATE_COMPLETED;
                                    if (listener != null) {
                                        UIUtil.runOnMainThreadOrPost(new Runnable() {
                                            public void run() {
                                                synchronized (DownloadManager2.this) {
                                                    if (task.state == STATE_COMPLETED) {
                                                        notifyListener();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                    notifyObservers(task);
                                }
                            }
                        }
                        // 关闭流
                        IoUtils.closeQuietly(output);
                        // 大小与声明不符时仍在下载状态：按失败处理
                        if (task.state == STATE_DOWNLOADING) {
                            // Example: totalBytes 10000 but a 9000-byte file leaves the state
                            // DOWNLOADING. The response is closed, and this exception sends the
                            // task to the catch block as FAILED with errorCode -999.
                            response.close();
                            throw new IOException("downloaded " + task.downloadedBytes + " of " + task.totalBytes);
                        }
                    } else {
                        // 请求失败
                        LogUtil.info("正常 请求失败 ");
                        // errorCode keeps the HTTP status, such as 404 or 416; the catch block
                        // uses -999 instead.
                        task.errorCode = response.code();
                        if (trackTraffic) {
                            long pausedSize = task.totalBytes - task.downloadedBytes;
                            PrefsStore.putString(
                                    "THIS_MONTH_TRAFFIC"
                                    , Long.parseLong(PrefsStore.getString("THIS_MONTH_TRAFFIC", "0")) - pausedSize + ""
                            );
                        }
                        // Runs before FAILED is set, so on 416 the files are already gone and
                        // downloadedBytes is 0 by the time listeners see the failure.
                        handleErrorResponse(response);
                        task.state = STATE_FAILED;

                        // 通知监听
                        notifyObservers(task);
                        if (listener != null) {
                            UIUtil.runOnMainThreadOrPost(new Runnable() {
                                public void run() {
                                    synchronized (DownloadManager2.this) {
                                        if (task.state == STATE_FAILED) {
                                            notifyListener();
                                        }
                                    }
                                }
                            });
                        }
                    }
                    // 关闭响应
                    response.close();
                } catch (Exception e) {
                    LogUtil.info("异常 请求失败 ");
                    LogUtil.error(e);
                    task.errorCode = -999;
                    if (trackTraffic) {
                        // Subtracts bytes counted at connect but never received. Example: resumed
                        // at 4096 with 5904 counted, then a failure at downloadedBytes 8000 of
                        // totalBytes 10000, removes 2000 and leaves 3904, the bytes actually read.
                        long pausedSize = task.totalBytes - task.downloadedBytes;
                        PrefsStore.putString(
                                "THIS_MONTH_TRAFFIC"
                                , Long.parseLong(PrefsStore.getString("THIS_MONTH_TRAFFIC", "0")) - pausedSize + ""
                        );
                    }
                    // Notify status failed
                    task.state = STATE_FAILED;
                    notifyObservers(task);
                    if (listener != null) {
                        UIUtil.runOnMainThreadOrPost(new Runnable() {
                            public void run() {
                                synchronized (DownloadManager2.this) {
                                    if (task.state == STATE_FAILED) {
                                        notifyListener();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }

        /**
         * 更新状态
         */
        private void notifyListener() {
            // Calls the callback on the current thread; the posted runnables make that thread the
            // main thread.
            if (listener != null) {
                listener.onUpdate(task);
            }
        }

        /**
         * 处理请求失败
         * <p>
         * 416 Range Not Satisfiable
         *
         * @param response 响应
         */
        private void handleErrorResponse(Response response) {
            // 416 错误 删除临时文件，重新下载
            if (response.code() == 416) {
                File file = new File(task.name + task.extension);
                if (file.exists()) {
                    file.delete();
                }
                file = new File(task.name);
                if (file.exists()) {
                    file.delete();
                }
                // With downloadedBytes reset to 0, the next run of this task asks for bytes=0-.
                // This method does not restart the download itself.
                task.downloadedBytes = 0;
            }
        }
    }

    /**
     * 暂停/停止下载
     */
    public void pauseTaskWithCallback(DownloadTask task,
                                      DownloadCallback listener) {
        try {
            // Only changes the state. A running worker stops at its next chunk and reports the
            // pause itself, so observers can hear PAUSED twice.
            task.state = STATE_PAUSED;
            if (listener != null) {
                UIUtil.runOnMainThreadOrPost(new Runnable() {
                    public void run() {
                        synchronized (DownloadManager2.this) {
                            // 判断状态
                            if (task.state == STATE_PAUSED) {
                                // Skipped if the task has been restarted or has changed state
                                // before the post runs.
                                listener.onUpdate(task);
                            }
                        }
                    }
                });
            }

            notifyObservers(task);
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

}
