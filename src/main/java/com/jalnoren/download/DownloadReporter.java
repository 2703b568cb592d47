/*
 * Starts downloads and APK installs through the download2 helpers and turns their callbacks into
 * analytics events. A download's start and success run TaskCallback. On success it also wraps the
 * file in an ApkInfo and hands it to ApkInstaller with EventCallback, whose start and installed
 * callbacks report the two install stages. Each of the four stages resolves an ad type and whether
 * the key is an APK ad, then looks up an event identifier in a per-stage table and sends it. A key
 * whose type has no entry in that table sends nothing.
 */
package com.jalnoren.download;

import android.text.TextUtils;

import com.jalnoren.umeng.AdSender;
import com.jalnoren.download2.ApkInfo;
import com.jalnoren.download2.ApkInfoListener;
import com.jalnoren.download2.ApkInstaller;
import com.jalnoren.download2.DownloadManagerHelper;
import com.jalnoren.download2.DownloadRequest;
import com.jalnoren.download2.DownloadRequestListener;
import com.jalnoren.util.AdUtil;
import com.jalnoren.util.LogUtil;

/**
 * 下载与安装的统计上报
 */
public class DownloadReporter {

    /**
     * Created lazily by getTaskListener and then shared by every request this singleton submits.
     */
    private TaskCallback taskListener;
    private EventCallback eventListener;

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization makes that happen only once.
     */
    private static class InstanceHolder {
        private static final DownloadReporter instance = new DownloadReporter();
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private DownloadReporter() {

    }

    public static DownloadReporter getInstance() {
        return InstanceHolder.instance;
    }

    private TaskCallback getTaskListener() {
        if (null == taskListener) {
            taskListener = new TaskCallback();
        }
        return taskListener;
    }

    /**
     * Shared EventCallback for every ApkInfo this class submits, including the one built after a
     * download succeeds.
     */
    private EventCallback getEventListener() {
        if (null == eventListener) {
            eventListener = new EventCallback();
        }
        return eventListener;
    }

    public void submitDownload(String checksum, String url) {
        DownloadManagerHelper manager = DownloadManagerHelper.getInstance();
        // The url fills both the second and third constructor arguments, the positions that hold
        // url and path in startDownload. The checksum goes first, where startDownload passes an
        // id.
        DownloadRequest request = new DownloadRequest(checksum, url, url, getTaskListener());
        manager.startDownload(request);
    }

    public void startDownload(String id, String url, String path, String checksum) {
        LogUtil.debug("download url = " + id);
        DownloadManagerHelper manager = DownloadManagerHelper.getInstance();
        // TaskCallback keys this request's stage events by task.getChecksum(), and the install
        // that follows a success reuses that key.
        DownloadRequest request = new DownloadRequest(id, url, path, checksum, getTaskListener());
        manager.startDownload(request);
    }

    public void reportEventStart(String packageName, String checksum) {
        // Wraps the package name, not a file path as TaskCallback.onSuccess does, and sends it
        // through installApk with the shared EventCallback.
        ApkInfo wrapper = new ApkInfo(packageName, checksum);
        wrapper.setListener(getEventListener());
        ApkInstaller installer = ApkInstaller.getInstance();
        installer.installApk(wrapper);
    }

    public void reportEventStop(String packageName, String checksum) {
        ApkInfo wrapper = new ApkInfo(packageName, checksum);
        wrapper.setListener(getEventListener());
        ApkInstaller installer = ApkInstaller.getInstance();
        // Same wrapping as reportEventStart, but handed to installFromExternal instead of
        // installApk.
        installer.installFromExternal(wrapper);
    }

    private class EventCallback implements ApkInfoListener {
        @Override
        public void onStart(ApkInfo installObject) {
            // The install stages use installObject.getVersion() as the key that the tables below
            // parse.
            trackApkInstall(installObject.getVersion());
        }

        @Override
        public void onInstalled(ApkInfo installedObject) {
            trackApkInstallComplete(installedObject.getVersion());
        }
    }

    private void trackApkDownloadStart(String key) {
        LogUtil.debug("apk统计 下载apk" + key);
        // Stays 0 if getAdType throws. No table has a case 0, so after the error is logged such a
        // key sends no event.
        int adType = 0;
        try {
            adType = AdUtil.getAdType(key);
        } catch (Exception e) {
            LogUtil.logError("adType异常");
        }
        // The APK branch and the other branch use separate tables that cover different sets of ad
        // types.
        if (AdUtil.isApkAd(key)) {
            sendApkDownloadStart(adType, key);
        } else {
            sendNonApkDownloadStart(adType, key);
        }
    }

