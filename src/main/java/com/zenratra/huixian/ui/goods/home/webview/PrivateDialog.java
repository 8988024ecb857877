/*
 * Shows a modal dialog built from dialog_private_content with a message and two buttons, set up
 * through chained setters before show(). The right button closes the dialog by default through
 * this class's onClick, but a listener passed to setRightClickListener replaces that handler. The
 * left button does nothing until setLeftClickListener is called. setTxtClick must run after
 * setContent, since it restyles the text the message view already holds and makes one range
 * tappable to open the privacy screen.
 */
package com.zenratra.huixian.ui.goods.home.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.util.jump.ActivityUtil;

public class PrivateDialog implements View.OnClickListener {

    private Dialog simpleDialog;

    private final TextView contentView;
    private final TextView leftView;
    private final TextView rightView;

    public PrivateDialog(Context activity) {

        View dialogView = View.inflate(activity, R.layout.dialog_private_content, null);

        contentView = (TextView) dialogView.findViewById(R.id.tv_content);
        // Only the right button gets this class as its listener here, so by default it is the only
        // button that closes the dialog.
        dialogView.findViewById(R.id.tv_click2).setOnClickListener(this);


        leftView = (TextView) dialogView.findViewById(R.id.tv_click1);
        rightView = (TextView) dialogView.findViewById(R.id.tv_click2);

        simpleDialog = new Dialog(activity);
        // The title feature has to be removed before setContentView below, because the platform
        // rejects requestWindowFeature once content is set.
        simpleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        simpleDialog.setContentView(dialogView, params);

    }

    public PrivateDialog setContent(String input) {
        contentView.setText(input);
        return this;
    }
    public PrivateDialog setRight(String input) {
        rightView.setText(input);
        return this;
    }
    public PrivateDialog setLeft(String input) {
        leftView.setText(input);
        return this;
    }


    /**
     * A non-null listener replaces the default dismissing handler, so it must call dismiss()
     * itself if the dialog should close. Null keeps the current handler.
     */
    public void setRightClickListener(View.OnClickListener listener) {
        if (listener != null) {
            rightView. setOnClickListener(listener);
        }

    }

    public void setLeftClickListener(View.OnClickListener listener) {
        if (listener != null) {
            leftView.setOnClickListener(listener);
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_click1) {
            dismiss();
        }
        if (view.getId() == R.id.tv_click2) {
            dismiss();
        }
    }

    /**
     * Calling this when the dialog is not showing has no visible effect.
     */
    public void dismiss() {
        if (simpleDialog != null) {
            simpleDialog.dismiss();
        }
    }

    public void show() {

        // The isShowing check stops repeated calls from showing it twice. Touches outside are
        // ignored, but the back key can still cancel the dialog.
        if (!simpleDialog.isShowing()) {
            simpleDialog.setCanceledOnTouchOutside(false);
            simpleDialog.show();
        }
    }


    /**
     * The listener runs on every dismissal, whether from a button, dismiss() or a back-key cancel.
     */
    public void setDismiss(DialogInterface.OnDismissListener dismissListener) {
        simpleDialog.setOnDismissListener(dismissListener);
    }

    /**
     * start and end index into the current message text, with end exclusive, and a range outside
     * it makes setSpan throw. For the message "Read the Privacy Policy", start 9 and end 23 turn
     * "Privacy Policy" green and tappable.
     */
    public void setTxtClick(int start, int end) {
        String string = contentView.getText().toString();
        // Empty text only shows a toast and leaves the view unstyled.
        if (TextUtils.isEmpty(string)) {
            ToastUtils.showLong("内容为空");
        } else {
            //新建一个可以添加属性的文本对象
            SpannableStringBuilder style = new SpannableStringBuilder();
            style.append(string);

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#4DC32D"));
            style.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // Opens the privacy screen with the tapped view's context cast to Activity,
                    // then sets the same styled text on the view again.
                    ActivityUtil.toPrivacyActivity((Activity) widget.getContext());
                    contentView.setText(style);
                    contentView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            };
            style.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Turns off the underline that ClickableSpan draws by default over the same range, so
            // the link shows only in green.
            UnderlineSpan underlineSpan = new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            style.setSpan(underlineSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            contentView.setText(style);
            // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }
}
