/*
 * Two flags persisted in the default SPUtils store. appRestart reads false until needRestart sets
 * it, and isAppFrist reads true until appStarted writes false.
 */
package com.zenratra.huixian.util;

import com.blankj.utilcode.util.SPUtils;

public class HuiXianUtil {

    public static boolean isAppRestart(){
        return SPUtils.getInstance().getBoolean("appRestart",false);
    }

    public static void needRestart(){
         SPUtils.getInstance().put("appRestart",true);
    }

    public static void clearRestart(){
        SPUtils.getInstance().put("appRestart",false);
    }

    public static boolean isAppFrist(){
        return SPUtils.getInstance().getBoolean("isAppFrist",true);
    }

    public static void appStarted(){
        SPUtils.getInstance().put("isAppFrist",false);
    }
}
