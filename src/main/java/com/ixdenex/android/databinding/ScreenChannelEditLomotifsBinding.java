/*
 * Binds the channel lomotif editing screen so callers reach its app bar, video grid, save and
 * title labels, error panel, refresh layout and toolbar. inflate creates
 * screen_channel_edit_lomotifs and passes the root to bind, which resolves each id in order and
 * returns an instance only when all are found. Two pairs of fields resolve the same id, so each
 * pair refers to a single view. Code that changes one field of a pair sees the change through the
 * other.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

/**
 * Holds the views of screen_channel_edit_lomotifs that its users reach, one field a view id.
 */
public final class ScreenChannelEditLomotifsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ContentAwareRecyclerView gridChannelVideos;

  /**
   * Resolved from grid_channel_videos, the same id as gridChannelVideos, so both fields hold the
   * same RecyclerView.
   */
  @NonNull
  public final ContentAwareRecyclerView videoGrid;

  @NonNull
  public final TextView labelActionSave;

  /**
   * Resolved from label_action_save, the same id as labelActionSave, so both fields hold one
   * TextView.
   */
  @NonNull
  public final TextView saveLabel;

  /**
   * Resolved from label_title; the field name and the id differ.
   */
  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final CommonContentErrorView panelError;

  /**
   * Resolved from refresh_content; the field name and the id differ.
   */
  @NonNull
  public final LMSwipeRefreshLayout refreshLayout;

  @NonNull
  public final Toolbar toolbar;

  private ScreenChannelEditLomotifsBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar, @NonNull ContentAwareRecyclerView gridChannelVideos, @NonNull ContentAwareRecyclerView videoGrid, @NonNull TextView labelActionSave, @NonNull TextView saveLabel, @NonNull TextView titleLabel, @NonNull CommonContentErrorView panelError, @NonNull LMSwipeRefreshLayout refreshLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.gridChannelVideos = gridChannelVideos;
    this.videoGrid = videoGrid;
    this.labelActionSave = labelActionSave;
    this.saveLabel = saveLabel;
    this.titleLabel = titleLabel;
    this.panelError = panelError;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenChannelEditLomotifsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenChannelEditLomotifsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build matching LayoutParams; the explicit addView below keeps the
    // returned view as the screen root.
    View root = inflater.inflate(R.layout.screen_channel_edit_lomotifs, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ScreenChannelEditLomotifsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out past the return with id set to the failing id. Lookups run in
    // field order, so appbar is reported first when several are missing.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.grid_channel_videos;
      ContentAwareRecyclerView gridChannelVideos = ViewBindings.findChildViewById(rootView, id);
      if (gridChannelVideos == null) {
        break missingId;
      }

      // Repeats the previous id on the same root, so it finds the same view and cannot break out
      // once the previous lookup succeeded.
      id = R.id.grid_channel_videos;
      ContentAwareRecyclerView videoGrid = ViewBindings.findChildViewById(rootView, id);
      if (videoGrid == null) {
        break missingId;
      }

      id = R.id.label_action_save;
      TextView labelActionSave = ViewBindings.findChildViewById(rootView, id);
      if (labelActionSave == null) {
        break missingId;
      }

      // Same id as the lookup just above, so this finds the same TextView and cannot fail once
      // that lookup succeeded.
      id = R.id.label_action_save;
      TextView saveLabel = ViewBindings.findChildViewById(rootView, id);
      if (saveLabel == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.panel_error;
      CommonContentErrorView panelError = ViewBindings.findChildViewById(rootView, id);
      if (panelError == null) {
        break missingId;
      }

      id = R.id.refresh_content;
      LMSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws after all lookups succeed.
      return new ScreenChannelEditLomotifsBinding((ConstraintLayout) rootView, appbar, gridChannelVideos, videoGrid, labelActionSave, saveLabel, titleLabel, panelError, refreshLayout, toolbar);
    }
    // getResourceName gives the full name of the id whose lookup returned null, and that name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
