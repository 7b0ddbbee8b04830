/*
 * Wraps a gallery whose NestedScrollView root holds twelve required ImageViews. Callers inflate
 * the layout themselves and pass its root to bind, the only factory. bind resolves the twelve ids
 * in a fixed order and throws on the first one missing. Otherwise it returns an instance whose
 * public fields point at those views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

/**
 * A view binding is used to connect your views to your code.
 */
public final class ImageGalleryBinding implements ViewBinding {
  private final NestedScrollView root;

  /**
   * Field names use image while their ids use view: imageEight is bound from R.id.view_eight, and
   * the other eleven follow the same pattern.
   */
  public final ImageView imageEight;

  public final ImageView imageEleven;

  public final ImageView imageFive;

  public final ImageView imageFour;

  public final ImageView imageNine;

  public final ImageView imageOne;

  public final ImageView imageSeven;

  public final ImageView imageSix;

  public final ImageView imageTen;

  public final ImageView imageThree;

  public final ImageView imageTwelve;

  public final ImageView imageTwo;

  /**
   * All twelve parameters are ImageView, so the compiler cannot catch a reordered argument list.
   * bind's constructor call must list them in this same order, or images end up in the wrong
   * fields.
   */
  private ImageGalleryBinding(@NonNull NestedScrollView root, @NonNull ImageView imageEight,
      @NonNull ImageView imageEleven, @NonNull ImageView imageFive, @NonNull ImageView imageFour,
      @NonNull ImageView imageNine, @NonNull ImageView imageOne, @NonNull ImageView imageSeven,
      @NonNull ImageView imageSix, @NonNull ImageView imageTen, @NonNull ImageView imageThree,
      @NonNull ImageView imageTwelve, @NonNull ImageView imageTwo) {
    this.root = root;
    this.imageEight = imageEight;
    this.imageEleven = imageEleven;
    this.imageFive = imageFive;
    this.imageFour = imageFour;
    this.imageNine = imageNine;
    this.imageOne = imageOne;
    this.imageSeven = imageSeven;
    this.imageSix = imageSix;
    this.imageTen = imageTen;
    this.imageThree = imageThree;
    this.imageTwelve = imageTwelve;
    this.imageTwo = imageTwo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  /**
   * Lookups run in alphabetical order of the number words (eight, eleven, five, four, nine, one,
   * seven, six, ten, three, twelve, two), not in numeric order. So when view_one and view_two are
   * both missing, the exception names view_one.
   */
  @NonNull
  public static ImageGalleryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_eight;
      ImageView imageEight = ViewBindings.findChildViewById(rootView, id);
      if (imageEight == null) {
        break missingId;
      }

      id = R.id.view_eleven;
      ImageView imageEleven = ViewBindings.findChildViewById(rootView, id);
      if (imageEleven == null) {
        break missingId;
      }

      id = R.id.view_five;
      ImageView imageFive = ViewBindings.findChildViewById(rootView, id);
      if (imageFive == null) {
        break missingId;
      }

      id = R.id.view_four;
      ImageView imageFour = ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      id = R.id.view_nine;
      ImageView imageNine = ViewBindings.findChildViewById(rootView, id);
      if (imageNine == null) {
        break missingId;
      }

      id = R.id.view_one;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.view_seven;
      ImageView imageSeven = ViewBindings.findChildViewById(rootView, id);
      if (imageSeven == null) {
        break missingId;
      }

      id = R.id.view_six;
      ImageView imageSix = ViewBindings.findChildViewById(rootView, id);
      if (imageSix == null) {
        break missingId;
      }

      id = R.id.view_ten;
      ImageView imageTen = ViewBindings.findChildViewById(rootView, id);
      if (imageTen == null) {
        break missingId;
      }

      id = R.id.view_three;
      ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = R.id.view_twelve;
      ImageView imageTwelve = ViewBindings.findChildViewById(rootView, id);
      if (imageTwelve == null) {
        break missingId;
      }

      id = R.id.view_two;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      // Reached only after every lookup succeeds. The cast requires the root to be a
      // NestedScrollView and otherwise throws ClassCastException.
      return new ImageGalleryBinding((NestedScrollView) rootView, imageEight, imageEleven,
          imageFive, imageFour, imageNine, imageOne, imageSeven, imageSix, imageTen, imageThree,
          imageTwelve, imageTwo);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null. The
    // message therefore names exactly that view, for example ending in id/view_nine.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
