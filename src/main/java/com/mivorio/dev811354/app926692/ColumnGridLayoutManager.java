/*
 * Grid layout manager that adds columns on wide screens so that each column stays close to the
 * width it would have in portrait. setSpanCount records a base count; onAttachedToWindow keeps a
 * weak reference to the RecyclerView and applies computeSpanCount to that base. If the view has no
 * width yet, a one-shot global layout listener redoes the computation after layout. Detaching
 * clears the reference, so later computations return the base unchanged.
 */
package com.mivorio.dev811354.app926692;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Weak so the manager does not keep the RecyclerView alive; it holds null while detached.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

    /** Recomputes the span count once the RecyclerView has been laid out. */
    protected final class SpanRecalcListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanRecalcListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        @SuppressWarnings("deprecation")
        public final void onGlobalLayout() {
            // The listener removes itself first so that it runs once per registration; the method
            // name differs before JELLY_BEAN.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Set through super so that the base count in spanCount is kept.
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(spanCount));
        }
    }

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Base count from the last setSpanCount call; every recomputation starts from it.
     */
    protected int spanCount;

    protected final int computeSpanCount(int spanCount) {
        int proposedSpanCount;
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            proposedSpanCount = spanCount;
        } else if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new SpanRecalcListener(recyclerView));
            proposedSpanCount = spanCount;
        } else {
            Context context = recyclerView.getContext();
            if (ScreenUtils.isWideScreen(context)) {
                // Wider screens get more columns
                int width = recyclerView.getWidth();
                // How wide should a column be in portrait?
                int columnTargetWidth = ScreenUtils.getPortraitWidth(context) / spanCount;
                int currentColumnWidthDiff;
                int proposedColumnWidth;
                int proposedColumnWidthDiff = Integer.MAX_VALUE;
                int previousColumnWidthDiff = Integer.MAX_VALUE;
                int bestSpanCount = spanCount;
                // Tries the base count up to base + 8 and stops once the gap to the target starts
                // growing. Example: width 1800, portrait width 1080, base 2 gives a target of 540;
                // 2 columns differ by 360, 3 by 60, 4 by 90, so the loop stops and 3 is chosen.
                for (int i = 0; i < 9; i++) {
                    proposedSpanCount = spanCount + i;
                    proposedColumnWidth = width / proposedSpanCount;
                    currentColumnWidthDiff = Math.abs(proposedColumnWidth - columnTargetWidth);
                    if (proposedColumnWidthDiff > currentColumnWidthDiff) {
                        proposedColumnWidthDiff = currentColumnWidthDiff;
                        bestSpanCount = proposedSpanCount;
                    } else if (previousColumnWidthDiff < currentColumnWidthDiff) {
                        // The difference is growing again - keep the best count found so far
                        break;
                    }
                    previousColumnWidthDiff = currentColumnWidthDiff;
                }
                proposedSpanCount = bestSpanCount;
            } else {
                proposedSpanCount = spanCount;
            }
        }
        return proposedSpanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);
        // Recomputes from the base as soon as the view is known.
        super.setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // A count set from outside is the base that later recomputes start from; the recomputes
        // set their result through super, so the base stays.
        this.spanCount = spanCount;
    }
}
