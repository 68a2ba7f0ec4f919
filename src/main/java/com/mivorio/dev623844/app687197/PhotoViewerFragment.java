/*
 * One pager page. Its asset path, title, caption and caption visibility live in the fragment
 * arguments, so they survive being saved and restored. When the view is made, the page fills in
 * its texts and asks an ImageLoader for the photo. The photo is set at once if the loader returns
 * it, or later through onLoaded.
 */
package com.mivorio.dev623844.app687197;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, and below it its title and caption.
 */
public class PhotoViewerFragment extends Fragment implements ImageLoader.LoadCallback {

    /**
     * Argument keys. The arguments bundle is the only per-page state that survives recreation.
     */
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    /**
     * Null for a page that the state adapter restored; such a page makes a loader of its own.
     */
    private ImageLoader loader;
    /**
     * Null before onCreateView and whenever no view exists, which the callbacks below check for.
     */
    private ImageView photoView;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, ImageLoader loader) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // The loader is held in a plain field, not in the bundle, so a page rebuilt from saved
        // state comes back without it.
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        photoView = (ImageView) view.findViewById(R.id.photo);
        captionPanel = view.findViewById(R.id.caption_panel);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        // Visibility is taken from the arguments, so a page that is recreated follows the last
        // setCaptionsVisible call.
        captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);
        // The activity builds and handles the photo's context menu.
        registerForContextMenu(photoView);

        // A restored page builds its own loader here from the activity, so it does not share the
        // first page's cache.
        if (loader == null) {
            loader = ImageLoader.create(getActivity());
        }
        // The loader returns a drawable it already holds, or null, and then reports the finished
        // load through onLoaded.
        BitmapDrawable drawable = loader.load(args.getString(ARG_ASSET_PATH), this);
        if (drawable != null) {
            photoView.setImageDrawable(drawable);
        }
        return view;
    }

    @Override
    public void onLoaded(BitmapDrawable drawable) {
        // The load may finish after the view is gone, and then there is nothing to set.
        if (photoView != null) {
            photoView.setImageDrawable(drawable);
        }
    }

    /**
     * The choice is kept in the arguments, which are saved with the page, so a view made again
     * matches it.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // getArguments is never null here, since newInstance always sets a bundle.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionPanel == null) {
            return;
        }
        int visibility = visible ? View.VISIBLE : View.GONE;
        // The fade runs only when the visibility actually changes, so repeating a call does not
        // flash the panel.
        if (animate && captionPanel.getVisibility() != visibility) {
            // Alpha runs from 0 to 1 when showing and from 1 to 0 when hiding, over 300 ms.
            AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(300);
            captionPanel.startAnimation(fade);
        }
        captionPanel.setVisibility(visibility);
    }
}
