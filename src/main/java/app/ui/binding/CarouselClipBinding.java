/*
 * Gives typed, non-null handles to the views of the carousel_clip_view layout, whose root is a
 * ConstraintLayout holding a card, a video view, a loading spinner, an image, a selection tick, a
 * text container, and error, title and description texts. inflate builds the hierarchy, adds it to
 * a parent if asked, and passes the root to bind; bind can also be called on a root inflated
 * elsewhere. bind looks up each child by id and throws on the first one absent, so a returned
 * binding has every field filled.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMVideoView;

public final class CarouselClipBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot returns the concrete layout; bind stores the same object
   * again in contentLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView carouselCardView;

  @NonNull
  public final LMVideoView carouselVideoView;

  /**
   * Not a separate child: bind fills this by casting the root itself, so it is the same view
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final ProgressBar loadingVideoView;

  @NonNull
  public final RelativeLayout textContainer;

  @NonNull
  public final AppCompatImageView tickMediaSelect;

  @NonNull
  public final TextView titleText;

  /**
   * Argument order must match bind's call exactly; three TextView and two AppCompatImageView
   * parameters share types, so a swap would compile yet wire the wrong view.
   */
  private CarouselClipBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView carouselCardView, @NonNull ConstraintLayout contentLayout,
      @NonNull LMVideoView carouselVideoView, @NonNull TextView errorText,
      @NonNull AppCompatImageView imageView, @NonNull ProgressBar loadingVideoView,
      @NonNull RelativeLayout textContainer, @NonNull AppCompatImageView tickMediaSelect,
      @NonNull TextView descText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.carouselCardView = carouselCardView;
    this.carouselVideoView = carouselVideoView;
    this.contentLayout = contentLayout;
    this.descText = descText;
    this.errorText = errorText;
    this.imageView = imageView;
    this.loadingVideoView = loadingVideoView;
    this.textContainer = textContainer;
    this.tickMediaSelect = tickMediaSelect;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout params from parent,
    // and returns the layout's own root rather than parent, which is what bind expects.
    View root = inflater.inflate(R.layout.carousel_clip_view, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselClipBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // id lives outside the labeled block, so the value set just before a failed lookup survives
    // the break and names the absent view.
    missingId: {
      id = R.id.carousel_card_view;
      CardView carouselCardView = ViewBindings.findChildViewById(rootView, id);
      if (carouselCardView == null) {
        break missingId;
      }

      // The cast comes after the card lookup, so a root of another type raises ClassCastException
      // only when carousel_card_view was found; otherwise the missing-view error is thrown first.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.carousel_video_view;
      LMVideoView carouselVideoView = ViewBindings.findChildViewById(rootView, id);
      if (carouselVideoView == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.loading_video_view;
      ProgressBar loadingVideoView = ViewBindings.findChildViewById(rootView, id);
      if (loadingVideoView == null) {
        break missingId;
      }

      id = R.id.text_container;
      RelativeLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.tick_media_select;
      AppCompatImageView tickMediaSelect = ViewBindings.findChildViewById(rootView, id);
      if (tickMediaSelect == null) {
        break missingId;
      }

      id = R.id.txt_desc;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new CarouselClipBinding((ConstraintLayout) rootView, carouselCardView, contentLayout,
          carouselVideoView, errorText, imageView, loadingVideoView, textContainer,
          tickMediaSelect, descText, titleText);
    }
    // Example: with every child present except txt_title, id is R.id.txt_title here and the
    // message ends with its full resource name, of the form package:id/txt_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
