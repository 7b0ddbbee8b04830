/*
 * Binds a CoordinatorLayout screen for clip details to typed references to its views. These
 * include an app bar with a collapsing panel and toolbar, thumbnail and loading images, title and
 * text labels, action icons, a swipe-refresh layout around a grid, and an error view. inflate
 * builds the layout without attaching it, optionally adds it to the parent, then calls bind. bind
 * resolves each child by id in a fixed order and returns a fully populated instance. If any child
 * is missing it throws a NullPointerException whose message names that id's resource, so a layout
 * edit that drops or renames an id fails here rather than later at use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

/**
 * Instances come only from bind, because the constructor is private; every field is final and set
 * once, so a binding keeps pointing at the views present when it was made.
 */
public final class ClipDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView actionCall;

  @NonNull
  public final AppCompatImageButton actionMore;

  @NonNull
  public final AppCompatImageView actionPlay;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RelativeLayout clipDetailsContainer;

  @NonNull
  public final CommonContentErrorView clipDetailsErrorView;

  @NonNull
  public final TextView clipDetailsTitle;

  @NonNull
  public final LMSwipeRefreshLayout clipIxdenexSwipeRefresh;

  @NonNull
  public final ContentAwareRecyclerView clipLomotifsGrid;

  @NonNull
  public final TextView clipPrimaryText;

  @NonNull
  public final TextView clipSecondaryText;

  @NonNull
  public final TextView clipTagsText;

  @NonNull
  public final TextView clipTertiaryText;

  @NonNull
  public final ShapeableImageView clipThumbnail;

  @NonNull
  public final RelativeLayout clipThumbnailContainer;

  @NonNull
  public final CollapsingToolbarLayout collapsingPanel;

  @NonNull
  public final AppCompatImageView favouriteIcon;

  @NonNull
  public final AppCompatImageView iconEditClipName;

  @NonNull
  public final LinearLayout panelClip;

  @NonNull
  public final AppCompatImageView primaryLoadingImage;

  /**
   * Holds the same CoordinatorLayout object as the private rootView; bind passes rootView for
   * both, so this public field and getRoot return one view.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final AppCompatImageView secondaryLoadingImage;

  @NonNull
  public final AppCompatImageView tertiaryLoadingImage;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Arguments follow field order, and bind supplies each from a successful lookup or from the root
   * cast.
   */
  private ClipDetailsFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView actionCall, @NonNull AppCompatImageButton actionMore,
      @NonNull AppCompatImageView actionPlay, @NonNull AppBarLayout appbar,
      @NonNull RelativeLayout clipDetailsContainer,
      @NonNull CommonContentErrorView clipDetailsErrorView, @NonNull TextView clipDetailsTitle,
      @NonNull LMSwipeRefreshLayout clipIxdenexSwipeRefresh,
      @NonNull ContentAwareRecyclerView clipLomotifsGrid, @NonNull TextView clipPrimaryText,
      @NonNull TextView clipSecondaryText, @NonNull TextView clipTagsText,
      @NonNull TextView clipTertiaryText, @NonNull ShapeableImageView clipThumbnail,
      @NonNull RelativeLayout clipThumbnailContainer,
      @NonNull CollapsingToolbarLayout collapsingPanel, @NonNull AppCompatImageView favouriteIcon,
      @NonNull AppCompatImageView iconEditClipName, @NonNull LinearLayout panelClip,
      @NonNull AppCompatImageView primaryLoadingImage, @NonNull CoordinatorLayout root,
      @NonNull AppCompatImageView secondaryLoadingImage,
      @NonNull AppCompatImageView tertiaryLoadingImage, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.actionCall = actionCall;
    this.actionMore = actionMore;
    this.actionPlay = actionPlay;
    this.appbar = appbar;
    this.clipDetailsContainer = clipDetailsContainer;
    this.clipDetailsErrorView = clipDetailsErrorView;
    this.clipDetailsTitle = clipDetailsTitle;
    this.clipIxdenexSwipeRefresh = clipIxdenexSwipeRefresh;
    this.clipLomotifsGrid = clipLomotifsGrid;
    this.clipPrimaryText = clipPrimaryText;
    this.clipSecondaryText = clipSecondaryText;
    this.clipTagsText = clipTagsText;
    this.clipTertiaryText = clipTertiaryText;
    this.clipThumbnail = clipThumbnail;
    this.clipThumbnailContainer = clipThumbnailContainer;
    this.collapsingPanel = collapsingPanel;
    this.favouriteIcon = favouriteIcon;
    this.iconEditClipName = iconEditClipName;
    this.panelClip = panelClip;
    this.primaryLoadingImage = primaryLoadingImage;
    this.root = root;
    this.secondaryLoadingImage = secondaryLoadingImage;
    this.tertiaryLoadingImage = tertiaryLoadingImage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups stop at the first absent view, so when several ids are missing only the earliest in
   * this sequence is reported; reordering the lookups changes which id a broken layout reports.
   */
  @NonNull
  public static ClipDetailsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break jumps past the return to the throw below, with id still holding the id that failed;
    // for example, if action_call is found but action_more is not, id equals R.id.action_more at
    // the break and the message names action_more.
    missingId: {
      id = R.id.action_call;
      // findChildViewById searches the root's descendants and returns null when no view has the
      // id; the result is cast to the variable's type at assignment, so a view of the wrong class
      // raises ClassCastException instead of taking the missing-id path.
      AppCompatImageView actionCall = ViewBindings.findChildViewById(rootView, id);
      if (actionCall == null) {
        break missingId;
      }

      id = R.id.action_more;
      AppCompatImageButton actionMore = ViewBindings.findChildViewById(rootView, id);
      if (actionMore == null) {
        break missingId;
      }

      id = R.id.action_play;
      AppCompatImageView actionPlay = ViewBindings.findChildViewById(rootView, id);
      if (actionPlay == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.clip_details_container;
      RelativeLayout clipDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (clipDetailsContainer == null) {
        break missingId;
      }

      id = R.id.clip_details_error_view;
      CommonContentErrorView clipDetailsErrorView = ViewBindings.findChildViewById(rootView, id);
      if (clipDetailsErrorView == null) {
        break missingId;
      }

      id = R.id.clip_details_title;
      TextView clipDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (clipDetailsTitle == null) {
        break missingId;
      }

      id = R.id.clip_ixdenex_swipe_refresh;
      LMSwipeRefreshLayout clipIxdenexSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (clipIxdenexSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.clip_lomotifs_grid;
      ContentAwareRecyclerView clipLomotifsGrid = ViewBindings.findChildViewById(rootView, id);
      if (clipLomotifsGrid == null) {
        break missingId;
      }

      id = R.id.clip_primary_text;
      TextView clipPrimaryText = ViewBindings.findChildViewById(rootView, id);
      if (clipPrimaryText == null) {
        break missingId;
      }

      id = R.id.clip_secondary_text;
      TextView clipSecondaryText = ViewBindings.findChildViewById(rootView, id);
      if (clipSecondaryText == null) {
        break missingId;
      }

      id = R.id.clip_tags_text;
      TextView clipTagsText = ViewBindings.findChildViewById(rootView, id);
      if (clipTagsText == null) {
        break missingId;
      }

      id = R.id.clip_tertiary_text;
      TextView clipTertiaryText = ViewBindings.findChildViewById(rootView, id);
      if (clipTertiaryText == null) {
        break missingId;
      }

      id = R.id.clip_thumbnail;
      ShapeableImageView clipThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (clipThumbnail == null) {
        break missingId;
      }

      id = R.id.clip_thumbnail_container;
      RelativeLayout clipThumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (clipThumbnailContainer == null) {
        break missingId;
      }

      id = R.id.collapsing_panel;
      CollapsingToolbarLayout collapsingPanel = ViewBindings.findChildViewById(rootView, id);
      if (collapsingPanel == null) {
        break missingId;
      }

      id = R.id.favourite_icon;
      AppCompatImageView favouriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favouriteIcon == null) {
        break missingId;
      }

      id = R.id.icon_edit_clip_name;
      AppCompatImageView iconEditClipName = ViewBindings.findChildViewById(rootView, id);
      if (iconEditClipName == null) {
        break missingId;
      }

      id = R.id.panel_clip;
      LinearLayout panelClip = ViewBindings.findChildViewById(rootView, id);
      if (panelClip == null) {
        break missingId;
      }

      id = R.id.primary_loading_image;
      AppCompatImageView primaryLoadingImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryLoadingImage == null) {
        break missingId;
      }

      // The root needs no lookup or null check because it is rootView itself; the cast throws
      // ClassCastException if the layout's top element is not a CoordinatorLayout.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.secondary_loading_image;
      AppCompatImageView secondaryLoadingImage = ViewBindings.findChildViewById(rootView, id);
      if (secondaryLoadingImage == null) {
        break missingId;
      }

      id = R.id.tertiary_loading_image;
      AppCompatImageView tertiaryLoadingImage = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryLoadingImage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Control reaches this return only when every lookup above succeeded, so every argument is
      // non-null as the constructor's annotations require.
      return new ClipDetailsFragmentBinding((CoordinatorLayout) rootView, actionCall, actionMore,
          actionPlay, appbar, clipDetailsContainer, clipDetailsErrorView, clipDetailsTitle,
          clipIxdenexSwipeRefresh, clipLomotifsGrid, clipPrimaryText, clipSecondaryText,
          clipTagsText, clipTertiaryText, clipThumbnail, clipThumbnailContainer, collapsingPanel,
          favouriteIcon, iconEditClipName, panelClip, primaryLoadingImage, root,
          secondaryLoadingImage, tertiaryLoadingImage, toolbar);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, e.g.
    // one ending in id/toolbar; it throws Resources.NotFoundException if the id has no resource
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ClipDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false makes inflate return the inflated root rather than the parent, which
    // bind needs; parent is still passed so its layout params are applied to the root.
    View root = inflater.inflate(R.layout.fragment_clip_details, parent, false);
    // The view is added by hand only when asked, so the returned binding always wraps the inflated
    // root; a true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
