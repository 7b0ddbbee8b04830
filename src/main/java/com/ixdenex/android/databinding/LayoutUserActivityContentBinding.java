/*
 * Wraps an inflated layout_user_activity_content tree. Its ConstraintLayout root contains a
 * SwipeRefreshLayout, an inner ConstraintLayout, an LMSimpleRecyclerView, an empty-state image and
 * label, and three buttons. Every inflate path runs bind, which resolves the eight ids in field
 * order and creates the binding only when all of them exist. The list and the empty-state views
 * all exist as fields at once, and nothing here sets their visibility.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;

/**
 * Holds the views of layout_user_activity_content that its users reach, one field a view id.
 */
public final class LayoutUserActivityContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * A second ConstraintLayout, found by content_layout and separate from the root. getRoot returns
   * rootView, not this one.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Typed as the app's LMSimpleRecyclerView, so the view under notification_list must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LMSimpleRecyclerView notificationList;

  @NonNull
  public final ImageView imgEmpty;

  @NonNull
  public final TextView labelEmpty;

  @NonNull
  public final AppCompatButton actionSignup;

  @NonNull
  public final AppCompatButton actionExplore;

  /**
   * Declared as android.widget.Button, while actionSignup and actionExplore are AppCompatButton.
   * The local type in bind decides what class each id must resolve to.
   */
  @NonNull
  public final Button actionLoadNewContent;

  private LayoutUserActivityContentBinding(@NonNull ConstraintLayout rootView, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull ConstraintLayout contentLayout, @NonNull LMSimpleRecyclerView notificationList, @NonNull ImageView imgEmpty, @NonNull TextView labelEmpty, @NonNull AppCompatButton actionSignup, @NonNull AppCompatButton actionExplore, @NonNull Button actionLoadNewContent) {
    this.rootView = rootView;
    this.swipeRefresh = swipeRefresh;
    this.contentLayout = contentLayout;
    this.notificationList = notificationList;
    this.imgEmpty = imgEmpty;
    this.labelEmpty = labelEmpty;
    this.actionSignup = actionSignup;
    this.actionExplore = actionExplore;
    this.actionLoadNewContent = actionLoadNewContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserActivityContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserActivityContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout's own root is returned. addView then attaches it and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_user_activity_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static LayoutUserActivityContentBinding bind(@NonNull View rootView) {
    int id;
    // If swipe_refresh is missing, no other id is searched and the exception names swipe_refresh,
    // even when later ids are also absent.
    missingId: {
      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.notification_list;
      // findChildViewById searches the views below rootView, so notification_list can sit inside
      // swipe_refresh or content_layout and still be found.
      LMSimpleRecyclerView notificationList = ViewBindings.findChildViewById(rootView, id);
      if (notificationList == null) {
        break missingId;
      }

      id = R.id.img_empty;
      ImageView imgEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imgEmpty == null) {
        break missingId;
      }

      id = R.id.label_empty;
      TextView labelEmpty = ViewBindings.findChildViewById(rootView, id);
      if (labelEmpty == null) {
        break missingId;
      }

      id = R.id.action_signup;
      AppCompatButton actionSignup = ViewBindings.findChildViewById(rootView, id);
      if (actionSignup == null) {
        break missingId;
      }

      id = R.id.action_explore;
      AppCompatButton actionExplore = ViewBindings.findChildViewById(rootView, id);
      if (actionExplore == null) {
        break missingId;
      }

      id = R.id.action_load_new_content;
      Button actionLoadNewContent = ViewBindings.findChildViewById(rootView, id);
      if (actionLoadNewContent == null) {
        break missingId;
      }

      // Construction happens only after all eight checks pass. The root cast to ConstraintLayout
      // is the last step that can fail.
      return new LayoutUserActivityContentBinding((ConstraintLayout) rootView, swipeRefresh, contentLayout, notificationList, imgEmpty, labelEmpty, actionSignup, actionExplore, actionLoadNewContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
