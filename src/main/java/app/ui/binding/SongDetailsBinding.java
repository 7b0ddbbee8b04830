/*
 * Gives typed, non-null handles to the views of screen_song_details_layout, whose root is a
 * CoordinatorLayout. The layout holds an app bar with a collapsing toolbar and toolbar, album art
 * in a container, and primary, secondary and tertiary texts and loading images. It also has music
 * action, favourite, call and more-options icons, a buffering spinner, a swipe-refresh layout, a
 * recycler grid and an error view. inflate builds the hierarchy and optionally attaches it before
 * delegating to bind. bind resolves children by id in a fixed order and throws on the first one
 * absent, so a returned binding has every field filled.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public final class SongDetailsBinding implements ViewBinding {
  /**
   * Same object as coordinatorLayout; bind casts the root into both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Filled from R.id.action_call, so searching the layout for this field's name will not find it.
   */
  @NonNull
  public final AppCompatImageView actionCallIcon;

  /**
   * Found under R.id.action_more_options.
   */
  @NonNull
  public final AppCompatImageView actionMoreIcon;

  /**
   * Spelled appBar here but looked up as R.id.appbar.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Not a child view: bind assigns the root itself, cast to CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final AppCompatImageView favouriteIcon;

  @NonNull
  public final AppCompatImageView musicActionIcon;

  @NonNull
  public final ProgressBar musicBufferingIcon;

  @NonNull
  public final AppCompatImageView primaryLoadingImage;

  @NonNull
  public final AppCompatImageView secondaryLoadingImage;

  @NonNull
  public final ShapeableImageView songAlbumArt;

  @NonNull
  public final RelativeLayout songAlbumArtContainer;

  @NonNull
  public final ContentAwareRecyclerView songLomotifsGrid;

  @NonNull
  public final TextView songPrimaryText;

  @NonNull
  public final TextView songSecondaryText;

  /**
   * Looked up under R.id.song_ixdenex_swipe_refresh; the id and the field name differ.
   */
  @NonNull
  public final LMSwipeRefreshLayout songSwipeRefresh;

  @NonNull
  public final TextView songTertiaryText;

  @NonNull
  public final AppCompatImageView tertiaryLoadingImage;

  /**
   * The androidx.appcompat Toolbar, the type AppCompatActivity.setSupportActionBar accepts, not
   * android.widget.Toolbar.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout songDetailsContainer;

  @NonNull
  public final CommonContentErrorView songDetailsErrorView;

  @NonNull
  public final TextView songDetailsTitle;

  /**
   * Parameter order follows bind's lookup order, with coordinatorLayout between
   * primaryLoadingImage and secondaryLoadingImage and songSwipeRefresh before songLomotifsGrid.
   * Seven AppCompatImageView and four TextView parameters share types, so a transposed argument
   * compiles and binds the wrong view.
   */
  private SongDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView actionCallIcon, @NonNull AppCompatImageView actionMoreIcon,
      @NonNull AppBarLayout appBar, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull AppCompatImageView favouriteIcon, @NonNull AppCompatImageView musicActionIcon,
      @NonNull ProgressBar musicBufferingIcon, @NonNull AppCompatImageView primaryLoadingImage,
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull AppCompatImageView secondaryLoadingImage, @NonNull ShapeableImageView songAlbumArt,
      @NonNull RelativeLayout songAlbumArtContainer, @NonNull RelativeLayout songDetailsContainer,
      @NonNull CommonContentErrorView songDetailsErrorView, @NonNull TextView songDetailsTitle,
      @NonNull LMSwipeRefreshLayout songSwipeRefresh,
      @NonNull ContentAwareRecyclerView songLomotifsGrid, @NonNull TextView songPrimaryText,
      @NonNull TextView songSecondaryText, @NonNull TextView songTertiaryText,
      @NonNull AppCompatImageView tertiaryLoadingImage, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.actionCallIcon = actionCallIcon;
    this.actionMoreIcon = actionMoreIcon;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.favouriteIcon = favouriteIcon;
    this.musicActionIcon = musicActionIcon;
    this.musicBufferingIcon = musicBufferingIcon;
    this.primaryLoadingImage = primaryLoadingImage;
    this.coordinatorLayout = coordinatorLayout;
    this.secondaryLoadingImage = secondaryLoadingImage;
    this.songAlbumArt = songAlbumArt;
    this.songAlbumArtContainer = songAlbumArtContainer;
    this.songDetailsContainer = songDetailsContainer;
    this.songDetailsErrorView = songDetailsErrorView;
    this.songDetailsTitle = songDetailsTitle;
    this.songSwipeRefresh = songSwipeRefresh;
    this.songLomotifsGrid = songLomotifsGrid;
    this.songPrimaryText = songPrimaryText;
    this.songSecondaryText = songSecondaryText;
    this.songTertiaryText = songTertiaryText;
    this.tertiaryLoadingImage = tertiaryLoadingImage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the returned view is the layout root; parent still supplies the
    // layout params.
    View root = inflater.inflate(R.layout.screen_song_details_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongDetailsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // id is kept outside the block so the last id tried is still set when a lookup breaks out.
    missingId: {
      id = R.id.action_call;
      AppCompatImageView actionCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionCallIcon == null) {
        break missingId;
      }

      id = R.id.action_more_options;
      AppCompatImageView actionMoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionMoreIcon == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.favourite_icon;
      AppCompatImageView favouriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favouriteIcon == null) {
        break missingId;
      }

      id = R.id.music_action_icon;
      AppCompatImageView musicActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (musicActionIcon == null) {
        break missingId;
      }

      id = R.id.music_buffering_icon;
      ProgressBar musicBufferingIcon = ViewBindings.findChildViewById(rootView, id);
      if (musicBufferingIcon == null) {
        break missingId;
      }

      id = R.id.primary_loading_image;
      AppCompatImageView primaryLoadingImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryLoadingImage == null) {
        break missingId;
      }

      // The cast sits mid-sequence, so a root that is not a CoordinatorLayout throws
      // ClassCastException here only if the eight lookups above succeeded. If, say, favourite_icon
      // is missing, the missing-view error for favourite_icon is thrown instead and this line
      // never runs.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.secondary_loading_image;
      AppCompatImageView secondaryLoadingImage = ViewBindings.findChildViewById(rootView, id);
      if (secondaryLoadingImage == null) {
        break missingId;
      }

      id = R.id.song_album_art;
      ShapeableImageView songAlbumArt = ViewBindings.findChildViewById(rootView, id);
      if (songAlbumArt == null) {
        break missingId;
      }

      id = R.id.song_album_art_container;
      RelativeLayout songAlbumArtContainer = ViewBindings.findChildViewById(rootView, id);
      if (songAlbumArtContainer == null) {
        break missingId;
      }

      id = R.id.song_details_container;
      RelativeLayout songDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (songDetailsContainer == null) {
        break missingId;
      }

      id = R.id.song_details_error_view;
      // A view of another class under this id fails with ClassCastException at this assignment
      // rather than with the missing-view message.
      CommonContentErrorView songDetailsErrorView = ViewBindings.findChildViewById(rootView, id);
      if (songDetailsErrorView == null) {
        break missingId;
      }

      id = R.id.song_details_title;
      TextView songDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (songDetailsTitle == null) {
        break missingId;
      }

      id = R.id.song_ixdenex_swipe_refresh;
      LMSwipeRefreshLayout songSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (songSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.song_lomotifs_grid;
      ContentAwareRecyclerView songLomotifsGrid = ViewBindings.findChildViewById(rootView, id);
      if (songLomotifsGrid == null) {
        break missingId;
      }

      id = R.id.song_primary_text;
      TextView songPrimaryText = ViewBindings.findChildViewById(rootView, id);
      if (songPrimaryText == null) {
        break missingId;
      }

      id = R.id.song_secondary_text;
      TextView songSecondaryText = ViewBindings.findChildViewById(rootView, id);
      if (songSecondaryText == null) {
        break missingId;
      }

      id = R.id.song_tertiary_text;
      TextView songTertiaryText = ViewBindings.findChildViewById(rootView, id);
      if (songTertiaryText == null) {
        break missingId;
      }

      id = R.id.tertiary_loading_image;
      AppCompatImageView tertiaryLoadingImage = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryLoadingImage == null) {
        break missingId;
      }

      // toolbar is the final lookup; getting past it means every child exists.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This cast repeats the one stored in coordinatorLayout, so rootView and coordinatorLayout
      // are the same reference.
      return new SongDetailsBinding((CoordinatorLayout) rootView, actionCallIcon, actionMoreIcon,
          appBar, collapsingToolbar, favouriteIcon, musicActionIcon, musicBufferingIcon,
          primaryLoadingImage, coordinatorLayout, secondaryLoadingImage, songAlbumArt,
          songAlbumArtContainer, songDetailsContainer, songDetailsErrorView, songDetailsTitle,
          songSwipeRefresh, songLomotifsGrid, songPrimaryText, songSecondaryText, songTertiaryText,
          tertiaryLoadingImage, toolbar);
    }
    // Example: if song_primary_text is absent, id still holds R.id.song_primary_text and the
    // message ends with the name in package:id/song_primary_text form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
