/*
 * Describes one picture for the image preview library: its URL and the on-screen bounds of its
 * thumbnail, which the caller sets after construction. It is Parcelable. writeToParcel writes the
 * URL and then the bounds, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.zenratra.huixian.util.ui;

import android.graphics.Rect;
import android.os.Parcel;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * 大图预览的一张图片：地址和缩略图在屏幕上的位置
 */
public class UserViewInfo implements IThumbViewInfo {
    private String url;
    /**
     * Null until setBounds is called; getBounds returns it as is.
     */
    private Rect mBounds;

    public UserViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    public void setBounds(Rect bounds) {
        mBounds = bounds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(mBounds, flags);
    }

    protected UserViewInfo(Parcel in) {
        url = in.readString();
        // readParcelable needs Rect's class loader to rebuild the Rect, and the order must match
        // writeToParcel.
        mBounds = in.readParcelable(Rect.class.getClassLoader());
    }

    public static final Creator<UserViewInfo> CREATOR = new Creator<UserViewInfo>() {
        @Override
        public UserViewInfo createFromParcel(Parcel source) {
            return new UserViewInfo(source);
        }

        @Override
        public UserViewInfo[] newArray(int size) {
            return new UserViewInfo[size];
        }
    };
}
