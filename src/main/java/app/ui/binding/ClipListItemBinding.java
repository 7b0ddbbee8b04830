/*
 * Gives typed access to the children of a clip list item with a RelativeLayout root: a thumbnail
 * inside an image container, a select icon, an info container, and three text views, each listed
 * beside a loading image. bind is the only entry point, so the caller must pass a view already
 * inflated from the matching layout. It looks up all ten children by id in a fixed order. It
 * either returns a binding holding them or throws a NullPointerException naming the first child it
 * could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

public final class ClipListItemBinding implements ViewBinding {
  /**
   * The view handed to bind, returned by getRoot with the RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout listClipInfoContainer;

  /**
   * Declared as the Material library's ShapeableImageView, so a list_clip_thumbnail child of an
   * incompatible class raises a ClassCastException in bind rather than the missing-view error.
   */
  @NonNull
  public final ShapeableImageView listClipThumbnail;

  @NonNull
  public final RelativeLayout listImageContainer;

  @NonNull
  public final AppCompatImageView listSelectIcon;

  @NonNull
  public final AppCompatImageView primaryLoadingImage;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final AppCompatImageView secondaryLoadingImage;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final AppCompatImageView tertiaryLoadingImage;

  @NonNull
  public final TextView tertiaryText;

  private ClipListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout listClipInfoContainer,
      @NonNull ShapeableImageView listClipThumbnail,
      @NonNull RelativeLayout listImageContainer,
      @NonNull AppCompatImageView listSelectIcon,
      @NonNull AppCompatImageView primaryLoadingImage, @NonNull TextView primaryText,
      @NonNull AppCompatImageView secondaryLoadingImage, @NonNull TextView secondaryText,
      @NonNull AppCompatImageView tertiaryLoadingImage, @NonNull TextView tertiaryText) {
    this.rootView = rootView;
    this.listClipInfoContainer = listClipInfoContainer;
    this.listClipThumbnail = listClipThumbnail;
    this.listImageContainer = listImageContainer;
    this.listSelectIcon = listSelectIcon;
    this.primaryLoadingImage = primaryLoadingImage;
    this.primaryText = primaryText;
    this.secondaryLoadingImage = secondaryLoadingImage;
    this.secondaryText = secondaryText;
    this.tertiaryLoadingImage = tertiaryLoadingImage;
    this.tertiaryText = tertiaryText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClipListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing child view can be reported by name.
    int id;
    // Any null lookup breaks to the code after this block with id still holding that lookup's id.
    // For example, if the first four children are present and primary_loading_image is absent, the
    // error names primary_loading_image, and the five views after it are never looked up.
    missingId: {
      id = R.id.list_clip_info_container;
      RelativeLayout listClipInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (listClipInfoContainer == null) {
        break missingId;
      }

      id = R.id.list_clip_thumbnail;
      ShapeableImageView listClipThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (listClipThumbnail == null) {
        break missingId;
      }

      id = R.id.list_image_container;
      RelativeLayout listImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (listImageContainer == null) {
        break missingId;
      }

      id = R.id.list_select_icon;
      AppCompatImageView listSelectIcon = ViewBindings.findChildViewById(rootView, id);
      if (listSelectIcon == null) {
        break missingId;
      }

      id = R.id.primary_loading_image;
      AppCompatImageView primaryLoadingImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryLoadingImage == null) {
        break missingId;
      }

      id = R.id.primary_text;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondary_loading_image;
      AppCompatImageView secondaryLoadingImage = ViewBindings.findChildViewById(rootView, id);
      if (secondaryLoadingImage == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.tertiary_loading_image;
      AppCompatImageView tertiaryLoadingImage = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryLoadingImage == null) {
        break missingId;
      }

      id = R.id.tertiary_text;
      TextView tertiaryText = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryText == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the root must be a RelativeLayout or this cast
      // throws a ClassCastException.
      return new ClipListItemBinding((RelativeLayout) rootView, listClipInfoContainer,
          listClipThumbnail, listImageContainer, listSelectIcon, primaryLoadingImage, primaryText,
          secondaryLoadingImage, secondaryText, tertiaryLoadingImage, tertiaryText);
    }
    // Translates the stored id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
