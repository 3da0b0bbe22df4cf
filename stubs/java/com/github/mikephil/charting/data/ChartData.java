package com.github.mikephil.charting.data;

import java.util.List;

// Stand-in for MPAndroidChart's chart data: the x labels and the data sets drawn against them.
public abstract class ChartData<D extends DataSet<? extends Entry>> {

    private final List<String> mXVals;
    private final List<D> mDataSets;

    public ChartData(List<String> xVals, List<D> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public int getXValCount() {
        return mXVals == null ? 0 : mXVals.size();
    }

    public List<D> getDataSets() {
        return mDataSets;
    }

    public int getEntryCount() {
        int count = 0;
        for (D set : mDataSets) {
            count += set.getYVals().size();
        }
        return count;
    }
}
