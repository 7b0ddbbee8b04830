/*
 * Gives typed access to the views of the playlist screen. An inflate call builds
 * R.layout.screen_playlist_main, attaches it to a parent if asked, and hands the root to bind.
 * bind looks up nine views under that root by id and stops at the first one it cannot find. Only
 * when all nine exist does it pass them, with the root, to the private constructor. Each instance
 * therefore holds non-null references into one inflated tree, and getRoot returns that tree's top
 * CoordinatorLayout.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;

/**
 * Holds the views of screen_playlist_main that its users reach, one field a view id.
 */
public final class ScreenPlaylistMainBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose return type is CoordinatorLayout rather than
   * View, so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarAction;

  @NonNull
  public final View playlistCoverBackground;

  @NonNull
  public final AppCompatImageView playlistCover;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ContentAwareRecyclerView playlistMusicList;

  @NonNull
  public final CommonContentErrorView playlistErrorView;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to get an instance, and no instance can exist with a view
   * missing. Both toolbarAction and title are TextView, so swapping them in bind's call would
   * still compile but bind each field to the other view.
   */
  private ScreenPlaylistMainBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar, @NonNull Toolbar toolbar, @NonNull TextView toolbarAction, @NonNull View playlistCoverBackground, @NonNull AppCompatImageView playlistCover, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull ContentAwareRecyclerView playlistMusicList, @NonNull CommonContentErrorView playlistErrorView, @NonNull TextView title) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.toolbarAction = toolbarAction;
    this.playlistCoverBackground = playlistCoverBackground;
    this.playlistCover = playlistCover;
    this.swipeRefresh = swipeRefresh;
    this.playlistMusicList = playlistMusicList;
    this.playlistErrorView = playlistErrorView;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenPlaylistMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is left unattached;
    // the caller adds the returned root where it needs it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenPlaylistMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater build layout params for
    // that parent, but the attaching is done by the next step. If attachToParent is true and
    // parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.screen_playlist_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a view is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ScreenPlaylistMainBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a break leaves the block it still holds the id whose
    // lookup returned null.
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

      id = R.id.toolbar_action;
      TextView toolbarAction = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAction == null) {
        break missingId;
      }

      id = R.id.playlist_cover_background;
      View playlistCoverBackground = ViewBindings.findChildViewById(rootView, id);
      if (playlistCoverBackground == null) {
        break missingId;
      }

      id = R.id.playlist_cover;
      AppCompatImageView playlistCover = ViewBindings.findChildViewById(rootView, id);
      if (playlistCover == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.playlist_music_list;
      ContentAwareRecyclerView playlistMusicList = ViewBindings.findChildViewById(rootView, id);
      if (playlistMusicList == null) {
        break missingId;
      }

      id = R.id.playlist_error_view;
      CommonContentErrorView playlistErrorView = ViewBindings.findChildViewById(rootView, id);
      if (playlistErrorView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a CoordinatorLayout, even when all
      // nine views were found.
      return new ScreenPlaylistMainBinding((CoordinatorLayout) rootView, appBar, toolbar, toolbarAction, playlistCoverBackground, playlistCover, swipeRefresh, playlistMusicList, playlistErrorView, title);
    }
    // Example: if app_bar and toolbar exist but toolbar_action does not, the third check breaks
    // with id equal to R.id.toolbar_action. The message then ends with its full resource name, of
    // the form package:id/toolbar_action.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
