/*
 * Binds the discovery search screen: an app bar with a collapsing toolbar, a search row with a
 * cancel button, and a TabLayout above a ViewPager2. inflate produces the root and passes it to
 * bind. bind resolves seven children in a fixed order and throws on the first absent one, so
 * callers get either a complete binding or an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.IxdenexSearchView;

public final class DiscoverySearchBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppBarLayout appBar;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final TabLayout tabLayout;

  public final ViewPager2 pager;

  public final IxdenexSearchView searchBar;

  public final AppCompatButton searchCancelButton;

  public final LinearLayout searchContainer;

  private DiscoverySearchBinding(ConstraintLayout rootView, AppBarLayout appBar,
      CollapsingToolbarLayout collapsingToolbar, TabLayout tabLayout, ViewPager2 pager,
      IxdenexSearchView searchBar, AppCompatButton searchCancelButton,
      LinearLayout searchContainer) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.tabLayout = tabLayout;
    this.pager = pager;
    this.searchBar = searchBar;
    this.searchCancelButton = searchCancelButton;
    this.searchContainer = searchContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The id variable is reassigned before each lookup, so when a lookup returns null and breaks
   * out, it still names that view. For example, a layout without search_bar exits with id equal to
   * R.id.search_bar. Children after it are never looked up.
   */
  public static DiscoverySearchBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // The collapsingToolbar field comes from the collapsing_panel ID, and tabLayout below comes
      // from navigation. The lookups use these IDs, not the field names, so renaming either ID in
      // the layout makes bind throw here.
      id = R.id.collapsing_panel;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.navigation;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.pager_channel_search;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.search_bar;
      IxdenexSearchView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_cancel_button;
      AppCompatButton searchCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (searchCancelButton == null) {
        break missingId;
      }

      id = R.id.search_container;
      LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // children were already found.
      return new DiscoverySearchBinding((ConstraintLayout) rootView, appBar, collapsingToolbar,
          tabLayout, pager, searchBar, searchCancelButton, searchContainer);
    }
    // The message carries the full resource name of the first missing ID, such as one ending in
    // id/search_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static DiscoverySearchBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                               boolean attachToParent) {
    // The screen is inflated unattached so parent can supply layout params. It is added only when
    // attachToParent is true, which requires a non-null parent. bind runs after the add, so a
    // failing bind leaves the view in parent.
    View root = inflater.inflate(R.layout.screen_discovery_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
