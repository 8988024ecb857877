/*
 * Shows a settings screen as a four-row list (login password, clear cache, about, privacy) plus a
 * logout button. Each row is an anonymous SetItem whose own onClick holds its action, and the
 * adapter's item listener only dispatches to it. Later code finds rows by position, so the
 * password row must stay at index 0 and the cache row at index 1. Logout goes through a
 * confirmation dialog. It then clears user data, finishes every activity in the shared static list
 * and opens login.
 */
package com.zenratra.huixian.ui.my.center;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.ui.my.login.PasswordModifyActivity;
import com.zenratra.huixian.ui.my.login.PasswordSetActivity;
import com.zenratra.huixian.util.CleanDataUtils;
import com.zenratra.huixian.util.HuiXianUtil;
import com.zenratra.huixian.util.UserHelper;
import com.zenratra.huixian.util.jump.ActivityUtil;
import com.zenratra.uilibrary.comm.ContentDialog;

import java.util.ArrayList;
import java.util.List;

public class SetActivity extends BaseDarkActivity implements View.OnClickListener {

    /**
     * Shared across instances: initData registers each SetActivity here, and QuitListener finishes
     * every entry and then empties the list on logout.
     */
    public static List<Activity> allActList = new ArrayList<>();
    /**
     * Set in initData; onResume and ClearListener read and rewrite its rows by index.
     */
    BaseQuickAdapter<SetItem, BaseViewHolder> baseQuickAdapter;

