/*
 * Turns a dp spacing into pixels once and pads every side of each cell by half of it, so two
 * neighbouring cells together keep the full gap.
 */
package com.mivorio.dev811354.app926692;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Keeps the given spacing, in dp, between the cells of a grid. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float dp) {
        // The cast truncates before halving: 4 dp at density 1 gives 4 px, so 2 per side; 3 px
        // would give 1.
        this.halfSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Cells at the grid's edge also get a half gap on their outer side.
        outRect.set(this.halfSpacing, this.halfSpacing, this.halfSpacing, this.halfSpacing);
    }
}
