/*
 * A splash screen that waits 1.5 seconds and then opens either the ad page, when the current
 * company has a non-empty cover, or MainActivity, and then finishes. initView picks the target and
 * sends it as the what of a delayed handler message, and handleMessage starts the matching
 * activity.
 */
package com.welmero.ualbum.thrid.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.config.CalculatorConfig;
import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.manager.CompanyManager;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.utils.StringUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.app_activity_splash)
@Fullscreen
public class SplashActivity extends Activity {

    @Pref
    public MyPrefs_ myPrefs;

    @Bean(CompanyManager.class)
    public CompanyManager companyManager;


    private final int MAIN_ACTIVITY = 0;
    private final int AD_ACTIVITY = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalculatorConfig.init(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @AfterViews
    void initView() {
        // The target defaults to MainActivity, so an exception while reading the company also
        // falls back to it.
        int flag = MAIN_ACTIVITY;
        try {
            CompanyModel companyModel = companyManager.getCurCompanyModel();
            if (companyModel != null) {
                if (StringUtils.isNotEmpty(companyModel.getCo_cover())) {
                    flag = AD_ACTIVITY;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The message is sent in finally, so the splash always moves on, even when the company
            // lookup throws.
            handler.sendEmptyMessageDelayed(flag, 1500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending message, so a splash destroyed within the 1.5 seconds does not start
        // the next screen.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * A Handler built without a looper uses the looper of the thread that creates it, here the
     * main thread that constructs the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MAIN_ACTIVITY:
                    MainActivity_.intent(SplashActivity.this).start();
                    break;
                case AD_ACTIVITY:
                    SplashADActivity_.intent(SplashActivity.this).start();
                    break;
                default:
                    break;
            }
            // Finishes after every message, so the splash is gone from the back stack once it has
            // moved on.
            finish();
        }
    };
}
