package com.apps.rdpl_apps_blue_kaktus.utilities;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loading through Glide: paths, file URIs and URLs alike.
 */
public class ImageLoaderUtils {

    private static Context appContext;

    public static void initImageLoader(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void loadImage(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /** Empties the memory cache, so that images edited on disk are read again. */
    public static void clearAllImages() {
        Glide.get(appContext).clearMemory();
    }
}
