package com.zenratra.huixian.util;

import com.blankj.utilcode.util.SPUtils;

public class HuiXianUtil {

    /**
     * False until needRestart is called, then true across launches until clearRestart.
     */
    public static boolean isAppRestart(){
        boolean appRestart = SPUtils.getInstance().getBoolean("appRestart",false);
        return appRestart;
    }

    public static void needRestart(){
         SPUtils.getInstance().put("appRestart",true);
    }

    public static void clearRestart(){
        SPUtils.getInstance().put("appRestart",false);
    }

    /**
     * Defaults to true when never written, so a fresh install reports a first launch until
     * appStarted runs.
     */
    public static boolean isAppFrist(){
        boolean isFrist = SPUtils.getInstance().getBoolean("isAppFrist",true);
        return isFrist;
    }

    public static void appStarted(){
        SPUtils.getInstance().put("isAppFrist",false);
    }
}
