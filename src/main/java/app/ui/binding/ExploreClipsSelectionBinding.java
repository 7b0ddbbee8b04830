/*
 * Wraps a view tree rooted in a ConstraintLayout and exposes 32 of its descendants as typed public
 * fields. inflate builds the tree from R.layout.screen_explore_clips_selection and passes it to
 * bind, and bind can also wrap a tree built elsewhere. bind looks the ids up one by one in a fixed
 * order and calls the private constructor only after all 32 are non-null, so no field of a
 * returned binding is null. Several fields are named differently from their ids, so when searching
 * for a view, use the id shown in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;
import com.ixdenex.android.app.ui.common.widgets.LayoutSwitchingRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.IxdenexSearchView;
import com.ixdenex.android.app.ui.common.widgets.IxdenexTitledViewSwitcher;
import com.ixdenex.android.app.ui.common.widgets.SnappingRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds references only and sets no listeners, adapters or visibility. Any behaviour of these
 * views is set up by callers through the public fields.
 */
public final class ExploreClipsSelectionBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Comes from R.id.appbar, written without the underscore that the field name would suggest.
   */
  public final AppBarLayout appBar;

  public final MaterialCardView bannerCard;

  public final SnappingRecyclerView bannerList;

  /**
   * Typed as plain View, so bind accepts any view class under blocking_overlay, and callers get
   * only View methods unless they cast.
   */
  public final View blockingOverlay;

  public final MaterialButton btnActionNext;

  public final RelativeLayout contentContainer;

  /**
   * This field and searchErrorView share one type but come from distinct ids, error_view and
   * search_error_view. Swapping them anywhere still compiles but binds the wrong view.
   */
  public final CommonContentErrorView errorView;

  public final FrameLayout errorViewContainer;

  public final ContentAwareRecyclerView favoriteList;

  /**
   * The containers use the favourite spelling while favoriteList and favoriteTitle use favorite,
   * so a rename or search should try both spellings.
   */
  public final RelativeLayout favouriteContainer;

  public final TextView favouriteSeeMore;

  /**
   * Its id is favourite_title, even though the field uses the other spelling.
   */
  public final TextView favoriteTitle;

  public final ContentAwareRecyclerView featuredCategoryGrid;

  public final RelativeLayout featuredContainer;

  public final TextView featuredSeeMore;

  public final TextView featuredTitle;

  public final TextView labelScreenTitle;

  public final LMSwipeRefreshLayout mainSwipeRefresh;

  public final IxdenexSearchView panelClipsSearchTab;

  public final NestedScrollView panelCoordinator;

  public final AppCompatButton searchCancelButton;

  public final LinearLayout searchContainer;

  public final CommonContentErrorView searchErrorView;

  /**
   * searchList and trendingList share a type, as do searchViewSwitcher and trendingViewSwitcher.
   * Within each pair only the id in bind tells the two apart.
   */
  public final LayoutSwitchingRecyclerView searchList;

  public final RelativeLayout searchResultFrame;

  public final SwipeRefreshLayout searchSwipeRefresh;

  public final IxdenexTitledViewSwitcher searchViewSwitcher;

  public final AppCompatButton showMoreButton;

  public final RelativeLayout showMoreButtonContainer;

  public final Toolbar toolbar;

  public final LayoutSwitchingRecyclerView trendingList;

  public final IxdenexTitledViewSwitcher trendingViewSwitcher;

  /**
   * Five RelativeLayout and five TextView parameters sit among these, so arguments in the wrong
   * order would still compile and quietly put views in the wrong fields. The call in bind must
   * keep the same order as this list.
   */
  private ExploreClipsSelectionBinding(ConstraintLayout rootView, AppBarLayout appBar,
      MaterialCardView bannerCard, SnappingRecyclerView bannerList, View blockingOverlay,
      MaterialButton btnActionNext, RelativeLayout contentContainer, CommonContentErrorView errorView,
      FrameLayout errorViewContainer, ContentAwareRecyclerView favoriteList,
      RelativeLayout favouriteContainer, TextView favouriteSeeMore, TextView favoriteTitle,
      ContentAwareRecyclerView featuredCategoryGrid, RelativeLayout featuredContainer,
      TextView featuredSeeMore, TextView featuredTitle, TextView labelScreenTitle,
      LMSwipeRefreshLayout mainSwipeRefresh, IxdenexSearchView panelClipsSearchTab,
      NestedScrollView panelCoordinator, AppCompatButton searchCancelButton,
      LinearLayout searchContainer, CommonContentErrorView searchErrorView,
      LayoutSwitchingRecyclerView searchList, RelativeLayout searchResultFrame,
      SwipeRefreshLayout searchSwipeRefresh, IxdenexTitledViewSwitcher searchViewSwitcher,
      AppCompatButton showMoreButton, RelativeLayout showMoreButtonContainer, Toolbar toolbar,
      LayoutSwitchingRecyclerView trendingList, IxdenexTitledViewSwitcher trendingViewSwitcher) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bannerCard = bannerCard;
    this.bannerList = bannerList;
    this.blockingOverlay = blockingOverlay;
    this.btnActionNext = btnActionNext;
    this.contentContainer = contentContainer;
    this.errorView = errorView;
    this.errorViewContainer = errorViewContainer;
    this.favoriteList = favoriteList;
    this.favouriteContainer = favouriteContainer;
    this.favouriteSeeMore = favouriteSeeMore;
    this.favoriteTitle = favoriteTitle;
    this.featuredCategoryGrid = featuredCategoryGrid;
    this.featuredContainer = featuredContainer;
    this.featuredSeeMore = featuredSeeMore;
    this.featuredTitle = featuredTitle;
    this.labelScreenTitle = labelScreenTitle;
    this.mainSwipeRefresh = mainSwipeRefresh;
    this.panelClipsSearchTab = panelClipsSearchTab;
    this.panelCoordinator = panelCoordinator;
    this.searchCancelButton = searchCancelButton;
    this.searchContainer = searchContainer;
    this.searchErrorView = searchErrorView;
    this.searchList = searchList;
    this.searchResultFrame = searchResultFrame;
    this.searchSwipeRefresh = searchSwipeRefresh;
    this.searchViewSwitcher = searchViewSwitcher;
    this.showMoreButton = showMoreButton;
    this.showMoreButtonContainer = showMoreButtonContainer;
    this.toolbar = toolbar;
    this.trendingList = trendingList;
    this.trendingViewSwitcher = trendingViewSwitcher;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ExploreClipsSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params even when the view is not attached. Attaching is done
    // separately below, and only then does a null parent fail.
    View root = inflater.inflate(R.layout.screen_explore_clips_selection, parent, false);
    // With attachToParent true, the root is added to parent before bind runs, so if bind then
    // throws, the view stays attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with NullPointerException for the first absent id, or with ClassCastException when every
   * id resolves but the root is not a ConstraintLayout.
   */
  public static ExploreClipsSelectionBinding bind(View rootView) {
    // Leaves the block at the first missing view, with id naming it for the error.
    int id;
    missingId: {
      // Only the first missing view in this order is reported, so when a layout change removes
      // several views they show up one per failed run.
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.banner_card;
      MaterialCardView bannerCard = ViewBindings.findChildViewById(rootView, id);
      if (bannerCard == null) {
        break missingId;
      }

      id = R.id.banner_list;
      SnappingRecyclerView bannerList = ViewBindings.findChildViewById(rootView, id);
      if (bannerList == null) {
        break missingId;
      }

      id = R.id.blocking_overlay;
      // Any view type satisfies this lookup, because the local is declared as View.
      View blockingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (blockingOverlay == null) {
        break missingId;
      }

      id = R.id.btn_action_next;
      MaterialButton btnActionNext = ViewBindings.findChildViewById(rootView, id);
      if (btnActionNext == null) {
        break missingId;
      }

      id = R.id.content_container;
      // This is the first of five RelativeLayout lookups. Each is tied to its field only by its
      // position in the constructor call below.
      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.error_view_container;
      FrameLayout errorViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorViewContainer == null) {
        break missingId;
      }

      id = R.id.favorite_list;
      // favoriteList comes from favorite_list, while the next three ids use favourite.
      ContentAwareRecyclerView favoriteList = ViewBindings.findChildViewById(rootView, id);
      if (favoriteList == null) {
        break missingId;
      }

      id = R.id.favourite_container;
      RelativeLayout favouriteContainer = ViewBindings.findChildViewById(rootView, id);
      if (favouriteContainer == null) {
        break missingId;
      }

      id = R.id.favourite_see_more;
      TextView favouriteSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (favouriteSeeMore == null) {
        break missingId;
      }

      id = R.id.favourite_title;
      // The local takes the favorite spelling from R.id.favourite_title and is passed on under
      // that name.
      TextView favoriteTitle = ViewBindings.findChildViewById(rootView, id);
      if (favoriteTitle == null) {
        break missingId;
      }

      id = R.id.featured_category_grid;
      ContentAwareRecyclerView featuredCategoryGrid = ViewBindings.findChildViewById(rootView, id);
      if (featuredCategoryGrid == null) {
        break missingId;
      }

      id = R.id.featured_container;
      RelativeLayout featuredContainer = ViewBindings.findChildViewById(rootView, id);
      if (featuredContainer == null) {
        break missingId;
      }

      id = R.id.featured_see_more;
      TextView featuredSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (featuredSeeMore == null) {
        break missingId;
      }

      id = R.id.featured_title;
      TextView featuredTitle = ViewBindings.findChildViewById(rootView, id);
      if (featuredTitle == null) {
        break missingId;
      }

      id = R.id.label_screen_title;
      TextView labelScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelScreenTitle == null) {
        break missingId;
      }

      id = R.id.main_swipe_refresh;
      // Declared with its own widget type, separate from the library SwipeRefreshLayout used for
      // searchSwipeRefresh. A view of the wrong class under this id would fail at the assignment,
      // not report as missing.
      LMSwipeRefreshLayout mainSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (mainSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.panel_clips_search_tab;
      // Field panelClipsSearchTab follows this id's words in order, so it is easy to find from the
      // layout.
      IxdenexSearchView panelClipsSearchTab = ViewBindings.findChildViewById(rootView, id);
      if (panelClipsSearchTab == null) {
        break missingId;
      }

      id = R.id.panel_coordinator;
      NestedScrollView panelCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (panelCoordinator == null) {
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

      id = R.id.search_error_view;
      // Shares its type with errorView; the id is the only thing that separates the two.
      CommonContentErrorView searchErrorView = ViewBindings.findChildViewById(rootView, id);
      if (searchErrorView == null) {
        break missingId;
      }

      id = R.id.search_list;
      LayoutSwitchingRecyclerView searchList = ViewBindings.findChildViewById(rootView, id);
      if (searchList == null) {
        break missingId;
      }

      id = R.id.search_result_frame;
      RelativeLayout searchResultFrame = ViewBindings.findChildViewById(rootView, id);
      if (searchResultFrame == null) {
        break missingId;
      }

      id = R.id.search_swipe_refresh;
      // Uses the library SwipeRefreshLayout type directly, unlike mainSwipeRefresh above.
      SwipeRefreshLayout searchSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (searchSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.search_view_switcher;
      IxdenexTitledViewSwitcher searchViewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (searchViewSwitcher == null) {
        break missingId;
      }

      id = R.id.show_more_button;
      AppCompatButton showMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (showMoreButton == null) {
        break missingId;
      }

      id = R.id.show_more_button_container;
      RelativeLayout showMoreButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (showMoreButtonContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The id and the field share the plain name toolbar, which may match views in other layouts,
      // so a search by name turns up more than this screen.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trending_list;
      LayoutSwitchingRecyclerView trendingList = ViewBindings.findChildViewById(rootView, id);
      if (trendingList == null) {
        break missingId;
      }

      id = R.id.trending_view_switcher;
      // This is the last lookup, so reaching the next statement means all 32 ids resolved.
      IxdenexTitledViewSwitcher trendingViewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (trendingViewSwitcher == null) {
        break missingId;
      }

      // The cast happens only here, after all 32 lookups. A root that is not a ConstraintLayout
      // passes every lookup and then throws ClassCastException rather than the
      // NullPointerException below.
      return new ExploreClipsSelectionBinding((ConstraintLayout) rootView, appBar, bannerCard,
          bannerList, blockingOverlay, btnActionNext, contentContainer, errorView, errorViewContainer,
          favoriteList, favouriteContainer, favouriteSeeMore, favoriteTitle, featuredCategoryGrid,
          featuredContainer, featuredSeeMore, featuredTitle, labelScreenTitle, mainSwipeRefresh,
          panelClipsSearchTab, panelCoordinator, searchCancelButton, searchContainer,
          searchErrorView, searchList, searchResultFrame, searchSwipeRefresh, searchViewSwitcher,
          showMoreButton, showMoreButtonContainer, toolbar, trendingList, trendingViewSwitcher);
    }
    // Reached only through a break. For example, if every view up to search_list is found but
    // search_result_frame is absent, id holds R.id.search_result_frame, and the message ends with
    // its name in the form package:id/search_result_frame.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
