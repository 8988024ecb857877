/*
 * Builds a dialog without a title from the dialog_content layout, with one message line and two
 * text buttons whose texts are set by chained setters. The constructor makes this object the click
 * handler of the left button only, and onClick closes the dialog. A listener passed to
 * setLeftClickListener replaces that handler, because a view keeps a single click listener.
 * Touches outside the window do not close the dialog.
 */
package com.zenratra.uilibrary.comm;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratra.uilibrary.R;

public class ContentDialog implements View.OnClickListener {
    private Dialog simpleDialog;
    private final TextView contentView;
    private final TextView leftView;
    private final TextView rightView;

    public ContentDialog(Context activity) {
        View dialogView = View.inflate(activity, R.layout.dialog_content, null);
        contentView = (TextView) dialogView.findViewById(R.id.tv_content);
        // Until setLeftClickListener installs another handler, tapping the left button closes the
        // dialog through onClick.
        dialogView.findViewById(R.id.tv_click1).setOnClickListener(this);
        leftView = (TextView) dialogView.findViewById(R.id.tv_click1);
        rightView = (TextView) dialogView.findViewById(R.id.tv_click2);
        simpleDialog = new Dialog(activity);
        simpleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        simpleDialog.setContentView(dialogView, params);
        simpleDialog.setCanceledOnTouchOutside(false);
    }

    public ContentDialog setContent(String content) {
        contentView.setText(content);
        return this;
    }

    public ContentDialog setRight(String right) {
        rightView.setText(right);
        return this;
    }

    public ContentDialog setLeft(String left) {
        leftView.setText(left);
        return this;
    }

    /**
     * A null listener is ignored, so the right view keeps whatever handler it already had.
     */
    public void setRightClickListener(View.OnClickListener mListener) {
        if (mListener != null) {
            rightView.setOnClickListener(mListener);
        }
    }

    /**
     * The given listener replaces the default handler that closes the dialog, so it must call
     * dismiss itself if the dialog should close. A null listener keeps the default.
     */
    public void setLeftClickListener(View.OnClickListener mListener) {
        if (mListener != null) {
            leftView.setOnClickListener(mListener);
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

    public void dismiss() {
        if (simpleDialog != null) {
            simpleDialog.dismiss();
        }
    }

    public void show() {
        // Show is called only when the dialog is not already on screen.
        if (!simpleDialog.isShowing()) {
            simpleDialog.show();
        }
    }

    public void setDismiss(DialogInterface.OnDismissListener onDismissListener) {
        simpleDialog.setOnDismissListener(onDismissListener);
    }
}
