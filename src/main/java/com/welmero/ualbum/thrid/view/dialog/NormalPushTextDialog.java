/*
 * Shows a push text view inside a themed Dialog. The constructor wires the view's dismiss callback
 * to close the dialog before calling finishInflate, and onCreate sets the view as content.
 */
package com.welmero.ualbum.thrid.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.view.dialog.view.NormalPushTextDialogView_;

import java.util.List;

public class NormalPushTextDialog extends Dialog {

    private final NormalPushTextDialogView_ content;

    public NormalPushTextDialog(NormalPushTextDialogView_ content) {
        super(content.getContext(), R.style.custom_dialog_theme);
        // The content's context must be an Activity, otherwise this cast throws.
        setOwnerActivity((Activity) content.getContext());
        this.content = content;
        this.content.setOnClickListener(new OnClickListener() {
            @Override
            public void onDismiss() {
                // Unlike the other dialogs here, this call is not guarded by isShowing.
                dismiss();
            }

            @Override
            public void onOk() {

            }

        });
        content.finishInflate();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(content);
    }

    /**
     * An empty override, so no keyboard shortcuts are offered.
     */
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {

    }

    /**
     * The content view calls back through this interface for dismiss and OK actions.
     */
    public interface OnClickListener {
        void onDismiss();

        void onOk();
    }
}
