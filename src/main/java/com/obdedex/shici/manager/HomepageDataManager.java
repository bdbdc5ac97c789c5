/*
 * Keeps homepage state in the private "home_data" SharedPreferences file and caches downloaded
 * images in per-type directories. getInstance(context) creates the single instance and loads the
 * stored values once. isCheckUpdate lets a caller know when the update interval (24 hours by
 * default) has passed, and it persists the new check time. imageCache has two forms: one returns
 * an existing file or starts a download and returns null, and the other reports a local path or
 * null through ImageFileListener, either at once or after ImageCallBack sees the download finish.
 * Each cached file lives at the type's directory plus the URL's last path segment with "_"
 * appended.
 */
package com.obdedex.shici.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.obdedex.shici.constants.DataConstants;

import java.io.File;

public class HomepageDataManager {

    private static final String TAG = "HomepageDataManager";
    /**
     * Image type codes pick the cache directory in getImageCacheDir; TYPE_COMMON and any unknown
     * value share the common directory.
     */
    public static final int TYPE_COMMON = 1001;
    public static final int TYPE_CAROUSEL = 1002;
    public static final int TYPE_CITY = 1003;
    public static final int TYPE_SCENERY = 1004;

    /**
     * Shared editor used by isCheckUpdate and saveData; it stays null until initData or saveData
     * creates it.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mSpEditor;
    /**
     * Epoch milliseconds of the last time isCheckUpdate returned true, persisted under
     * "checkUpdate".
     */
    private long lastCheckUpdate;
    private long checkUpdateInterval;
    private String carousel;
    private String currentCity;
    private String popularCity;
    private String popularScenery;
    private String allCities;
    private String mainland;
    private String sar;
    private String oversea;


    private static HomepageDataManager sInstance;

    private HomepageDataManager() {

    }

