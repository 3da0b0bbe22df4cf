package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

// Stand-in for MPAndroidChart's easing options for chart animations.
public class AnimationEasing {

    /**
     * This stub has only one easing option; MPAndroidChart's EasingOption offers many more.
     */
    public enum EasingOption implements TimeInterpolator {
        EaseInOutQuint {
            @Override
            public float getInterpolation(float input) {
                float t = input * 2f;
                if (t < 1f) {
                    return 0.5f * t * t * t * t * t;
                }
                t -= 2f;
                return 0.5f * (t * t * t * t * t + 2f);
            }
        }
    }
}
