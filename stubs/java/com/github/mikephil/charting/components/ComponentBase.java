package com.github.mikephil.charting.components;

// Stand-in for MPAndroidChart's chart component base: whether the part is drawn.
public abstract class ComponentBase {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