    /**
     * The context is used only on the first call, to load stored values; later calls ignore it.
     */
    public static HomepageDataManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HomepageDataManager();
            sInstance.initData(context);
        }
        return sInstance;
    }

    public void initData(Context context) {
        mSharedPreferences = context.getSharedPreferences("home_data", Context.MODE_PRIVATE);//获取存储到本地的数据
        mSpEditor = mSharedPreferences.edit();
        mSpEditor.apply();
        // A missing timestamp defaults to 0, so the first isCheckUpdate after install returns
        // true; the interval defaults to 86,400,000 ms, which is 24 hours.
        lastCheckUpdate = mSharedPreferences.getLong("checkUpdate", 0);
        checkUpdateInterval = mSharedPreferences.getLong("updateInterval", 24 * 60 * 60 * 1000L);
        carousel = mSharedPreferences.getString("carousel", "");
        currentCity = mSharedPreferences.getString("currentCity", "");
        popularCity = mSharedPreferences.getString("popularCity", "");
        popularScenery = mSharedPreferences.getString("popularScenery", "");
        allCities = mSharedPreferences.getString("allCity", "");
        mainland = mSharedPreferences.getString("mainland", "");
        sar = mSharedPreferences.getString("sar", "");
        oversea = mSharedPreferences.getString("oversea", "");
    }

    /**
     * Persists edits pending in the shared editor, creating the editor first if initData never
     * ran.
     */
    public void saveData(Context context) {
        if (mSpEditor == null) {
            mSharedPreferences = context.getSharedPreferences("home_data", Context.MODE_PRIVATE);//获取存储到本地的数据
            mSpEditor = mSharedPreferences.edit();
        }
        mSpEditor.apply();
        mSpEditor.commit();
    }

    /**
     * Needs initData to have run, because it writes through mSpEditor; getInstance guarantees
     * that.
     */
    public boolean isCheckUpdate() {
        long cTime = System.currentTimeMillis();
        long intervalDay = cTime - lastCheckUpdate;
        // The comparison is strict: with an interval of 86,400,000 ms, exactly 86,400,000 ms since
        // the last check returns false and one millisecond more returns true. The new time is
        // stored before the caller does its check, so a check that fails is not retried until the
        // next interval.
        if (intervalDay > checkUpdateInterval) {
            lastCheckUpdate = cTime;
            mSpEditor.putLong("checkUpdate", lastCheckUpdate);
            mSpEditor.apply();
            return true;
        }
        Log.i(TAG, "no need check update, interval = " + intervalDay);
        return false;
    }

    /**
     * 直白的图片缓存
     */
    public File imageCache(String url, int type) {
        // Returns the cached file only if it already exists; otherwise it starts a download and
        // returns null, the same result as invalid input, so only a later call after the download
        // finishes finds the file.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String fileDir = getImageCacheDir(type);
        if (TextUtils.isEmpty(fileDir)) {
            return null;
        }

        String fileName = getFileName(url);
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        String img = fileDir + fileName;
        File file = new File(img);
        if (file.exists()) {
            return file;
        }

        // The download goes to the same directory and name checked above, so a later call with
        // this URL and type finds the file.
        DownloadManager.downloadFile(url, fileDir, fileName);

        return null;
    }

    /**
     * 控制图片缓存
     * @param url 图片链接
     * @param type 图片类型
     * @param imageFileListener 事件回调
     */
    public void imageCache(String url, int type, ImageFileListener imageFileListener) {
        // The listener is called once per request: at once with null on bad input, at once with
        // the local path when the file is cached, or later from ImageCallBack after the download.
        // A null listener makes the call do nothing.
        if (imageFileListener == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageFileListener.onGetImageFile(url, null);
            return;
        }

        //文件夹
        String fileDir = getImageCacheDir(type);
        if (TextUtils.isEmpty(fileDir)) {
            imageFileListener.onGetImageFile(url, null);
            return;
        }

        //文件名
        String fileName = getFileName(url);
        if (TextUtils.isEmpty(fileName)) {
            imageFileListener.onGetImageFile(url, null);
            return;
        }
        String img = fileDir + fileName;
        File file = new File(img);
        if (file.exists()) {
            //本地已有该图
            imageFileListener.onGetImageFile(url, img);
            return;
        }

        //下载图片
        DownloadManager.downloadFile(url, new ImageCallBack(fileDir, fileName, url, imageFileListener));
    }

    /**
     * 缓存图片并回调地址
     */
    private class ImageCallBack extends FileCallback {

        private String imageUrl;
        private String imagePath;
        private ImageFileListener imageFileListener;


        ImageCallBack(String fileDir, String fileName, String imageUrl, ImageFileListener imageFileListener) {
            super(fileDir, fileName); //需要dir,和name
            this.imageUrl = imageUrl;
            // Built by the same joining as the existence check, so success reports the path a
            // later lookup would find.
            this.imagePath = fileDir + fileName;
            this.imageFileListener = imageFileListener;
        }

        @Override
        public void onSuccess(Response<File> response) {
            if (imageFileListener == null) {
                return;
            }

            // A null body or a file missing from disk reports null instead of the path.
            File file = response.body();
            if (file != null && file.exists()) {
                //下载成功，回调imagePath
                imageFileListener.onGetImageFile(imageUrl, imagePath);
            } else {
                imageFileListener.onGetImageFile(imageUrl, null);
            }
        }

        @Override
        public void onError(Response<File> response) {
            super.onError(response);
            Log.i(TAG, "Download image onError");
            if (imageFileListener != null) {
                imageFileListener.onGetImageFile(imageUrl, null);
            }
        }
    }

    /**
     * 判定文件获取本地路径，图片安type分组
     * @param type 图片分组，未匹配的type使用默认分组
     * @return path
     */
    private String getImageCacheDir(int type) {
        // The directory is created on demand; a failed mkdirs returns null, which both imageCache
        // forms treat as failure.
        String fileDir = DataConstants.IMAGE_CACHE_COMMON_DIR;
        if (type == HomepageDataManager.TYPE_CAROUSEL) {
            fileDir = DataConstants.IMAGE_CACHE_CAROUSEL_DIR;
        } else if (type == HomepageDataManager.TYPE_CITY) {
            fileDir = DataConstants.IMAGE_CACHE_CITY_DIR;
        } else if (type == HomepageDataManager.TYPE_SCENERY) {
            fileDir = DataConstants.IMAGE_CACHE_SCENERY_DIR;
        }
        File file = new File(fileDir);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.w(TAG, file.getAbsolutePath() + " 图片缓存目录创建失败");
                return null;
            }
        }
        return fileDir;
    }

    /**
     * 通过url解析文件名
     */
    private String getFileName(String url) {
        String[] names = url.split("/");
        String fileName = null;
        if (names.length > 0) {
            fileName = names[names.length - 1];
        }
        if (TextUtils.isEmpty(fileName)) {
            Log.w(TAG, "Url解析文件名失败");
            return null;
        }

        return fileName + "_";
    }

    /**
     * 事件回调
     */
    public interface ImageFileListener {
        /**
         * 获取图片地址
         * @param url 图片url
         * @param filePath 本地图片地址
         */
        void onGetImageFile(String url, String filePath);
    }


}
