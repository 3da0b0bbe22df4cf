package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for a ShareSDK share platform (Wechat, QQ, ShortMessage, ...). share() sends nothing
 * anywhere: it records the share in ShareSDK's list and reports success to the listener on the
 * main thread.
 */
public class Platform {

    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        params.set("platform", name);
        ShareSDK.record(params);
        final PlatformActionListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            });
        }
    }

    /** What is shared: title, text, imageUrl, url, ... by name. */
    public static class ShareParams {

        private final Map<String, Object> values = new LinkedHashMap<String, Object>();

        public ShareParams() {
        }

        public ShareParams(Map<String, Object> values) {
            this.values.putAll(values);
        }

        public void set(String key, Object value) {
            values.put(key, value);
        }

        public String getString(String key) {
            Object value = values.get(key);
            return value == null ? null : String.valueOf(value);
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
