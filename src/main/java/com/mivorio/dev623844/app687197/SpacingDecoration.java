/*
 * Item decoration that converts a dp spacing to pixels once and pads every item by half of it on
 * all four sides. Two neighbouring items then sit a full spacing apart.
 */
package com.mivorio.dev623844.app687197;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts the given number of dp between neighbouring items: half of it on each side of every item.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

	private final int halfSpace;

	public SpacingDecoration(Context context, float dp) {
		float space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
		// Example: 8 dp at density 2 is 16 px, giving 8 on each side. 3 dp at 1.5 is 4.5 px, and
		// half of that, 2.25, rounds to 2.
		halfSpace = Math.round(space / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Outer edges get only the half space too, so the list border is half a gap wide.
		outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
	}
}
