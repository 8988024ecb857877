// Stand-in for ZoomPreviewPicture's com.previewlibrary.enitity.IThumbViewInfo (the library is not served):
// one image of a preview, its url and the on-screen rectangle of its thumbnail.
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    String getUrl();

    Rect getBounds();
}
