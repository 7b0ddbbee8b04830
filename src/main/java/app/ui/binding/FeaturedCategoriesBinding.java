/*
 * Gives typed access to the seven named children of the fragment_featured_categories layout: a
 * next-action button, app bar, toolbar, title label, swipe-refresh container, content list and
 * error view. inflate creates the tree and passes its root to bind. bind checks every id in turn
 * and builds the binding only when all are present, throwing otherwise. All fields are final and
 * set once in the private constructor, which only bind calls after its null checks, so a binding
 * never holds a null view.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeaturedCategoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionNext;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ContentAwareRecyclerView contentList;

  @NonNull
  public final CommonContentErrorView errorView;

  @NonNull
  public final TextView labelScreenTitle;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  private FeaturedCategoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionNext, @NonNull AppBarLayout appbar,
      @NonNull ContentAwareRecyclerView contentList, @NonNull CommonContentErrorView errorView,
      @NonNull TextView labelScreenTitle, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.actionNext = actionNext;
    this.appbar = appbar;
    this.contentList = contentList;
    this.errorView = errorView;
    this.labelScreenTitle = labelScreenTitle;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeaturedCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params to the root without attaching it; attaching is done by
    // addView only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_featured_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeaturedCategoriesBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // id is set before each lookup and not changed after a miss, so the code after the block knows
    // which view was absent; with both appbar and toolbar missing, appbar is reported because it
    // is checked first.
    missingId: {
      id = R.id.action_next;
      MaterialButton actionNext = ViewBindings.findChildViewById(rootView, id);
      if (actionNext == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.content_list;
      // contentList and errorView use the app's own widget classes; a view with the right id but
      // another class fails with ClassCastException here, not with the missing-view message.
      ContentAwareRecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.label_screen_title;
      TextView labelScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelScreenTitle == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FeaturedCategoriesBinding((ConstraintLayout) rootView, actionNext, appbar,
          contentList, errorView, labelScreenTitle, swipeRefresh, toolbar);
    }
    // Lookup order decides which id a message names, so reordering these checks changes the id
    // reported when several views are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
