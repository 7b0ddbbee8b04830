/*
 * Binds a layout whose root is a NestedScrollView and which requires a Guideline and eight
 * ImageViews named one through eight. bind finds all nine children by ID and returns the binding
 * only if each is present; otherwise it throws for the first missing ID. No inflate method is
 * provided, so the caller passes an already inflated root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.ixdenex.android.R;

public final class ViewGridBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * A Guideline is a ConstraintLayout helper view. It is still looked up and required, so removing
   * it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView viewEight;

  @NonNull
  public final ImageView viewFive;

  @NonNull
  public final ImageView viewFour;

  @NonNull
  public final ImageView viewOne;

  @NonNull
  public final ImageView viewSeven;

  @NonNull
  public final ImageView viewSix;

  @NonNull
  public final ImageView viewThree;

  @NonNull
  public final ImageView viewTwo;

  /**
   * The parameters follow the alphabetical order of the IDs (eight, five, four, one, seven, six,
   * three, two), not counting order. Any call passing arguments by position must keep this order.
   */
  private ViewGridBinding(@NonNull NestedScrollView rootView, @NonNull Guideline guideline,
      @NonNull ImageView viewEight, @NonNull ImageView viewFive, @NonNull ImageView viewFour,
      @NonNull ImageView viewOne, @NonNull ImageView viewSeven, @NonNull ImageView viewSix,
      @NonNull ImageView viewThree, @NonNull ImageView viewTwo) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.viewEight = viewEight;
    this.viewFive = viewFive;
    this.viewFour = viewFour;
    this.viewOne = viewOne;
    this.viewSeven = viewSeven;
    this.viewSix = viewSix;
    this.viewThree = viewThree;
    this.viewTwo = viewTwo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGridBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first missing one is reported below.
    int id;
    // IDs are tried alphabetically, so view_eight is checked before view_one. A layout missing
    // both view_one and view_two reports view_one, and one missing view_two and view_three reports
    // view_three.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.view_eight;
      ImageView viewEight = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewEight == null) {
        break missingId;
      }

      id = R.id.view_five;
      ImageView viewFive = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewFive == null) {
        break missingId;
      }

      id = R.id.view_four;
      ImageView viewFour = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewFour == null) {
        break missingId;
      }

      id = R.id.view_one;
      ImageView viewOne = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewOne == null) {
        break missingId;
      }

      id = R.id.view_seven;
      ImageView viewSeven = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewSeven == null) {
        break missingId;
      }

      id = R.id.view_six;
      ImageView viewSix = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewSix == null) {
        break missingId;
      }

      id = R.id.view_three;
      ImageView viewThree = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewThree == null) {
        break missingId;
      }

      id = R.id.view_two;
      ImageView viewTwo = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewTwo == null) {
        break missingId;
      }

      // The root cast to NestedScrollView happens after all nine lookups. A root of another type
      // therefore fails with ClassCastException rather than the missing-view message.
      return new ViewGridBinding((NestedScrollView) rootView, guideline, viewEight, viewFive,
          viewFour, viewOne, viewSeven, viewSix, viewThree, viewTwo);
    }
    // The message carries the full package:type/entry name of the ID left in id, for example the
    // name for view_two when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
