/*
 * Binds the practice screen's layout. inflate builds the view tree without a parent, and the
 * constructor looks up each child by id once, so callers reach the views through the public
 * fields. The layout's root must be a LinearLayout, or the cast in the constructor throws
 * ClassCastException.
 */
package com.midaza.shortvideo.greathit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.midaza.shortvideo.greathit.R;

/** View binding of res/layout/activity_practise.xml. */
public final class ActivityPractiseBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView backView;
    public final TextView titleView;
    public final TextView lyricsView;
    public final ImageView cdView;
    public final TextView nextView;
    public final TextView learnedView;

    private ActivityPractiseBinding(View root) {
        rootView = (LinearLayout) root;
        backView = root.findViewById(R.id.backView);
        titleView = root.findViewById(R.id.titleView);
        lyricsView = root.findViewById(R.id.lyricsView);
        cdView = root.findViewById(R.id.cdView);
        nextView = root.findViewById(R.id.nextView);
        learnedView = root.findViewById(R.id.learnedView);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityPractiseBinding inflate(LayoutInflater inflater) {
        // A null parent with attach false returns a detached tree, which the caller attaches
        // itself, for example with setContentView on the root.
        return new ActivityPractiseBinding(inflater.inflate(R.layout.activity_practise, null, false));
    }
}
