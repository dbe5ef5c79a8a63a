/*
 * Sends info, debug and error messages to Android's Log, always under the tag Config.tag, so
 * callers pass only the message.
 */
package com.lanvolix.life_assistant.common;

import android.util.Log;

/**
 * 日志工具，统一使用 Config.tag 作为标签
 */
public class Logger {
    public static void i(String msg) {
        Log.i(Config.tag, msg);
    }

    public static void d(String msg) {
        Log.d(Config.tag, msg);
    }

    public static void e(String msg) {
        Log.e(Config.tag, msg);
    }
}
