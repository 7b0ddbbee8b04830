package app.ui.binding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.DragEnabledAppBarLayout;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;
import com.ixdenex.android.app.ui.common.widgets.UnscrollableTextView;
import com.ixdenex.android.app.ui.screen.channels.main.ChannelFabs;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Typed references to the children of the screen_channel_main layout, resolved once by bind so
 * callers never look views up by ID themselves. Every field is non-null after construction. A
 * layout lacking any child fails in bind instead of producing a partial binding.
 */
public final class ChannelMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ChannelFabs fabs;

  @NonNull
  public final AppCompatImageButton moreButton;

  @NonNull
  public final DragEnabledAppBarLayout appBar;

  @NonNull
  public final AppCompatButton membershipButton;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView descIcon;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final SurfaceView playerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingPanel;

  @NonNull
  public final TextView categoryLabel;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final TextView membersLabel;

  @NonNull
  public final TextView viewsLabel;

  @NonNull
  public final TextView descActionLabel;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final LMSimpleRecyclerView membersList;

  @NonNull
  public final UnscrollableTextView descriptionMessage;

  @NonNull
  public final LinearLayout descPanel;

  @NonNull
  public final ConstraintLayout headerPanel;

  /**
   * This is the same view as rootView under a second name. It is the root cast directly, not a
   * looked-up child.
   */
  @NonNull
  public final CoordinatorLayout rootCoordinator;

  @NonNull
  public final LMSwipeRefreshLayout refreshLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A nested CoordinatorLayout found by ID, distinct from rootCoordinator and the root.
   */
  @NonNull
  public final CoordinatorLayout toolbarParent;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Argument order must match the call in bind exactly. Many parameters share a type: seven
   * TextViews, two ImageViews, two ConstraintLayouts, and three CoordinatorLayouts counting the
   * root. A swapped pair therefore still compiles and silently binds the wrong view.
   */
  private ChannelMainBinding(@NonNull CoordinatorLayout rootView, @NonNull ChannelFabs fabs,
      @NonNull AppCompatImageButton moreButton, @NonNull DragEnabledAppBarLayout appBar,
      @NonNull AppCompatButton membershipButton, @NonNull ConstraintLayout content,
      @NonNull View divider, @NonNull ImageView descIcon, @NonNull TextView nameLabel,
      @NonNull ImageView channelImage, @NonNull SurfaceView playerView,
      @NonNull ProgressBar progressBar, @NonNull CollapsingToolbarLayout collapsingPanel,
      @NonNull TextView categoryLabel, @NonNull TextView descriptionLabel,
      @NonNull TextView membersLabel, @NonNull TextView viewsLabel,
      @NonNull TextView descActionLabel, @NonNull TextView titleLabel,
      @NonNull LMSimpleRecyclerView membersList, @NonNull UnscrollableTextView descriptionMessage,
      @NonNull LinearLayout descPanel, @NonNull ConstraintLayout headerPanel,
      @NonNull CoordinatorLayout rootCoordinator, @NonNull LMSwipeRefreshLayout refreshLayout,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull CoordinatorLayout toolbarParent, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.fabs = fabs;
    this.moreButton = moreButton;
    this.appBar = appBar;
    this.membershipButton = membershipButton;
    this.content = content;
    this.divider = divider;
    this.descIcon = descIcon;
    this.nameLabel = nameLabel;
    this.channelImage = channelImage;
    this.playerView = playerView;
    this.progressBar = progressBar;
    this.collapsingPanel = collapsingPanel;
    this.categoryLabel = categoryLabel;
    this.descriptionLabel = descriptionLabel;
    this.membersLabel = membersLabel;
    this.viewsLabel = viewsLabel;
    this.descActionLabel = descActionLabel;
    this.titleLabel = titleLabel;
    this.membersList = membersList;
    this.descriptionMessage = descriptionMessage;
    this.descPanel = descPanel;
    this.headerPanel = headerPanel;
    this.rootCoordinator = rootCoordinator;
    this.refreshLayout = refreshLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.toolbarParent = toolbarParent;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming the first absent ID. IDs are checked in the order below,
   * not in field order, so when several children are missing the earliest check wins. A child of
   * an unexpected class throws ClassCastException at its cast instead.
   */
  @NonNull
  public static ChannelMainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first one missing is reported by name.
    int id;
    // id is reassigned before every lookup, so after a break it holds exactly the ID whose lookup
    // came back null.
    missingId: {
      id = R.id.action_call;
      ChannelFabs fabs = (ChannelFabs) ViewBindings.findChildViewById(rootView, id);
      if (fabs == null) {
        break missingId;
      }

      id = R.id.action_more;
      AppCompatImageButton moreButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.appbar;
      DragEnabledAppBarLayout appBar = (DragEnabledAppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.button_channel_membership_action;
      AppCompatButton membershipButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (membershipButton == null) {
        break missingId;
      }

      id = R.id.channel_image;
      ImageView channelImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (channelImage == null) {
        break missingId;
      }

      id = R.id.channel_player_view;
      SurfaceView playerView = (SurfaceView) ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.channel_progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.collapsing_panel;
      CollapsingToolbarLayout collapsingPanel = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (collapsingPanel == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon_desc_action;
      ImageView descIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (descIcon == null) {
        break missingId;
      }

      id = R.id.label_channel_category;
      TextView categoryLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (categoryLabel == null) {
        break missingId;
      }

      id = R.id.label_channel_description;
      TextView descriptionLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.label_channel_members;
      TextView membersLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (membersLabel == null) {
        break missingId;
      }

      id = R.id.label_channel_name;
      TextView nameLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.label_channel_views;
      TextView viewsLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (viewsLabel == null) {
        break missingId;
      }

      id = R.id.label_desc_action;
      TextView descActionLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descActionLabel == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView titleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.list_channel_members;
      LMSimpleRecyclerView membersList = (LMSimpleRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (membersList == null) {
        break missingId;
      }

      id = R.id.message_channel_description;
      UnscrollableTextView descriptionMessage = (UnscrollableTextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionMessage == null) {
        break missingId;
      }

      id = R.id.panel_expand_description;
      LinearLayout descPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (descPanel == null) {
        break missingId;
      }

      id = R.id.panel_header;
      ConstraintLayout headerPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerPanel == null) {
        break missingId;
      }

      // The root is taken as-is rather than searched for, so this step can never break out. A root
      // that is not a CoordinatorLayout fails here with ClassCastException, before the remaining
      // lookups run.
      CoordinatorLayout rootCoordinator = (CoordinatorLayout) rootView;

      id = R.id.refresh_channel;
      LMSwipeRefreshLayout refreshLayout = (LMSwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_parent;
      CoordinatorLayout toolbarParent = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarParent == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ChannelMainBinding((CoordinatorLayout) rootView, fabs, moreButton, appBar,
          membershipButton, content, divider, descIcon, nameLabel, channelImage, playerView,
          progressBar, collapsingPanel, categoryLabel, descriptionLabel, membersLabel, viewsLabel,
          descActionLabel, titleLabel, membersList, descriptionMessage, descPanel, headerPanel,
          rootCoordinator, refreshLayout, tabLayout, toolbar, toolbarParent, viewPager);
    }
    // Reached only through a break, because a successful run returns inside the block.
    // getResourceName turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates screen_channel_main and binds it. If a child is missing, bind throws even though the
   * view may already have been added to parent.
   */
  @NonNull
  public static ChannelMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than parent. A non-null parent still supplies the layout params. Attaching is done by hand
    // below, before binding.
    View root = inflater.inflate(R.layout.screen_channel_main, parent, false);
    // When attachToParent is true, parent is expected to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
