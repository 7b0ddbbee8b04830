/*
 * Holds typed references to the twelve child views of a player screen whose root is a
 * CoordinatorLayout, among them a StyledPlayerView, a SurfaceView, a volume Slider and loading and
 * error indicators. Only bind is offered, so the caller inflates or obtains the view tree itself
 * and passes its root in. bind looks up each view by id in a fixed order and builds the binding
 * through the private constructor only when all are present. Otherwise it throws, naming the first
 * missing id. getRoot returns that CoordinatorLayout.
 */
package app.ui.binding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.slider.Slider;
import com.ixdenex.android.R;

public final class LivePlayerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView iconActionRetry;

  /**
   * Typed as a plain View, so callers get only View methods on it unless they cast it themselves.
   */
  @NonNull
  public final View imageBackground;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivIvsPlay;

  @NonNull
  public final ImageView ivsBtnVolume;

  @NonNull
  public final Slider ivsSliderVolume;

  @NonNull
  public final LinearLayout panelLoadError;

  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final RelativeLayout topContainer;

  @NonNull
  public final TextView tvLive;

  /**
   * Private, so every instance comes from bind after all twelve lookups have returned non-null
   * views.
   */
  private LivePlayerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView iconActionRetry, @NonNull View imageBackground,
      @NonNull ImageView ivBack, @NonNull ImageView ivIvsPlay, @NonNull ImageView ivsBtnVolume,
      @NonNull Slider ivsSliderVolume, @NonNull LinearLayout panelLoadError,
      @NonNull StyledPlayerView playerView, @NonNull ProgressBar progressLoading,
      @NonNull SurfaceView surfaceView, @NonNull RelativeLayout topContainer,
      @NonNull TextView tvLive) {
    this.rootView = rootView;
    this.iconActionRetry = iconActionRetry;
    this.imageBackground = imageBackground;
    this.ivBack = ivBack;
    this.ivIvsPlay = ivIvsPlay;
    this.ivsBtnVolume = ivsBtnVolume;
    this.ivsSliderVolume = ivsSliderVolume;
    this.panelLoadError = panelLoadError;
    this.playerView = playerView;
    this.progressLoading = progressLoading;
    this.surfaceView = surfaceView;
    this.topContainer = topContainer;
    this.tvLive = tvLive;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a CoordinatorLayout containing every listed id below it. The lookups search
   * only its descendants, and the cast before construction throws ClassCastException for any other
   * root type.
   */
  @NonNull
  public static LivePlayerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id for the error message.
    int id;
    // Each failed lookup breaks out of this block, skipping the return and leaving id at the
    // failing view's id. For example, if icon_action_retry and image_background are found but
    // iv_back is not, the exception names iv_back and nothing after it in the order is checked.
    missingId: {
      id = R.id.icon_action_retry;
      AppCompatImageView iconActionRetry = ViewBindings.findChildViewById(rootView, id);
      if (iconActionRetry == null) {
        break missingId;
      }

      id = R.id.image_background;
      View imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_ivs_play;
      ImageView ivIvsPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivIvsPlay == null) {
        break missingId;
      }

      id = R.id.ivs_btn_volume;
      ImageView ivsBtnVolume = ViewBindings.findChildViewById(rootView, id);
      if (ivsBtnVolume == null) {
        break missingId;
      }

      id = R.id.ivs_slider_volume;
      Slider ivsSliderVolume = ViewBindings.findChildViewById(rootView, id);
      if (ivsSliderVolume == null) {
        break missingId;
      }

      id = R.id.panel_load_error;
      LinearLayout panelLoadError = ViewBindings.findChildViewById(rootView, id);
      if (panelLoadError == null) {
        break missingId;
      }

      id = R.id.player_view;
      StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.top_container;
      RelativeLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.tv_live;
      TextView tvLive = ViewBindings.findChildViewById(rootView, id);
      if (tvLive == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view, so each constructor argument is
      // non-null.
      return new LivePlayerBinding((CoordinatorLayout) rootView, iconActionRetry, imageBackground,
          ivBack, ivIvsPlay, ivsBtnVolume, ivsSliderVolume, panelLoadError, playerView,
          progressLoading, surfaceView, topContainer, tvLive);
    }
    // getResourceName converts the numeric id to its full resource name for the message. The
    // NullPointerException signals that the supplied view tree does not match the views this
    // binding requires.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
