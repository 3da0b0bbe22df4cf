/*
 * Formats chart values as whole numbers with grouping separators.
 */
package com.welmero.ualbum.thrid.view.app.custom;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

public class MyValueFormatter implements ValueFormatter {

    private DecimalFormat mFormat;

    public MyValueFormatter() {
        mFormat= new DecimalFormat("###,###,###,##0"); // grouped, no decimals
    }

    @Override
    public String getFormattedValue(float value) {

        // For example, 1234567.8f gives "1,234,568" with an English default locale, and 0.4f gives
        // "0".
        return mFormat.format(value);
    }
}
