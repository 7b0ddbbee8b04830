/*
 * Binds a NestedScrollView root to a guideline, a plain view and six image views named one through
 * six. bind is the only way to get an instance, and it checks the eight ids in alphabetical field
 * order rather than numeric order. So if both view_two and view_five are absent, the error names
 * view_five. No inflate is provided, so the root must be inflated elsewhere and passed in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class ForYouBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as NestedScrollView, so scroll calls need no cast.
   */
  private final NestedScrollView rootView;

  public final Guideline guideline;
  public final View vForYou;
  public final ImageView viewFive;
  public final ImageView viewFour;
  public final ImageView viewOne;
  public final ImageView viewSix;
  public final ImageView viewThree;
  public final ImageView viewTwo;

  private ForYouBinding(NestedScrollView rootView, Guideline guideline, View vForYou,
      ImageView viewFive, ImageView viewFour, ImageView viewOne, ImageView viewSix,
      ImageView viewThree, ImageView viewTwo) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.vForYou = vForYou;
    this.viewFive = viewFive;
    this.viewFour = viewFour;
    this.viewOne = viewOne;
    this.viewSix = viewSix;
    this.viewThree = viewThree;
    this.viewTwo = viewTwo;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static ForYouBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.guideline;
      // The guideline is a ConstraintLayout positioning helper, yet it is looked up and required
      // like any visible view, so removing it from the layout makes bind fail.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.v_for_you;
      View vForYou = ViewBindings.findChildViewById(rootView, id);
      if (vForYou == null) {
        break missingId;
      }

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

      // Arguments follow the constructor's alphabetical order. Because all six image views share
      // one type, swapping two of these arguments would still compile and silently mix up the
      // fields.
      return new ForYouBinding((NestedScrollView) rootView, guideline, vForYou, viewFive, viewFour,
          viewOne, viewSix, viewThree, viewTwo);
    }
    // Reached only through a break, with id left on the first identifier whose lookup returned
    // null.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
