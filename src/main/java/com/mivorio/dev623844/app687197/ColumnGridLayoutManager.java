/*
 * Grid layout manager that, on tablets, raises the column count so each column stays near a
 * preferred width. onAttachedToWindow keeps a weak reference to the RecyclerView and recomputes
 * the span count from columnCount. If the view has not been measured yet, a one-shot global layout
 * listener repeats the computation once layout gives it a width. setSpanCount also stores the
 * count in columnCount, so each later computation starts its search from the count last applied.
 */
package com.mivorio.dev623844.app687197;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A specialized {@link GridLayoutManager} that computes the span
 * count (column count) based on the available width.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

  protected int columnCount;
  protected WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);

  public ColumnGridLayoutManager(Context context, int columnCount) {
    super(context, columnCount);
  }

  /**
   * Returns defaultSpanCount unchanged when no view is attached, when the view has no width yet,
   * or on non-tablet screens.
   */
  protected final int computeSpanCount(int defaultSpanCount) {
    RecyclerView recyclerView = recyclerRef.get();
    if (recyclerView == null) {
      return defaultSpanCount;
    }

    // A width of zero means the view has not been laid out, so the answer is deferred to
    // SpanCountUpdater.
    if (recyclerView.getWidth() == 0) {
      ViewTreeObserver vto = recyclerView.getViewTreeObserver();
      // A new listener is added on each such call; each one removes itself after it runs.
      vto.addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
      return defaultSpanCount;
    }

    Context context = recyclerView.getContext();
    if (ScreenUtils.isTablet(context)) {
      int availableWidth = recyclerView.getWidth();
      // Target column width is the full screen width split into defaultSpanCount parts. Example:
      // screen 1200 and default 3 give a target of 400; with 1600 available, 3 columns give 533
      // (diff 133), 4 give 400 (diff 0), 5 give 320 (diff 80, which is greater than 0), so the
      // loop stops and returns 4.
      int preferredWidth = ScreenUtils.screenWidth(context) / defaultSpanCount;

      int bestSpanCount = defaultSpanCount;
      int prevDiff = Integer.MAX_VALUE;
      int minDiff = Integer.MAX_VALUE;

      // Tries at most nine counts, from defaultSpanCount up, and never fewer columns than the
      // default.
      for (int spanCount = defaultSpanCount; spanCount < defaultSpanCount + 9; spanCount++) {
        int itemWidth = availableWidth / spanCount;
        int difference = Math.abs(itemWidth - preferredWidth);
        if (difference < minDiff) {
          minDiff = difference;
          bestSpanCount = spanCount;
        } else if (difference > prevDiff) {
          // Once we pass the minimum starts to increase - quit now
          break;
        }
        prevDiff = difference;
      }

      return bestSpanCount;
    } else {
      return defaultSpanCount;
    }
  }

  @Override
  public void onAttachedToWindow(RecyclerView view) {
    super.onAttachedToWindow(view);
    // Held weakly so this manager does not keep a detached view alive; cleared again on detach.
    recyclerRef = new WeakReference<>(view);

    setSpanCount(computeSpanCount(columnCount));
  }

  @Override
  public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
    super.onDetachedFromWindow(view, recycler);
    recyclerRef = new WeakReference<>(null);
  }

  @Override
  public void setSpanCount(int columnCount) {
    super.setSpanCount(columnCount);
    this.columnCount = columnCount;
  }

  /**
   * Runs once after the next layout pass, when the RecyclerView has a real width.
   */
  protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

    private RecyclerView recyclerView;

    public SpanCountUpdater(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onGlobalLayout() {
      // removeOnGlobalLayoutListener requires API 16, use the deprecated call below that
      final View view = this.recyclerView;
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      } else {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }

      // Assumes the view's current layout manager is a GridLayoutManager; any other type throws
      // ClassCastException here.
      GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
      layoutManager.setSpanCount(computeSpanCount(columnCount));
    }
  }
}
