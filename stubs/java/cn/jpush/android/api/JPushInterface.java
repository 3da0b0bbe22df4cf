package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * STAND-IN for the JPush push service (no push server here). It keeps the tags and the
 * stop/resume flag in memory, and {@link #deliverMessage} hands a custom message to the app's
 * receiver the way the service would: a broadcast of ACTION_MESSAGE_RECEIVED with the EXTRA_* keys.
 */
public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    private static boolean stopped;
    private static final Set<String> tags = new LinkedHashSet<String>();
    private static int messageId;

    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    /** Null tags leave the tags unchanged; an empty set clears them. */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            if (tags != null) {
                JPushInterface.tags.clear();
                JPushInterface.tags.addAll(tags);
            }
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

    public static synchronized boolean isPushStopped(Context context) {
        return stopped;
    }

    /** Stand-in only: the tags last set. */
    public static synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
    }

    /**
     * Stand-in only: what the push service does when a custom message arrives. Sends
     * ACTION_MESSAGE_RECEIVED to the app's package with EXTRA_TITLE, EXTRA_MESSAGE, EXTRA_EXTRA
     * (the extras JSON) and EXTRA_MSG_ID. Returns false and sends nothing while push is stopped.
     */
    public static boolean deliverMessage(Context context, String title, String message, String extrasJson) {
        String msgId;
        synchronized (JPushInterface.class) {
            if (stopped) {
                return false;
            }
            msgId = String.valueOf(++messageId);
        }
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, extrasJson);
        intent.putExtra(EXTRA_MSG_ID, msgId);
        context.sendBroadcast(intent);
        return true;
    }
}
