/*
 * Holds typed references to the views of the screen_channel_main layout, whose root is a
 * CoordinatorLayout. inflate inflates that layout and hands its root to bind. bind looks up
 * twenty-seven children by resource ID and also exposes the root itself as rootCoordinator. It
 * returns a binding only when every lookup succeeds; otherwise it throws, naming the first missing
 * ID. Callers read the public final fields directly, and nothing in an instance changes after
 * construction.
 */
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
 * Every field is final and set once in the private constructor. A binding therefore keeps pointing
 * at the views found when bind ran, even if the layout later swaps them out.
 */
public final class ChannelMainBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as rootCoordinator, since bind passes the one root
   * view into both parameters.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ChannelFabs actionCall;

  @NonNull
  public final AppCompatImageButton actionMore;

  @NonNull
  public final DragEnabledAppBarLayout appbar;

  @NonNull
  public final AppCompatButton buttonChannelMembershipAction;

  @NonNull
  public final ConstraintLayout content;

  /**
   * Typed as plain View, so bind stores the lookup result without a cast and accepts any view
   * class under the divider ID.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconDescAction;

  @NonNull
  public final TextView labelChannelName;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final SurfaceView channelPlayerView;

  @NonNull
  public final ProgressBar channelProgressBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingPanel;

  @NonNull
  public final TextView labelChannelCategory;

  @NonNull
  public final TextView labelChannelDescription;

  @NonNull
  public final TextView labelChannelMembers;

  @NonNull
  public final TextView labelChannelViews;

  @NonNull
  public final TextView labelDescAction;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final LMSimpleRecyclerView listChannelMembers;

  @NonNull
  public final UnscrollableTextView messageChannelDescription;

  @NonNull
  public final LinearLayout panelExpandDescription;

  @NonNull
  public final ConstraintLayout panelHeader;

  /**
   * Not found by ID: it is the root view itself, so it aliases rootView rather than being a child.
   */
  @NonNull
  public final CoordinatorLayout rootCoordinator;

  @NonNull
  public final LMSwipeRefreshLayout refreshChannel;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A separate CoordinatorLayout found under the toolbar_parent ID inside the root. It is never
   * the root itself, unlike rootCoordinator.
   */
  @NonNull
  public final CoordinatorLayout toolbarParent;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Many parameters share a type: seven TextViews, two ImageViews, two ConstraintLayouts and three
   * CoordinatorLayouts. Swapping two of them in the call at the end of bind still compiles but
   * binds the wrong views. The parameter order here differs from the lookup order in bind; the
   * call matches them by variable name.
   */
  private ChannelMainBinding(@NonNull CoordinatorLayout rootView, @NonNull ChannelFabs actionCall,
      @NonNull AppCompatImageButton actionMore, @NonNull DragEnabledAppBarLayout appbar,
      @NonNull AppCompatButton buttonChannelMembershipAction, @NonNull ConstraintLayout content,
      @NonNull View divider, @NonNull ImageView iconDescAction, @NonNull TextView labelChannelName,
      @NonNull ImageView channelImage, @NonNull SurfaceView channelPlayerView,
      @NonNull ProgressBar channelProgressBar, @NonNull CollapsingToolbarLayout collapsingPanel,
      @NonNull TextView labelChannelCategory, @NonNull TextView labelChannelDescription,
      @NonNull TextView labelChannelMembers, @NonNull TextView labelChannelViews,
      @NonNull TextView labelDescAction, @NonNull TextView labelTitle,
      @NonNull LMSimpleRecyclerView listChannelMembers, @NonNull UnscrollableTextView messageChannelDescription,
      @NonNull LinearLayout panelExpandDescription, @NonNull ConstraintLayout panelHeader,
      @NonNull CoordinatorLayout rootCoordinator, @NonNull LMSwipeRefreshLayout refreshChannel,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull CoordinatorLayout toolbarParent, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.actionCall = actionCall;
    this.actionMore = actionMore;
    this.appbar = appbar;
    this.buttonChannelMembershipAction = buttonChannelMembershipAction;
    this.content = content;
    this.divider = divider;
    this.iconDescAction = iconDescAction;
    this.labelChannelName = labelChannelName;
    this.channelImage = channelImage;
    this.channelPlayerView = channelPlayerView;
    this.channelProgressBar = channelProgressBar;
    this.collapsingPanel = collapsingPanel;
    this.labelChannelCategory = labelChannelCategory;
    this.labelChannelDescription = labelChannelDescription;
    this.labelChannelMembers = labelChannelMembers;
    this.labelChannelViews = labelChannelViews;
    this.labelDescAction = labelDescAction;
    this.labelTitle = labelTitle;
    this.listChannelMembers = listChannelMembers;
    this.messageChannelDescription = messageChannelDescription;
    this.panelExpandDescription = panelExpandDescription;
    this.panelHeader = panelHeader;
    this.rootCoordinator = rootCoordinator;
    this.refreshChannel = refreshChannel;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.toolbarParent = toolbarParent;
    this.viewPager = viewPager;
  }

  /**
   * Returns the same object as rootCoordinator.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * The IDs are checked in alphabetical order, so when several views are absent the error names
   * the one that sorts first. For example, with both divider and toolbar missing, the message
   * names divider, because the block exits at the divider check before toolbar is reached.
   */
  @NonNull
  public static ChannelMainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first one missing is reported by name.
    int id;
    // Any null result breaks out of this block with id left at the ID just tried. That value is
    // all the code after the block uses to build the message.
    missingId: {
      id = R.id.action_call;
      ChannelFabs actionCall = (ChannelFabs) ViewBindings.findChildViewById(rootView, id);
      if (actionCall == null) {
        break missingId;
      }

      id = R.id.action_more;
      AppCompatImageButton actionMore = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (actionMore == null) {
        break missingId;
      }

      id = R.id.appbar;
      DragEnabledAppBarLayout appbar = (DragEnabledAppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.button_channel_membership_action;
      AppCompatButton buttonChannelMembershipAction = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonChannelMembershipAction == null) {
        break missingId;
      }

      id = R.id.channel_image;
      ImageView channelImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (channelImage == null) {
        break missingId;
      }

      id = R.id.channel_player_view;
      SurfaceView channelPlayerView = (SurfaceView) ViewBindings.findChildViewById(rootView, id);
      if (channelPlayerView == null) {
        break missingId;
      }

      id = R.id.channel_progress_bar;
      ProgressBar channelProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (channelProgressBar == null) {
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
      // No cast is needed because the field type is View, so this check fails only when no view
      // with the divider ID exists.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon_desc_action;
      ImageView iconDescAction = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconDescAction == null) {
        break missingId;
      }

      id = R.id.label_channel_category;
      TextView labelChannelCategory = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelChannelCategory == null) {
        break missingId;
      }

      id = R.id.label_channel_description;
      TextView labelChannelDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelChannelDescription == null) {
        break missingId;
      }

      id = R.id.label_channel_members;
      TextView labelChannelMembers = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelChannelMembers == null) {
        break missingId;
      }

      id = R.id.label_channel_name;
      TextView labelChannelName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelChannelName == null) {
        break missingId;
      }

      id = R.id.label_channel_views;
      TextView labelChannelViews = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelChannelViews == null) {
        break missingId;
      }

      id = R.id.label_desc_action;
      TextView labelDescAction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelDescAction == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.list_channel_members;
      LMSimpleRecyclerView listChannelMembers = (LMSimpleRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (listChannelMembers == null) {
        break missingId;
      }

      id = R.id.message_channel_description;
      UnscrollableTextView messageChannelDescription = (UnscrollableTextView) ViewBindings.findChildViewById(rootView, id);
      if (messageChannelDescription == null) {
        break missingId;
      }

      id = R.id.panel_expand_description;
      LinearLayout panelExpandDescription = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (panelExpandDescription == null) {
        break missingId;
      }

      id = R.id.panel_header;
      ConstraintLayout panelHeader = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (panelHeader == null) {
        break missingId;
      }

      // The root is cast here, partway through the sequence. A root that is not a
      // CoordinatorLayout throws ClassCastException only after action_call through panel_header
      // have all been found, and before refresh_channel is checked. This line does not change id,
      // so a later missing view is still reported by its own ID.
      CoordinatorLayout rootCoordinator = (CoordinatorLayout) rootView;

      id = R.id.refresh_channel;
      LMSwipeRefreshLayout refreshChannel = (LMSwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshChannel == null) {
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

      // Reached only after all twenty-seven lookups and the root cast succeed. rootView is cast
      // again here and passed alongside rootCoordinator, so both fields refer to the same view.
      return new ChannelMainBinding((CoordinatorLayout) rootView, actionCall, actionMore, appbar,
          buttonChannelMembershipAction, content, divider, iconDescAction, labelChannelName, channelImage, channelPlayerView,
          channelProgressBar, collapsingPanel, labelChannelCategory, labelChannelDescription, labelChannelMembers, labelChannelViews,
          labelDescAction, labelTitle, listChannelMembers, messageChannelDescription, panelExpandDescription, panelHeader,
          rootCoordinator, refreshChannel, tabLayout, toolbar, toolbarParent, viewPager);
    }
    // getResourceName yields the package:type/entry form of the failing ID, for example ending in
    // id/viewPager when only the view pager is absent. An ID unknown to the resources makes this
    // call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates and binds in one step. The returned binding's root is already in parent when
   * attachToParent is true.
   */
  @NonNull
  public static ChannelMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation. Passing parent still lets the inflater derive
    // layout params for the root from it.
    View root = inflater.inflate(R.layout.screen_channel_main, parent, false);
    // addView is called on parent only in this branch, so a caller asking to attach must supply a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
