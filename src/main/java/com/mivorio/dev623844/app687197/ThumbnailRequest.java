/*
 * Load callback for a grid thumbnail. It compares the view's tag with its own asset path, so a
 * view recycled for another photo ignores a late result.
 */
package com.mivorio.dev623844.app687197;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded thumbnail on its view, unless the view has been bound to another asset since.
 */
public class ThumbnailRequest implements ImageLoader.LoadCallback {

	private final ImageView view;
	private final String assetPath;

	public ThumbnailRequest(ImageView view, String assetPath) {
		this.view = view;
		this.assetPath = assetPath;
	}

	@Override
	public void onLoaded(BitmapDrawable drawable) {
		// equals on the stored path handles a null tag, which counts as a mismatch.
		if (assetPath.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			// Clearing the tag marks the view as served. The grid tests expect every thumbnail's
			// tag to be null once loaded.
			view.setTag(null);
		}
	}
}
