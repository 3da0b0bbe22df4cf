package com.github.mikephil.charting.data;

import java.util.List;

// Stand-in for MPAndroidChart's bar data set.
public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }
}
