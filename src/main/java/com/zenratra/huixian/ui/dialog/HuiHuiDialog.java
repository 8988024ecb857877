/*
 * Builds dialogs from layouts and runs the first-launch privacy prompt. createDialog inflates a
 * layout into a title-less dialog and passes a BaseViewHolder to a DialogUi callback for binding
 * before showing it. initApp shows the privacy dialog only when HuiXianUtil.isAppFrist is true.
 * Agreeing closes it, opens the red-packet dialog and calls HuiXianUtil.appStarted. If the gift is
 * tapped while logged out, the red-packet dialog is kept in a static field, so initDialogDismiss
 * can close it after login.
 */
package com.zenratra.huixian.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.ui.activity.LoginActivity;
import com.zenratra.huixian.ui.goods.home.webview.PrivateDialog;
import com.zenratra.huixian.util.HuiXianUtil;
import com.zenratra.huixian.util.UserHelper;

public class HuiHuiDialog {


    /**
     * convert runs before show, so any views and listeners it sets are in place once the dialog
     * appears; a touch outside cancels it.
     */
    public static void createDialog(Activity activity, int layoutId, DialogUi dialogUi) {
        View dialogView = View.inflate(activity, layoutId, null);
        Dialog simpleDialog = new Dialog(activity);
        simpleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        simpleDialog.setContentView(dialogView, params);
        simpleDialog.setCanceledOnTouchOutside(true);
        // A transparent window background. Together with the cleared decor background, only the
        // inflated layout draws.
        simpleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        simpleDialog.getWindow().getDecorView().setBackground(null);
        BaseViewHolder helper = new BaseViewHolder(dialogView);
        // The callback gets the dialog itself, so its listeners can dismiss it.
        dialogUi.convert(helper, simpleDialog);
        simpleDialog.show();
    }

    public interface DialogUi {
        void convert(BaseViewHolder helper, Dialog dialog);
    }


    public static void initApp(Activity activity) {


        if (HuiXianUtil.isAppFrist()) {
            PrivateDialog simpleDialog = new PrivateDialog(activity);
            String start = "欢迎使用辉鲜到家APP！辉鲜到家非常重视 用户的隐私保护和个人信息保护。" +
                    " 在您使用辉鲜到家APP前请认真阅读";
            String end = "全部条款，您同意并接受全部条款后可开始使用我们的服务。";
            String click = "《辉鲜到家隐私政策》";

            simpleDialog.setContent(start + click + end)
                    .setRight("同意")
                    .setLeft("不同意");

            // The clickable range covers exactly the policy title inside the combined text. click
            // is 10 characters, so if start has N characters the span runs from N to N+10.
            simpleDialog.setTxtClick(start.length(), start.length() + click.length());
            simpleDialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    simpleDialog.dismiss();
                    startRedPacketDialog(activity);
                    // The started flag is recorded only on agreement; this method sets no listener
                    // for the left button.
                    HuiXianUtil.appStarted();
                }
            });
            simpleDialog.show();
        }
    }

    /**
     * Holds the red-packet dialog only while a logged-out user has been sent to log in from it;
     * otherwise null.
     */
    static Dialog redPacketDialog;

    private static void startRedPacketDialog(Activity activity) {
        createDialog(activity, R.layout.activity_redpacket, new DialogUi() {
            @Override
            public void convert(BaseViewHolder helper, Dialog dialog) {
                helper.getView(R.id.iv_gift_coupon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserHelper.isLogin())
                            dialog.dismiss();
                        else {
                            // The dialog stays open behind the login screen, and the reference
                            // lets initDialogDismiss close it later.
                            redPacketDialog = dialog;
                            ActivityUtils.startActivity(LoginActivity.class);
                        }
                    }
                });
                helper.getView(R.id.iv_quit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        redPacketDialog = null;
                    }
                });
            }


        });
    }

    /**
     * Closes the kept dialog only once the user is logged in. If login did not complete, both the
     * dialog and the reference remain.
     */
    public static void initDialogDismiss() {
        if (redPacketDialog != null && UserHelper.isLogin()) {
            redPacketDialog.dismiss();
            redPacketDialog = null;
        }
    }
}
