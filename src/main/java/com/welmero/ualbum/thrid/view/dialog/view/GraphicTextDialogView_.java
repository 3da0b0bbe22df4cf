/*
 * Builds the pushed-message dialog view on top of GraphicTextDialogView. The constructor fills the
 * share and image-loader managers while this instance's notifier is active. build() inflates
 * dialog_graphic_text, and inflation triggers onViewChanged. onViewChanged binds the seven views,
 * attaches the view and cancel clicks, and ends with initView, which needs the bound views and the
 * image loader. Use build(), because the bare constructor leaves the views unbound.
 */
package com.welmero.ualbum.thrid.view.dialog.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;
import com.welmero.ualbum.thrid.manager.ShareManager_;
import com.welmero.ualbum.thrid.model.MessagesModel;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GraphicTextDialogView_
    extends GraphicTextDialogView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes repeated onFinishInflate calls skip both the second inflation and the rebinding.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GraphicTextDialogView_(Context context, MessagesModel messagesModel) {
        super(context, messagesModel);
        init_();
    }

    /**
     * Inflation happens before returning, so by the time the caller gets the view its fields are
     * set and the message is already displayed.
     */
    public static GraphicTextDialogView build(Context context, MessagesModel messagesModel) {
        GraphicTextDialogView_ instance = new GraphicTextDialogView_(context, messagesModel);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates into this view and then notifies, which runs onViewChanged against the
            // freshly added children.
            inflate(getContext(), R.layout.dialog_graphic_text, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this instance's notifier, and the previous one is put back
        // afterwards. Both beans are assigned here, before inflation, so initView can use
        // imageLoaderManager.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        shareManager = ShareManager_.getInstance_(getContext());
        imageLoaderManager = ImageLoaderManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The unchecked cast means a mismatched view type only fails where the caller assigns the
     * result.
     */
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        tv_date = ((TextView) hasViews.internalFindViewById(R.id.tv_date));
        iv_img = ((ImageView) hasViews.internalFindViewById(R.id.iv_img));
        tv_content = ((TextView) hasViews.internalFindViewById(R.id.tv_content));
        btn_view = ((TextView) hasViews.internalFindViewById(R.id.btn_view));
        btn_cancle = ((TextView) hasViews.internalFindViewById(R.id.btn_cancle));
        bar = ((ProgressBar) hasViews.internalFindViewById(R.id.loading));
        // Each button is hooked only if the layout supplied it. A missing id leaves that button
        // null and unclickable.
        if (btn_view!= null) {
            btn_view.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    GraphicTextDialogView_.this.onClickView();
                }

            }
            );
        }
        if (btn_cancle!= null) {
            btn_cancle.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    GraphicTextDialogView_.this.onClickCancle();
                }

            }
            );
        }
        // initView runs after every field above is assigned. Its image-loading callbacks rely on
        // bar already being bound.
        initView();
    }

}
