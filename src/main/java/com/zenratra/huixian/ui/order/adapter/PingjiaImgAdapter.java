/*
 * Shows a list of photo slots for a review form: an empty string is a slot that still shows the
 * camera placeholder, and any other string is a picture loaded with Glide. Tapping a slot stores
 * its index in postion and, if camera and storage-write permissions both check out, opens the
 * PopWindowSelectPhoto picker. The picker reports back through photoGragh or album, which write
 * the chosen Uri into that same index. The host activity must forward onActivityResult here so the
 * picker can turn the returned intent into a Uri.
 */
package com.zenratra.huixian.ui.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.uilibrary.comm.PopWindowSelectPhoto;
import com.zenratra.utillibrary.PermissionUtil;

import java.util.List;

public class PingjiaImgAdapter extends BaseQuickAdapter<String, BaseViewHolder>
        implements PopWindowSelectPhoto.PopSelectPhotoCallBack {
    List<String> imgUrls;
    Context mContext;
    /**
     * Index of the slot being edited; convert overwrites it on every bind and each click listener
     * resets it to its own row, so addChanged writes to the row tapped last.
     */
    int postion;
    PopWindowSelectPhoto photo;

    public PingjiaImgAdapter(Activity mContext, int layoutResId, List<String> imgUrls) {
        super(layoutResId, imgUrls);
        this.mContext = mContext;
        this.imgUrls = imgUrls;
        photo = new PopWindowSelectPhoto(this.mContext, this);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        postion = helper.getAdapterPosition();
        helper.setVisible(R.id.iv_del, !TextUtils.isEmpty(item));
        helper.getView(R.id.iv_camera).setOnClickListener(new AddimgListener(postion));
        helper.getView(R.id.iv_del).setOnClickListener(new DelimgListener(postion));
        ImageView imageView = helper.getView(R.id.iv_camera);
        if (TextUtils.isEmpty(item)) {
            imageView.setImageResource(R.mipmap.camera);
        } else {
            // Strings containing "content" are parsed as a Uri, which matches the Uri strings
            // addChanged stores; anything else goes to Glide as a plain path or URL.
            if (item.contains("content"))
                Glide.with(imageView.getContext()).load(Uri.parse(item)).into(imageView);
            else Glide.with(imageView.getContext()).load(item).into(imageView);
        }
    }

    @Override
    public void photoGragh(Uri path, int showViewid) {
        LogUtils.e("sunny-----path->" + GsonUtils.toJson(path));
        if (path != null)
            addChanged(path.toString());
    }

    /**
     * Replaces the slot at postion with the new path and appends a fresh empty slot if that slot
     * was the last one; e.g. ["a",""] with postion 1 becomes ["a","p",""].
     */
    private void addChanged(String path) {
        getData().remove(postion);
        getData().add(postion, path);
        if (getData().size() == postion + 1) {
            getData().add("");//初始化一个加号
        }
        notifyDataSetChanged();
    }

    @Override
    public void album(Uri path, int showViewid) {
        addChanged(path.toString());
    }

    public interface ClickImg {
        void clickImg();
    }

    private class DelimgListener implements View.OnClickListener {
        private int index;

        public DelimgListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            postion = index;
            getData().remove(postion);
            // After the last picture is deleted, an empty slot is added back so a placeholder
            // remains.
            if (getData().size() == 0) {
                getData().add("");
            }
            notifyDataSetChanged();
        }
    }

    private class AddimgListener implements View.OnClickListener {
        private int index;

        public AddimgListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            postion = index;
            if (PermissionUtil.checkCamera(mContext) && PermissionUtil.checkWriteExternal(mContext)) {
                photo.showPop(v, v.getId());
            }

            // The ClickImg callback runs on every slot tap, whether or not the picker opened.
            if (clickImg != null) {
                clickImg.clickImg();
            }
        }
    }

    ClickImg clickImg;

    public void addClickImg(ClickImg clickImg) {
        this.clickImg = clickImg;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (photo != null) {
            photo.handlePhotoForUri(requestCode, resultCode, data);
        }
    }
}
