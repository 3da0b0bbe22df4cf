/*
 * Wraps a generated customer service view in a themed Dialog. Unlike the add-company dialog, this
 * constructor calls finishInflate before it registers the listener. The listener lets the view
 * close the dialog. onCreate then makes the view the dialog's content.
 */
package com.welmero.ualbum.thrid.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.model.CustomerModel;
import com.welmero.ualbum.thrid.view.dialog.view.CustomerServiceDialogView_;

import java.util.List;

public class CustomerServiceDialog extends Dialog {
    private final CustomerServiceDialogView_ content;

    public CustomerServiceDialog(CustomerServiceDialogView_ content) {
        super(content.getContext(), R.style.custom_dialog_theme);
        // The content's context must be an Activity, otherwise this cast throws.
        setOwnerActivity((Activity) content.getContext());
        this.content = content;
        this.content.finishInflate();
        this.content.setOnClickCustomerServiceListener(new OnClickCustomerServiceListener() {
            @Override
            public void onDismiss() {
                // The dismiss call is guarded, so clicks that arrive after the dialog has closed
                // do nothing.
                if (isShowing()) {
                    dismiss();
                }
            }

            @Override
            public void onItemClick(CustomerModel infoModel) {


            }
        });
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
     * The content view uses this interface to request dismissal and to report a tapped customer
     * entry.
     */
    public interface OnClickCustomerServiceListener {
        void onDismiss();
        void onItemClick(CustomerModel infoModel);
    }
}
