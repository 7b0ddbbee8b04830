/*
 * Gives typed access to the music selection screen. inflate builds
 * R.layout.screen_user_music_selection, and bind finds a search view, a category button, a refresh
 * layout, the music list and an error view under the root by id. bind builds an instance only when
 * all five exist, and casts the root to ConstraintLayout for getRoot.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.IxdenexSearchView;

/**
 * Holds the views of screen_user_music_selection that its users reach, one field a view id.
 */
public final class ScreenUserMusicSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An IxdenexSearchView found by the id search_view, the first lookup in bind.
   */
  @NonNull
  public final IxdenexSearchView searchView;

  /**
   * A TextView found by category_button; the binding attaches no click handling to it.
   */
  @NonNull
  public final TextView categoryButton;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ContentAwareRecyclerView listMusic;

  @NonNull
  public final CommonContentErrorView errorView;

  /**
   * Private; only bind calls it, after every lookup has succeeded.
   */
  private ScreenUserMusicSelectionBinding(@NonNull ConstraintLayout rootView, @NonNull IxdenexSearchView searchView, @NonNull TextView categoryButton, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull ContentAwareRecyclerView listMusic, @NonNull CommonContentErrorView errorView) {
    this.rootView = rootView;
    this.searchView = searchView;
    this.categoryButton = categoryButton;
    this.swipeRefresh = swipeRefresh;
    this.listMusic = listMusic;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenUserMusicSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenUserMusicSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The addView below attaches the root, and throws
    // NullPointerException if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.screen_user_music_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws with the root already in parent.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ScreenUserMusicSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order search_view, category_button, swipe_refresh, list_music,
    // error_view, which is not alphabetical, so when several views are missing the message names
    // the earliest in this sequence.
    missingId: {
      id = R.id.search_view;
      IxdenexSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.category_button;
      TextView categoryButton = ViewBindings.findChildViewById(rootView, id);
      if (categoryButton == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.list_music;
      ContentAwareRecyclerView listMusic = ViewBindings.findChildViewById(rootView, id);
      if (listMusic == null) {
        break missingId;
      }

      id = R.id.error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ScreenUserMusicSelectionBinding((ConstraintLayout) rootView, searchView, categoryButton, swipeRefresh, listMusic, errorView);
    }
    // Example: if only error_view is missing, the first four checks pass, the fifth breaks, and
    // the message names error_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
