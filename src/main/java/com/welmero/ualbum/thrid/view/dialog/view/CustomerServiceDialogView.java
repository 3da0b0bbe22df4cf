/*
 * Dialog content that lists customer entries in a vertical RecyclerView under a title, with a
 * cancel button that asks the owner to dismiss. The constructor stores the title and the list, and
 * initView, run once the views are bound, sets the title, attaches the adapter and item animator
 * and then applies theme backgrounds.
 */
package com.welmero.ualbum.thrid.view.dialog.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.adapter.viewholders.CustomerViewHolder;
import com.welmero.ualbum.thrid.manager.ThemeManager;
import com.welmero.ualbum.thrid.model.CustomerModel;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.welmero.ualbum.thrid.view.dialog.CustomerServiceDialog;
import com.welmero.ualbum.thrid.view.dialog.Inflateable;
import com.welmero.ualbum.thrid.view.layoutmanager.WrapContentLinearLayoutManager;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 *  联系客服dialog
 */
@EViewGroup(R.layout.dialog_customer_service)
public class CustomerServiceDialogView extends LinearLayout implements Inflateable {

    @ViewById(R.id.llv_comment)
    RecyclerView llv_comment;
    @ViewById(R.id.ftv_cancle)
    FontTextView ftv_cancle;
    @ViewById(R.id.ll_bg_top)
    LinearLayout ll_bg_top;
    @ViewById(R.id.ftv_dialog_title)
    FontTextView ftv_dialog_title;

    @Bean(ThemeManager.class)
    ThemeManager themeManager;

    /**
     * Title and customerModelList must be set before initView runs; the only constructor sets
     * both.
     */
    String title;
    List<CustomerModel> customerModelList;
    Context context;

    /**
     * Null until setOnClickCustomerServiceListener is called; while null, a cancel click does
     * nothing.
     */
    CustomerServiceDialog.OnClickCustomerServiceListener onClickCustomerServiceListener;

    @Click(R.id.ftv_cancle)
    void onClickCancle(){
        if(onClickCustomerServiceListener != null){
            onClickCustomerServiceListener.onDismiss();
        }
    }

    @AfterViews
    void initView(){
        ftv_dialog_title.setText(title);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setReverseLayout(false);
        llv_comment.setLayoutManager(layoutManager);
        // Fixed size tells RecyclerView that item changes do not resize the list view itself.
        llv_comment.setHasFixedSize(true);
        // Each CustomerModel is bound into view_item_customer through CustomerViewHolder; the
        // adapter receives the list passed to the constructor.
        EfficientRecyclerAdapter<CustomerModel> adapter = new EfficientRecyclerAdapter<>(R.layout.view_item_customer, CustomerViewHolder.class, customerModelList);
        llv_comment.setAdapter(adapter);
        // Tension 1 gives a slight overshoot as items fade in from the left; add and remove
        // animations last 500 ms each.
        OvershootInterpolator interpolator = new OvershootInterpolator(1);
        FadeInLeftAnimator animator = new FadeInLeftAnimator(interpolator);
        llv_comment.setItemAnimator(animator);
        llv_comment.getItemAnimator().setAddDuration(500);
        llv_comment.getItemAnimator().setRemoveDuration(500);

        initTheme();
    }

    private void initTheme(){
        ll_bg_top.setBackground(themeManager.getThemeDrawableByResourceId(R.drawable.dialog_bg_top));
        // Header and cancel button take the theme variants of their drawables.
        ftv_cancle.setBackground(themeManager.getThemeDrawableByResourceId(R.drawable.shape_rect));
    }

    public CustomerServiceDialogView(Context context, String title, List<CustomerModel> customerModelList) {
        super(context);
        this.context = context;
        this.title = title;
        this.customerModelList = customerModelList;
    }

    public void setOnClickCustomerServiceListener(CustomerServiceDialog.OnClickCustomerServiceListener onClickCustomerServiceListener) {
        this.onClickCustomerServiceListener = onClickCustomerServiceListener;
    }

    /**
     * Inflateable hook that defers to onFinishInflate.
     */
    @Override
    public void finishInflate() {
        onFinishInflate();
    }
}
