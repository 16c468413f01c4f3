/*
 * A Glide helper that loads an image URL into an ImageView, either circle-cropped or with rounded
 * corners, and cross-fades it in over 500 ms. The one instance and its shared options come from
 * getInstance.
 */
package com.example.LFapp.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {

    public static ImageLoader instance;
    public static RequestOptions options;


    /**
     * On the first call it builds the instance together with the shared options, which use the
     * AUTOMATIC disk cache strategy.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
            options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }
        return instance;
    }

    private ImageLoader() {

    }

    public void loadCircle(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(options.circleCrop())
                .transition(new DrawableTransitionOptions().crossFade(500))
                .into(imageView);
    }
    public void loadCorner(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                .transition(new DrawableTransitionOptions().crossFade(500))
                .into(imageView);
    }

}
