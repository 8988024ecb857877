/*
 * Loads help data once through PersonManager.helpInfo and, on success, keeps the service phone and
 * WeChat image URL and builds a vertical list of help categories. Each category row holds its own
 * nested list of problems, which is visible only for the row whose adapter position matches
 * selPostion. Tapping a category toggles selPostion and rebinds every row. Tapping a problem opens
 * Service2LevelActivity with that problem passed as JSON. contactWeChat and callService take a
 * View so they can serve as click handlers, and they rely on the fields that the success callback
 * fills.
 */
package com.zenratra.huixian.ui.my.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.net.manager.PersonManager;
import com.zenratra.huixian.ui.dialog.HuiHuiDialog;
import com.zenratra.huixian.ui.dialog.PhoneDialog;
import com.zenratra.huixian.ui.my.bean.HelpInfo;
import com.zenratra.huixian.ui.my.bean.HelpProblem;
import com.zenratra.huixian.ui.my.bean.MyHelp;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.jump.ActivityUtil;
import com.zenratra.uilibrary.comm.list.LastLineHideDecoration;
import com.zenratra.utillibrary.PermissionUtil;
import com.zenratra.utillibrary.net.NetCallback;

import java.io.File;
import java.util.List;

/**
 * The activity is itself the click listener for the category rows, so onItemClick below drives
 * expand and collapse.
 */
public class ServiceActivity extends BaseDarkActivity implements BaseQuickAdapter.OnItemClickListener {


    /**
     * Adapter position of the expanded category; NO_POSITION means none is expanded.
     */
    int selPostion = RecyclerView.NO_POSITION;


    @Override
    public int onLayout() {
        return R.layout.activity_service;
    }