    private void sendApkDownloadStart(int adType, String key) {
        String code = AdUtil.getCode(key);
        String viewSign = "";
        // Only cases that set viewSign lead to a send, and all of them leave isApk true; default
        // clears it but also leaves viewSign empty.
        boolean isApk = true;
        switch (adType) {
            case 1:
                viewSign = "D5DF1AE929D342BF75BA5DE593AE1624";
                break;
            case 3:
                viewSign = "CD5F7EAA694DDD5067695067E9C890D9";
                break;
            case 4:
                viewSign = "506fc43f480f4041b7de0f70f3474a45";
                break;
            case 17:
                viewSign = "215A7D179D99EE45F48FE930B6CD308D";
                break;
            case 18:
                viewSign = "FA2686923259F77CBB7778B377F506E5";
                break;
            case 16:
                // Type 16 picks one of two signs from the second part of splitKey(key); that array
                // needs at least two elements, or indexing [1] throws.
                viewSign = "1".equals(AdUtil.splitKey(key)[1]) ? "7212A43813D42ADA2C0E5FC24C74A4EF" : "1027661357BD67EE539DE41B3D95A0B9";
                break;
            default:
                isApk = false;
                break;
        }
        // An empty viewSign means the type is not in this table, and nothing is tracked.
        if (!TextUtils.isEmpty(viewSign)) {
            AdSender.getInstance().trackEventKeyValueWithFlag(viewSign, code, isApk);
        }
    }

    private void sendNonApkDownloadStart(int adType, String key) {
        // There is no default case: types other than 2, 7, 3, 4, 1, 8, 6 and 13 leave id empty and
        // send no event.
        String id = "";
        switch (adType) {
            case 2:
                id = "aeb35d2b061641c58cd7ae90d5d09b85";
                break;
            case 7:
                id = "c95192fa815b4fb99d6107ded3dbf451";
                break;
            case 3:
                id = "47bc5f5a68794230b2951bc2becb7da4";
                break;
            case 4:
                id = "197E95300C8A815ED700341882333136";
                break;
            case 1:
                id = "d716026a67684c4895e7ff0db8917512";
                break;
            case 8:
                id = "104A9E4066991C403CE0B181EC70792E";
                break;
            case 6:
                id = "9F262CFBF94781AEE6DB8963E1D8AEF8";
                break;
            case 13:
                id = "0B102EEA3541B13D399A79ACED0E5B2C";
                break;
        }
        if (!TextUtils.isEmpty(id)) {
            // Non-APK events go through AdUtil.sendEvent with the full key, while the APK events
            // above pass only the code from AdUtil.getCode.
            AdUtil.sendEvent(id, key);
        }
    }

    private void trackApkDownloadComplete(String key) {
        // Same shape as trackApkDownloadStart: the type lookup falls back to 0, then the APK or
        // non-APK completion table is used.
        LogUtil.debug("apk统计 下载完成" + key);
        int adType = 0;
        try {
            adType = AdUtil.getAdType(key);
        } catch (Exception e) {
            LogUtil.logError("adType异常");
        }
        if (AdUtil.isApkAd(key)) {
            sendApkDownloadComplete(adType, key);
        } else {
            sendNonApkDownloadComplete(adType, key);
        }
    }

    private void sendApkDownloadComplete(int adType, String key) {
        String code = AdUtil.getCode(key);
        String viewSign = "";
        // APK completion covers the same types as APK download start, 1, 3, 4, 16, 17 and 18, each
        // with a different sign.
        boolean isApk = true;
        switch (adType) {
            case 1:
                viewSign = "CEBB467BBF3665B9C0884C96883893B8";
                break;
            case 3:
                viewSign = "C74D1139D51F0BDD27A3EDCC11A36529";
                break;
            case 4:
                viewSign = "0a0fc36e654d4a3da017da3f8cd85abf";
                break;
            case 17:
                viewSign = "7BC0C0B33BEC5CA62DDF1B512353623B";
                break;
            case 18:
                viewSign = "5098F7C0280058B4DD9689C9B221A55E";
                break;
            case 16:
                // Same two-way split on splitKey(key)[1] as at download start, with its own pair
                // of signs.
                viewSign = "1".equals(AdUtil.splitKey(key)[1]) ? "83EF66D866A4CD449DF49E66A2CD20CA" : "016C9FD9A2ECCC3E4031804D8FD0EBD4";
                break;
            default:
                isApk = false;
                break;
        }
        if (!TextUtils.isEmpty(viewSign)) {
            AdSender.getInstance().trackEventKeyValueWithFlag(viewSign, code, isApk);
        }
    }

