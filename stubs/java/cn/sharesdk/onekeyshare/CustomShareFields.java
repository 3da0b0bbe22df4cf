package cn.sharesdk.onekeyshare;

import java.util.HashMap;

// Named share fields (title, text, imageUrl, shareUrl, ...) gathered before a share.
public class CustomShareFields {

    private final HashMap<String, String> fields = new HashMap<String, String>();

    public void setString(String key, String value) {
        fields.put(key, value);
    }

    /** The value under key, or defaultValue when there is none. */
    public String getString(String key, String defaultValue) {
        String value = fields.get(key);
        return value == null ? defaultValue : value;
    }
}
