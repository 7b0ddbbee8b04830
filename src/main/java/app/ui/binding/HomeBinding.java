/*
 * Binds the fragment_home layout, rooted in a ConstraintLayout, to typed fields. These cover the
 * app bar, channel switcher, fragment container, livestream icon and view, two animations and an
 * upload progress widget. inflate produces the tree and forwards it to bind, which looks up the
 * eight children by id in a fixed order. bind either returns an instance whose every field is
 * non-null or throws a NullPointerException naming the first id not found, so no partial binding
 * escapes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.UploadProgressWidget;

/**
 * Holds the home screen views. Two fields are LottieAnimationView, so only their ids tell them
 * apart: lottie_anim_dot and tooltip_create_ixdenex.
 */
public final class HomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatTextView channelSwitcher;

  /**
   * The id for this field is fragmentContainerView, which is camelCase unlike the other snake_case
   * ids here. Search the layout by that id, not by the field name.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final AppCompatImageView livestreamIcon;

  @NonNull
  public final LottieAnimationView dotAnimation;

  @NonNull
  public final LottieAnimationView tooltipAnimation;

  @NonNull
  public final UploadProgressWidget uploadProgress;

  /**
   * Bound from view_livestream. It is a FrameLayout, separate from livestreamIcon, which comes
   * from iv_livestream.
   */
  @NonNull
  public final FrameLayout livestreamView;

  private HomeBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull AppCompatTextView channelSwitcher, @NonNull FragmentContainerView fragmentContainer,
      @NonNull AppCompatImageView livestreamIcon, @NonNull LottieAnimationView dotAnimation,
      @NonNull LottieAnimationView tooltipAnimation,
      @NonNull UploadProgressWidget uploadProgress, @NonNull FrameLayout livestreamView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.channelSwitcher = channelSwitcher;
    this.fragmentContainer = fragmentContainer;
    this.livestreamIcon = livestreamIcon;
    this.dotAnimation = dotAnimation;
    this.tooltipAnimation = tooltipAnimation;
    this.uploadProgress = uploadProgress;
    this.livestreamView = livestreamView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false here. When attachToParent is true the explicit addView attaches the
    // root, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so the code after the labeled block can name the missing child.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.channel_switcher;
      AppCompatTextView channelSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (channelSwitcher == null) {
        break missingId;
      }

      id = R.id.fragmentContainerView;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.iv_livestream;
      AppCompatImageView livestreamIcon = ViewBindings.findChildViewById(rootView, id);
      if (livestreamIcon == null) {
        break missingId;
      }

      // dotAnimation and tooltipAnimation share a type, so swapping these two ids would still
      // compile and bind without any error.
      id = R.id.lottie_anim_dot;
      LottieAnimationView dotAnimation = ViewBindings.findChildViewById(rootView, id);
      if (dotAnimation == null) {
        break missingId;
      }

      id = R.id.tooltip_create_ixdenex;
      LottieAnimationView tooltipAnimation = ViewBindings.findChildViewById(rootView, id);
      if (tooltipAnimation == null) {
        break missingId;
      }

      id = R.id.upload_progress_widget;
      UploadProgressWidget uploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgress == null) {
        break missingId;
      }

      id = R.id.view_livestream;
      FrameLayout livestreamView = ViewBindings.findChildViewById(rootView, id);
      if (livestreamView == null) {
        break missingId;
      }

      // Only reached when all eight lookups succeeded. The cast then throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new HomeBinding((ConstraintLayout) rootView, appBar, channelSwitcher,
          fragmentContainer, livestreamIcon, dotAnimation, tooltipAnimation, uploadProgress,
          livestreamView);
    }
    // getResourceName turns the int id into a resource name, so the message names the missing view
    // instead of printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
