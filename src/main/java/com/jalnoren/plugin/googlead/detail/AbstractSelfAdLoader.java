/*
 * Loads a per-slot list of self-promoted ads. It requests the slot's JSON package, and downloads
 * and unzips it when the server update time or the local folder timestamp no longer matches the
 * record in PrefsStore. It then parses the cached JSON, filters the ads into up to maxCount
 * primary picks plus secondaryLimit secondary ones, and walks them one at a time through
 * processNextAd. Each ad is either reused from the list saved under cacheKey or passed to the
 * subclass's handleAd, and the walk only moves on when onAdReady or onAdFailed is called. When the
 * walk ends, the final list is saved under cacheKey and files of cached ads left unmatched are
 * deleted. init must run before load, because the keys and limits used by every later step are set
 * there.
 */
package com.jalnoren.plugin.googlead.detail;

import android.text.TextUtils;

import com.jalnoren.adapter.LogAdapter;
import com.jalnoren.util.StorageUtil;
import com.jalnoren.download.ServerConfig;
import com.jalnoren.download2.DownloadManager2;
import com.jalnoren.download2.DownloadTask;
import com.jalnoren.download2.ResultCallback;
import com.jalnoren.plugin.googlead.api.ApiClient;
import com.jalnoren.plugin.googlead.bean.ADDetailBean;
import com.jalnoren.plugin.googlead.bean.ADJsonBean;
import com.jalnoren.plugin.googlead.bean.JsonInfoBean;
import com.jalnoren.plugin.googlead.bean.RequestJsonBean;
import com.jalnoren.plugin.googlead.manager.AdManager;
import com.jalnoren.util.AdUtil;
import com.jalnoren.util.ApkFileUtil;
import com.jalnoren.util.ConfigUtil;
import com.jalnoren.util.FileUtils;
import com.jalnoren.util.IoUtils;
import com.jalnoren.util.LogUtil;
import com.jalnoren.util.NetworkUtils;
import com.jalnoren.util.PrefsStore;
import com.jalnoren.util.ZipUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 处理本地配置和接口返回的配置
 */
public abstract class AbstractSelfAdLoader {


    /**
     * Used by parseAdList and serializeAds; parseCachedJson and the request callback create their
     * own Gson instances.
     */
    protected Gson gson;//JSON解析类
    /**
     * Set by initPath. loadIfExists checks it through FileUtils.exists, and handleJsonInfo copies
     * it into jsonInfo.
     */
    private String relativePath;//文件夹的相对路径
    /**
     * Reset to zero in parseCachedJson before each pass; filterAds stops taking primary ads once
     * it reaches maxCount.
     */
    protected int selectedCount;//成功添加广告设置的数量
    /**
     * Built in init from the slot number; for example, slot 4 gives G_selfad_4. It holds the JSON
     * list of the last saved ads.
     */
    protected String cacheKey;//存储在本地缓存关键字
    /**
     * First entry of the server's list, set in handleJsonInfo. Its file URL, paths and update time
     * drive the download, the unzip and saveTimestamp.
     */
    protected JsonInfoBean jsonInfo;//Json包信息
    /**
     * Absolute form of relativePath under StorageUtil's base dir. The package is unzipped here,
     * and this folder's lastModified seconds are what saveTimestamp records.
     */
    private String folderPath;//文件夹路径
    /**
     * Also prefixes the per-ad PrefsStore keys; for example, position 2, type selfad and ident abc
     * give 2_selfad_abc.
     */
    protected int position;//广告位
    /*广告处理的标签id*/
    protected String categoryName;
    /*解压文件名*/
    private String jsonZipName;
    /*
    * 判断是否已经加载过json
    * */
    boolean loaded;

    /*广告请求时间相关Log的显示*/
    protected String logTag;
    /*jsonData保存的参数的key*/
    protected String jsonKey;

    /**
     * Built by processAds with in-range ads first. Entries are removed or replaced during the
     * walk, and clearType empties the list at the end.
     */
    protected List<ADDetailBean> selectedAds;//满足条件要展示广告的列表
    /**
     * Loaded from cacheKey in processAds. findExistingAd takes matched entries out, so what
     * remains at the end are cached ads with no counterpart, which saveAndClear deletes.
     */
    protected List<ADDetailBean> localAds;//上次解析的所有广告的列表

    /**
     * Set when parsing starts and logged against endTime in processNextAd to show how long the
     * walk took.
     */
    private long startTime;//开始处理时间的记录
    private long endTime;//开始处理结束的记录
    /**
     * Next front position for in-range ads in addAd. Reset to 0 in processAds so that timed ads
     * keep their original order at the head of the list.
     */
    private int insertIndex;
    /**
     * Advanced by onAdReady and by reuse in prepareAd. It stays put when an ad is removed, because
     * the next ad shifts into that position.
     */
    protected int currentIndex;//广告下载图片的顺序

    /*
    * 对于次要广告的计数
    * */
    protected int secondaryCount;
    /**
     * Set to 1 in initData; filterAds takes at most this many secondary ads.
     */
    protected int secondaryLimit;//次要广告的数量

