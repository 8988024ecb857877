// Stand-in for ZoomPreviewPicture's com.previewlibrary.loader.IZoomMediaLoader (the library is not
// served): loads a preview image into its view.
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

public interface IZoomMediaLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
