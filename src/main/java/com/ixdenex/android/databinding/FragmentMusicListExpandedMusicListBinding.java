/*
 * Wraps the inflated fragment_music_list_expanded_music_list tree, rooted at a ConstraintLayout,
 * and exposes nine required descendant views as final fields. inflate builds the tree and passes
 * its root to bind. bind looks up every id in a fixed order and calls the private constructor only
 * when none is missing. The binding requires two toolbars, two title texts and two swipe-refresh
 * containers under distinct ids, so a layout lacking either member of a pair cannot be bound.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;

/**
 * Holds the views of fragment_music_list_expanded_music_list that its users reach, one field a view id.
 */
public final class FragmentMusicListExpandedMusicListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from tb_page, a different id from the one behind toolbar below; both must exist.
   */
  @NonNull
  public final Toolbar tbPage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvActionNext;

  /**
   * Comes from sr_main_content, while swipeRefresh comes from swipe_refresh; bind fails if either
   * is absent.
   */
  @NonNull
  public final SwipeRefreshLayout srMainContent;

  @NonNull
  public final ContentAwareRecyclerView playlistMusicList;

  @NonNull
  public final CommonContentErrorView musicListErrorView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView title;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Private; only bind calls it, after checking each argument.
   */
  private FragmentMusicListExpandedMusicListBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar tbPage, @NonNull TextView tvTitle, @NonNull TextView tvActionNext, @NonNull SwipeRefreshLayout srMainContent, @NonNull ContentAwareRecyclerView playlistMusicList, @NonNull CommonContentErrorView musicListErrorView, @NonNull Toolbar toolbar, @NonNull TextView title, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.tbPage = tbPage;
    this.tvTitle = tvTitle;
    this.tvActionNext = tvActionNext;
    this.srMainContent = srMainContent;
    this.playlistMusicList = playlistMusicList;
    this.musicListErrorView = musicListErrorView;
    this.toolbar = toolbar;
    this.title = title;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicListExpandedMusicListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicListExpandedMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached always returns the layout's root, which is what bind expects; parent only
    // shapes the layout params.
    View root = inflater.inflate(R.layout.fragment_music_list_expanded_music_list, parent, false);
    // A true flag with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentMusicListExpandedMusicListBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it holds the id that came back null.
    int id;
    missingId: {
      // Lookup order fixes which id is reported when several are absent: with tb_page and title
      // both missing, the message names tb_page because it is checked first.
      id = R.id.tb_page;
      Toolbar tbPage = ViewBindings.findChildViewById(rootView, id);
      if (tbPage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_action_next;
      TextView tvActionNext = ViewBindings.findChildViewById(rootView, id);
      if (tvActionNext == null) {
        break missingId;
      }

      id = R.id.sr_main_content;
      SwipeRefreshLayout srMainContent = ViewBindings.findChildViewById(rootView, id);
      if (srMainContent == null) {
        break missingId;
      }

      id = R.id.playlist_music_list;
      ContentAwareRecyclerView playlistMusicList = ViewBindings.findChildViewById(rootView, id);
      if (playlistMusicList == null) {
        break missingId;
      }

      id = R.id.music_list_error_view;
      CommonContentErrorView musicListErrorView = ViewBindings.findChildViewById(rootView, id);
      if (musicListErrorView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentMusicListExpandedMusicListBinding((ConstraintLayout) rootView, tbPage, tvTitle, tvActionNext, srMainContent, playlistMusicList, musicListErrorView, toolbar, title, swipeRefresh);
    }
    // Resolves the int id back to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
