/*
 * Converts a dp gap to pixels once and gives every grid cell the same inset on all four sides.
 */
package com.WeltaRel.HappyBirthday;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Spaces the grid's cells by the given number of dp, half of it on each side of a cell. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
	private final int halfSpacing;

	public SpacingItemDecoration(Context context, float spacingDp) {
		float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
				context.getResources().getDisplayMetrics());
		// Two neighbouring cells add their halves into one full gap: 4 dp at density 2 is 8 px, so
		// 4 px per side.
		halfSpacing = Math.round(spacing / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
