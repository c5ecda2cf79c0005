package com.fenrafen.baselibrary.glide;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the image at a URL (as given, no host added) into a view.
 */
public class GlideUtil {

    public static void glideLoad(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void glideLoadCenterInside(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerInside().into(imageView);
    }

    public static void glideLoadFitCenter(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).fitCenter().into(imageView);
    }

    /**
     * An avatar: grey while loading or when there is none; no cross-fade, which round image
     * views do not draw.
     */
    public static void glideLoadHead(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .placeholder(new ColorDrawable(0xFFE5E5E5))
                .error(new ColorDrawable(0xFFE5E5E5))
                .dontAnimate()
                .into(imageView);
    }
}
