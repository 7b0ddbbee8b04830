/*
 * Wraps an inflated list_item_album tree with a RelativeLayout root and exposes an art image and
 * two text views. Inflation goes through bind, which needs album_artist_art, title and subtitle
 * under the root, checked in that order, before it builds the binding.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

/**
 * Holds the views of list_item_album that its users reach, one field a view id.
 */
public final class ListItemAlbumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeableImageView albumArtistArt;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  private ListItemAlbumBinding(@NonNull RelativeLayout rootView, @NonNull ShapeableImageView albumArtistArt, @NonNull TextView title, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.albumArtistArt = albumArtistArt;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the returned view is the layout root. attachToParent true adds it through
    // addView and so needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ListItemAlbumBinding bind(@NonNull View rootView) {
    int id;
    // On failure, id holds the first missing id. For example, with the art found and title
    // missing, the message names title even if subtitle is missing too.
    missingId: {
      id = R.id.album_artist_art;
      ShapeableImageView albumArtistArt = ViewBindings.findChildViewById(rootView, id);
      if (albumArtistArt == null) {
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

      // The root cast needs a RelativeLayout. A root of any other type throws ClassCastException
      // even though all three children were found.
      return new ListItemAlbumBinding((RelativeLayout) rootView, albumArtistArt, title, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
