package cn.sharesdk.framework;

import java.util.HashMap;

// Outcome of a platform action (action is e.g. Platform.ACTION_SHARE).
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);
}