    /**
     * Set in initData: 4 for slot 4 and 2 for every other slot.
     */
    protected int maxCount;//最大定量

    /**
     * Only sets up Gson; init must still be called with a slot before load, getFirstUrl or
     * restoreAds.
     */
    public AbstractSelfAdLoader() {
        gson = new Gson();
    }

    /**
     * Derives the slot's cache key, package name and JSON key from AdManager, then sets the pick
     * limits; jsonKey is "json_" followed by the package name.
     */
    public void init(int position) {
        this.position = position;
        cacheKey = "G_selfad_" + this.position;
        jsonZipName = AdManager.getInstance().getJsonZipName(this.position);
        jsonKey = "json_" + jsonZipName;
        LogUtil.logTag(logTag, "mJsonZipName =" + jsonZipName);
        initData(position);
        LogUtil.logTag(logTag, "初始化数据");
    }

    /**
     * Example: position 4 gives maxCount 4, so isComplete needs 4 + 1 = 5 picks; any other slot
     * needs 2 + 1 = 3.
     */
    private void initData(int position) {
        secondaryLimit = 1;
        if (4 == position) {
            maxCount = 4;
        } else {
            maxCount = 2;
        }
    }

    /**
     * Paths must be built before the request, because handleJsonInfo copies them into jsonInfo and
     * the fallback in the callback reads them.
     */
    public void load() {
        /*初始化需要操作的路径和文件*/
        initPath();
        /*发送请求获取list数据*/
        requestAds();
    }

    private void initPath() {
        // categoryName and AdManager's folderName are joined with no separator between them, so
        // both must already be set when load runs.
        relativePath = "/bbdata/" + categoryName + AdManager.getInstance().folderName + "/";
        folderPath = StorageUtil.getBaseDir() + relativePath;
        LogUtil.logTag(logTag, "relativePath = " + relativePath);
        LogUtil.logTag(logTag, "folderPath = " + folderPath);

    }

    //解析json数据
    final void parseCachedJson() {
        // Marks a package as parsed, so that a later unzip on this instance does not parse again
        // in onZipDownloaded.
        loaded = true;
        // Returns an empty string when the file is missing or unreadable, which skips all
        // processing below.
        String jsonData = readJsonFile();
        LogUtil.logTag(logTag, "json数据: " + jsonData);
        if (!TextUtils.isEmpty(jsonData)) {
            //开始处理数据
            startTime = System.currentTimeMillis();
            //初始化处理需要的值
            ADJsonBean bean = new Gson().fromJson(jsonData, ADJsonBean.class);
            // Counters restart so that filterAds and isComplete judge only this pass.
            secondaryCount = 0;
            selectedCount = 0;
            if (bean != null) {//有效数据开始处理，没有就退出
                processJson(bean);
            }
        }
    }

    /**
     * 读取json文件
     */
    protected String readJsonFile() {
        File file = null;
        FileInputStream fis = null;
        InputStreamReader reader = null;
        BufferedReader br = null;
        String fileData = "";
        try {
            // The file is looked up as the package name plus .json inside folderPath, the folder
            // unzipJson extracts into.
            file = new File(folderPath + jsonZipName + ".json");
            fis = new FileInputStream(file);
            reader = new InputStreamReader(fis, "UTF-8");
            br = new BufferedReader(reader);
            String str = "";
            // readLine strips line breaks, so the lines are joined with nothing between them; JSON
            // parsing does not need the line breaks.
            while ((str = br.readLine()) != null) {
                fileData += str;
            }
            LogUtil.logTag(logTag, "fileData = " + fileData);

        } catch (Exception e) {
            // Any failure, including a missing file, is only printed, and whatever was read so far
            // is returned.
            e.printStackTrace();
        } finally {
            // Readers are closed from the outermost wrapper inward; closeQuietly is given the null
            // ones as well when opening failed early.
            IoUtils.closeQuietly(br);
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(fis);
        }
        return fileData;
    }

