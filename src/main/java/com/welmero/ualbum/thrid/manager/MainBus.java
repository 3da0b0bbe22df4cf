package com.welmero.ualbum.thrid.manager;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import org.androidannotations.annotations.EBean;

/**
 * The app's event bus. Posts may come from any thread; events are always delivered on the main
 * thread (a post from another thread is handed to the main looper).
 */
@EBean(scope = EBean.Scope.Singleton)
public class MainBus extends Bus {

    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public MainBus() {
        super(ThreadEnforcer.ANY);
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    MainBus.super.post(event);
                }
            });
        }
    }
}
