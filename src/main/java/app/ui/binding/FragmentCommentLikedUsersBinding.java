/*
 * Gives typed, non-null access to seven views of the fragment_comment_liked_users layout, whose
 * root must be a ConstraintLayout. inflate creates the layout and hands its root to bind. bind
 * looks up each child by ID in a fixed order, then either builds the binding through the private
 * constructor or throws, naming the first view it could not find. Callers then read the public
 * final fields and getRoot; none of them is reassigned after construction.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

public final class FragmentCommentLikedUsersBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose ConstraintLayout return type narrows the
   * ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingPanel;

  @NonNull
  public final CommonContentErrorView errorView;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final LMSwipeRefreshLayout refreshUserList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ContentAwareRecyclerView userList;

  private FragmentCommentLikedUsersBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull CollapsingToolbarLayout collapsingPanel,
      @NonNull CommonContentErrorView errorView, @NonNull TextView labelTitle,
      @NonNull LMSwipeRefreshLayout refreshUserList, @NonNull Toolbar toolbar,
      @NonNull ContentAwareRecyclerView userList) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.collapsingPanel = collapsingPanel;
    this.errorView = errorView;
    this.labelTitle = labelTitle;
    this.refreshUserList = refreshUserList;
    this.toolbar = toolbar;
    this.userList = userList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentLikedUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while parent, when given, still
    // supplies layout params; attaching is done by hand below, so a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_comment_liked_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentLikedUsersBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup jumps out of this labeled block to the shared error path; id is set
    // before each lookup, so after a break it still holds the ID that was not found.
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches below the root but not the root itself, and returns null rather
      // than throwing when nothing matches.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.collapsing_panel;
      CollapsingToolbarLayout collapsingPanel = ViewBindings.findChildViewById(rootView, id);
      if (collapsingPanel == null) {
        break missingId;
      }

      id = R.id.error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.refresh_user_list;
      LMSwipeRefreshLayout refreshUserList = ViewBindings.findChildViewById(rootView, id);
      if (refreshUserList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_list;
      ContentAwareRecyclerView userList = ViewBindings.findChildViewById(rootView, id);
      if (userList == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentCommentLikedUsersBinding((ConstraintLayout) rootView, appbar,
          collapsingPanel, errorView, labelTitle, refreshUserList, toolbar, userList);
    }
    // For example, if appbar and collapsing_panel resolve but error_view does not, id is
    // R.id.error_view here and the message ends with its full resource name, such as id/error_view
    // after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
