/*
 * Loads an image from a path string or Uri into an ImageView with Glide, cropped to a circle. Each
 * request is bound to the ImageView's context.
 */
package com.zenratra.utillibrary;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class NetImageUtil {
    public static void toRound(String path , ImageView imageView, int id) {
        // The same resource id serves as the placeholder while loading and as the image shown on
        // failure; the other two overloads show neither.
        RequestOptions options = new RequestOptions().placeholder(id).transforms( new CircleCrop()).error(id);
        Glide.with(imageView.getContext()).load(path).apply(options).into(imageView);
    }

    public static void toRound(String path , ImageView imageView) {
        Glide.with(imageView.getContext()).load(path).apply(RequestOptions.bitmapTransform( new CircleCrop())).into(imageView);
    }

    public static void toRound(Uri path , ImageView imageView) {
        Glide.with(imageView.getContext()).load(path).apply(RequestOptions.bitmapTransform( new CircleCrop())).into(imageView);
    }
}
