/*
 * Handles request failures on the error path. It dismisses an optional progress dialog, then
 * either stays silent or shows the exception message as a long toast, depending on which words
 * appear in that message.
 */
package com.zenratra.utillibrary.net;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

public class ErrorConsumer implements Consumer<Throwable> {
    MaterialDialog dialog;
    public ErrorConsumer(MaterialDialog dialog){
        this.dialog = dialog;
    }
    public ErrorConsumer(){

    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        if(dialog != null){
            dialog.dismiss();
        }
        // String.valueOf turns a null message into "null", and the next check then suppresses it.
        String error = String.valueOf(throwable.getMessage());
        if(error.contains("500") || error.contains("token") || error.contains("null")){
            // server, token and null errors are not shown to the user
        }else if(error.contains("to connect")){
            ToastUtils.showLong("暂时链接不上服务器，请稍后再试");
        }else {
            throwable.printStackTrace();
            ToastUtils.showLong(error);
        }
    }
}
