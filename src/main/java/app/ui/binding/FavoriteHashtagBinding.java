/*
 * Binds the six required views of the screen_favorite_hashtag layout under a ConstraintLayout
 * root: an app bar, a toolbar, a title text, a refresh layout, a list and an error view. inflate
 * builds the screen and passes the root to bind. bind resolves each view by ID in a fixed order
 * and throws on the first one it cannot find, so a binding never holds a null field. The list,
 * refresh layout and error view are cast to classes from the app's common widgets package.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

public final class FavoriteHashtagBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ContentAwareRecyclerView dataList;

  @NonNull
  public final CommonContentErrorView errorView;

  @NonNull
  public final TextView labelScreenTitle;

  @NonNull
  public final LMSwipeRefreshLayout refreshDataList;

  @NonNull
  public final Toolbar toolbar;

  private FavoriteHashtagBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ContentAwareRecyclerView dataList,
      @NonNull CommonContentErrorView errorView, @NonNull TextView labelScreenTitle,
      @NonNull LMSwipeRefreshLayout refreshDataList, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.dataList = dataList;
    this.errorView = errorView;
    this.labelScreenTitle = labelScreenTitle;
    this.refreshDataList = refreshDataList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteHashtagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the screen root rather than parent, and that root is what bind
    // needs to search.
    View root = inflater.inflate(R.layout.screen_favorite_hashtag, parent, false);
    // addView runs only here, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteHashtagBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first missing one is reported below.
    int id;
    missingId: {
      // The ID is appbar in lower case while the field is appBar. Renaming the layout ID requires
      // changing it here.
      id = R.id.appbar;
      AppBarLayout appBar = (AppBarLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.data_list;
      ContentAwareRecyclerView dataList = (ContentAwareRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dataList == null) {
        break missingId;
      }

      id = R.id.error_view;
      CommonContentErrorView errorView = (CommonContentErrorView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.label_screen_title;
      TextView labelScreenTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelScreenTitle == null) {
        break missingId;
      }

      id = R.id.refresh_data_list;
      // If the view with ID refresh_data_list is not an LMSwipeRefreshLayout, this cast throws
      // ClassCastException instead of the missing-view exception.
      LMSwipeRefreshLayout refreshDataList = (LMSwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (refreshDataList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FavoriteHashtagBinding((ConstraintLayout) rootView, appBar, dataList, errorView,
          labelScreenTitle, refreshDataList, toolbar);
    }
    // id still holds the last ID tried. For a layout missing only toolbar, every earlier lookup
    // succeeds and the message ends with the full name of toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
