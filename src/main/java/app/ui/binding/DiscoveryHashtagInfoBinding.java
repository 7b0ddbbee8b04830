/*
 * Maps the views of the screen_discovery_hashtag_info layout onto typed final fields: a collapsing
 * app bar with toolbar and actions, the hashtag image, icon, labels and action button, a tab
 * strip, a pager and an info container. inflate builds the tree and passes its root to bind. bind
 * checks sixteen ids under the root one at a time and stops at the first absent one, so a holder
 * exists only when all of them were found. The root must be a CoordinatorLayout, and it is stored
 * twice: as the private root returned by getRoot and as the public coordinator field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMViewPager;

public final class DiscoveryHashtagInfoBinding implements ViewBinding {
  /**
   * Same object as coordinator; this copy is the one getRoot returns.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView actionCall;

  @NonNull
  public final AppCompatImageButton actionShare;

  @NonNull
  public final CollapsingToolbarLayout collapsingPanel;

  /**
   * The root view itself, not a child found by id.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final AppCompatButton hashtagAction;

  @NonNull
  public final ImageView hashtagIcon;

  @NonNull
  public final ShapeableImageView hashtagImage;

  @NonNull
  public final FrameLayout hashtagInfoContainer;

  @NonNull
  public final TabLayout hashtagListNavigation;

  @NonNull
  public final TextView labelHashtagDesc;

  @NonNull
  public final TextView labelTitle;

  /**
   * A second CoordinatorLayout found by id inside the tree, distinct from coordinator and the
   * root.
   */
  @NonNull
  public final CoordinatorLayout layoutToolbar;

  /**
   * The lookup result is assigned to this type, so a view of any other class under
   * pager_hashtag_list fails with ClassCastException instead of returning null.
   */
  @NonNull
  public final LMViewPager pagerHashtagList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvActionDesc;

  /**
   * Typed as plain View, so any view class under view_space is accepted.
   */
  @NonNull
  public final View viewSpace;

  /**
   * The constructor only assigns. Several parameters share a type (three TextViews, two
   * CoordinatorLayouts, more than one ImageView), so arguments passed in the wrong order would
   * still compile but land in the wrong fields.
   */
  private DiscoveryHashtagInfoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ImageView actionCall,
      @NonNull AppCompatImageButton actionShare,
      @NonNull CollapsingToolbarLayout collapsingPanel, @NonNull CoordinatorLayout coordinator,
      @NonNull AppCompatButton hashtagAction, @NonNull ImageView hashtagIcon,
      @NonNull ShapeableImageView hashtagImage, @NonNull FrameLayout hashtagInfoContainer,
      @NonNull TabLayout hashtagListNavigation, @NonNull TextView labelHashtagDesc,
      @NonNull TextView labelTitle, @NonNull CoordinatorLayout layoutToolbar,
      @NonNull LMViewPager pagerHashtagList, @NonNull Toolbar toolbar,
      @NonNull TextView tvActionDesc, @NonNull View viewSpace) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.actionCall = actionCall;
    this.actionShare = actionShare;
    this.collapsingPanel = collapsingPanel;
    this.coordinator = coordinator;
    this.hashtagAction = hashtagAction;
    this.hashtagIcon = hashtagIcon;
    this.hashtagImage = hashtagImage;
    this.hashtagInfoContainer = hashtagInfoContainer;
    this.hashtagListNavigation = hashtagListNavigation;
    this.labelHashtagDesc = labelHashtagDesc;
    this.labelTitle = labelTitle;
    this.layoutToolbar = layoutToolbar;
    this.pagerHashtagList = pagerHashtagList;
    this.toolbar = toolbar;
    this.tvActionDesc = tvActionDesc;
    this.viewSpace = viewSpace;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoveryHashtagInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root, which bind needs, instead of the
    // parent. parent must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.screen_discovery_hashtag_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoveryHashtagInfoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Checks run in id order, starting here. If several views are missing, the message names the
      // earliest one in this sequence.
      id = R.id.action_call;
      ImageView actionCall = ViewBindings.findChildViewById(rootView, id);
      if (actionCall == null) {
        break missingId;
      }

      id = R.id.action_share;
      AppCompatImageButton actionShare = ViewBindings.findChildViewById(rootView, id);
      if (actionShare == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.collapsing_panel;
      CollapsingToolbarLayout collapsingPanel = ViewBindings.findChildViewById(rootView, id);
      if (collapsingPanel == null) {
        break missingId;
      }

      id = R.id.hashtag_action;
      AppCompatButton hashtagAction = ViewBindings.findChildViewById(rootView, id);
      if (hashtagAction == null) {
        break missingId;
      }

      id = R.id.hashtag_icon;
      ImageView hashtagIcon = ViewBindings.findChildViewById(rootView, id);
      if (hashtagIcon == null) {
        break missingId;
      }

      id = R.id.hashtag_image;
      ShapeableImageView hashtagImage = ViewBindings.findChildViewById(rootView, id);
      if (hashtagImage == null) {
        break missingId;
      }

      id = R.id.hashtag_info_container;
      FrameLayout hashtagInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (hashtagInfoContainer == null) {
        break missingId;
      }

      id = R.id.hashtag_list_navigation;
      TabLayout hashtagListNavigation = ViewBindings.findChildViewById(rootView, id);
      if (hashtagListNavigation == null) {
        break missingId;
      }

      id = R.id.label_hashtag_desc;
      TextView labelHashtagDesc = ViewBindings.findChildViewById(rootView, id);
      if (labelHashtagDesc == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      CoordinatorLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.pager_hashtag_list;
      LMViewPager pagerHashtagList = ViewBindings.findChildViewById(rootView, id);
      if (pagerHashtagList == null) {
        break missingId;
      }

      // The cast sits between two lookups, which decides which error wins. If pager_hashtag_list
      // is missing, the missing-view error is thrown even when the root has the wrong type.
      // Otherwise a wrong root type fails here with ClassCastException before toolbar,
      // tv_action_desc and view_space are checked.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_action_desc;
      TextView tvActionDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvActionDesc == null) {
        break missingId;
      }

      id = R.id.view_space;
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView parameter. The same instance also goes in
      // as coordinator, so both fields refer to one view.
      return new DiscoveryHashtagInfoBinding((CoordinatorLayout) rootView, appbar, actionCall,
          actionShare, collapsingPanel, coordinator, hashtagAction, hashtagIcon, hashtagImage,
          hashtagInfoContainer, hashtagListNavigation, labelHashtagDesc, labelTitle, layoutToolbar,
          pagerHashtagList, toolbar, tvActionDesc, viewSpace);
    }
    // id holds the first id that was not found. getResourceName turns it into the full
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
