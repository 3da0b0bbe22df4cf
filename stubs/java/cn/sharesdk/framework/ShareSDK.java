package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the ShareSDK share service (no share service here). Platforms are looked up by
 * name; every share is recorded in memory, readable through {@link #getShares()}.
 */
public class ShareSDK {

    private static final List<Platform.ShareParams> SHARES = new ArrayList<Platform.ShareParams>();

    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    static void record(Platform.ShareParams params) {
        synchronized (SHARES) {
            SHARES.add(params);
        }
    }

    /** Stand-in only: the shares made so far, oldest first. */
    public static List<Platform.ShareParams> getShares() {
        synchronized (SHARES) {
            return Collections.unmodifiableList(new ArrayList<Platform.ShareParams>(SHARES));
        }
    }
}
