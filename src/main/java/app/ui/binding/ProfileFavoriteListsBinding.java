/*
 * Binds the screen_profile_favorite_lists layout, whose root is a CoordinatorLayout, to six public
 * final fields: an app bar, a tab layout, a title, a pager, a separator view and a toolbar.
 * inflate builds the tree and hands the root to bind. bind checks each id in a fixed order and
 * either returns a fully populated instance or throws a NullPointerException naming the first id
 * it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMViewPager;

public final class ProfileFavoriteListsBinding implements ViewBinding {
  /**
   * Unlike most layouts here, the root is a CoordinatorLayout; bind casts to that type, so
   * changing the layout's root element needs a matching change here.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Looked up under R.id.favorite_list_navigation, a name that differs from this field's.
   */
  @NonNull
  public final TabLayout favoriteListTabs;

  @NonNull
  public final TextView titleLabel;

  /**
   * Found under R.id.pager_favorite_list; the layout must declare an LMViewPager there, or the
   * cast at the assignment fails.
   */
  @NonNull
  public final LMViewPager favoritePager;

  /**
   * A plain View, found under R.id.separation_view.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final Toolbar toolbar;

  private ProfileFavoriteListsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull TabLayout favoriteListTabs,
      @NonNull TextView titleLabel, @NonNull LMViewPager favoritePager, @NonNull View separator,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.favoriteListTabs = favoriteListTabs;
    this.titleLabel = titleLabel;
    this.favoritePager = favoritePager;
    this.separator = separator;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileFavoriteListsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root without attaching it; the attach, when
    // requested, happens in the next step.
    View root = inflater.inflate(R.layout.screen_profile_favorite_lists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileFavoriteListsBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Only descendants of rootView are searched, and a null result stops binding with this id
      // recorded.
      id = R.id.favorite_list_navigation;
      TabLayout favoriteListTabs = ViewBindings.findChildViewById(rootView, id);
      if (favoriteListTabs == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.pager_favorite_list;
      LMViewPager favoritePager = ViewBindings.findChildViewById(rootView, id);
      if (favoritePager == null) {
        break missingId;
      }

      id = R.id.separation_view;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Each argument is non-null here, because any null lookup has already broken out.
      return new ProfileFavoriteListsBinding((CoordinatorLayout) rootView, appBar, favoriteListTabs,
          titleLabel, favoritePager, separator, toolbar);
    }
    // Example: if pager_favorite_list were absent, the first three lookups pass and the message
    // names that id, even if separation_view is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
