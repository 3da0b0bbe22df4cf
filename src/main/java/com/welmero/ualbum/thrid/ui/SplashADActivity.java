/*
 * Shows the current company's cover image full screen and, unless isSkip is set, counts down three
 * seconds on the skip label before opening MainActivity. A Timer thread ticks once a second and
 * posts label updates and navigation to the main thread through MAIN_THREAD. The timer starts in
 * onResume and stops in onPause, and curIndex keeps the count across pauses. Tapping the skip
 * label or the image opens MainActivity and finishes this page through AppManager.
 */
package com.welmero.ualbum.thrid.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.manager.AppManager;
import com.welmero.ualbum.thrid.manager.CompanyManager;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.view.FontTextView;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_splash_ad)
@Fullscreen
public class SplashADActivity extends Activity {

    /**
     * Bound to the main looper, so the runnables the timer thread posts here run on the UI thread,
     * where views may be touched.
     */
    @SuppressLint("HandlerLeak")
    protected final static Handler MAIN_THREAD = new Handler(Looper.getMainLooper());


    @ViewById(R.id.iv_ad_img)
    ImageView iv_ad_img;

    @ViewById(R.id.ftv_skip)
    FontTextView ftv_skip;

    /**
     * Taken from the launching intent. When true, onResume and onPause neither start nor stop the
     * countdown.
     */
    @Extra
    boolean isSkip = false;

    @Bean(CompanyManager.class)
    CompanyManager companyManager;

    @Bean(AppManager.class)
    AppManager appManager;

    //倒计时秒数
    private final int num = 3;
    //定时器
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Ticks counted so far. stopTimer does not reset it, so after a pause the label resumes at num
     * - curIndex rather than at 3.
     */
    private int curIndex = 0;

    @Click({R.id.ftv_skip})
    void onClickSkip() {
        MainActivity_.intent(SplashADActivity.this).start();
        // Cancels any pending ticks, so the countdown cannot start MainActivity again after this
        // tap.
        stopTimer();
        appManager.finishActivity(SplashADActivity.this);
    }

    /**
     * The tap always opens MainActivity; the timer is stopped first and the page finished so the
     * countdown cannot open it a second time.
     */
    @Click({R.id.iv_ad_img})
    void onClickADImg() {
        if (!isSkip) {
            stopTimer();
        }
        MainActivity_.intent(SplashADActivity.this).start();
        appManager.finishActivity(SplashADActivity.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the page with AppManager, which later closes it through finishActivity.
        appManager.addActivity(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @AfterViews
    void initView() {
        // The cover is loaded only when a current company exists and its cover string is
        // non-empty. Otherwise the image view keeps its layout content.
        CompanyModel companyModel = companyManager.getCurCompanyModel();
        if (companyModel != null) {
            ImageLoaderManager imageLoaderManage = ImageLoaderManager_.getInstance_(this);
            if (StringUtils.isNotEmpty(companyModel.getCo_cover())) {
                imageLoaderManage.displayNoDefaultImage(companyModel.getCo_cover(), iv_ad_img);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (!isSkip) {
            stopTimer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isSkip) {
            initTimer();
        }
    }


    private void initTimer() {
        // A cancelled Timer or TimerTask cannot be scheduled again. stopTimer nulls both, so each
        // resume builds fresh ones here.
        if (timer == null) {
            timer = new Timer();
        }
        ftv_skip.setVisibility(View.VISIBLE);
        // Shows the remaining seconds at once instead of waiting for the first tick.
        ftv_skip.setText(getString(R.string.skip_nubmer, String.valueOf(num - curIndex)));
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // With num = 3, the ticks at 0.1 s, 1.1 s and 2.1 s show 3, 2 and 1 and raise
                    // curIndex to 3. The tick at 3.1 s sees 3 >= 3, resets the count and opens
                    // MainActivity.
                    if (curIndex >= num) {
                        curIndex = 0;
                        MAIN_THREAD.post(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity_.intent(SplashADActivity.this).start();
                                appManager.finishActivity(SplashADActivity.this);
                            }
                        });
                    } else {
                        // The value is copied into a final local because curIndex is incremented
                        // before the posted runnable runs.
                        final int left = num - curIndex;
                        MAIN_THREAD.post(new Runnable() {
                            @Override
                            public void run() {
                                ftv_skip.setText(getString(R.string.skip_nubmer, String.valueOf(left)));
                            }
                        });
                        curIndex++;
                    }
                }
            };
        }

        if (timer != null && timerTask != null) {
            timer.schedule(timerTask, 100, 1000);
        }

    }

    /**
     * Cancels both objects and clears the fields, so a later initTimer knows it must build new
     * ones.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

}
