package com.github.mikephil.charting.components;

// Stand-in for MPAndroidChart's legend: a colour box and label per data set under the chart.
public class Legend extends ComponentBase {
}
