/*
 * Inflates or binds the fragment_select_clip_list layout and holds typed references to its next
 * action, title label, content list, error view, swipe refresh, toolbar and view switcher. Both
 * inflate overloads end in bind. bind checks seven ids under the root in a fixed order and throws
 * at the first one absent, so a partial binding is never returned. The root must be a
 * ConstraintLayout, and the fields are final, so a binding stays tied to the one view tree it was
 * built from.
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
import com.google.android.material.button.MaterialButton;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.IxdenexTitledViewSwitcher;
import com.ixdenex.android.app.ui.common.widgets.LayoutSwitchingRecyclerView;

/**
 * Holds the views of fragment_select_clip_list that its users reach, one field a view id.
 */
public final class FragmentSelectClipListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton iconActionNext;

  @NonNull
  public final TextView screenTitleLabel;

  /**
   * Comes from the id layout_switching_content_list. The three layout_switching ids map to shorter
   * field names, so search by id when tracing a missing-view error.
   */
  @NonNull
  public final LayoutSwitchingRecyclerView contentList;

  @NonNull
  public final CommonContentErrorView layoutSwitchingErrorView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final IxdenexTitledViewSwitcher viewSwitcher;

  private FragmentSelectClipListBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton iconActionNext, @NonNull TextView screenTitleLabel, @NonNull LayoutSwitchingRecyclerView contentList, @NonNull CommonContentErrorView layoutSwitchingErrorView, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull Toolbar toolbar, @NonNull IxdenexTitledViewSwitcher viewSwitcher) {
    this.rootView = rootView;
    this.iconActionNext = iconActionNext;
    this.screenTitleLabel = screenTitleLabel;
    this.contentList = contentList;
    this.layoutSwitchingErrorView = layoutSwitchingErrorView;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.viewSwitcher = viewSwitcher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectClipListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectClipListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while leaving attach false keeps the returned view as the layout root.
    // Attaching is done below, and only when asked for, so attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.fragment_select_clip_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentSelectClipListBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so that, after a break, it names the view not found. For
    // example, if icon_action_next and label_screen_title exist but layout_switching_content_list
    // does not, the message gives that id's resource name.
    int id;
    missingId: {
      id = R.id.icon_action_next;
      MaterialButton iconActionNext = ViewBindings.findChildViewById(rootView, id);
      if (iconActionNext == null) {
        break missingId;
      }

      id = R.id.label_screen_title;
      TextView screenTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (screenTitleLabel == null) {
        break missingId;
      }

      id = R.id.layout_switching_content_list;
      LayoutSwitchingRecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.layout_switching_error_view;
      CommonContentErrorView layoutSwitchingErrorView = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwitchingErrorView == null) {
        break missingId;
      }

      id = R.id.layout_switching_swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_switcher;
      IxdenexTitledViewSwitcher viewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitcher == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new FragmentSelectClipListBinding((ConstraintLayout) rootView, iconActionNext, screenTitleLabel, contentList, layoutSwitchingErrorView, swipeRefresh, toolbar, viewSwitcher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
