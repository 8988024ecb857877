/*
 * Turns a RecyclerView into a four-column image picker. It is backed by a list of strings where an
 * empty string is the trailing "add" slot showing a camera icon. Tapping a cell records its
 * position, then opens a PopWindowSelectPhoto if camera and storage permission checks pass. The
 * host must pass on onActivityResult so the popup can return the chosen Uri through photoGragh or
 * album, which fills that cell. getImages returns the list without the add slot.
 */
package com.zenratra.uilibrary.comm.imagesel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.uilibrary.R;
import com.zenratra.uilibrary.comm.PopWindowSelectPhoto;
import com.zenratra.uilibrary.comm.list.SpaceItemDecoration;
import com.zenratra.utillibrary.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description  选择图片
 */

public class ImageSelUtil {
    private PingjiaImgAdapter baseQuickAdapter;
    /**
     * Static, so every ImageSelUtil shares one limit; 0 means no limit when adding.
     */
    private static int max;
    public void setMax(int _max){
        max=_max;
    }
    public ImageSelUtil(RecyclerView recyclerView) {
        Context activity = recyclerView.getContext();
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(10));
         // The list starts with a single empty add slot.
         baseQuickAdapter = new PingjiaImgAdapter(activity, 0, new ArrayList<String>() {
            {
                add("");
            }
        });

        recyclerView.setAdapter(baseQuickAdapter);

    }

    public List<String> getImages() {
        if (baseQuickAdapter == null) {
            return null;
        }
       // Copies the data so removing the add slot leaves the adapter list intact; for example
       // ["a","b",""] gives ["a","b"].
       List<String> list=new ArrayList<>();
        list.addAll(baseQuickAdapter.getData());
        int index=list.size()-1;
        // drop the trailing empty "add" slot; it is absent once max images are chosen
        if (index >= 0 && TextUtils.isEmpty(list.get(index))) {
            list.remove(index);
        }
        return  list;
    }

    /**
     * Must be called from the host's own onActivityResult, or picked photos never reach the grid.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        baseQuickAdapter.onActivityResult(requestCode, resultCode, data);
    }

    public static class PingjiaImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements PopWindowSelectPhoto.PopSelectPhotoCallBack {
        List<String> imageUrls;
        /**
         * Cell being edited; convert writes it during binding and the click listeners set it to
         * the tapped cell, and addChanged reads it.
         */
        int postion;
        PopWindowSelectPhoto photo;
        Context mContext;

        public PingjiaImgAdapter(Context activity, int layoutResId, List<String> imageUrls) {
            super(R.layout.lib_item_img_sel, imageUrls);
            this.mContext = activity;
            this.imageUrls = imageUrls;
            photo = new PopWindowSelectPhoto(activity, this);

        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Listeners capture the position at bind time; notifyDataSetChanged after each edit
            // rebinds all rows and keeps those positions current.
            postion = helper.getAdapterPosition();
            helper.setVisible(R.id.iv_del, !TextUtils.isEmpty(item));
            helper.getView(R.id.iv_camera).setOnClickListener(new AddimgListener(postion));
            helper.getView(R.id.iv_del).setOnClickListener(new DelimgListener(postion));

            ImageView iv_camera = helper.getView(R.id.iv_camera);

            if (TextUtils.isEmpty(item)) {
                iv_camera.setImageResource(R.mipmap.camera);
            } else if (item.contains("content")) {
                Glide.with(iv_camera.getContext()).load(Uri.parse(item)).into(iv_camera);
            } else {
                Glide.with(iv_camera.getContext()).load(item).into(iv_camera);
            }

        }


        @Override
        public void photoGragh(Uri path, int showViewid) {
            if (path != null) {
                addChanged(path.toString());
            }
        }

        /**
         * Example: data ["a",""], postion 1, path "b", max 3 gives ["a","b"]; the size 2 equals
         * postion+1 and is not 3, so an add slot is appended: ["a","b",""]. With max 2 no slot is
         * added. Replacing "a" at 0 leaves the size at 3, so nothing is appended.
         */
        private void addChanged(String path) {
            getData().remove(postion);
            getData().add(postion, path);
            if (getData().size() == postion + 1 && (max==0||getData().size()!=max)) {
                getData().add("");
            }
            notifyDataSetChanged();
        }

        @Override
        public void album(Uri path, int showViewid) {
            addChanged(path.toString());
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (photo != null) {
                photo.handlePhotoForUri(requestCode, resultCode, data);
            }
        }

        private class AddimgListener implements View.OnClickListener {
            private int index;

            public AddimgListener(int index) {
                this.index = index;
            }

            @Override
            public void onClick(View view) {
                postion = index;
                // The popup opens only when both permission checks pass, while clickImg is
                // notified either way.
                if (PermissionUtil.checkCamera(mContext) && PermissionUtil.checkWriteExternal(mContext)) {
                    photo.showPop(view, view.getId());
                }

                if (clickImg != null) {
                    clickImg.clickImg();
                }
            }

        }

        ClickImg clickImg;

        public void addClickImg(ClickImg clickImg) {
            this.clickImg = clickImg;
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
            public void onClick(View view) {
                postion = index;

                // Example: max 3 and ["a","b","c"]; deleting index 1 gives ["a","c"], two images
                // equal max-1, so the add slot comes back: ["a","c",""]. Deleting from ["a",""]
                // gives [""] and adds nothing, since 0 is not 2.
                getData().remove(postion);
                if (getData().size() == 0 || getCount()==max-1) {
                    getData().add("");
                }
                notifyDataSetChanged();


            }

            /**
             * Counts only non-empty entries, the real images, and skips the add slot.
             */
            public  int getCount(){
                 int  count=0;
                 List<String> list=getData();
                for (String str:list) {
                    if (!TextUtils.isEmpty(str)){
                        count++;
                    }

                }
                return  count;
            }

        }

    }
}
