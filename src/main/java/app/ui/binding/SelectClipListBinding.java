/*
 * Binds the clip selection screen: app bar with toolbar, title label and next button, a custom
 * view switcher, and a swipe-refresh area holding a switching content list and an error view.
 * inflate inflates the screen and calls bind. bind resolves eight children in a fixed order, so a
 * returned binding always holds all of them. A missing child makes bind throw a
 * NullPointerException naming that child's ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.LayoutSwitchingRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.IxdenexTitledViewSwitcher;

public final class SelectClipListBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppBarLayout appBar;

  public final MaterialButton actionNextButton;

  public final TextView screenTitleLabel;

  public final LayoutSwitchingRecyclerView contentList;

  public final CommonContentErrorView errorView;

  public final SwipeRefreshLayout swipeRefresh;

  public final Toolbar toolbar;

  public final IxdenexTitledViewSwitcher viewSwitcher;

  private SelectClipListBinding(ConstraintLayout rootView, AppBarLayout appBar,
      MaterialButton actionNextButton, TextView screenTitleLabel,
      LayoutSwitchingRecyclerView contentList, CommonContentErrorView errorView,
      SwipeRefreshLayout swipeRefresh, Toolbar toolbar, IxdenexTitledViewSwitcher viewSwitcher) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.actionNextButton = actionNextButton;
    this.screenTitleLabel = screenTitleLabel;
    this.contentList = contentList;
    this.errorView = errorView;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.viewSwitcher = viewSwitcher;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * id tracks the ID under lookup, so breaking out on a null leaves the missing ID ready for the
   * message. With two children absent, only the earlier one in this order is reported.
   */
  public static SelectClipListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.icon_action_next;
      MaterialButton actionNextButton = ViewBindings.findChildViewById(rootView, id);
      if (actionNextButton == null) {
        break missingId;
      }

      id = R.id.label_screen_title;
      TextView screenTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (screenTitleLabel == null) {
        break missingId;
      }

      // The content list, error view and swipe refresh layout are three separate IDs, and each is
      // required. Any one missing stops bind at that step.
      id = R.id.layout_switching_content_list;
      LayoutSwitchingRecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.layout_switching_error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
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

      // Found like any other child. The cast to the custom switcher type happens on assignment and
      // throws ClassCastException if the layout uses a different class under this ID.
      id = R.id.view_switcher;
      IxdenexTitledViewSwitcher viewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitcher == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws after every lookup has succeeded.
      return new SelectClipListBinding((ConstraintLayout) rootView, appBar, actionNextButton,
          screenTitleLabel, contentList, errorView, swipeRefresh, toolbar, viewSwitcher);
    }
    // getResourceName gives the package:type/entry form of the ID, so the message names the failed
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static SelectClipListBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
    // The screen is inflated unattached and added to parent only when attachToParent is true, so a
    // null parent is usable only with false.
    View root = inflater.inflate(R.layout.fragment_select_clip_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
