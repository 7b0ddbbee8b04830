/*
 * Wraps one inflated song row so callers reach its twenty child views through typed final fields
 * instead of repeated lookups. An instance comes from inflate, which inflates list_item_song and
 * passes the root to bind, or from bind called on a row that already exists. bind resolves every
 * id in a fixed order and either returns an instance with every field set or throws. Instances
 * keep no state beyond these references, which never change after construction.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

/**
 * Holds the views of list_item_song that its users reach, one field a view id.
 */
public final class ListItemSongBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; typed RelativeLayout because bind casts the
   * root it receives to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeableImageView songAlbumArt;

  @NonNull
  public final AppCompatImageView primaryLoadingImage;

  @NonNull
  public final AppCompatImageView secondaryLoadingImage;

  @NonNull
  public final AppCompatImageView tertiaryLoadingImage;

  @NonNull
  public final TextView tvSongTitle;

  @NonNull
  public final TextView tvArtistName;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final AppCompatImageView favouriteIcon;

  @NonNull
  public final ShapeableImageView albumArtistArt;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final RelativeLayout songInfoContainer;

  /**
   * Resolved from its own id, separate from the ids behind tvSongTitle and songTitle, so bind
   * needs all three of those ids present in the row.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView songTitle;

  @NonNull
  public final TextView artistName;

  @NonNull
  public final TextView songDetails;

  @NonNull
  public final AppCompatImageView clearIcon;

  /**
   * The only field that is a ProgressBar; a view with this id of another class fails the
   * assignment in bind with a ClassCastException rather than the missing-id exception.
   */
  @NonNull
  public final ProgressBar musicBufferingIcon;

  @NonNull
  public final TextView artist;

  private ListItemSongBinding(@NonNull RelativeLayout rootView, @NonNull ShapeableImageView songAlbumArt, @NonNull AppCompatImageView primaryLoadingImage, @NonNull AppCompatImageView secondaryLoadingImage, @NonNull AppCompatImageView tertiaryLoadingImage, @NonNull TextView tvSongTitle, @NonNull TextView tvArtistName, @NonNull TextView tvDuration, @NonNull AppCompatImageView favouriteIcon, @NonNull ShapeableImageView albumArtistArt, @NonNull RelativeLayout imageContainer, @NonNull RelativeLayout songInfoContainer, @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView duration, @NonNull TextView songTitle, @NonNull TextView artistName, @NonNull TextView songDetails, @NonNull AppCompatImageView clearIcon, @NonNull ProgressBar musicBufferingIcon, @NonNull TextView artist) {
    this.rootView = rootView;
    this.songAlbumArt = songAlbumArt;
    this.primaryLoadingImage = primaryLoadingImage;
    this.secondaryLoadingImage = secondaryLoadingImage;
    this.tertiaryLoadingImage = tertiaryLoadingImage;
    this.tvSongTitle = tvSongTitle;
    this.tvArtistName = tvArtistName;
    this.tvDuration = tvDuration;
    this.favouriteIcon = favouriteIcon;
    this.albumArtistArt = albumArtistArt;
    this.imageContainer = imageContainer;
    this.songInfoContainer = songInfoContainer;
    this.title = title;
    this.subtitle = subtitle;
    this.duration = duration;
    this.songTitle = songTitle;
    this.artistName = artistName;
    this.songDetails = songDetails;
    this.clearIcon = clearIcon;
    this.musicBufferingIcon = musicBufferingIcon;
    this.artist = artist;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view bind received, not a copy, so adding it to a container or changing its
    // layout params changes the row itself.
    return rootView;
  }

  @NonNull
  public static ListItemSongBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater builds no LayoutParams for the root, so the root's layout_
    // attributes from XML do not apply until a container assigns params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the inflater build LayoutParams that match
    // the parent. Attaching is done below, so the returned view is the row and not the parent.
    View root = inflater.inflate(R.layout.list_item_song, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the row has been added, so if an id is missing the exception is thrown while
    // the row is already in parent.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ListItemSongBinding bind(@NonNull View rootView) {
    // Holds the id being tried. A failed lookup breaks out with it unchanged, and the exception
    // message is built from it.
    int id;
    // Each null lookup breaks out of this labeled block past the return. Code after the block
    // therefore runs only when some required view was not found.
    missingId: {
      id = R.id.song_album_art;
      // findChildViewById searches the children of rootView and their descendants but not rootView
      // itself. It returns null when rootView is not a ViewGroup, so such a root fails on this
      // first lookup.
      ShapeableImageView songAlbumArt = ViewBindings.findChildViewById(rootView, id);
      if (songAlbumArt == null) {
        break missingId;
      }

      id = R.id.primary_loading_image;
      AppCompatImageView primaryLoadingImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryLoadingImage == null) {
        break missingId;
      }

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

      id = R.id.tv_song_title;
      TextView tvSongTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSongTitle == null) {
        break missingId;
      }

      id = R.id.tv_artist_name;
      TextView tvArtistName = ViewBindings.findChildViewById(rootView, id);
      if (tvArtistName == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.favourite_icon;
      AppCompatImageView favouriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favouriteIcon == null) {
        break missingId;
      }

      id = R.id.album_artist_art;
      ShapeableImageView albumArtistArt = ViewBindings.findChildViewById(rootView, id);
      if (albumArtistArt == null) {
        break missingId;
      }

      id = R.id.image_container;
      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.song_info_container;
      RelativeLayout songInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (songInfoContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.song_title;
      TextView songTitle = ViewBindings.findChildViewById(rootView, id);
      if (songTitle == null) {
        break missingId;
      }

      id = R.id.artist_name;
      TextView artistName = ViewBindings.findChildViewById(rootView, id);
      if (artistName == null) {
        break missingId;
      }

      id = R.id.song_details;
      TextView songDetails = ViewBindings.findChildViewById(rootView, id);
      if (songDetails == null) {
        break missingId;
      }

      id = R.id.clear_icon;
      AppCompatImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.music_buffering_icon;
      ProgressBar musicBufferingIcon = ViewBindings.findChildViewById(rootView, id);
      if (musicBufferingIcon == null) {
        break missingId;
      }

      id = R.id.artist;
      TextView artist = ViewBindings.findChildViewById(rootView, id);
      if (artist == null) {
        break missingId;
      }

      // Cast happens only after all lookups succeed. A root that is not a RelativeLayout then
      // throws ClassCastException instead of the missing-id exception.
      return new ListItemSongBinding((RelativeLayout) rootView, songAlbumArt, primaryLoadingImage, secondaryLoadingImage, tertiaryLoadingImage, tvSongTitle, tvArtistName, tvDuration, favouriteIcon, albumArtistArt, imageContainer, songInfoContainer, title, subtitle, duration, songTitle, artistName, songDetails, clearIcon, musicBufferingIcon, artist);
    }
    // getResourceName gives the id's full package:type/entry name. If only the last lookup fails,
    // the message therefore ends in id/artist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