    /**
     * Both stay null until the helpInfo success callback runs, and callService and contactWeChat
     * read whatever value they hold at click time.
     */
    String phone;
    String weichartUrl;

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The list is built only inside the success callback, so if the request fails the screen
        // shows no categories and phone and weichartUrl stay null.
        PersonManager.helpInfo(this, new NetCallback<MyHelp>() {
            @Override
            public void sucCallback(MyHelp myHelp) {
                phone = myHelp.getPhone();
                weichartUrl = myHelp.getWeixinUrl();
                initView(myHelp.helpInfo);
            }

            @Override
            public void failCallback() {

            }
        });

    }


    /**
     * Wires the category list and registers this activity as its click listener, which is what
     * lets taps on a row change selPostion.
     */
    private void initView(List<HelpInfo> list) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_recycler);
        ServiceAdapter quickAdapter = new ServiceAdapter(R.layout.item_service, list, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(quickAdapter);
        LastLineHideDecoration dividerItemDecoration = new LastLineHideDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.line));
        recyclerView.addItemDecoration(dividerItemDecoration);
        quickAdapter.setOnItemClickListener(this);
    }


    /**
     * Binds one help category: its icon, its type text, a nested problem list, and an arrow that
     * reflects whether the row is expanded.
     */
    public class ServiceAdapter extends BaseQuickAdapter<HelpInfo, BaseViewHolder> {

        Context context;

        public ServiceAdapter(int layoutResId, List<HelpInfo> objects, Activity context) {
            super(R.layout.item_service, objects);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder holder, HelpInfo item) {
            // Icon and type are set only when non-empty, so an empty value leaves whatever the
            // recycled view already showed.
            if (!TextUtils.isEmpty(item.icon)) {
                ImageView imageView = holder.getView(R.id.iv_image);
                Glide.with(imageView.getContext()).load(item.icon).into(imageView);
            }

            if (!TextUtils.isEmpty(item.Type)) {
                holder.setText(R.id.tv_problem, item.Type);
            }


            // Compared with selPostion below to decide whether this row is the expanded one.
            int postion = holder.getAdapterPosition();

            RecyclerView recyclerView = holder.getView(R.id.rv_recycler);
            // A fresh nested adapter and listener are made on every bind, and onItemClick rebinds
            // all rows after each toggle.
            HelpProblemAdapter quickAdapter = new HelpProblemAdapter(R.layout.item_horizontal_only_img, item.getProblems());
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(quickAdapter);
            quickAdapter.setOnItemClickListener(new HelpProblemListener(recyclerView.getContext()));

            // only the selected category shows its problem list
            boolean isSpread = postion == selPostion;
            recyclerView.setVisibility(isSpread ? View.VISIBLE : View.GONE);

            ImageView imageView = holder.getView(R.id.iv_arrow);
            imageView.setImageResource(isSpread ? R.mipmap.service_arrow_up : R.mipmap.service_arrow_down);

        }
    }


    public class HelpProblemAdapter extends BaseQuickAdapter<HelpProblem, BaseViewHolder> {

        public HelpProblemAdapter(int layoutResId, List<HelpProblem> objects) {
            super(R.layout.item_help_problem, objects);
        }

        @Override
        protected void convert(BaseViewHolder holder, HelpProblem item) {

            // The int addition happens before the string concatenation, so position 2 with problem
            // "Refund" yields "3.Refund" and numbering starts at 1.
            final String str = holder.getPosition() + 1 + "." + item.problem;
            holder.setText(R.id.tv_problem, str);

        }
    }


    /**
     * An empty URL only shows a toast. Otherwise it saves a local copy of the QR image and then
     * shows a dialog that loads the same URL.
     */
    public void contactWeChat(View view) {
        if (TextUtils.isEmpty(weichartUrl)) {
            ToastUtils.showLong("没有找到联系二维码呀~");
        } else {

            // The save runs before the dialog, but any download happens on a background thread, so
            // the dialog does not wait for it.
            saveWeChat();

            HuiHuiDialog.createDialog(this, R.layout.dialog_weichat, new HuiHuiDialog.DialogUi() {
                @Override
                public void convert(BaseViewHolder helper, Dialog dialog) {
                    ImageView imageView = helper.getView(R.id.iv_weichart);
                    Glide.with(imageView.getContext()).load(weichartUrl).into(imageView);
                }
            });
        }
    }


    private void saveWeChat() {
        // The file name is fixed, so once the file exists, later calls only rescan it and show the
        // toast instead of downloading again.
        final String savaPath = PathUtils.getExternalPicturesPath() + "/contact_server01.jpg";
        File file = new File(savaPath);
        if (file.exists()) {
            // The media scanner broadcast makes the saved image visible to gallery apps.
            ServiceActivity.this.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)
            ));
            ToastUtils.showShort("二维码已下载到本地，快去推荐名片吧~");
        } else {

            // If the permission check returns false, this method does nothing more and shows no
            // message.
            if (PermissionUtil.checkWriteExternal(this)) {

                // The download runs off the main thread, and this method shows no message when it
                // finishes.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PersonManager.downloadPicture(weichartUrl, savaPath);
                    }
                }).start();

            }

        }
    }


    /**
     * phone is null here if help info has not loaded yet.
     */
    public void callService(View v) {
        PhoneDialog.call(this, phone);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int postion) {
        // Tapping the expanded row collapses it, and tapping any other row expands that one
        // instead: with selPostion 2, tapping 2 gives NO_POSITION, while tapping 4 gives 4 and row
        // 2 closes.
        selPostion = (selPostion == postion) ? RecyclerView.NO_POSITION : postion;
        // Both the previously expanded row and the newly tapped row change, so the whole list is
        // rebound.
        adapter.notifyDataSetChanged();
    }


    /**
     * Opens the detail screen for a tapped problem, using the context of the nested list it was
     * created for.
     */
    private class HelpProblemListener implements BaseQuickAdapter.OnItemClickListener {

        Context context;

        public HelpProblemListener(Context context) {
            this.context = context;
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The cast holds because this listener is only attached to HelpProblemAdapter
            // instances.
            HelpProblem problem = (HelpProblem) adapter.getData().get(position);
            Bundle bundle = new Bundle();
            // The problem travels as a JSON string under the Contants.json key rather than as a
            // Parcelable.
            bundle.putString(Contants.json, GsonUtils.toJson(problem));
            ActivityUtil.startActivity(context, bundle, Service2LevelActivity.class);
        }

    }

}