    private void sendNonApkDownloadComplete(int adType, String key) {
        // Adds type 14 to the set used at download start; unlisted types send nothing.
        String id = "";
        switch (adType) {
            case 2:
                id = "ce0cb2ba893141279cfd1b2037759d8f";
                break;
            case 7:
                id = "dc0a381f997f44079be4af424e9195f0";
                break;
            case 3:
                id = "ae74ab1a57ff43e78195b5c93089ec61";
                break;
            case 4:
                id = "660AFD568192E1F9D8FB48222CCE589E";
                break;
            case 1:
                id = "418e3b49b3ba493dae094fa0d55e434c";
                break;
            case 8:
                id = "BB98D092DCECE1B43D8EF4D8A7008511";
                break;
            case 6:
                id = "2858F0B69DE0270340DE6804BBEDA575";
                break;
            case 13:
                id = "247CF3DC7F1324D130F2E48DE3EFAC86";
                break;
            case 14:
                id = "66bbf29f0322412bbfe52fcc0bc96e6c";
                break;
        }
        if (!TextUtils.isEmpty(id)) {
            AdUtil.sendEvent(id, key);
        }
    }

    private void trackApkInstall(String key) {
        LogUtil.debug("apk统计 安装apk" + key);
        int adType = 0;
        try {
            adType = AdUtil.getAdType(key);
        } catch (Exception e) {
            LogUtil.logError("adType异常");
        }
        // Same dispatch as the download stages, reached here from EventCallback.onStart.
        if (AdUtil.isApkAd(key)) {
            sendApkInstall(adType, key);
        } else {
            sendNonApkInstall(adType, key);
        }
    }

    private void sendApkInstall(int adType, String key) {
        String code = AdUtil.getCode(key);
        String viewSign = "";
        // Same six types as the other APK tables; only the sign values change from stage to stage.
        boolean isApk = true;
        switch (adType) {
            case 1:
                viewSign = "22862B4BB7CB9A61EA7E4CAFA57E849A";
                break;
            case 3:
                viewSign = "A8D5B9855138B4FA329A3596CE14FDB1";
                break;
            case 4:
                viewSign = "90d37c348db042468964b36dbc1c30d7";
                break;
            case 17:
                viewSign = "87E5619D38B9101A08D423DEC7E1E261";
                break;
            case 18:
                viewSign = "FE3B30EC5EF1D2734FAA73FD2D622871";
                break;
            case 16:
                viewSign = "1".equals(AdUtil.splitKey(key)[1]) ? "333A15A044209678BE5ACE259CB5372A" : "90940EBA7065DFE530427F4E5285676D";
                break;
            default:
                isApk = false;
                break;
        }
        if (!TextUtils.isEmpty(viewSign)) {
            AdSender.getInstance().trackEventKeyValueWithFlag(viewSign, code, isApk);
        }
    }

    private void sendNonApkInstall(int adType, String key) {
        String id = "";
        switch (adType) {
            case 2:
                id = "6d892f1805c24e87b1c2874fe9e11812";
                break;
            case 7:
                id = "7348a86a8dcf461f95bfda43e2e46c09";
                break;
            case 3:
                id = "14064e42231447ea9bb53c75c4d309e4";
                break;
            case 4:
                id = "78114F2CD1490EC2C242639999597EE4";
                break;
            case 1:
                id = "0a61410f0f0e482192367048c552944d";
                break;
            case 8:
                // Type 8 splits by source. When getSourceName(key) equals the literal here, one id
                // is used; any other or null name gets the second.
                id = "大全".equals(AdUtil.getSourceName(key)) ? "9AFE9AC02CE4C5F06EE80AFDFA8E075A" : "ddd74ab3f4554463a73b1b0a204871d7";
                break;
            case 6:
                id = "7870B4D23B731C877E401DD24CA7E051";
                break;
            case 13:
                id = "F1BFD70F071797A2AF98AC3FF00DD6A5";
                break;
        }
        if (!TextUtils.isEmpty(id)) {
            AdUtil.sendEvent(id, key);
        }
    }

