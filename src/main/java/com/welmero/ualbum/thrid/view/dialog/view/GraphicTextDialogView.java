/*
 * Shows one pushed message as a dialog body: a title, a date, optional content text and an
 * optional cover image loaded over HTTP, with a progress bar visible while the image loads. The
 * subclass GraphicTextDialogView_ binds the views and both manager beans before initView runs. The
 * two buttons forward to a GraphicTextDialog.OnClickListener set through setListener: "view"
 * passes the message back, and cancel asks for dismissal. finishInflate lets the owning dialog
 * trigger inflation through the Inflateable interface.
 */
package com.welmero.ualbum.thrid.view.dialog.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager;
import com.welmero.ualbum.thrid.manager.ShareManager;
import com.welmero.ualbum.thrid.model.MessagesModel;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.view.dialog.GraphicTextDialog;
import com.welmero.ualbum.thrid.view.dialog.Inflateable;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.dialog_graphic_text)
public class GraphicTextDialogView extends LinearLayout implements Inflateable {

    Context context;


    @ViewById(R.id.tv_title)
    TextView tv_title;//标题

    @ViewById(R.id.tv_date)
    TextView tv_date;//时间

    @ViewById(R.id.iv_img)
    ImageView iv_img;//图片或二维码

    @ViewById(R.id.tv_content)
    TextView tv_content;//详情

    @ViewById(R.id.btn_view)
    TextView btn_view;//查看全部

    @ViewById(R.id.btn_cancle)
    TextView btn_cancle;

    /**
     * This bar is visible only while the cover image is loading and is hidden again on failure or
     * completion.
     */
    @ViewById(R.id.loading)
    ProgressBar bar;

    @Bean(ImageLoaderManager.class)
    ImageLoaderManager imageLoaderManager;

    @Bean(ShareManager.class)
    ShareManager shareManager;


    /**
     * This listener may be null, in which case both click handlers do nothing.
     */
    private GraphicTextDialog.OnClickListener listener;

    /**
     * If this is null, initView leaves every view with the layout's default content.
     */
    MessagesModel messagesModel;

    public GraphicTextDialogView(Context context, MessagesModel messagesModel) {
        super(context);
        this.context = context;
        this.messagesModel = messagesModel;
    }

    public void setListener(GraphicTextDialog.OnClickListener listener) {
        this.listener = listener;
    }


    @Click(R.id.btn_view)
    void onClickView(){
        if(listener != null)
            listener.onView(messagesModel);
    }

    @Click(R.id.btn_cancle)
    void onClickCancle(){
        if(listener != null)
            listener.onDismiss();
    }


    @AfterViews
    void initView(){
        if(messagesModel != null) {

            // When StringUtils.isNotEmpty rejects the title, the push_new_msg string resource is
            // shown instead.
            if(StringUtils.isNotEmpty(messagesModel.getTitle())) {
                tv_title.setText(messagesModel.getTitle());//标题
            }else{
                tv_title.setText(R.string.push_new_msg);//默认为新消息
            }

            if(StringUtils.isNotEmpty(messagesModel.getContent())) {
                tv_content.setText(messagesModel.getContent());//详情
            }else{
                // With no content, the text view is set to GONE so it takes no space, rather than
                // showing an empty block.
                tv_content.setVisibility(GONE);
            }

            // The date is set as the model gives it, with no formatting or empty check.
            tv_date.setText(messagesModel.getCreate_time());//时间

            // The cover is loaded through ImageLoaderManager with the HTTP prefix only when
            // present. Otherwise the image view is removed from the layout.
            if(StringUtils.isNotEmpty(messagesModel.getCover())){//显示图片
                iv_img.setVisibility(VISIBLE);
                imageLoaderManager.displayImage(ImageLoaderManager.FilePrefix.HTTP, messagesModel.getCover(), iv_img, new SimpleImageLoadingListener(){

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The spinner appears when loading begins. The two callbacks below hide it
                        // whether loading succeeds or fails.
                        bar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (bar != null) {
                            bar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Hides the bar only if it is still showing, so a completion after a
                        // failure changes nothing.
                        if (bar != null && bar.getVisibility() == View.VISIBLE) {
                            bar.setVisibility(View.GONE);
                        }
                    }
                });
            }else{
                iv_img.setVisibility(GONE);
            }
        }

    }

    @Override
    public void finishInflate() {
        // This is the Inflateable hook: it delegates to onFinishInflate, which in
        // GraphicTextDialogView_ inflates dialog_graphic_text once and binds the views.
        onFinishInflate();
    }

}
