package com.obdedex.shici.constants;

import android.os.Environment;

import java.io.File;

/**
 * 本地数据（缓存目录等）常量，目录都以分隔符结尾，可直接拼接文件名
 */
public class DataConstants {

    /** 应用在外部存储上的根目录 */
    public static final String APP_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + "shici" + File.separator;

    /** 图片缓存根目录 */
    public static final String IMAGE_CACHE_DIR = APP_DIR + "image" + File.separator;
    /** 通用图片缓存 */
    public static final String IMAGE_CACHE_COMMON_DIR = IMAGE_CACHE_DIR + "common" + File.separator;
    /** 轮播图缓存 */
    public static final String IMAGE_CACHE_CAROUSEL_DIR = IMAGE_CACHE_DIR + "carousel" + File.separator;
    /** 城市图片缓存 */
    public static final String IMAGE_CACHE_CITY_DIR = IMAGE_CACHE_DIR + "city" + File.separator;
    /** 景点图片缓存 */
    public static final String IMAGE_CACHE_SCENERY_DIR = IMAGE_CACHE_DIR + "scenery" + File.separator;
    /** 诗词大赛拍照图片 */
    public static final String IMAGE_CACHE_MATCH_DIR = IMAGE_CACHE_DIR + "match" + File.separator;
    /** 分享作品时生成的快照图片（文件路径） */
    public static final String IMAGE_CACHE_SHARE_OPUS = IMAGE_CACHE_DIR + "share" + File.separator + "share_opus.png";
}
