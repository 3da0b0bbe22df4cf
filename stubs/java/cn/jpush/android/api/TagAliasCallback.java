package cn.jpush.android.api;

import java.util.Set;

// Result of JPushInterface.setAliasAndTags; code 0 is success.
public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
