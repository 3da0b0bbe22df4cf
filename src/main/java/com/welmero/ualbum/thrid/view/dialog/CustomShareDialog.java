/*
 * Wraps a ready-built share view in a dialog anchored to the bottom of the screen. The constructor
 * takes the context from the view, wires the view's onCancle callback to dismiss, then completes
 * the view's inflation. onCreate later installs that same view as content and stretches the window
 * to full width with a height that follows the view.
 */
package com.welmero.ualbum.thrid.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.view.dialog.view.ShareDialogView_;

import java.util.List;

/**
 * Share sheet: shows a ShareDialogView_ (QR code and platform buttons) along the bottom of the
 * screen; its cancel button closes the dialog.
 */
public class CustomShareDialog extends Dialog {

    private final ShareDialogView_ content;

    public CustomShareDialog(ShareDialogView_ content) {
        super(content.getContext(), R.style.custom_dialog_theme);
        Context context = content.getContext();
        // The owner activity is set only when the view's context is an Activity; any other context
        // leaves the dialog without one.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        this.content = content;
        this.content.setListener(new OnShareDialogListener() {
            @Override
            public void onCancle() {
                // The callback dismisses only while the dialog is on screen; a cancel tap after it
                // has closed does nothing.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        // Inflation runs after the listener is set, as in the other dialogs.
        this.content.finishInflate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width and wrap-content height, together with bottom gravity, make the sheet
            // span the screen's bottom edge at its own height.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The body is empty and super is not called, so the dialog adds no keyboard shortcut groups.
     */
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {

    }

    /**
     * Implemented here and handed to the content view, which calls onCancle from its cancel
     * button.
     */
    public interface OnShareDialogListener {
        void onCancle();
    }
}
