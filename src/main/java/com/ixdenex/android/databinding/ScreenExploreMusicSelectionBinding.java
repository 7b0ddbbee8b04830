/*
 * Wraps an inflated screen_explore_music_selection tree and exposes thirty views as typed fields:
 * five single widgets (a search view, a swipe-refresh, an inner coordinator, an error view and an
 * overlay), seven LinearLayout containers, eight TextViews and ten ContentAwareRecyclerViews.
 * inflate creates the tree and hands its root to bind. bind resolves the ids one at a time, in the
 * same order as the fields, and builds the instance only when every lookup has returned a view.
 * The constructor is private, so bind is the only way to get an instance, and every field it sets
 * is non-null.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.IxdenexSearchView;

/**
 * Holds the views of screen_explore_music_selection that its users reach, one field a view id.
 */
public final class ScreenExploreMusicSelectionBinding implements ViewBinding {
  /**
   * The CoordinatorLayout at the top of the layout. It is kept private and handed out only through
   * getRoot, and bind casts the view it receives to this type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final IxdenexSearchView searchView;

  /**
   * Declared as a plain TextView, so a layout that puts a TextView subclass such as a button under
   * search_cancel_button still binds. The lookup only needs the view to be assignable to TextView.
   */
  @NonNull
  public final TextView searchCancelButton;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * A CoordinatorLayout found under the root by panel_coordinator. It is a separate field from
   * rootView, which callers reach through getRoot.
   */
  @NonNull
  public final CoordinatorLayout panelCoordinator;

  @NonNull
  public final ContentAwareRecyclerView bannerList;

  /**
   * Bound from top_featured_list. It is a different list from bottomFeaturedList, which is bound
   * later from bottom_featured_list.
   */
  @NonNull
  public final ContentAwareRecyclerView topFeaturedList;

  @NonNull
  public final LinearLayout trendingContainer;

  /**
   * Only the trending group binds a title TextView. The other groups bind a container, a see-all
   * or see-more text, and a list.
   */
  @NonNull
  public final TextView trendingTitle;

  @NonNull
  public final TextView trendingSeeAll;

  @NonNull
  public final ContentAwareRecyclerView trendingList;

  @NonNull
  public final LinearLayout featuredContainer;

  @NonNull
  public final TextView featuredSeeAll;

  /**
   * Bound from bottom_featured_list, the list looked up right after featured_container and
   * featured_see_all. No field is bound from a plain featured_list id.
   */
  @NonNull
  public final ContentAwareRecyclerView bottomFeaturedList;

  @NonNull
  public final LinearLayout featuredArtistContainer;

  @NonNull
  public final TextView featuredArtistSeeAll;

  @NonNull
  public final ContentAwareRecyclerView featuredArtistList;

  @NonNull
  public final LinearLayout playlistContainer;

  @NonNull
  public final TextView playlistSeeAll;

  @NonNull
  public final ContentAwareRecyclerView playlistList;

  @NonNull
  public final LinearLayout playlistMelodieContainer;

  /**
   * Bound from playlist_melodie_see_more. This group uses see_more where the other groups use
   * see_all, so a search for see_all will miss it.
   */
  @NonNull
  public final TextView playlistMelodieSeeMore;

  @NonNull
  public final ContentAwareRecyclerView playlistMelodieList;

  @NonNull
  public final LinearLayout favouriteContainer;

  @NonNull
  public final TextView favouriteSeeAll;

  @NonNull
  public final ContentAwareRecyclerView favouriteList;

  /**
   * The recommended group has no see-all text bound; only its container and its list are looked
   * up.
   */
  @NonNull
  public final LinearLayout recommendedContainer;

  @NonNull
  public final ContentAwareRecyclerView recommendedList;

  /**
   * Bound from search_result_list. It is looked up after all the content lists and before
   * error_view.
   */
  @NonNull
  public final ContentAwareRecyclerView searchResultList;

  @NonNull
  public final CommonContentErrorView errorView;

  /**
   * Typed as a plain View, so any view class placed under blocking_overlay satisfies the lookup.
   */
  @NonNull
  public final View blockingOverlay;

