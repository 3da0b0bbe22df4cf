package com.welmero.ualbum.thrid;

/**
 * Holds the running application so code without a context can reach it.
 */
public final class GlobalApplication_
    extends GlobalApplication
{

    private static GlobalApplication INSTANCE_;

    public static GlobalApplication getInstance() {
        return INSTANCE_;
    }

    /**
     * The instance is set before super.onCreate, which loads Constants (its paths read
     * getInstance()).
     */
    @Override
    public void onCreate() {
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
    }

}