    /**
     * 获取广告数据列表
     */
    public void requestAds() {
        // The request type, the slot's JSON URL, and the secondary URL and token from ServerConfig
        // are passed as the four arguments of postForm.
        String type = AdManager.requestType;
        String jsonUrl = AdManager.getInstance().getJsonUrl(position);
        String secondUrl = ServerConfig.getInstance().getSecondUrl();
        String token = ServerConfig.getInstance().getToken();
        Call<String> call = ApiClient.getSecondaryService().postForm(type, jsonUrl, secondUrl, token);
        call.enqueue(new ResultCallback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    LogUtil.log(logTag + "response.body()" + response.body());
                    // The raw body is decoded by ServerConfig.parseResponse before Gson reads it.
                    // Any exception here, including one from a null bean, lands in the catch and
                    // reports -995.
                    String ss = ServerConfig.getInstance().parseResponse(response.body());
                    RequestJsonBean bean = new Gson().fromJson(ss, RequestJsonBean.class);
                    String listStr = new Gson().toJson(bean);
                    LogUtil.logTag(logTag, "list获取=" + listStr);
                    // Status 1 means fresh data: the slot's counters in AdManager are cleared and
                    // the package info is checked.
                    if ("1".equals(bean.getStatus())) {
                        //清空计数
                        AdManager.getInstance().clearCount(position);
                        LogAdapter.log(logTag + "json获取=" + listStr);
                        LogUtil.logTag(logTag, "list获取=" + listStr);
                        handleJsonInfo(bean.getData());
                    } else {
                        //先加载本地数据
                        loadIfExists();
                        if ("1007".equals(bean.getStatus()) || "1008".equals(bean.getStatus()) || "1009".equals(bean.getStatus())) {
                            LogUtil.log(logTag + "list token异常");
                            AdManager.getInstance().reportError("-997_" + bean.getStatus());
                            AdManager.getInstance().onTokenError();
                        } else if ("0".equals(bean.getStatus())) {
                            LogUtil.log(logTag + "请求成功 无数据");
                        } else {
                            AdManager.getInstance().reportError("-996_" + bean.getStatus());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log(logTag + "list获取异常");
                    AdManager.getInstance().reportError("-995");
                }
            }

            //访问失败，上报错误码
            @Override
            public void onFail(String errorMsg) {
                LogUtil.log("onFail === " + errorMsg);
                LogUtil.log(logTag + "list获取异常");
                // Reports only the part of the message before the first underscore; for example, a
                // message code_text reports code.
                AdManager.getInstance().reportError(errorMsg.substring(0, errorMsg.indexOf("_")));
            }
        });
    }

    private void handleJsonInfo(List<JsonInfoBean> jsonList) {
        // Only the first entry is used. An empty or null list, or a null first entry, does
        // nothing, and no cached data is loaded either.
        if (jsonList != null && jsonList.size() > 0 && jsonList.get(0) != null) {
            jsonInfo = jsonList.get(0);
            //拼接下载地址
            jsonInfo.setFile(AdManager.getInstance().baseUrl + jsonInfo.getFile());
            jsonInfo.setRelativePath(relativePath);
            jsonInfo.setFolderPath(folderPath);
            LogUtil.logTag(logTag, "downloadUrl = " + jsonInfo.getFile());
            // The || short-circuits, so checkFolderModified is skipped when the update time
            // already differs. Either check deletes folderPath when it reports a change, so the
            // download starts from an empty folder.
            if (checkUpdateTime() || checkFolderModified()) {
                /**如果更新时间不同*/
                LogUtil.logTag(logTag, "更新时间不同");
                //下载更新操作
                downloadJsonZip();
            } else {
                // The server reports no change, so the local package is parsed, but only if it
                // exists and its folder still matches the saved timestamp.
                loadIfExists();
                LogUtil.logTag(logTag, "更新时间相同");
            }
        }
    }

    /*本地存在json包且文件夹未被修改时，解析json包*/
    private void loadIfExists() {
        /*查看本地是否存在对应的json包*/
        boolean exits = FileUtils.exists(relativePath);
        LogUtil.logTag(logTag, "exits =" + exits);
        // checkFolderModified deletes the folder when the record is missing or the timestamp has
        // changed, so a changed package is removed rather than parsed.
        if (exits && !checkFolderModified()) {
            parseCachedJson();
        }
    }

    /**
     * 下载json压缩包
     */
    private void downloadJsonZip() {
        // Values are captured into finals because the download runs on a new thread.
        final String url = jsonInfo.getFile();
        final String fileName = ConfigUtil.getFileName(jsonInfo.getFile());
        jsonInfo.setFileName(fileName);
        final String relativePath = jsonInfo.getRelativePath();
        final String folderPath = jsonInfo.getFolderPath();
        LogUtil.logTag(logTag, "url = " + url);
        LogUtil.logTag(logTag, "fileName = " + fileName);
        LogUtil.logTag(logTag, "relativePath = " + relativePath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // State 5 is treated as finished, 4 as failed and 7 as started; any other state is
                // ignored.
                DownloadManager2.getInstance().launchTask(DownloadManager2.getInstance().createTaskWithExt(null, null, url, folderPath),
                        new DownloadManager2.DownloadCallback() {
                            @Override
                            public void onUpdate(DownloadTask task) {
                                if (task.state == 5) {
                                    LogUtil.logTag(logTag, "json zip下载成功文件成功");
                                    onZipDownloaded(task);
                                } else if (task.state == 4) {
                                    LogUtil.logTag(logTag, "json zip下载失败");
                                }else if (task.state == 7) {
                                    LogUtil.logTag(logTag, "json zip开始下载");
                                }
                            }
                        });
            }
        }).start();

    }

    private void onZipDownloaded(DownloadTask task) {
        // task.filePath is passed without the .zip extension, which unzipJson appends.
        unzipJson(task.filePath, new JsonZipCallback() {
            @Override
            public void onSuccess() {
                LogUtil.logTag(logTag, "json 解压成功");
                // The timestamp is saved after extraction, so the folder's new lastModified
                // becomes the baseline that checkFolderModified compares against next time.
                saveTimestamp();
                // loaded is not cleared anywhere in this class, so once this instance has parsed a
                // package, a fresh one is stored and timestamped but not parsed.
                if (!loaded) {
                    parseCachedJson();
                }
            }

            @Override
            public void onFailure() {
                LogUtil.logTag(logTag, "json 解压失败");
            }
        });
    }

    //解压json数据包
    protected void unzipJson(String fileNamePath, JsonZipCallback callback) {
        LogUtil.logTag(logTag, "upZip4Json zip 解压 path = " + fileNamePath);
        try {
            // Extracts into jsonInfo's folder and then deletes the archive. An exception from
            // either step calls onFailure, so saveTimestamp does not run; an exception thrown
            // inside onSuccess is also caught here and followed by onFailure.
            ZipUtil.unzip(fileNamePath + ".zip", jsonInfo.getFolderPath());
            FileUtils.deleteFile(fileNamePath + ".zip");
            callback.onSuccess();
            LogUtil.logTag(logTag, "json zip 删除");
        } catch (Exception e) {
            callback.onFailure();
            e.printStackTrace();
        }
    }

    /**
     * Non-static inner class, so each instance is tied to this loader. unzipJson calls onSuccess
     * after a full extract and delete, and calls onFailure on any exception.
     */
    public abstract class JsonZipCallback {
        public abstract void onSuccess();

        public abstract void onFailure();
    }


    /**
     * 保存文件修改信息
     */
    final void saveTimestamp() {
        // Stored under the package name as folder seconds, then |, then the server update time;
        // for example, a folder modified at 12345678 s with update time t1 is saved as
        // 12345678|t1.
        String key = jsonZipName;
        // lastModified is in milliseconds; dividing by 1000 keeps whole seconds, the same value
        // checkFolderModified computes.
        String folderTimeStamp = (new File(folderPath).lastModified() / 1000) + "";
        String value = folderTimeStamp + "|" + jsonInfo.getUpdatetime();
        PrefsStore.putString(key, value);
    }

    //处理解析json数据
    private void processJson(ADJsonBean bean) {
        LogUtil.logTag(logTag, "开始处理数据");
        List<ADDetailBean> common = bean.getCommon();

        // Only the common list is processed. A null or empty list leaves selectedAds, localAds and
        // the saved cache untouched.
        if (!isComplete() && common != null && common.size() != 0) {
            common = filterAds(common);
            processAds(common);
        }
    }


    private List<ADDetailBean> filterAds(List<ADDetailBean> allAds) {
        List<ADDetailBean> caughtAds = new ArrayList<>();
        if (allAds != null && allAds.size() != 0) {
            //对需要处理的列表加以筛选
            for (ADDetailBean ad : allAds) {
                // An ad is primary when a primary slot is free, it is inside its time window and
                // its app is not installed. Otherwise it can still become the secondary ad if its
                // start time has passed. Example with maxCount 2: the first two qualifying ads
                // become primary, and a later started ad that fails the primary test fills the
                // secondary slot.
                if (selectedCount < maxCount && isInTimeRange(ad) && !ApkFileUtil.isAppInstalled(ad.getAppKey())) {
                    selectedCount++;
                    caughtAds.add(ad);
                    continue;
                } else if (secondaryCount < secondaryLimit && isStarted(ad)) {
                    secondaryCount++;
                    caughtAds.add(ad);
                }
            }
        }
        // Exclusion runs after counting, so a removed ad still uses up its primary or secondary
        // slot.
        removeExcluded(caughtAds);
        return caughtAds;
    }

    private void removeExcluded(List<ADDetailBean> caughtAds) {
        //对处理列表排除黑名单里的数据
        if (caughtAds.size() != 0) {
            // For each excluded key the whole list is scanned with an iterator, which allows
            // removal during the scan; the match uses key.equals, so a null app key on an ad never
            // matches.
            for (String key : AdManager.getInstance().excludedAppKeys) {
                Iterator<ADDetailBean> iterator = caughtAds.iterator();
                while (iterator.hasNext()) {
                    ADDetailBean ad = iterator.next();
                    if (key.equals(ad.getAppKey()))
                        iterator.remove();
                }
            }
        }
    }

    /**
     * True once the picks equal maxCount plus secondaryLimit; it uses ==, which works because
     * filterAds never exceeds either limit.
     */
    public boolean isComplete() {
        int totalCount = maxCount + secondaryLimit;
        return selectedCount + secondaryCount == totalCount;
    }

    private void processAds(List<ADDetailBean> allAds) {
        //新建满足条件的最终列表
        selectedAds = new ArrayList<>();
        insertIndex = 0;
        for (int i = 0; i < allAds.size(); i++) {
            ADDetailBean ad = allAds.get(i);
            addAd(ad);
        }
        //获取本地已经存在的广告列表
        localAds = loadLocalAds(cacheKey);
        if (selectedAds.size() != 0) {
            currentIndex = 0;
            //开始处理满足条件的列表数据
            processNextAd();
        } else {
            //获取的新的列表为空，清空之前保存的数据
            deleteAll(localAds);
        }
    }

    //原始的下载列表先添加到新的处理列表里
    private void addAd(ADDetailBean ad) {
        //添加广告配置，优先处理定时的广告
        ad.setAdType("selfad");
        // Example: input A (out of range), B (in range), C (in range) ends up as B, C, A.
        if (isInTimeRange(ad)) {
            selectedAds.add(insertIndex, ad);
            insertIndex++;
        } else {
            selectedAds.add(ad);
        }
    }

    /**
     * 获取本地保存的广告配置情况
     *
     * @param key
     * @return
     */
    private List<ADDetailBean> loadLocalAds(String key) {
        String lastData = PrefsStore.getString(key, "");
        List<ADDetailBean> lastAdList = parseAdList(lastData);
        return lastAdList;
    }

    /**
     * 开始处理本地配置列表
     */
    private void processNextAd() {

        // Reaching the end, including an empty list after removals, saves the result, logs the
        // elapsed time and clears both working lists.
        if (selectedAds.size() == currentIndex) {
            //保存最终的处理配置
            persistSelectedAds("selfad");
            endTime = System.currentTimeMillis();
            LogUtil.logTag(logTag, "数据处理结束，开始时间：" + startTime + ",结束时间：" + endTime + ",总费时：" + (endTime - startTime));
            //清空处理列表
            clearType("selfad");

            return;
        }
        ADDetailBean ad = selectedAds.get(currentIndex);
        // Installed apps are checked again here because the secondary path in filterAds does not
        // test installation.
        if (ApkFileUtil.isAppInstalled(ad.getAppKey())) {
            LogUtil.logTag(logTag, "已安装->" + ad.getAppName());
            // Removing instead of advancing keeps currentIndex on the ad that shifts into this
            // position.
            selectedAds.remove(ad);
            processNextAd();
            return;
        }
        prepareAd(ad);
    }

    /**
     * 广告处理成功
     *
     * @param ad
     */
    protected void onAdReady(ADDetailBean ad) {
        /**保存该类型最新更新时间和下载成功的文件*/
        saveAdInfo(ad);
        // Only selfad ads move the walk forward; an ad of any other type has its info saved but
        // leaves the walk waiting.
        switch (ad.getAdType()) {
            case "selfad":

                currentIndex++;
                processNextAd();
                break;

        }

    }

    /**
     * 广告处理失败
     *
     * @param ad
     */
    protected void onAdFailed(ADDetailBean ad) {
        switch (ad.getAdType()) {
            case "selfad":
                // Removal instead of advancing lets the next ad take this position. The failed
                // ad's folder and keys are deleted so that it is handled afresh next time.
                selectedAds.remove(ad);

                deleteAdData(ad);
                processNextAd();
                break;
        }
    }

    /**
     * 按照不同的广告类型，清除不存在的缓存文件
     *
     * @param type
     */
    private void clearType(String type) {
        switch (type) {
            case "selfad":
                // Both lists are emptied in place; selectedAds is cleared only after
                // persistSelectedAds has already serialized it.
                clearLists(selectedAds, localAds);
                break;
        }
    }

    private void clearLists(List<ADDetailBean> selectedAds, List<ADDetailBean> localAds) {
        if (selectedAds != null)
            selectedAds.clear();
        if (localAds != null)
            localAds.clear();
    }

    /**
     * 对每一条广告配置进行处理，重新处理更新过或者本地不存在的广告
     *
     * @param ad
     */
    private void prepareAd(ADDetailBean ad) {
        //查找是否在原来的列表中有所需要的数据
        ADDetailBean lastAd = findExistingAd(ad, localAds);
        //判断从json获取的数据是否需要重新下载
        ad.setRelativePath("/bbzmt/" + categoryName + ad.getIdent());
        ad.setFolderPath(StorageUtil.getBaseDir() + ad.getRelativePath());
        // A new or changed ad goes to the subclass's handleAd, and the walk waits for onAdReady or
        // onAdFailed. checkAdChanged runs only when a cached copy with the same update time
        // exists, and it may delete that copy's files.
        if (lastAd == null || checkAdChanged(ad)) {

            handleAd(ad);
        } else {
            LogUtil.logTag(logTag, "本地已存在无需下载->" + ad.getAppName());
            //保留本地数据，清除其他本地数据
            localAds.remove(lastAd);
            selectedAds.remove(currentIndex);
            selectedAds.add(currentIndex, lastAd);

            currentIndex++;
            processNextAd();
        }
    }

    /**
     * 查找在原列表中是否有要处理的广告数据
     *
     * @param ad
     * @param localAds
     * @return
     */
    protected ADDetailBean findExistingAd(ADDetailBean ad, List<ADDetailBean> localAds) {
        // If several cached entries share the ident, the last one decides both the returned ad and
        // the index removed, and only that one entry is removed.
        ADDetailBean lastAd = null;
        if (localAds != null) {
            int index = -1;
            for (int i = 0; i < localAds.size(); i++) {
                ADDetailBean localAd = localAds.get(i);
                //按文件夹ident来判断是同一个广告
                if (localAd.getIdent().equals(ad.getIdent())) {
                    index = i;
                    // A matching ident with a different update time still removes the entry but
                    // returns null, so the ad is handled again.
                    if (localAd.getUpdateTime().equals(ad.getUpdateTime())) {
                        lastAd = localAd;
                    } else {
                        LogUtil.logTag(logTag, "本地存在相同id的资源,但是更新时间不一样->" + ad.getAppName());
                    }
                }
            }
            //找到符合要求的对象后把他从原来的列表中踢出来
            if (index != -1) {
                localAds.remove(index);
            }
        }
        return lastAd;
    }


    //判断文件夹是否存在
    protected boolean folderExists(ADDetailBean ad) {
        // Checks the ad's relative folder path with a trailing slash, the same way loadIfExists
        // checks the package folder.
        return FileUtils.exists(ad.getRelativePath() + "/");
    }

    //判断是否在配置的时间内
    protected boolean isInTimeRange(ADDetailBean ad) {
        // Used both for primary selection in filterAds and for ordering in addAd.
        return AdUtil.isInTimeRange(ad.getStartTime(), ad.getEndTime());
    }

    //判断配置生效的时间
    protected boolean isStarted(ADDetailBean ad) {
        // Only the start time is passed, unlike isInTimeRange, which also passes the end time.
        return AdUtil.isStarted(ad.getStartTime());
    }

    /**
     * Compares the first field of the package record with folderPath's current lastModified
     * seconds. A missing record or a mismatch deletes folderPath and returns true. A record with
     * no | compares against an empty string and therefore counts as modified.
     */
    private boolean checkFolderModified() {
        boolean needToUpdate = false;
        String record = PrefsStore.getString(jsonZipName, "");
        if (TextUtils.isEmpty(record)) {
            //必须删除掉这个文件夹所有内容，为了下载文件的时候不重复
            FileUtils.deleteFolder(folderPath);
            needToUpdate = true;
        } else {
            //与本地保存的文件修改时间做对比
            String[] infos = record.split("\\|");
            String updateTime = "";
            if (infos.length > 1) {
                updateTime = infos[0];
            }
            String folderTimeStamp = (new File(folderPath).lastModified() / 1000) + "";
            LogUtil.logTag(logTag, "当前文件夹时间 = " + folderTimeStamp);
            LogUtil.logTag(logTag, "本地文件夹时间 = " + updateTime);
            if (!folderTimeStamp.equals(updateTime)) {
                needToUpdate = true;
                FileUtils.deleteFolder(folderPath);
            }
        }
        return needToUpdate;
    }

    /**
     * 比较文件修改或者更新时间是否相同
     */
    private boolean checkUpdateTime() {
        // Uses the same record as checkFolderModified, but compares its second field with the
        // server's update time. jsonInfo must already be set, which handleJsonInfo does before
        // calling this.
        boolean needToUpdate = false;
        String record = PrefsStore.getString(jsonZipName, "");
        if (TextUtils.isEmpty(record)) {
            //必须删除掉这个文件夹所有内容，为了下载文件的时候不重复
            FileUtils.deleteFolder(folderPath);
            needToUpdate = true;
        } else {
            //与本地保存的文件修改时间做对比
            String[] infos = record.split("\\|");
            String localHeadUpdateTime = "";
            if (infos.length > 1) {
                localHeadUpdateTime = infos[1];
            }

            //远程的文件修改时间
            String remoteHeadUpdateTime = jsonInfo.getUpdatetime();
            LogUtil.logTag(logTag, "文件更新时间 = " + remoteHeadUpdateTime);
            LogUtil.logTag(logTag, "本地文件更新时间 = " + localHeadUpdateTime);
            if (!remoteHeadUpdateTime.equals(localHeadUpdateTime)) {
                needToUpdate = true;
                FileUtils.deleteFolder(folderPath);
            }
        }
        return needToUpdate;
    }

    /**
     * 判断广告有没有变化来决定是否需要重新下载
     *
     * @param ad
     * @return
     */
    protected boolean checkAdChanged(ADDetailBean ad) {
        // Returns true when the ad's folder is missing, when no record exists under its key, or
        // when the folder's seconds or the ad's update time differ from the record; only the last
        // case deletes the ad's files here.
        boolean needToUpdate = false;
        boolean result = folderExists(ad);
        if (!result) {
            LogUtil.logTag(logTag, ad.getIdent() + "文件夹不存在->");
            needToUpdate = true;
        } else {
            //检查文件夹信息是否有变更
            String record = getSavedInfo(ad);
            if (TextUtils.isEmpty(record)) {
                needToUpdate = true;
            } else {
                //如果文件夹的修改情况跟保存的一致说明不需要更新
                //存储的格式 时间戳|更新时间
                String[] infos = record.split("\\|", -1);
                String tSameWithFolder = "";
                String tSameWithJsonBean = "";
                if (infos.length > 0) {
                    tSameWithFolder = infos[0];
                    tSameWithJsonBean = infos[1];
                }
                String folderTimeStamp = getFolderTimestamp(ad);
                boolean sameWithFolder = folderTimeStamp.equals(tSameWithFolder);
                boolean sameWithJsonBean = ad.getUpdateTime().equals(tSameWithJsonBean);
                if (!sameWithFolder || !sameWithJsonBean) {
                    LogUtil.logTag(logTag, ad.getIdent() + "文件夹被修改或更新时间不一样");
                    //删除本地所有文件
                    deleteAdData(ad);
                    needToUpdate = true;
                }
            }
        }
        return needToUpdate;
    }

    /**
     * 获取本地保存模块下载文件是否完整的信息
     *
     * @param ad
     * @return
     */
    private String getSavedInfo(ADDetailBean ad) {
        // Key example: position 2, type selfad and ident abc give 2_selfad_abc; saveAdInfo and
        // deleteAdData build the same key.
        String key = position + "_" + ad.getAdType() + "_" + ad.getIdent();
        String record = PrefsStore.getString(key, "");
        return record;
    }

    /**
     * 存储下载成功的文件夹信息
     *
     * @param ad
     */
    protected void saveAdInfo(ADDetailBean ad) {
        //存储的格式 时间戳|更新时间
        String key = position + "_" + ad.getAdType() + "_" + ad.getIdent();
        // Must run after the ad's files are in place, because the folder's current lastModified
        // becomes the baseline; adding or removing files afterwards makes checkAdChanged treat the
        // ad as changed.
        String folderTimeStamp = getFolderTimestamp(ad);
        //获取远程文件夹更新时间
        String updateTime = ad.getUpdateTime();
        String value = folderTimeStamp + "|" + updateTime;
        PrefsStore.putString(key, value);
        LogUtil.logTag(logTag, ad.getAppName() + "处理结束，保存文件修改信息->" + value);
    }

    private String getFolderTimestamp(ADDetailBean ad) {
        String folderPath = ad.getFolderPath();
        File folder = new File(folderPath);
        String folderTimeStamp = "";
        // A missing folder yields an empty string instead of a number.
        if (folder.exists())
            folderTimeStamp = folder.lastModified() / 1000 + "";
        return folderTimeStamp;
    }

    /**
     * 删除本地文件
     *
     * @param ad
     */
    protected void deleteAdData(ADDetailBean ad) {
        LogUtil.logTag(logTag, "删除本地数据,File:" + ad.getIdent() + "->" + ad.getAppName());
        String folderPath = ad.getFolderPath();
        // Besides the folder, removes the position_type_ident record and, when the ad has an app
        // key, the position_appKey key.
        if (!TextUtils.isEmpty(folderPath)) {
            FileUtils.deleteFolder(ad.getFolderPath());
        }
        String key = position + "_" + ad.getAdType() + "_" + ad.getIdent();
        PrefsStore.remove(key);
        if (!TextUtils.isEmpty(ad.getAppKey())) {
            String installKey = position + "_" + ad.getAppKey();
            PrefsStore.remove(installKey);
        }
    }

    //清空所有保存的数据
    private void deleteAll(List<ADDetailBean> ads) {
        // A null list, as from parseAdList on empty input, is skipped.
        if (ads != null) {
            for (ADDetailBean ad : ads) {
                deleteAdData(ad);
            }
        }
    }

    /**
     * 按照广告类型存储最新的配置列表
     *
     * @param type
     */
    protected void persistSelectedAds(String type) {
        switch (type) {
            case "selfad":
                saveAndClear(selectedAds, cacheKey);
                break;
        }
    }

    /**
     * 保存广告配置列表，然后把已经不存在的资源删掉
     *
     * @param ads    最新的配置列表
     * @param cacheKey 本地保存的key值
     */
    private void saveAndClear(List<ADDetailBean> ads, String cacheKey) {
        // An empty final list skips saving and deletes every leftover cached ad. A non-empty list
        // is stored only if its JSON differs; when it is unchanged, the method returns early and
        // the leftovers in localAds stay on disk.
        if (ads.size() == 0) {
            //删除本地不存在的配置
        } else {
            String currentData = serializeAds(ads);
            boolean changed = isDataChanged(cacheKey, currentData);
            if (changed) {
                LogUtil.logTag(logTag, "本地保存数据：" + currentData);
                //判断本地存储数据是否有变化，如果有就更新
                PrefsStore.putString(cacheKey, currentData);
            } else {
                return;
            }
        }
        deleteAll(localAds);
    }

    /**
     * 判断本次请求的数据与之前是否有变
     *
     * @param cacheKey
     * @param newData
     * @return
     */
    private boolean isDataChanged(String cacheKey, String newData) {
        boolean changed = true;
        String oldData = PrefsStore.getString(cacheKey, "");
        // Plain text comparison of the serialized JSON, so any difference in the text counts as a
        // change.
        if (oldData.equals(newData)) {
            changed = false;
        }
        return changed;
    }

    /**
     * 下载图片
     *
     * @param ad
     * @param type
     * @param listener
     */
    protected void downloadImage(final ADDetailBean ad, final String type, final AdDownloadListener listener) {
        // getImageName is read before setImage overwrites the image field with the local path, so
        // both the file name and the URL come from the remote value. Example: with no type the
        // local image is the folder plus / plus the remote file name; with type t it is the folder
        // plus / plus t plus the remote file's suffix.
        ad.setFileName(ConfigUtil.getFileName(getImageName(ad)));
        final String downloadUrl = AdManager.imageBaseUrl + getImageName(ad);
        if (TextUtils.isEmpty(type)) {
            ad.setImage(ad.getFolderPath() + "/" + ad.getFileName());
        } else {
            ad.setImage(ad.getFolderPath() + "/" + type + ConfigUtil.getSuffix(ad.getFileName()));
        }
        LogUtil.logTag(logTag, "开始下载图片->" + ad.getAppName() + "-> Path:" + ad.getFolderPath());
        try {
            // The download runs on its own thread; exceptions thrown there are printed and not
            // passed to the listener.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        downloadResources(ad, downloadUrl, type, ad.getFolderPath(), listener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 得到图片地址
     **/
    String getImageName(ADDetailBean ad) {
        // Package-private hook; the default returns the ad's image field, which still holds the
        // remote name when downloadImage reads it.
        return ad.getImage();
    }

    /**
     * 获取第一个url
     **/
    public String getFirstUrl() {
        String firstUrl = "";
        firstUrl = findFirstUrl();
        return firstUrl;
    }

    private String findFirstUrl() {
        // Returns the first non-empty URL from the saved list via the subclass's getUrl. With
        // nothing saved, Gson yields null and the empty string is returned; if no ad has a URL,
        // the last getUrl result is returned.
        String url = PrefsStore.getString(cacheKey, "");
        List<ADDetailBean> list = parseAdList(url);
        if (list == null) {
            return url;
        }
        for (ADDetailBean ad : list) {
            url = getUrl(ad);
            if (!TextUtils.isEmpty(url))
                return url;
        }
        return url;
    }

    /**
     * Called for each new or changed ad in the walk; processing continues only when onAdReady or
     * onAdFailed is called for that ad.
     */
    protected abstract void handleAd(ADDetailBean ad);

    /*得到url*/
    protected abstract String getUrl(ADDetailBean ad);

    /**
     * 下载资源
     */
    protected void downloadResources(final ADDetailBean ad, String url, String type, String folderPath, final AdDownloadListener listener) {
        // Downloads only on Wi-Fi; otherwise onFailure is called at once with a null task, and
        // onStart is not called.
        if (!NetworkUtils.isWifiConnected()) {
            LogUtil.logTag(logTag, "wifi未开启，无法完成下载");
            listener.onFailure(ad, null);
        } else {
            listener.onStart(ad);
            DownloadManager2.getInstance().launchTask(DownloadManager2.getInstance().createTaskWithExt(type, null, url, folderPath),
                    new DownloadManager2.DownloadCallback() {
                        @Override
                        public void onUpdate(DownloadTask task) {
                            // State 5 reports success and state 4 reports failure; other states
                            // are ignored. An exception from onSuccess is printed and not turned
                            // into a failure.
                            if (task.state == 5) {
                                try {
                                    LogUtil.logTag(logTag, "资源下载完成:" + ad.getIdent() + "->" + ad.getAppName());
                                    listener.onSuccess(ad, task);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (task.state == 4) {
                                LogUtil.logTag(logTag, "资源下载失败:" + ad.getIdent() + "->" + ad.getAppName());
                                listener.onFailure(ad, task);
                            }
                        }
                    });

        }
    }

    protected List<ADDetailBean> parseAdList(String caches) {
        // The anonymous TypeToken subclass keeps the generic List type for Gson; empty input
        // yields null.
        Type listType = new TypeToken<List<ADDetailBean>>() {
        }.getType();
        List<ADDetailBean> list = gson.fromJson(caches, listType);
        return list;
    }

    protected String serializeAds(List<ADDetailBean> ads) {
        // Its output is the text that isDataChanged compares and that is stored under cacheKey.
        String result = gson.toJson(ads);
        return result;
    }

    /**
     * 删除本地缓存的广告配置及其资源
     */
    public void restoreAds() {
        // Deletes the folder and keys of every saved ad, then the list itself; this does not need
        // load to have run, but init must have set cacheKey.
        String caches = PrefsStore.getString(cacheKey, "");
        if (!TextUtils.isEmpty(caches)) {
            List<ADDetailBean> ads = parseAdList(caches);
            deleteAll(ads);
            PrefsStore.remove(cacheKey);
        }
    }

    /**
     * Non-static inner class used by downloadResources: onStart comes before a Wi-Fi download,
     * then onSuccess or onFailure comes from the download callback, and onFailure may carry a null
     * task.
     */
    protected abstract class AdDownloadListener {
        public abstract void onStart(ADDetailBean ad);

        public abstract void onSuccess(ADDetailBean ad, DownloadTask task);

        public abstract void onFailure(ADDetailBean ad, DownloadTask task);
    }
}
