package com.welmero.ualbum.thrid.view.pullscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView whose header stretches when the content is pulled down from the top. On release the
 * content springs back; a pull past a third of the header's height reports onTurn.
 */
public class PullScrollView extends ScrollView {

    /** Finger travel is halved into content travel, so the pull feels damped. */
    private static final float SCROLL_RATIO = 0.5f;

    private View header;
    private OnTurnListener onTurnListener;
    private float startY;
    private boolean pulling;
    private float offset;

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeader(View header) {
        this.header = header;
    }

    public void setOnTurnListener(OnTurnListener onTurnListener) {
        this.onTurnListener = onTurnListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (header != null && getChildCount() > 0) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startY = ev.getY();
                    pulling = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getY() - startY;
                    if (!pulling && getScrollY() == 0 && dy > 0) {
                        pulling = true;
                        startY = ev.getY();
                        dy = 0;
                    }
                    if (pulling) {
                        offset = Math.max(0, dy * SCROLL_RATIO);
                        applyOffset(offset);
                        if (dy > 0) {
                            return true;
                        }
                        pulling = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pulling) {
                        boolean turn = header.getHeight() > 0 && offset > header.getHeight() / 3f;
                        pulling = false;
                        offset = 0;
                        applyOffset(0);
                        if (turn && onTurnListener != null && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                            onTurnListener.onTurn();
                        }
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Moves the content down by the pull and stretches the header from its top edge by the same
     * amount.
     */
    private void applyOffset(float value) {
        View content = getChildAt(0);
        content.setTranslationY(value);
        int height = header.getHeight();
        if (height > 0) {
            header.setPivotY(0);
            header.setPivotX(header.getWidth() / 2f);
            float scale = (height + value) / height;
            header.setScaleX(scale);
            header.setScaleY(scale);
            // A header inside the content moved down with it; it is held at the top instead, so
            // its stretched height exactly fills the gap.
            header.setTranslationY(isInside(header, content) ? -value : 0);
        }
    }

    private static boolean isInside(View view, View ancestor) {
        Object parent = view.getParent();
        while (parent instanceof View) {
            if (parent == ancestor) {
                return true;
            }
            parent = ((View) parent).getParent();
        }
        return false;
    }

    public interface OnTurnListener {
        void onTurn();
    }
}
