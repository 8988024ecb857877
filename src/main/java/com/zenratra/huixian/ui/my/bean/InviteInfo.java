/*
 * Invitation-page data with the actions built on it. Two invitation lists are returned as new
 * lists, with each entry's status stamped as not yet ordered or successful, and the status drives
 * how InviteLog formats it. The nested GiftCoupon supplies the rule page, the share link and the
 * coupon text. The rule page opens a scrolling page, the QR code opens a dialog, and sharing goes
 * through the Umeng web share helper; each returns quietly when its data is absent.
 */
package com.zenratra.huixian.ui.my.bean;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zenratra.huixian.R;
import com.zenratra.huixian.ui.dialog.HuiHuiDialog;
import com.zenratra.huixian.ui.goods.home.activity.ScrollViewActivity;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.YouMengUtil;
import com.zenratra.huixian.util.jump.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class InviteInfo {
    private GiftCoupon inviteInfo;
    private String qrcode;
    private List<InviteLog> inviteLog;
    private List<InviteLog> inviteLogs;

    public GiftCoupon getGiftCoupon() {
        return inviteInfo;
    }

    /**
     * Builds a new list but reuses the same InviteLog objects, writing status 0 onto each so
     * getStatus and getTime show the invited-but-not-ordered texts; a null inviteLog gives an
     * empty list.
     */
    public List<InviteLog> getInvites() {
        List<InviteLog> objs = new ArrayList<>();
        if (null != inviteLog) {
            for (InviteLog obj : inviteLog) {
                obj.status = 0;
                objs.add(obj);
            }
        }
        return objs;
    }

    /**
     * Same as getInvites but for inviteLogs, stamping status 1 so entries read as successful
     * invitations.
     */
    public List<InviteLog> getInviteds() {
        List<InviteLog> objs = new ArrayList<>();
        if (null != inviteLogs) {
            for (InviteLog obj : inviteLogs) {
                obj.status = 1;
                objs.add(obj);
            }
        }
        return objs;
    }

    /**
     * Opens ScrollViewActivity with a fixed title under Contants.arg and the rule URL under
     * Contants.arg2; nothing happens when there is no coupon data or the URL is empty.
     */
    public void toRuleWebView(Activity activity) {
        if (null == inviteInfo) return;
        if (!TextUtils.isEmpty(inviteInfo.ruleUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString(Contants.arg, "活动规则");
            bundle.putString(Contants.arg2, inviteInfo.ruleUrl);
            ActivityUtil.startActivity(activity, bundle, ScrollViewActivity.class);
        }
    }

    /**
     * An empty QR code URL only shows a toast; otherwise the dialog's image view is filled by
     * Glide from the qrcode URL.
     */
    public void createJoinDialog(Activity activity) {
        if (TextUtils.isEmpty(qrcode)) {
            ToastUtils.showLong("没有找到二维码呀~");
            return;
        }
        HuiHuiDialog.createDialog(activity, R.layout.dialog_weichat_join, new HuiHuiDialog.DialogUi() {
            @Override
            public void convert(BaseViewHolder helper, Dialog dialog) {
                ImageView imageView = helper.getView(R.id.iv_weichart);
                Glide.with(imageView.getContext()).load(qrcode).into(imageView);
            }
        });
    }

    /**
     * Builds the share card from shareUrl, title, content and the app launcher icon as thumbnail,
     * then hands it with the chosen platform to YouMengUtil.shareWeixin; skipped when no coupon
     * data is present.
     */
    public void share(Activity activity, SHARE_MEDIA platform) {
        if (null != inviteInfo) {
            UMWeb web = new UMWeb(inviteInfo.shareUrl);
            web.setTitle(inviteInfo.title);//标题
            web.setThumb(new UMImage(activity, R.mipmap.ic_launcher));
            web.setDescription(inviteInfo.content);//描述

            YouMengUtil.shareWeixin(activity, web, platform);
        }
    }

    public class GiftCoupon {

        private String ruleUrl;
        private String title;
        private String shareUrl;
        private String content;
        private int type;
        private String uiUrl;
        private int minOrderPrice;
        private int price;
        private String image;

        /**
         * Converts the whole-number price to text by concatenation, so 10 becomes "10".
         */
        public String getPrice() {
            return price + "";
        }

        public String getMinPrice() {
            return minOrderPrice + "";
        }

        /**
         * Type 1, 2 and 3 map to the three coupon labels; any other value yields an empty string.
         */
        public String getCouponType() {
            return 1 == type ? "满减券" : 2 == type ? "代金券" : 3 == type ? "免邮券" : "";
        }
    }
}
