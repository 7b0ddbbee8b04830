/*
 * Binds the list_item_channel_music layout for one music row: a favourite icon, a buffering
 * progress bar, three text lines and album art. inflate builds the tree detached, adds it to the
 * parent only on request, and hands the root to bind. bind searches for six child ids in order. It
 * either returns a binding whose getRoot is that ConstraintLayout or throws a NullPointerException
 * naming the first id not found. Callers set the row's contents through the public fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChannelMusicItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView favouriteIcon;

  @NonNull
  public final ProgressBar musicBufferingIcon;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final ShapeableImageView songAlbumArt;

  @NonNull
  public final TextView tertiaryText;

  /**
   * Reachable only from bind after every view has been found, so each field is non-null for the
   * binding's lifetime.
   */
  private ChannelMusicItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView favouriteIcon, @NonNull ProgressBar musicBufferingIcon,
      @NonNull TextView primaryText, @NonNull TextView secondaryText,
      @NonNull ShapeableImageView songAlbumArt, @NonNull TextView tertiaryText) {
    this.rootView = rootView;
    this.favouriteIcon = favouriteIcon;
    this.musicBufferingIcon = musicBufferingIcon;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.songAlbumArt = songAlbumArt;
    this.tertiaryText = tertiaryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelMusicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still uses the parent for layout parameters; the manual
    // addView below is the only attach and needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.list_item_channel_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelMusicItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order from favourite_icon to tertiary_text, and the first null breaks out
    // with id still set to that view; e.g. a layout lacking song_album_art reports that id, and
    // tertiary_text is never searched.
    missingId: {
      id = R.id.favourite_icon;
      ShapeableImageView favouriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favouriteIcon == null) {
        break missingId;
      }

      id = R.id.music_buffering_icon;
      ProgressBar musicBufferingIcon = ViewBindings.findChildViewById(rootView, id);
      if (musicBufferingIcon == null) {
        break missingId;
      }

      id = R.id.primary_text;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.song_album_art;
      ShapeableImageView songAlbumArt = ViewBindings.findChildViewById(rootView, id);
      if (songAlbumArt == null) {
        break missingId;
      }

      id = R.id.tertiary_text;
      TextView tertiaryText = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryText == null) {
        break missingId;
      }

      return new ChannelMusicItemBinding((ConstraintLayout) rootView, favouriteIcon, musicBufferingIcon,
          primaryText, secondaryText, songAlbumArt, tertiaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
