/*
 * A plain push-message dialog body with a title, a message and OK/cancel buttons. The title and
 * message passed to the constructor are written into the views by initView after binding. OK calls
 * onOk and cancel calls onDismiss on the NormalPushTextDialog.OnClickListener, and nothing happens
 * if no listener is set.
 */
package com.welmero.ualbum.thrid.view.dialog.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.view.dialog.Inflateable;
import com.welmero.ualbum.thrid.view.dialog.NormalPushTextDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.dialog_normal_push_text)
public class NormalPushTextDialogView extends LinearLayout implements Inflateable {

    Context context;

    @ViewById(R.id.tv_title)
    TextView tv_title;

    @ViewById(R.id.tv_content)
    TextView tv_content;

    @ViewById(R.id.btn_ok)
    TextView btn_ok;

    @ViewById(R.id.btn_cancle)
    TextView btn_cancle;

    /**
     * Held from construction until initView copies them into the bound text views.
     */
    private String message;
    private String title;

    private NormalPushTextDialog.OnClickListener onClickListener;

    /**
     * Returns the listener set through setOnClickListener, or null if none was set.
     */
    public NormalPushTextDialog.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(NormalPushTextDialog.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    public NormalPushTextDialogView(Context context, String title, String message) {
        super(context);
        this.context = context;
        this.message = message;
        this.title = title;
    }

    @Click(R.id.btn_ok)
    void onClickOk(){
        if(onClickListener != null)
            onClickListener.onOk();
    }

    @Click(R.id.btn_cancle)
    void onClickCancle(){
        if(onClickListener != null)
            onClickListener.onDismiss();
    }


    @AfterViews
    void initView(){
        // An empty or missing value leaves the text that the layout already defines, rather than
        // clearing it.
        if(StringUtils.isNotEmpty(message)){
            tv_content.setText(message);
        }
        if(StringUtils.isNotEmpty(title)){
            tv_title.setText(title);
        }
    }

    @Override
    public void finishInflate() {
        // This is the Inflateable hook that lets the owning dialog run onFinishInflate, which
        // triggers view binding and then initView.
        onFinishInflate();
    }

}
