package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

// Stand-in for GridPasswordView: a row of six digit cells over one input field; reports every
// change and the moment all cells are filled.
public class GridPasswordView extends FrameLayout {

    /**
     * The length and the mask are fixed in this stub, and the custom XML attributes are never
     * read. The library takes the password length, colours and mask from those attributes, so
     * layout settings have no effect here.
     */
    private static final int PASSWORD_LENGTH = 6;
    private static final String PASSWORD_MASK = "\u25CF";

    private final TextView[] mCells = new TextView[PASSWORD_LENGTH];
    private final EditText mInput;
    private boolean mPasswordVisible;
    private OnPasswordChangedListener mListener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(Math.max(1, (int) density), Color.LTGRAY);
        frame.setColor(Color.WHITE);
        row.setBackground(frame);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(Math.max(1, (int) (density / 2)), Color.LTGRAY);
            cell.setBackground(border);
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            mCells[i] = cell;
        }
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The input field covers the cells invisibly and takes the taps and the keys.
        mInput = new EditText(context);
        mInput.setBackground(null);
        mInput.setTextColor(Color.TRANSPARENT);
        mInput.setCursorVisible(false);
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                updateCells();
                if (mListener != null) {
                    mListener.onTextChanged(password);
                    if (password.length() == PASSWORD_LENGTH) {
                        mListener.onInputFinish(password);
                    }
                }
            }
        });
        addView(mInput, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setMinimumHeight((int) (48 * density));
    }

    private void updateCells() {
        String password = mInput.getText().toString();
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            if (i < password.length()) {
                mCells[i].setText(mPasswordVisible ? String.valueOf(password.charAt(i)) : PASSWORD_MASK);
            } else {
                mCells[i].setText("");
            }
        }
    }

    public void setPasswordVisibility(boolean visible) {
        mPasswordVisible = visible;
        updateCells();
    }

    public void setPassword(String password) {
        mInput.setText(password);
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        mListener = listener;
    }

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }
}
