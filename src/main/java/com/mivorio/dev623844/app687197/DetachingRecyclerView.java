package com.mivorio.dev623844.app687197;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A special derivation of {@link RecyclerView} that on detach from window
 * removes the adapter forcing it to be re-bound when re-attached.
 */
public class DetachingRecyclerView extends RecyclerView {
  public DetachingRecyclerView(Context context) {
    super(context);
  }

  public DetachingRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onDetachedFromWindow() {
    // Super runs first so normal detach completes. Afterwards the adapter is gone, and whoever
    // reattaches this view must set one again before items appear.
    super.onDetachedFromWindow();

    // Disconnect the adapter and recycle the existing views
    swapAdapter(null, true);
  }
}