    @Override
    public int onLayout() {
        return R.layout.activity_set;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered so that the logout path finishes this screen along with the others in the
        // list.
        allActList.add(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        baseQuickAdapter = new SetAdapter(R.layout.item_set, getXianhuiSettings());
        recyclerView.setAdapter(baseQuickAdapter);

        // sb_click is the logout button, handled by onClick(View) below.
        findViewById(R.id.sb_click).setOnClickListener(this);
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each row carries its own action in an anonymous SetItem subclass; this listener
                // only dispatches to it.
                Object item = adapter.getData().get(position);
                if (item instanceof SetItem) {
                    ((SetItem) item).onClick();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the password row on every return, since the screen that row opens may have set
        // or changed the password. The row is taken out, updated and put back at index 0, then the
        // whole list is redrawn. For example, once a first password is set, hasPassword() turns
        // true and the row shows 修改 in the highlight color instead of 未填写.
        SetItem passwordRow = baseQuickAdapter.getData().get(0);
        baseQuickAdapter.getData().remove(passwordRow);
        passwordRow.value = UserHelper.hasPassword() ? "修改" : "未填写";
        baseQuickAdapter.getData().add(0, passwordRow);
        baseQuickAdapter.notifyDataSetChanged();
    }

    public List<SetItem> getXianhuiSettings() {

        // The click re-checks hasPassword() at tap time rather than trusting the label, opening
        // the modify screen when a password exists and the set screen otherwise.
        SetItem password = new SetItem("登录密码", UserHelper.hasPassword() ? "修改" : "未填写") {
            @Override
            void onClick() {
                if (UserHelper.hasPassword()) {
                    ActivityUtils.startActivity(PasswordModifyActivity.class);
                } else {
                    ActivityUtils.startActivity(PasswordSetActivity.class);
                }
            }
        };
        // Captured so the anonymous rows' onClick methods pass the activity, since inside them
        // this refers to the SetItem.
        Activity activity = this;

        // Three-argument constructor: the second argument is the subtitle content, the third is
        // the cache size shown as the value, computed once here and afterwards refreshed only by
        // ClearListener.
        SetItem clearCache = new SetItem("清除缓存", "包含图片/数据等", CleanDataUtils.getTotalCacheSize(this)) {
            @Override
            void onClick() {
                ContentDialog simpleDialog = new ContentDialog(activity);
                simpleDialog.setContent("确认清除缓存？")
                        .setRight("确认");
                // The confirm button runs ClearListener, which dismisses this dialog before
                // clearing.
                simpleDialog.setRightClickListener(new ClearListener(simpleDialog));
                simpleDialog.show();
            }
        };
        SetItem aboutSetting = new SetItem("关于系统", AppUtils.getAppVersionName()) {
            @Override
            void onClick() {
                ToastUtils.showLong("关于系统");
            }
        };
        SetItem privacyProtocol = new SetItem("隐私协议", "") {
            @Override
            void onClick() {
                ActivityUtil.toPrivacyActivity(activity);
            }
        };


        // Order matters: onResume rewrites index 0 and ClearListener rewrites index 1.
        List<SetItem> settings = new ArrayList<>();
        settings.add(password);
        settings.add(clearCache);
        settings.add(aboutSetting);
        settings.add(privacyProtocol);

        return settings;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sb_click:
                ContentDialog simpleDialog = new ContentDialog(this);
                simpleDialog.setContent("确认退出登录？")
                        .setRight("确认");
                // The confirm button runs QuitListener; cancelling leaves the user logged in.
                simpleDialog.setRightClickListener(new QuitListener(simpleDialog));
                simpleDialog.show();
                break;
        }
    }

    /**
     * Confirm handler for the clear-cache dialog; it casts the clicked view's context to Activity,
     * so that view must be inflated with an Activity context.
     */
    private class ClearListener implements View.OnClickListener {
        ContentDialog simpleDialog;

        public ClearListener(ContentDialog simpleDialog) {
            this.simpleDialog = simpleDialog;
        }

        @Override
        public void onClick(View view) {
            simpleDialog.dismiss();

            Activity activity = (Activity) view.getContext();
            // The sizes before and after clearing are only logged; the row shows the size read
            // again after clearAllCache.
            String totalCacheSize = CleanDataUtils.getTotalCacheSize(activity);
            LogUtils.e("debug--清除前-->" + totalCacheSize);
            CleanDataUtils.clearAllCache(activity);

            // Row 1 is the cache row; removing it and reinserting it at the same index keeps the
            // list order intact.
            SetItem cacheRow = baseQuickAdapter.getData().get(1);
            baseQuickAdapter.getData().remove(cacheRow);
            cacheRow.value = CleanDataUtils.getTotalCacheSize(activity);
            baseQuickAdapter.getData().add(1, cacheRow);
            baseQuickAdapter.notifyDataSetChanged();
            totalCacheSize = CleanDataUtils.getTotalCacheSize(activity);
            LogUtils.e("debug--清除后-->" + totalCacheSize);
        }
    }

    /**
     * Logout order: user data is cleared first, then every registered activity is finished. The
     * list is emptied so it no longer references finished activities, and only then is the login
     * screen opened from the view's context.
     */
    private class QuitListener implements View.OnClickListener {
        ContentDialog simpleDialog;

        public QuitListener(ContentDialog simpleDialog) {
            this.simpleDialog = simpleDialog;
        }

        @Override
        public void onClick(View view) {
            simpleDialog.dismiss();
            UserHelper.clear();
            for (Activity ac : allActList) {
                ac.finish();
            }
            allActList.clear();
            ActivityUtil.login(view.getContext());
            HuiXianUtil.appStarted();
        }
    }

    /**
     * Binds a SetItem to item_set: tv1 takes the key, tv3 the value and tv2 the optional content.
     */
    private class SetAdapter extends BaseQuickAdapter<SetItem, BaseViewHolder> {


        public SetAdapter(int layoutResId, List<SetItem> settings) {
            super(layoutResId, settings);
        }

        @Override
        protected void convert(BaseViewHolder helper, SetItem item) {
            helper.setText(R.id.tv1, item.key);

            TextView textView = helper.getView(R.id.tv3);
            textView.setText(item.value);

            // Only the value 修改, shown when a password exists, gets the highlight color; other
            // values leave the text color unchanged.
            if ("修改".equals(item.value)) {
                textView.setTextColor(Color.parseColor("#FF8C2B"));
            }

            // A row with content shows it in tv2 and removes any drawable from tv3; rows without
            // content blank tv2 so a recycled view shows no stale text.
            if (!TextUtils.isEmpty(item.content)) {
                helper.setText(R.id.tv2, item.content);
                textView.setCompoundDrawables(null, null, null, null);
            } else {
                helper.setText(R.id.tv2, "");
            }

            // iconId is non-zero only when the (key, iconId) constructor was used. This check runs
            // after the content branch, so a set icon is placed at the right of tv3 even when that
            // branch cleared the drawables.
            if (item.iconId != 0) {
                Drawable icon = mContext.getResources().getDrawable(item.iconId);
                /// 这一步必须要做,否则不会显示.
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                textView.setCompoundDrawables(null, null, icon, null);
            }


        }
    }

    /**
     * Plain row model: onClick does nothing by default and each row overrides it with its action.
     * onResume and ClearListener reassign value in place.
     */
    class SetItem {
        String key;
        String value;
        String content;
        int iconId;

        public SetItem(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public SetItem(String key, int iconId) {
            this.key = key;
            this.iconId = iconId;
        }

        public SetItem(String key, String content, String value) {
            this.key = key;
            this.value = value;
            this.content = content;
        }

        void onClick() {

        }
    }
}
