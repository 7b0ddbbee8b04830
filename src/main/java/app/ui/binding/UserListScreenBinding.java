/*
 * Wraps the screen_main_user_list layout, whose ConstraintLayout root contains an app bar,
 * toolbar, title label, tab panel and a pager. inflate creates the tree and passes it to bind.
 * bind resolves each required child by id, throws on the first one missing, and builds the
 * instance. The root is exposed twice, as root and as contentLayout.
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
import com.google.android.material.tabs.TabLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMViewPager;

/**
 * A view binding is used to connect your views to your code.
 */
public final class UserListScreenBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final AppBarLayout appBar;

  public final TextView titleLabel;

  public final LMViewPager userPager;

  public final TabLayout tabPanel;

  /**
   * Refers to the same object as root. It is never looked up by id, so no layout change can make
   * it the reported missing view.
   */
  public final ConstraintLayout contentLayout;

  public final Toolbar toolbar;

  private UserListScreenBinding(@NonNull ConstraintLayout root, @NonNull AppBarLayout appBar,
      @NonNull TextView titleLabel, @NonNull LMViewPager userPager, @NonNull TabLayout tabPanel,
      @NonNull ConstraintLayout contentLayout, @NonNull Toolbar toolbar) {
    this.root = root;
    this.appBar = appBar;
    this.titleLabel = titleLabel;
    this.userPager = userPager;
    this.tabPanel = tabPanel;
    this.contentLayout = contentLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UserListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated ConstraintLayout as the return value. Attaching it
    // afterwards with addView needs a non-null parent.
    View root = inflater.inflate(R.layout.screen_main_user_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserListScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run appbar, label_title, pager_user_list, panel_tab, then toolbar, and the first
      // absent id ends binding. For example, a layout without both panel_tab and toolbar reports
      // panel_tab.
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.pager_user_list;
      LMViewPager userPager = ViewBindings.findChildViewById(rootView, id);
      if (userPager == null) {
        break missingId;
      }

      id = R.id.panel_tab;
      TabLayout tabPanel = ViewBindings.findChildViewById(rootView, id);
      if (tabPanel == null) {
        break missingId;
      }

      // The root view itself doubles as the content layout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // The cast above runs before this lookup. So a root that is not a ConstraintLayout fails
      // with ClassCastException even when the toolbar is present, and a missing toolbar is only
      // reported for a ConstraintLayout root.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new UserListScreenBinding((ConstraintLayout) rootView, appBar, titleLabel, userPager,
          tabPanel, contentLayout, toolbar);
    }
    // id holds whichever of the five ids failed last. It never holds an id for contentLayout,
    // since that view is taken from the root without a lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
