/*
 * Binds a small switcher header made of a title and two image buttons, one for grid and one for
 * list. inflate inflates it and calls bind. bind resolves the three children in order and throws
 * on the first one missing, so every returned binding has all three set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class TitledViewSwitcherBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final AppCompatImageButton switcherButtonGrid;

  public final AppCompatImageButton switcherButtonList;

  public final TextView tabTitle;

  private TitledViewSwitcherBinding(RelativeLayout rootView,
      AppCompatImageButton switcherButtonGrid, AppCompatImageButton switcherButtonList,
      TextView tabTitle) {
    this.rootView = rootView;
    this.switcherButtonGrid = switcherButtonGrid;
    this.switcherButtonList = switcherButtonList;
    this.tabTitle = tabTitle;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * id holds each ID before its lookup, so a null result breaks out with that ID in place. For
   * example, a header without switcher_button_list exits with id equal to
   * R.id.switcher_button_list, and tab_title is never looked up. The root must be a RelativeLayout
   * for the cast below.
   */
  public static TitledViewSwitcherBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.switcher_button_grid;
      AppCompatImageButton switcherButtonGrid = ViewBindings.findChildViewById(rootView, id);
      if (switcherButtonGrid == null) {
        break missingId;
      }

      id = R.id.switcher_button_list;
      AppCompatImageButton switcherButtonList = ViewBindings.findChildViewById(rootView, id);
      if (switcherButtonList == null) {
        break missingId;
      }

      id = R.id.tab_title;
      TextView tabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      return new TitledViewSwitcherBinding((RelativeLayout) rootView, switcherButtonGrid,
          switcherButtonList, tabTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static TitledViewSwitcherBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
    // The header is inflated unattached and added to parent only when attachToParent is true,
    // which requires parent to be non-null. bind runs afterwards, so its exception can follow the
    // add.
    View root = inflater.inflate(R.layout.div_titled_view_switcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
