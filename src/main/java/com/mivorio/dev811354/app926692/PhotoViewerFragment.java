/*
 * One page holding photo, title and caption views. newInstance puts the page data in arguments,
 * which survive re-creation, but keeps CaptionSettings only in a field, which does not;
 * onCreateView then loads the asset through Glide, fills the texts and styles the caption.
 * setCaptionsVisible writes the state back to arguments before touching views, so a page whose
 * view is gone or not yet made shows the latest state when onCreateView runs.
 */
package com.mivorio.dev811354.app926692;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/** One page of the photo viewer: the photo, its title and its caption. */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private CaptionSettings captionSettings;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsVisible, CaptionSettings captionSettings) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // Kept out of the Bundle: a fragment the system rebuilds has a null field, and
        // onCreateView then falls back to the shared instance.
        fragment.captionSettings = captionSettings;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        Bundle args = getArguments();
        ImageView photo = view.findViewById(R.id.photo);
        Glide.with(this).load(Uri.parse("file:///android_asset/" + args.getString(ARG_PATH))).into(photo);
        // Registered with the hosting activity, so the activity's context-menu methods handle long
        // presses on the photo.
        getActivity().registerForContextMenu(photo);
        this.titleView = view.findViewById(R.id.title);
        this.titleView.setText(args.getString(ARG_TITLE));
        this.captionView = view.findViewById(R.id.caption);
        this.captionView.setText(args.getString(ARG_CAPTION));
        if (this.captionSettings == null) {
            this.captionSettings = CaptionSettings.getInstance(getActivity());
        }
        this.captionSettings.applyTo(this.captionView);
        // animate is false here, so the first state applies at once, without a fade.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so a later setCaptionsVisible only updates arguments instead of touching views
        // that are gone.
        this.titleView = null;
        this.captionView = null;
    }

    /** Shows or hides the title and caption; a view not made yet takes the state when it is. */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Saved first so the state outlives the views.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        // Title and caption are set and cleared together, so checking one covers both.
        if (this.titleView != null) {
            showCaption(this.titleView, visible, animate);
            showCaption(this.captionView, visible, animate);
        }
    }

    private static void showCaption(View view, boolean visible, boolean animate) {
        if (animate) {
            // Visibility is set at once below while the 300 ms fade plays over it, so a view being
            // hidden stays drawn until the fade ends.
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(300);
            view.startAnimation(fade);
        }
        // INVISIBLE rather than GONE keeps the views' space, so the layout does not shift when
        // captions toggle.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
