/*
 * Relays log lines, varargs value lists, typed events and listener registration to the LogApi
 * registered under logKey, looking it up on every call and dropping the call when lookup yields
 * null.
 */
package com.jalnoren.adapter;

import com.jalnoren.listeners.LogFuncListener;
import com.jalnoren.plugins.interfaces.LogApi;

/**
 * 日志的接口
 */

public class LogAdapter extends ModuleBridge {
    private static final String logKey = "Log";

    /**
     * The varargs array is passed on as it is, so a call with no arguments forwards an empty
     * array.
     */
    public static void logValues(String... strings){
        LogApi api = (LogApi) lookup(logKey);
        if(api!=null){
            api.logValues(strings);
        }
    }

    public static void log(String msg){
        LogApi api = (LogApi) lookup(logKey);
        if(api!=null){
            api.log(msg);
        }
    }

    public static void logEvent(String name,String str,int type) {
        LogApi api = (LogApi) lookup(logKey);
        if(api!=null){
            api.logEvent(name,str,type);
        }
    }

    public static void registerLogListener(String name,LogFuncListener logFuncListener){
        LogApi api = (LogApi) lookup(logKey);
        if(api!=null){
            api.registerLogListener(name,logFuncListener);
        }
    }

}
