/*
 * Gives typed access to the join-community screen's toolbar, category list, proceed button and
 * skip text. inflate builds the tree and delegates to bind, which looks up the four ids in order
 * and throws, naming the first one that is absent. Instances hold only these references and are
 * fixed once built.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;

/**
 * Holds the views of fragment_join_community that its users reach, one field a view id.
 */
public final class FragmentJoinCommunityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ContentAwareRecyclerView listCategories;

  @NonNull
  public final AppCompatButton actionProceed;

  /**
   * Bound as a TextView; if the view under action_skip has another type, the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final TextView actionSkip;

  private FragmentJoinCommunityBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar, @NonNull ContentAwareRecyclerView listCategories, @NonNull AppCompatButton actionProceed, @NonNull TextView actionSkip) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.listCategories = listCategories;
    this.actionProceed = actionProceed;
    this.actionSkip = actionSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoinCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoinCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so inflate returns the layout root; attaching happens below only
    // when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_join_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentJoinCommunityBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the one that returned null.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.list_categories;
      ContentAwareRecyclerView listCategories = ViewBindings.findChildViewById(rootView, id);
      if (listCategories == null) {
        break missingId;
      }

      id = R.id.action_proceed;
      AppCompatButton actionProceed = ViewBindings.findChildViewById(rootView, id);
      if (actionProceed == null) {
        break missingId;
      }

      id = R.id.action_skip;
      TextView actionSkip = ViewBindings.findChildViewById(rootView, id);
      if (actionSkip == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentJoinCommunityBinding((ConstraintLayout) rootView, toolbar, listCategories, actionProceed, actionSkip);
    }
    // Example: a missing list_categories leaves id as R.id.list_categories, and the message ends
    // with id/list_categories.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
