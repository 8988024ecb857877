/*
 * Binds a verification-code EditText and its send button. The text and focus listeners show or
 * hide an optional clear view and pass each change to a registered MyTextWatcher. After a
 * successful send, sendCodeSuc disables the button and starts a one-second timer task. Each tick
 * posts message 1 to the handler, which counts down on the handler's thread and shows the seconds
 * left on the button. At zero the handler swaps in a new timer, resets the count and re-enables
 * the button.
 */
package com.zenratra.uilibrary.comm.denglu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class EditCode {
    public EditText editText;
    public View clearInput;
    public MyTextWatcher textWatcher;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so
     * construct it on the UI thread for the button updates.
     */
    Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        if (btn_send_code != null) {
                            // Pre-decrement, so the first tick turns 60 into 59 and shows "(59)";
                            // the sixtieth tick shows 0.
                            btn_send_code.setText("(" + Integer.toString(--sendCodeTime) + ")秒后重发");
                        }
                    }
                    // Checked on every message after the decrement, so the tick that reaches 0
                    // overwrites the countdown text in the same call.
                    if (sendCodeTime <= 0) {
                        if (btn_send_code != null) {
                            // A cancelled java.util.Timer rejects new schedules, so a fresh one is
                            // needed for the next sendCodeSuc.
                            timer.cancel();
                            timer = new Timer();
                            sendCodeTime = sendCodeMaxTime;
                            btn_send_code.setEnabled(true);
                            btn_send_code.setText("发送验证码");
                        }
                    }
                    super.handleMessage(msg);
                }

            };
    private TextView btn_send_code;
    /**
     * Seconds left in the current countdown; the handler lowers it once per tick.
     */
    private int sendCodeTime = 60;
    private int sendCodeMaxTime = 60;
    Timer timer = new Timer();

    /**
     * Text and focus listeners are attached now; the clear view stays null until setClearInput.
     */
    public EditCode(EditText et_code, TextView tv_send_code) {
        editText = et_code;
        btn_send_code = tv_send_code;
        editText.addTextChangedListener(new TextChangedListener());
        editText.setOnFocusChangeListener(new FocusChangeListener());

    }

    /**
     * The clear view starts hidden and empties the field when tapped; returns this for chaining.
     */
    public EditCode setClearInput(View clearInput) {
        this.clearInput = clearInput;
        this.clearInput.setOnClickListener(new ClickListener());
        this.clearInput.setVisibility(View.GONE);
        return this;
    }

    public void sendCodeSuc(Context context) {
        if (btn_send_code != null) {
            btn_send_code.setEnabled(false);
            ToastUtils.showLong("验证码发送成功");
            // Zero delay and a 1000 ms period: the first tick fires at once, then one per second.
            timer.schedule(new MyTimerTask(), 0, 1000);
        }
    }

    public String getText() {
        return editText.getText().toString();
    }


    /**
     * Only one watcher is kept; a later call replaces the earlier one.
     */
    public void addTextWatcher(MyTextWatcher codeWatcher) {
        this.textWatcher = codeWatcher;
    }

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer's own thread, so it only posts a message and leaves view changes
            // to the handler.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * A null listener is ignored, leaving any earlier one in place.
     */
    public void setSendCode(View.OnClickListener sendCode) {
        if(sendCode!=null){
            btn_send_code.setOnClickListener(sendCode);
        }
    }

    private class FocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (clearInput != null)
                clearInput.setVisibility(hasFocus && !TextUtils.isEmpty(getText()) ? View.VISIBLE : View.GONE);
        }
    }


    private class TextChangedListener implements TextWatcher {

        public TextChangedListener() {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (textWatcher != null) {
                textWatcher.onTextChanged(s);
            }

            // Shows or hides the clear view by length alone, whether or not the field has focus.
            if (clearInput != null) {
                if (s.length() > 0) {
                    clearInput.setVisibility(View.VISIBLE);
                } else {
                    clearInput.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (editText != null) {
                // Setting empty text runs onTextChanged, which hides the clear view and passes the
                // empty text to the watcher.
                editText.setText("");
            }


        }
    }
}
