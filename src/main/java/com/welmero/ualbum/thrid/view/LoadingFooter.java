/*
 * Inflates a progress bar and a text label and switches them through four states held in mState.
 * Setting a state changes only the footer's own visibility, spinner and text. NetWorkError keeps
 * any click listener a caller has set, while every other state clears it. The two-argument form
 * lets a caller apply a state while keeping the footer hidden.
 */
package com.welmero.ualbum.thrid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmero.ualbum.thrid.R;

/**
 * Footer row of a paged RecyclerView: hidden (Normal), a spinner while the next page loads
 * (Loading), "no more" (TheEnd) or a tappable network error (NetWorkError).
 */
public class LoadingFooter extends RelativeLayout {

    protected State mState = State.Normal;
    private ProgressBar mLoadingProgress;
    private TextView mLoadingText;

    public LoadingFooter(Context context) {
        super(context);
        init(context);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_recyclerview_list_footer, this);
        mLoadingProgress = (ProgressBar) findViewById(R.id.loading_progressbar);
        mLoadingText = (TextView) findViewById(R.id.loading_text);
        setOnClickListener(null);
        // mState already starts as Normal, but the guard never skips Normal, so this call hides
        // the footer from the start.
        setState(State.Normal, true);
    }

    public State getState() {
        return mState;
    }

    public void setState(State status) {
        setState(status, true);
    }

    /**
     * @param showView false keeps the footer hidden whatever the state.
     */
    public void setState(State status, boolean showView) {
        // Repeating a non-Normal state returns early and reapplies nothing; Normal always runs, so
        // the footer is hidden again.
        if (mState == status && status != State.Normal) {
            return;
        }
        mState = status;
        switch (status) {
            case Normal:
                setOnClickListener(null);
                // Normal hides the footer even when showView is true.
                setVisibility(GONE);
                break;
            case Loading:
                setOnClickListener(null);
                mLoadingProgress.setVisibility(View.VISIBLE);
                mLoadingText.setText(R.string.list_footer_loading);
                setVisibility(showView ? VISIBLE : GONE);
                break;
            case TheEnd:
                setOnClickListener(null);
                mLoadingProgress.setVisibility(View.GONE);
                mLoadingText.setText(R.string.list_footer_end);
                setVisibility(showView ? VISIBLE : GONE);
                break;
            // This case does not clear the click listener, so a retry listener attached for this
            // state keeps working.
            case NetWorkError:
                mLoadingProgress.setVisibility(View.GONE);
                mLoadingText.setText(R.string.list_footer_network_error);
                setVisibility(showView ? VISIBLE : GONE);
                break;
            default:
                break;
        }
    }

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }
}
