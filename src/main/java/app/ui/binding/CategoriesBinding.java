/*
 * Gives typed access to nine views of an already inflated screen whose root is a
 * CoordinatorLayout; this class has no inflate method, so callers inflate the layout elsewhere and
 * pass its root to bind. bind looks up eight children by ID in a fixed order, throws naming the
 * first one missing, and otherwise builds the holder. rootLayout and getRoot both return the root
 * view itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;

/**
 * Instances come only from bind, and all view references are final and set once in the
 * constructor.
 */
@SuppressWarnings("all")
public final class CategoriesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CommonContentErrorView errorView;

  @NonNull
  public final TextView labelScreenTitle;

  @NonNull
  public final ProgressBar progressLoading;

  /**
   * Always the same object as rootView, taken by a cast in bind rather than by an ID lookup.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final RecyclerView categoriesList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView actionDone;

  @NonNull
  public final TextView labelDescription;

  private CategoriesBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CommonContentErrorView errorView, @NonNull TextView labelScreenTitle,
      @NonNull ProgressBar progressLoading, @NonNull CoordinatorLayout rootLayout,
      @NonNull RecyclerView categoriesList, @NonNull Toolbar toolbar, @NonNull TextView actionDone,
      @NonNull TextView labelDescription) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.errorView = errorView;
    this.labelScreenTitle = labelScreenTitle;
    this.progressLoading = progressLoading;
    this.rootLayout = rootLayout;
    this.categoriesList = categoriesList;
    this.toolbar = toolbar;
    this.actionDone = actionDone;
    this.labelDescription = labelDescription;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * The caller must pass a CoordinatorLayout root that contains all eight IDs below; the first
   * missing ID ends the search and is named in the exception.
   */
  @NonNull
  public static CategoriesBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error below names the view that was not found.
    int id;
    missingId: {
      id = R.id.appbar;
      // The generic lookup is assigned to AppBarLayout, so a view of another class under this ID
      // throws ClassCastException here.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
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

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      // Casts instead of looking up, so id is left at the last successful lookup and this step
      // cannot break to the error path; a root of another type throws ClassCastException here,
      // before the remaining lookups run.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.rv_categories;
      RecyclerView categoriesList = ViewBindings.findChildViewById(rootView, id);
      if (categoriesList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_action_done;
      TextView actionDone = ViewBindings.findChildViewById(rootView, id);
      if (actionDone == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView labelDescription = ViewBindings.findChildViewById(rootView, id);
      if (labelDescription == null) {
        break missingId;
      }

      // The root is cast again here; it is the same object as rootLayout, so both fields refer to
      // one view.
      return new CategoriesBinding((CoordinatorLayout) rootView, appBar, errorView, labelScreenTitle,
          progressLoading, rootLayout, categoriesList, toolbar, actionDone, labelDescription);
    }
    // getResourceName gives the package:type/entry form of the ID, so a missing tv_desc yields a
    // message ending in id/tv_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