    private void trackApkInstallComplete(String key) {
        // Reached from EventCallback.onInstalled, the last stage after the install start.
        LogUtil.debug("apk统计 安装完成" + key);
        int adType = 0;
        try {
            adType = AdUtil.getAdType(key);
        } catch (Exception e) {
            LogUtil.logError("adType异常");
        }
        if (AdUtil.isApkAd(key)) {
            sendApkInstallComplete(adType, key);
        } else {
            sendNonApkInstallComplete(adType, key);
        }
    }

    private void sendApkInstallComplete(int adType, String key) {
        String code = AdUtil.getCode(key);
        String viewSign = "";
        boolean isApk = true;
        switch (adType) {
            case 1:
                viewSign = "1AB17F2743BC86FA7DD09E56A7D1590B";
                break;
            case 3:
                viewSign = "EE15E6B95E5E8B62BD124CE208FFD38E";
                break;
            case 4:
                viewSign = "72714c0024874531b47474af4525d33c";
                break;
            case 17:
                viewSign = "36FF2C069475C9EA884B610DB6B2A0ED";
                break;
            case 18:
                viewSign = "3A4023936E2F459B18A5952565877583";
                break;
            case 16:
                viewSign = "1".equals(AdUtil.splitKey(key)[1]) ? "706429DFBD24CD73A97B1F05B3632D11" : "AD0F956C5F2C5735B1F0940440C5B194";
                break;
            default:
                isApk = false;
                break;
        }
        if (!TextUtils.isEmpty(viewSign)) {
            AdSender.getInstance().trackEventKeyValueWithFlag(viewSign, code, isApk);
        }
    }

    private void sendNonApkInstallComplete(int adType, String key) {
        String id = "";
        // The widest table: on top of the install types it adds 14, 20, 21, 30 and 31.
        switch (adType) {
            case 2:
                id = "0ac06b84f9db40af997102c13e6d0902";
                break;
            case 7:
                id = "d95ecf79eebf4e07981e7ba1153658bb";
                break;
            case 3:
                id = "d216e70441ed4889b127cba5a53abeee";
                break;
            case 4:
                id = "644828FAEA3E62B2ECCF974B998076B2";
                break;
            case 1:
                id = "b166bb0133864069b0e59fced80d472b";
                break;
            case 8:
                // Type 8 again depends on the source name, as in sendNonApkInstall.
                id = "大全".equals(AdUtil.getSourceName(key)) ? "9EA7A9BE9973E439E7E9EE7993A53229" : "6a46a24d45134409adf8154859f27bbd";
                break;
            case 6:
                id = "094F6C2B22CECF64B0AE3E60362292F3";
                break;
            case 13:
                id = "F65A8043B674C752E4D40F86854CE80C";
                break;
            case 14:
                id = "d4e9e80e14b249fa9870168d8d6fceaa";
                break;
            case 20:
                id = "64668AD6E127937DEA9305F103011857";
                break;
            case 21:
                id = "CA8684377176AF03EC9ECAC957E3F723";
                break;
            case 30:
                id = "89E51301C2677AD17387DCDFFCE7B621";
                break;
            case 31:
                // Type 31 sends a movie event instead and leaves id empty, so the generic
                // sendEvent below is skipped.
                AdUtil.sendMovieEvent(key);
                break;
        }
        if (!TextUtils.isEmpty(id)) {
            AdUtil.sendEvent(id, key);
        }
    }

    /**
     * Bridges DownloadManagerHelper callbacks to the download stages; a failure is only logged,
     * with no analytics event and no install.
     */
    private class TaskCallback implements DownloadRequestListener {
        @Override
        public void onStart(DownloadRequest task) {
            trackApkDownloadStart(task.getChecksum());
        }

        @Override
        public void onSuccess(DownloadRequest task) {
            trackApkDownloadComplete(task.getChecksum());
            // After the completion event, the downloaded file path goes into ApkInfo, so the
            // install stages follow through EventCallback.
            ApkInfo wrapper = new ApkInfo(task.getFilePath(), task.getChecksum());
            wrapper.setListener(getEventListener());
            ApkInstaller installer = ApkInstaller.getInstance();
            installer.installApk(wrapper);
        }

        @Override
        public void onFailure(DownloadRequest task) {
            LogUtil.debug("apk统计 下载失败" + task.getChecksum());
        }
    }

}
