/*
 * List item view holding a DemoModel; bind only stores the model and updates no widgets.
 */
package com.welmero.ualbum.thrid.view.item;

import android.content.Context;
import android.widget.LinearLayout;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.model.DemoModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.item_demo)
public class DemoItemView extends LinearLayout {

    Context context;

    @AfterViews
    void init() {

    }

    public DemoItemView(Context context) {
        super(context);
        this.context = context;
    }

    DemoModel demoModel;

    /**
     * Keeps a reference to the given model; null is accepted and stored as is.
     */
    public void bind(DemoModel demo) {
        this.demoModel = demo;
    }

}
