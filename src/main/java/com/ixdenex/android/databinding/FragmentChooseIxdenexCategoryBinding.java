/*
 * Binds fragment_choose_ixdenex_category, rooted in a CoordinatorLayout, and exposes seven child
 * views found by id. Creation always goes through bind, either directly on an existing tree or
 * after inflate builds one. bind resolves the seven ids in a fixed order and throws for the first
 * that is absent, so callers never receive a binding with a null view field.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;

/**
 * Holds the views of fragment_choose_ixdenex_category that its users reach, one field a view id.
 */
public final class FragmentChooseIxdenexCategoryBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot. Its CoordinatorLayout type is enforced only by the
   * cast made as the binding is built.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MaterialButton tvActionDone;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final RecyclerView categoriesList;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final CommonContentErrorView errorView;

  private FragmentChooseIxdenexCategoryBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar, @NonNull Toolbar toolbar, @NonNull MaterialButton tvActionDone, @NonNull TextView tvDesc, @NonNull RecyclerView categoriesList, @NonNull ProgressBar progressLoading, @NonNull CommonContentErrorView errorView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.toolbar = toolbar;
    this.tvActionDone = tvActionDone;
    this.tvDesc = tvDesc;
    this.categoriesList = categoriesList;
    this.progressLoading = progressLoading;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseIxdenexCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created with no parent, so it is not attached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseIxdenexCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes the inflater return the layout root itself. Passing true would
    // return parent, which bind would then cast and search by mistake.
    View root = inflater.inflate(R.layout.fragment_choose_ixdenex_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentChooseIxdenexCategoryBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so on a break the code after the block reads exactly
    // the id that failed. For example, with toolbar and categories_list both missing, the message
    // names toolbar.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // The search covers every descendant of the root, so toolbar is found whether or not it is
      // nested inside another view such as the app bar.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_action_done;
      MaterialButton tvActionDone = ViewBindings.findChildViewById(rootView, id);
      if (tvActionDone == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.categories_list;
      RecyclerView categoriesList = ViewBindings.findChildViewById(rootView, id);
      if (categoriesList == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout happens only after all seven lookups. A root of the wrong
      // type with every id present therefore fails here with ClassCastException rather than with
      // the missing-id message.
      return new FragmentChooseIxdenexCategoryBinding((CoordinatorLayout) rootView, appbar, toolbar, tvActionDone, tvDesc, categoriesList, progressLoading, errorView);
    }
    // The message carries the resource name from getResources, so the failing id can be matched to
    // the layout file by its name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
