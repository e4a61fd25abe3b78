/*
 * Sets up the Universal Image Loader singleton with one app-wide configuration. Its default
 * display options come from buildDefaultImageOptions.
 */
package com.melrevo.utils;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderUtils {

    /**
     * 初始化ImageLoader
     */
    public static void init(final Context context) {
        // The config keeps the application context rather than the caller's context. Loader
        // threads run two steps below normal priority, and the newest requests are processed first
        // (LIFO). Disk cache file names are MD5 hashes of the image URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(buildDefaultImageOptions())
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    private static DisplayImageOptions buildDefaultImageOptions() {
        // By default each loaded image is cached in memory and on disk, and its EXIF orientation
        // is honoured.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }
}
