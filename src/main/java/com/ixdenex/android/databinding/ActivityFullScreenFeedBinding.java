/*
 * Turns the activity_full_screen_feed layout into a typed holder of its views. inflate builds the
 * views and passes the root to bind, which finds each of the seven required children by id. bind
 * then returns the binding, or throws naming the first id it cannot find. The holder only exposes
 * the views it was given, and getRoot returns the layout's root.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.ixdenex.android.R;

/**
 * Holds the views of activity_full_screen_feed that its users reach, one field a view id.
 */
public final class ActivityFullScreenFeedBinding implements ViewBinding {
  /**
   * bind casts the given view to ConstraintLayout, so a root of any other type fails with
   * ClassCastException rather than the missing-id error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final AppCompatImageView imageBackground;

  @NonNull
  public final View pauseOverlay;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final LinearLayout panelLoadError;

  @NonNull
  public final AppCompatButton buttonRetry;

  private ActivityFullScreenFeedBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar, @NonNull StyledPlayerView playerView, @NonNull AppCompatImageView imageBackground, @NonNull View pauseOverlay, @NonNull ProgressBar progressLoading, @NonNull LinearLayout panelLoadError, @NonNull AppCompatButton buttonRetry) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.playerView = playerView;
    this.imageBackground = imageBackground;
    this.pauseOverlay = pauseOverlay;
    this.progressLoading = progressLoading;
    this.panelLoadError = panelLoadError;
    this.buttonRetry = buttonRetry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullScreenFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach; the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullScreenFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the returned view is the layout root itself; a parent, when
    // given, still supplies layout params.
    View root = inflater.inflate(R.layout.activity_full_screen_feed, parent, false);
    // Passing true requires a non-null parent, since the root is then added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ActivityFullScreenFeedBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so breaking out leaves id on the first missing view.
    // Lookups run in field order, toolbar first, and the ones after a miss are skipped.
    missingId: {
      id = R.id.toolbar;
      // findChildViewById searches the root's descendants, not the root itself.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.player_view;
      StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.image_background;
      AppCompatImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.pause_overlay;
      View pauseOverlay = ViewBindings.findChildViewById(rootView, id);
      if (pauseOverlay == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.panel_load_error;
      LinearLayout panelLoadError = ViewBindings.findChildViewById(rootView, id);
      if (panelLoadError == null) {
        break missingId;
      }

      id = R.id.button_retry;
      AppCompatButton buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded.
      return new ActivityFullScreenFeedBinding((ConstraintLayout) rootView, toolbar, playerView, imageBackground, pauseOverlay, progressLoading, panelLoadError, buttonRetry);
    }
    // The message names the id in package:type/name form, as getResourceName returns it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
