/*
 * Wraps a detail screen whose NestedScrollView root holds 37 required child views: six Barriers, a
 * Guideline, six ShapeableImageViews, eighteen views typed only as View, and six ImageViews. Only
 * bind is offered, so callers must inflate the layout themselves and pass its root in. bind looks
 * up each id in a fixed order, stops at the first one absent and throws naming it. Otherwise it
 * passes all 37 views by position to the private constructor, and the instance exposes them as
 * final public fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

/**
 * A view binding is used to connect your views to your code.
 */
public final class ClipDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is typed as NestedScrollView so callers get
   * scrolling methods without a cast.
   */
  private final NestedScrollView root;

  /**
   * The six Barrier fields are ConstraintLayout helpers that draw nothing. They are still looked
   * up like any other view, so a layout that drops one makes bind throw.
   */
  public final Barrier barrierFive;

  public final Barrier barrierFour;

  public final Barrier barrierOne;

  public final Barrier barrierSix;

  public final Barrier barrierThree;

  public final Barrier barrierTwo;

  /**
   * Also a ConstraintLayout helper, and like the barriers it is required: if it is absent, binding
   * fails.
   */
  public final Guideline guideline;

  /**
   * imgOwner and the five imgOwnerView fields are typed ShapeableImageView, so callers can change
   * their shape appearance without a cast. bind requires each of them.
   */
  public final ShapeableImageView imgOwner;

  public final ShapeableImageView imgOwnerViewFive;

  public final ShapeableImageView imgOwnerViewFour;

  public final ShapeableImageView imgOwnerViewSix;

  public final ShapeableImageView imgOwnerViewThree;

  public final ShapeableImageView imgOwnerViewTwo;

  /**
   * The eighteen tv fields are typed as plain View, so only View methods are available on them.
   * Setting text would need a cast, and that cast fails at runtime if the layout uses a widget
   * that is not a TextView.
   */
  public final View tvFourViewTwo;

  public final View tvOne;

  public final View tvOneViewFive;

  public final View tvOneViewFour;

  public final View tvOneViewSix;

  public final View tvOneViewThree;

  public final View tvThree;

  public final View tvThreeViewFive;

  public final View tvThreeViewFour;

  public final View tvThreeViewSix;

  public final View tvThreeViewThree;

  public final View tvThreeViewTwo;

  public final View tvTwo;

  public final View tvTwoViewFive;

  public final View tvTwoViewFour;

  public final View tvTwoViewSix;

  public final View tvTwoViewThree;

  public final View tvTwoViewTwo;

  /**
   * The six ImageView fields come last in the constructor, matching the lookup order in bind.
   */
  public final ImageView viewFive;

  public final ImageView viewFour;

  public final ImageView viewOne;

  public final ImageView viewSix;

  public final ImageView viewThree;

  public final ImageView viewTwo;

  /**
   * Arguments are matched by position and many share a type. Swapping two of the same type, for
   * example two Views, still compiles but binds the wrong widget, so the call in bind must keep
   * this exact order.
   */
  private ClipDetailBinding(@NonNull NestedScrollView root, @NonNull Barrier barrierFive,
      @NonNull Barrier barrierFour, @NonNull Barrier barrierOne, @NonNull Barrier barrierSix,
      @NonNull Barrier barrierThree, @NonNull Barrier barrierTwo, @NonNull Guideline guideline,
      @NonNull ShapeableImageView imgOwner, @NonNull ShapeableImageView imgOwnerViewFive,
      @NonNull ShapeableImageView imgOwnerViewFour, @NonNull ShapeableImageView imgOwnerViewSix,
      @NonNull ShapeableImageView imgOwnerViewThree, @NonNull ShapeableImageView imgOwnerViewTwo,
      @NonNull View tvFourViewTwo, @NonNull View tvOne, @NonNull View tvOneViewFive,
      @NonNull View tvOneViewFour, @NonNull View tvOneViewSix, @NonNull View tvOneViewThree,
      @NonNull View tvThree, @NonNull View tvThreeViewFive, @NonNull View tvThreeViewFour,
      @NonNull View tvThreeViewSix, @NonNull View tvThreeViewThree, @NonNull View tvThreeViewTwo,
      @NonNull View tvTwo, @NonNull View tvTwoViewFive, @NonNull View tvTwoViewFour,
      @NonNull View tvTwoViewSix, @NonNull View tvTwoViewThree, @NonNull View tvTwoViewTwo,
      @NonNull ImageView viewFive, @NonNull ImageView viewFour, @NonNull ImageView viewOne,
      @NonNull ImageView viewSix, @NonNull ImageView viewThree, @NonNull ImageView viewTwo) {
    // Only stores references; all existence and type checking has already happened in bind.
    this.root = root;
    this.barrierFive = barrierFive;
    this.barrierFour = barrierFour;
    this.barrierOne = barrierOne;
    this.barrierSix = barrierSix;
    this.barrierThree = barrierThree;
    this.barrierTwo = barrierTwo;
    this.guideline = guideline;
    this.imgOwner = imgOwner;
    this.imgOwnerViewFive = imgOwnerViewFive;
    this.imgOwnerViewFour = imgOwnerViewFour;
    this.imgOwnerViewSix = imgOwnerViewSix;
    this.imgOwnerViewThree = imgOwnerViewThree;
    this.imgOwnerViewTwo = imgOwnerViewTwo;
    this.tvFourViewTwo = tvFourViewTwo;
    this.tvOne = tvOne;
    this.tvOneViewFive = tvOneViewFive;
    this.tvOneViewFour = tvOneViewFour;
    this.tvOneViewSix = tvOneViewSix;
    this.tvOneViewThree = tvOneViewThree;
    this.tvThree = tvThree;
    this.tvThreeViewFive = tvThreeViewFive;
    this.tvThreeViewFour = tvThreeViewFour;
    this.tvThreeViewSix = tvThreeViewSix;
    this.tvThreeViewThree = tvThreeViewThree;
    this.tvThreeViewTwo = tvThreeViewTwo;
    this.tvTwo = tvTwo;
    this.tvTwoViewFive = tvTwoViewFive;
    this.tvTwoViewFour = tvTwoViewFour;
    this.tvTwoViewSix = tvTwoViewSix;
    this.tvTwoViewThree = tvTwoViewThree;
    this.tvTwoViewTwo = tvTwoViewTwo;
    this.viewFive = viewFive;
    this.viewFour = viewFour;
    this.viewOne = viewOne;
    this.viewSix = viewSix;
    this.viewThree = viewThree;
    this.viewTwo = viewTwo;
  }

  /**
   * Returns the same NestedScrollView that was passed to bind, not a new lookup.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  /**
   * rootView must be a NestedScrollView with every listed id somewhere beneath it. Lookups run in
   * alphabetical order of the id names: barriers, guideline, owner images, tv views, then the
   * view_ images. The first id not found ends the search, so a layout missing both barrier_two and
   * view_one reports only barrier_two.
   */
  @NonNull
  public static ClipDetailBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that after a break it still holds the id of the
    // lookup that failed.
    int id;
    missingId: {
      // Each step stores the id first and then looks it up. Keeping that order is what lets the
      // message below name the right view.
      id = R.id.barrier_five;
      Barrier barrierFive = ViewBindings.findChildViewById(rootView, id);
      if (barrierFive == null) {
        break missingId;
      }

      id = R.id.barrier_four;
      Barrier barrierFour = ViewBindings.findChildViewById(rootView, id);
      if (barrierFour == null) {
        break missingId;
      }

      id = R.id.barrier_one;
      Barrier barrierOne = ViewBindings.findChildViewById(rootView, id);
      if (barrierOne == null) {
        break missingId;
      }

      id = R.id.barrier_six;
      Barrier barrierSix = ViewBindings.findChildViewById(rootView, id);
      if (barrierSix == null) {
        break missingId;
      }

      id = R.id.barrier_three;
      Barrier barrierThree = ViewBindings.findChildViewById(rootView, id);
      if (barrierThree == null) {
        break missingId;
      }

      id = R.id.barrier_two;
      Barrier barrierTwo = ViewBindings.findChildViewById(rootView, id);
      if (barrierTwo == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.img_owner;
      ShapeableImageView imgOwner = ViewBindings.findChildViewById(rootView, id);
      if (imgOwner == null) {
        break missingId;
      }

      id = R.id.img_owner_view_five;
      ShapeableImageView imgOwnerViewFive = ViewBindings.findChildViewById(rootView, id);
      if (imgOwnerViewFive == null) {
        break missingId;
      }

      id = R.id.img_owner_view_four;
      ShapeableImageView imgOwnerViewFour = ViewBindings.findChildViewById(rootView, id);
      if (imgOwnerViewFour == null) {
        break missingId;
      }

      id = R.id.img_owner_view_six;
      ShapeableImageView imgOwnerViewSix = ViewBindings.findChildViewById(rootView, id);
      if (imgOwnerViewSix == null) {
        break missingId;
      }

      id = R.id.img_owner_view_three;
      ShapeableImageView imgOwnerViewThree = ViewBindings.findChildViewById(rootView, id);
      if (imgOwnerViewThree == null) {
        break missingId;
      }

      id = R.id.img_owner_view_two;
      ShapeableImageView imgOwnerViewTwo = ViewBindings.findChildViewById(rootView, id);
      if (imgOwnerViewTwo == null) {
        break missingId;
      }

      // tvFourViewTwo is resolved before tvOne because tv_four sorts ahead of tv_one in the lookup
      // order.
      id = R.id.tv_four_view_two;
      View tvFourViewTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvFourViewTwo == null) {
        break missingId;
      }

      id = R.id.tv_one;
      View tvOne = ViewBindings.findChildViewById(rootView, id);
      if (tvOne == null) {
        break missingId;
      }

      id = R.id.tv_one_view_five;
      View tvOneViewFive = ViewBindings.findChildViewById(rootView, id);
      if (tvOneViewFive == null) {
        break missingId;
      }

      id = R.id.tv_one_view_four;
      View tvOneViewFour = ViewBindings.findChildViewById(rootView, id);
      if (tvOneViewFour == null) {
        break missingId;
      }

      id = R.id.tv_one_view_six;
      View tvOneViewSix = ViewBindings.findChildViewById(rootView, id);
      if (tvOneViewSix == null) {
        break missingId;
      }

      id = R.id.tv_one_view_three;
      View tvOneViewThree = ViewBindings.findChildViewById(rootView, id);
      if (tvOneViewThree == null) {
        break missingId;
      }

      // tv_three sorts before tv_two, so the three-series views are resolved before the two-series
      // ones.
      id = R.id.tv_three;
      View tvThree = ViewBindings.findChildViewById(rootView, id);
      if (tvThree == null) {
        break missingId;
      }

      id = R.id.tv_three_view_five;
      View tvThreeViewFive = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeViewFive == null) {
        break missingId;
      }

      id = R.id.tv_three_view_four;
      View tvThreeViewFour = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeViewFour == null) {
        break missingId;
      }

      id = R.id.tv_three_view_six;
      View tvThreeViewSix = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeViewSix == null) {
        break missingId;
      }

      id = R.id.tv_three_view_three;
      View tvThreeViewThree = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeViewThree == null) {
        break missingId;
      }

      id = R.id.tv_three_view_two;
      View tvThreeViewTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeViewTwo == null) {
        break missingId;
      }

      id = R.id.tv_two;
      View tvTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvTwo == null) {
        break missingId;
      }

      id = R.id.tv_two_view_five;
      View tvTwoViewFive = ViewBindings.findChildViewById(rootView, id);
      if (tvTwoViewFive == null) {
        break missingId;
      }

      id = R.id.tv_two_view_four;
      View tvTwoViewFour = ViewBindings.findChildViewById(rootView, id);
      if (tvTwoViewFour == null) {
        break missingId;
      }

      id = R.id.tv_two_view_six;
      View tvTwoViewSix = ViewBindings.findChildViewById(rootView, id);
      if (tvTwoViewSix == null) {
        break missingId;
      }

      id = R.id.tv_two_view_three;
      View tvTwoViewThree = ViewBindings.findChildViewById(rootView, id);
      if (tvTwoViewThree == null) {
        break missingId;
      }

      id = R.id.tv_two_view_two;
      View tvTwoViewTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvTwoViewTwo == null) {
        break missingId;
      }

      // An id that exists but belongs to a different widget class fails here with
      // ClassCastException from the generic return. It does not produce the missing-view message.
      id = R.id.view_five;
      ImageView viewFive = ViewBindings.findChildViewById(rootView, id);
      if (viewFive == null) {
        break missingId;
      }

      id = R.id.view_four;
      ImageView viewFour = ViewBindings.findChildViewById(rootView, id);
      if (viewFour == null) {
        break missingId;
      }

      id = R.id.view_one;
      ImageView viewOne = ViewBindings.findChildViewById(rootView, id);
      if (viewOne == null) {
        break missingId;
      }

      id = R.id.view_six;
      ImageView viewSix = ViewBindings.findChildViewById(rootView, id);
      if (viewSix == null) {
        break missingId;
      }

      id = R.id.view_three;
      ImageView viewThree = ViewBindings.findChildViewById(rootView, id);
      if (viewThree == null) {
        break missingId;
      }

      id = R.id.view_two;
      ImageView viewTwo = ViewBindings.findChildViewById(rootView, id);
      if (viewTwo == null) {
        break missingId;
      }

      // Reached only when all 37 lookups succeed. The root cast still throws ClassCastException if
      // rootView is some other container, even though every child was found.
      return new ClipDetailBinding((NestedScrollView) rootView, barrierFive, barrierFour, barrierOne,
          barrierSix, barrierThree, barrierTwo, guideline, imgOwner, imgOwnerViewFive,
          imgOwnerViewFour, imgOwnerViewSix, imgOwnerViewThree, imgOwnerViewTwo, tvFourViewTwo,
          tvOne, tvOneViewFive, tvOneViewFour, tvOneViewSix, tvOneViewThree, tvThree,
          tvThreeViewFive, tvThreeViewFour, tvThreeViewSix, tvThreeViewThree, tvThreeViewTwo, tvTwo,
          tvTwoViewFive, tvTwoViewFour, tvTwoViewSix, tvTwoViewThree, tvTwoViewTwo, viewFive,
          viewFour, viewOne, viewSix, viewThree, viewTwo);
    }
    // getResourceName turns the numeric id into its package:type/name form. For example, if the
    // view_two lookup fails, the message ends in id/view_two.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
