package jp.wasabeef.recyclerview.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

// Stand-in for recyclerview-animators' FadeInLeftAnimator: added rows fade in while sliding in
// from the left, removed rows fade out while sliding left, moved rows glide to their new place;
// changed rows are swapped without animation.
public class FadeInLeftAnimator extends SimpleItemAnimator {

    private final Interpolator mInterpolator;
    private final List<RecyclerView.ViewHolder> mPendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mPendingAdditions = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mPendingMoves = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mRunning = new ArrayList<>();

    public FadeInLeftAnimator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    private static float slideDistance(RecyclerView.ViewHolder holder) {
        return holder.itemView.getRootView().getWidth() * .25f;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        mPendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        holder.itemView.setTranslationX(-slideDistance(holder));
        holder.itemView.setAlpha(0);
        mPendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        endAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        view.setTranslationX(-deltaX);
        view.setTranslationY(-deltaY);
        mPendingMoves.add(holder);
        return true;
    }

    /**
     * The library cross-fades the old and new holders here; this stub instead reports the change
     * finished at once, and false means runPendingAnimations need not run for it.
     */
    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    /**
     * All pending animations start together with no delays; the library staggers them, starting
     * moves after the remove duration and additions after removes and moves have had their time.
     */
    @Override
    public void runPendingAnimations() {
        for (final RecyclerView.ViewHolder holder : mPendingRemovals) {
            start(holder, holder.itemView.animate().translationX(-slideDistance(holder)).alpha(0)
                    .setDuration(getRemoveDuration()), Kind.REMOVE);
        }
        for (final RecyclerView.ViewHolder holder : mPendingMoves) {
            start(holder, holder.itemView.animate().translationX(0).translationY(0)
                    .setDuration(getMoveDuration()), Kind.MOVE);
        }
        for (final RecyclerView.ViewHolder holder : mPendingAdditions) {
            start(holder, holder.itemView.animate().translationX(0).alpha(1)
                    .setDuration(getAddDuration()), Kind.ADD);
        }
        mPendingRemovals.clear();
        mPendingMoves.clear();
        mPendingAdditions.clear();
    }

    private enum Kind {
        ADD,
        REMOVE,
        MOVE
    }

    private void start(final RecyclerView.ViewHolder holder, final ViewPropertyAnimator animation, final Kind kind) {
        mRunning.add(holder);
        switch (kind) {
            case ADD:
                dispatchAddStarting(holder);
                break;
            case REMOVE:
                dispatchRemoveStarting(holder);
                break;
            default:
                dispatchMoveStarting(holder);
                break;
        }
        animation.setInterpolator(mInterpolator).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                animation.setListener(null);
                reset(holder.itemView);
                mRunning.remove(holder);
                switch (kind) {
                    case ADD:
                        dispatchAddFinished(holder);
                        break;
                    case REMOVE:
                        dispatchRemoveFinished(holder);
                        break;
                    default:
                        dispatchMoveFinished(holder);
                        break;
                }
                if (!isRunning()) {
                    dispatchAnimationsFinished();
                }
            }
        }).start();
    }

    private static void reset(View view) {
        view.setAlpha(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        // A running animation finishes through its listener when cancelled.
        holder.itemView.animate().cancel();
        if (mPendingRemovals.remove(holder)) {
            reset(holder.itemView);
            dispatchRemoveFinished(holder);
        }
        if (mPendingAdditions.remove(holder)) {
            reset(holder.itemView);
            dispatchAddFinished(holder);
        }
        if (mPendingMoves.remove(holder)) {
            reset(holder.itemView);
            dispatchMoveFinished(holder);
        }
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mRunning)) {
            holder.itemView.animate().cancel();
        }
        List<RecyclerView.ViewHolder> pending = new ArrayList<>(mPendingRemovals);
        pending.addAll(mPendingAdditions);
        pending.addAll(mPendingMoves);
        for (RecyclerView.ViewHolder holder : pending) {
            endAnimation(holder);
        }
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !mPendingRemovals.isEmpty() || !mPendingAdditions.isEmpty() || !mPendingMoves.isEmpty()
                || !mRunning.isEmpty();
    }
}
