/*
 * Hosts a generated dialog content view in a themed Dialog. The constructor gives the view a
 * listener, so the view can close the dialog or hide the soft keyboard, and then calls
 * finishInflate. The view is attached as the window content in onCreate.
 */
package com.welmero.ualbum.thrid.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.inputmethod.InputMethodManager;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.view.dialog.view.AddCompanyDialogView_;

import java.util.List;

public class AddCompanyDialog extends Dialog {

    private final AddCompanyDialogView_ content;

    public AddCompanyDialog(AddCompanyDialogView_ content) {
        super(content.getContext(), R.style.custom_dialog_theme);
        // The content view's context must be an Activity, otherwise this cast throws.
        setOwnerActivity((Activity) content.getContext());
        this.content = content;
        this.content.setOnClickListener(new OnClickListener() {
            @Override
            public void onDismiss() {
                // The dismiss call is guarded, so repeated requests from the view are harmless
                // once the dialog has closed.
                if (isShowing()) {
                    dismiss();
                }
            }

            @Override
            public void hideKeyBoard() {
                // When nothing in the dialog window has focus, there is no window token to use, so
                // the keyboard is left as it is.
                if (getCurrentFocus() != null){
                    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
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
     * An empty override, so this dialog offers no keyboard shortcuts.
     */
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {

    }

    /**
     * The content view calls back through this interface for dismissal and for hiding the
     * keyboard.
     */
    public interface OnClickListener {
        void onDismiss();
        void hideKeyBoard();
    }

}
