package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Hands a message to a callback on the main thread.
public class UIHandler {

    private UIHandler() {
    }

    public static boolean sendMessage(Message msg, Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
    }
}
