package com.welmero.ualbum.thrid.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.model.MessagesModel;
import com.welmero.ualbum.thrid.ui.common.WebActivity_;
import com.welmero.ualbum.thrid.view.dialog.view.GraphicTextDialogView_;
import com.welmero.ualbum.thrid.vo.UrlInfo;

import java.util.List;

public class GraphicTextDialog extends Dialog {
    private final GraphicTextDialogView_ content;

    public GraphicTextDialog(GraphicTextDialogView_ content) {
        super(content.getContext(), R.style.custom_dialog_theme);
        // The cast fails unless the content view was built with an Activity context.
        setOwnerActivity((Activity) content.getContext());
        this.content = content;
        this.content.setListener(new OnClickListener() {
            @Override
            public void onDismiss() {
                if (isShowing()) {
                    dismiss();
                }
            }

            @Override
            public void onView(MessagesModel messagesModel) {
                // The dialog closes before the web page opens, so it is not left behind the new
                // screen.
                if (isShowing()) {
                    dismiss();
                }
                // Title and URL are copied from the message as given, with no check for null or
                // empty values.
                UrlInfo urlInfo = new UrlInfo();
                urlInfo.setTitle(messagesModel.getTitle());
                urlInfo.setUrl(messagesModel.getUrl());
                // getContext() wraps the owner Activity, so the web screen starts in its task.
                WebActivity_.intent(getContext()).info(urlInfo).start();
            }
        });
        // Inflation finishes only after the listener is set.
        this.content.finishInflate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(content);
    }

    /**
     * Called to provide the keyboard shortcuts registered for this component.
     *
     * @param data     The current component's keyboard shortcuts.
     * @param menu     The menu from which the keyboard shortcuts can be triggered.
     * @param deviceId The id of the device for which the keyboard shortcuts
     *                 are to be retrieved.
     */
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {

    }

    public interface OnClickListener {
        void onDismiss();

        void onView(MessagesModel messagesModel);
    }
}
