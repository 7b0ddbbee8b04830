/*
 * Inflates or binds the fragment_thumbnail_chooser layout and holds typed references to its app
 * bar, toolbar, post action, containers, media preview, two timeline views and two ComposeViews.
 * Both inflate overloads end in bind. bind checks ten ids under the root in a fixed order and
 * throws at the first one absent, so every field is set whenever a binding exists. The two
 * timeline fields have different classes sharing a simple name, one from an editor package and one
 * from a classicEditor package, and both views must be present.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMMediaPreview;
import com.ixdenex.android.app.ui.screen.editor.thumbnailChooser.VideoTimelineView;

/**
 * Holds the views of fragment_thumbnail_chooser that its users reach, one field a view id.
 */
public final class FragmentThumbnailChooserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvActionPost;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LMMediaPreview mediaPreview;

  @NonNull
  public final FrameLayout progressContainer;

  /**
   * Uses the imported editor VideoTimelineView and is looked up by the id video_timeline.
   */
  @NonNull
  public final VideoTimelineView videoTimeline;

  /**
   * Written with its full name because its simple name clashes with the imported
   * VideoTimelineView. It comes from the separate id timeline.
   */
  @NonNull
  public final com.ixdenex.android.app.ui.screen.classicEditor.thumbnailChooser.VideoTimelineView timeline;

  @NonNull
  public final ComposeView composeView;

  /**
   * Typed as ComposeView, the same as composeView, and looked up by the id bottom_space.
   */
  @NonNull
  public final ComposeView bottomSpace;

  private FragmentThumbnailChooserBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar, @NonNull Toolbar toolbar, @NonNull TextView tvActionPost, @NonNull FrameLayout container, @NonNull LMMediaPreview mediaPreview, @NonNull FrameLayout progressContainer, @NonNull VideoTimelineView videoTimeline, @NonNull com.ixdenex.android.app.ui.screen.classicEditor.thumbnailChooser.VideoTimelineView timeline, @NonNull ComposeView composeView, @NonNull ComposeView bottomSpace) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.tvActionPost = tvActionPost;
    this.container = container;
    this.mediaPreview = mediaPreview;
    this.progressContainer = progressContainer;
    this.videoTimeline = videoTimeline;
    this.timeline = timeline;
    this.composeView = composeView;
    this.bottomSpace = bottomSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThumbnailChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThumbnailChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the returned view the layout root rather than the parent,
    // which bind needs. Attaching is done next and throws if attachToParent is true but parent is
    // null.
    View root = inflater.inflate(R.layout.fragment_thumbnail_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentThumbnailChooserBinding bind(@NonNull View rootView) {
    // id is set before each of the ten lookups so that a break leaves it naming the absent view.
    // For example, if app_bar and toolbar are found but tv_action_post is not, the exception names
    // tv_action_post and no later id is checked.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_action_post;
      TextView tvActionPost = ViewBindings.findChildViewById(rootView, id);
      if (tvActionPost == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.media_preview;
      LMMediaPreview mediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreview == null) {
        break missingId;
      }

      id = R.id.progress_container;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.video_timeline;
      VideoTimelineView videoTimeline = ViewBindings.findChildViewById(rootView, id);
      if (videoTimeline == null) {
        break missingId;
      }

      id = R.id.timeline;
      // The found view must be the classicEditor type. If the view under this id is a different
      // class, the assignment fails with a ClassCastException.
      com.ixdenex.android.app.ui.screen.classicEditor.thumbnailChooser.VideoTimelineView timeline = ViewBindings.findChildViewById(rootView, id);
      if (timeline == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.bottom_space;
      ComposeView bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new FragmentThumbnailChooserBinding((ConstraintLayout) rootView, appBar, toolbar, tvActionPost, container, mediaPreview, progressContainer, videoTimeline, timeline, composeView, bottomSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
