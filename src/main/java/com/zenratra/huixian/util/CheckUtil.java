/*
 * Validates form input. Each check shows a long toast for the first failure and returns false, or
 * returns true when every check passes.
 */
package com.zenratra.huixian.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;

public class CheckUtil {

    /**
     * An empty or null number fails first; otherwise the exact mobile-number pattern in RegexUtils
     * decides.
     */
    public static boolean checkPhone(String strAccount) {
        if (TextUtils.isEmpty(strAccount)) {
            ToastUtils.showLong("手机号不能为空");
            return false;
        } else if (!RegexUtils.isMobileExact(strAccount)) {
            ToastUtils.showLong("手机号格式不正确");
            return false;
        }
        return true;
    }

    public static boolean checkCode(String strCode) {
        if (TextUtils.isEmpty(strCode)) {
            ToastUtils.showLong("验证码不能为空");
            return false;
        }
        return true;
    }

    /**
     * pw2 must be non-null; the empty check covers only pw1.
     */
    public static boolean checkPw(String pw1, String pw2) {
        if (TextUtils.isEmpty(pw1)) {
            ToastUtils.showLong("密码不能为空");
            return false;
        } else if (!pw2.equals(pw1)) {
            ToastUtils.showLong("两次密码不一致");
            return false;
        }
        return true;
    }
}
