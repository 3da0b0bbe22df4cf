package com.github.mikephil.charting.utils;

// Stand-in for MPAndroidChart's value formatter: turns a chart value into its label.
public interface ValueFormatter {
    String getFormattedValue(float value);
}
