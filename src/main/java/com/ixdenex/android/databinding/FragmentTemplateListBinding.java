/*
 * Inflates or binds the fragment_template_list layout and holds typed references to a list with
 * its refresh layout, a shimmer layout, and an error card with its image, labels and button-like
 * text. Both inflate overloads end in bind. bind checks eight ids in a fixed order and throws at
 * the first one absent. Which of these views is shown at a time is left to callers, because the
 * binding only holds references.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

/**
 * Holds the views of fragment_template_list that its users reach, one field a view id.
 */
public final class FragmentTemplateListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView even though the id is btn_error_state, so only TextView methods are
   * reachable through this field.
   */
  @NonNull
  public final TextView btnErrorState;

  @NonNull
  public final CardView errorView;

  @NonNull
  public final ImageView errorImage;

  /**
   * Comes from the id refresh_content. Several fields differ from their ids: errorImage is
   * img_error_state, errorStateLabel is tv_error_state and errorTitleLabel is
   * tv_title_error_state.
   */
  @NonNull
  public final LMSwipeRefreshLayout refreshLayout;

  @NonNull
  public final LMSimpleRecyclerView rvTemplate;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final TextView errorStateLabel;

  @NonNull
  public final TextView errorTitleLabel;

  private FragmentTemplateListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnErrorState, @NonNull CardView errorView, @NonNull ImageView errorImage, @NonNull LMSwipeRefreshLayout refreshLayout, @NonNull LMSimpleRecyclerView rvTemplate, @NonNull ShimmerFrameLayout shimmerLayout, @NonNull TextView errorStateLabel, @NonNull TextView errorTitleLabel) {
    this.rootView = rootView;
    this.btnErrorState = btnErrorState;
    this.errorView = errorView;
    this.errorImage = errorImage;
    this.refreshLayout = refreshLayout;
    this.rvTemplate = rvTemplate;
    this.shimmerLayout = shimmerLayout;
    this.errorStateLabel = errorStateLabel;
    this.errorTitleLabel = errorTitleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemplateListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so bind gets the layout root. The manual addView
    // afterwards requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_template_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentTemplateListBinding bind(@NonNull View rootView) {
    // id records the lookup in progress, so after a break it names the first absent view. For
    // example, if btn_error_state, error_view and img_error_state exist but refresh_content does
    // not, the message names refresh_content and the later ids are not checked.
    int id;
    missingId: {
      id = R.id.btn_error_state;
      TextView btnErrorState = ViewBindings.findChildViewById(rootView, id);
      if (btnErrorState == null) {
        break missingId;
      }

      id = R.id.error_view;
      CardView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.img_error_state;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.refresh_content;
      LMSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_template;
      LMSimpleRecyclerView rvTemplate = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplate == null) {
        break missingId;
      }

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.tv_error_state;
      TextView errorStateLabel = ViewBindings.findChildViewById(rootView, id);
      if (errorStateLabel == null) {
        break missingId;
      }

      id = R.id.tv_title_error_state;
      TextView errorTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (errorTitleLabel == null) {
        break missingId;
      }

      // Reached only when all eight views exist. The cast throws ClassCastException unless the
      // layout root is a ConstraintLayout.
      return new FragmentTemplateListBinding((ConstraintLayout) rootView, btnErrorState, errorView, errorImage, refreshLayout, rvTemplate, shimmerLayout, errorStateLabel, errorTitleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