  /**
   * Called only from bind, with the arguments in the same order as the lookups. Adding a view
   * means adding a field, a parameter here, an assignment, a lookup in bind, and the matching
   * argument in the same position at the call in bind.
   */
  private ScreenExploreMusicSelectionBinding(@NonNull CoordinatorLayout rootView, @NonNull IxdenexSearchView searchView, @NonNull TextView searchCancelButton, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull CoordinatorLayout panelCoordinator, @NonNull ContentAwareRecyclerView bannerList, @NonNull ContentAwareRecyclerView topFeaturedList, @NonNull LinearLayout trendingContainer, @NonNull TextView trendingTitle, @NonNull TextView trendingSeeAll, @NonNull ContentAwareRecyclerView trendingList, @NonNull LinearLayout featuredContainer, @NonNull TextView featuredSeeAll, @NonNull ContentAwareRecyclerView bottomFeaturedList, @NonNull LinearLayout featuredArtistContainer, @NonNull TextView featuredArtistSeeAll, @NonNull ContentAwareRecyclerView featuredArtistList, @NonNull LinearLayout playlistContainer, @NonNull TextView playlistSeeAll, @NonNull ContentAwareRecyclerView playlistList, @NonNull LinearLayout playlistMelodieContainer, @NonNull TextView playlistMelodieSeeMore, @NonNull ContentAwareRecyclerView playlistMelodieList, @NonNull LinearLayout favouriteContainer, @NonNull TextView favouriteSeeAll, @NonNull ContentAwareRecyclerView favouriteList, @NonNull LinearLayout recommendedContainer, @NonNull ContentAwareRecyclerView recommendedList, @NonNull ContentAwareRecyclerView searchResultList, @NonNull CommonContentErrorView errorView, @NonNull View blockingOverlay) {
    this.rootView = rootView;
    this.searchView = searchView;
    this.searchCancelButton = searchCancelButton;
    this.swipeRefresh = swipeRefresh;
    this.panelCoordinator = panelCoordinator;
    this.bannerList = bannerList;
    this.topFeaturedList = topFeaturedList;
    this.trendingContainer = trendingContainer;
    this.trendingTitle = trendingTitle;
    this.trendingSeeAll = trendingSeeAll;
    this.trendingList = trendingList;
    this.featuredContainer = featuredContainer;
    this.featuredSeeAll = featuredSeeAll;
    this.bottomFeaturedList = bottomFeaturedList;
    this.featuredArtistContainer = featuredArtistContainer;
    this.featuredArtistSeeAll = featuredArtistSeeAll;
    this.featuredArtistList = featuredArtistList;
    this.playlistContainer = playlistContainer;
    this.playlistSeeAll = playlistSeeAll;
    this.playlistList = playlistList;
    this.playlistMelodieContainer = playlistMelodieContainer;
    this.playlistMelodieSeeMore = playlistMelodieSeeMore;
    this.playlistMelodieList = playlistMelodieList;
    this.favouriteContainer = favouriteContainer;
    this.favouriteSeeAll = favouriteSeeAll;
    this.favouriteList = favouriteList;
    this.recommendedContainer = recommendedContainer;
    this.recommendedList = recommendedList;
    this.searchResultList = searchResultList;
    this.errorView = errorView;
    this.blockingOverlay = blockingOverlay;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenExploreMusicSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not turned into layout params until a
    // parent assigns new ones.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenExploreMusicSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root rather than parent, so bind always receives
    // the CoordinatorLayout root. Attaching is done separately with addView.
    View root = inflater.inflate(R.layout.screen_explore_music_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ScreenExploreMusicSelectionBinding bind(@NonNull View rootView) {
    int id;
    // With thirty lookups the first null wins: id keeps the failing id and the break jumps to the
    // throw. For example, a layout lacking both trending_title and recommended_list reports only
    // trending_title, so fixing one id can expose the next.
    missingId: {
      id = R.id.search_view;
      IxdenexSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.search_cancel_button;
      TextView searchCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (searchCancelButton == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.panel_coordinator;
      CoordinatorLayout panelCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (panelCoordinator == null) {
        break missingId;
      }

      id = R.id.banner_list;
      ContentAwareRecyclerView bannerList = ViewBindings.findChildViewById(rootView, id);
      if (bannerList == null) {
        break missingId;
      }

      id = R.id.top_featured_list;
      ContentAwareRecyclerView topFeaturedList = ViewBindings.findChildViewById(rootView, id);
      if (topFeaturedList == null) {
        break missingId;
      }

      id = R.id.trending_container;
      LinearLayout trendingContainer = ViewBindings.findChildViewById(rootView, id);
      if (trendingContainer == null) {
        break missingId;
      }

      id = R.id.trending_title;
      TextView trendingTitle = ViewBindings.findChildViewById(rootView, id);
      if (trendingTitle == null) {
        break missingId;
      }

      id = R.id.trending_see_all;
      TextView trendingSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (trendingSeeAll == null) {
        break missingId;
      }

      id = R.id.trending_list;
      ContentAwareRecyclerView trendingList = ViewBindings.findChildViewById(rootView, id);
      if (trendingList == null) {
        break missingId;
      }

      id = R.id.featured_container;
      LinearLayout featuredContainer = ViewBindings.findChildViewById(rootView, id);
      if (featuredContainer == null) {
        break missingId;
      }

      id = R.id.featured_see_all;
      TextView featuredSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (featuredSeeAll == null) {
        break missingId;
      }

      id = R.id.bottom_featured_list;
      ContentAwareRecyclerView bottomFeaturedList = ViewBindings.findChildViewById(rootView, id);
      if (bottomFeaturedList == null) {
        break missingId;
      }

      id = R.id.featured_artist_container;
      LinearLayout featuredArtistContainer = ViewBindings.findChildViewById(rootView, id);
      if (featuredArtistContainer == null) {
        break missingId;
      }

      id = R.id.featured_artist_see_all;
      TextView featuredArtistSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (featuredArtistSeeAll == null) {
        break missingId;
      }

      id = R.id.featured_artist_list;
      ContentAwareRecyclerView featuredArtistList = ViewBindings.findChildViewById(rootView, id);
      if (featuredArtistList == null) {
        break missingId;
      }

      id = R.id.playlist_container;
      LinearLayout playlistContainer = ViewBindings.findChildViewById(rootView, id);
      if (playlistContainer == null) {
        break missingId;
      }

      id = R.id.playlist_see_all;
      TextView playlistSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (playlistSeeAll == null) {
        break missingId;
      }

      id = R.id.playlist_list;
      ContentAwareRecyclerView playlistList = ViewBindings.findChildViewById(rootView, id);
      if (playlistList == null) {
        break missingId;
      }

      id = R.id.playlist_melodie_container;
      LinearLayout playlistMelodieContainer = ViewBindings.findChildViewById(rootView, id);
      if (playlistMelodieContainer == null) {
        break missingId;
      }

      id = R.id.playlist_melodie_see_more;
      TextView playlistMelodieSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (playlistMelodieSeeMore == null) {
        break missingId;
      }

      id = R.id.playlist_melodie_list;
      ContentAwareRecyclerView playlistMelodieList = ViewBindings.findChildViewById(rootView, id);
      if (playlistMelodieList == null) {
        break missingId;
      }

      id = R.id.favourite_container;
      LinearLayout favouriteContainer = ViewBindings.findChildViewById(rootView, id);
      if (favouriteContainer == null) {
        break missingId;
      }

      id = R.id.favourite_see_all;
      TextView favouriteSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (favouriteSeeAll == null) {
        break missingId;
      }

      id = R.id.favourite_list;
      ContentAwareRecyclerView favouriteList = ViewBindings.findChildViewById(rootView, id);
      if (favouriteList == null) {
        break missingId;
      }

      id = R.id.recommended_container;
      LinearLayout recommendedContainer = ViewBindings.findChildViewById(rootView, id);
      if (recommendedContainer == null) {
        break missingId;
      }

      id = R.id.recommended_list;
      ContentAwareRecyclerView recommendedList = ViewBindings.findChildViewById(rootView, id);
      if (recommendedList == null) {
        break missingId;
      }

      id = R.id.search_result_list;
      ContentAwareRecyclerView searchResultList = ViewBindings.findChildViewById(rootView, id);
      if (searchResultList == null) {
        break missingId;
      }

      id = R.id.error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all thirty views were found.
      id = R.id.blocking_overlay;
      View blockingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (blockingOverlay == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new ScreenExploreMusicSelectionBinding((CoordinatorLayout) rootView, searchView, searchCancelButton, swipeRefresh, panelCoordinator, bannerList, topFeaturedList, trendingContainer, trendingTitle, trendingSeeAll, trendingList, featuredContainer, featuredSeeAll, bottomFeaturedList, featuredArtistContainer, featuredArtistSeeAll, featuredArtistList, playlistContainer, playlistSeeAll, playlistList, playlistMelodieContainer, playlistMelodieSeeMore, playlistMelodieList, favouriteContainer, favouriteSeeAll, favouriteList, recommendedContainer, recommendedList, searchResultList, errorView, blockingOverlay);
    }
    // getResourceName turns the int id into its full package:type/entry name so the message is
    // readable. It runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
