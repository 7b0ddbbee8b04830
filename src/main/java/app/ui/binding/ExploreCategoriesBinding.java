/*
 * Binds an explore screen built inside a NestedScrollView, made of a Guideline, fifteen plain View
 * blocks for category, trending, channel and for-you areas, and six ImageViews. The caller passes
 * an already inflated root to bind, and that root must be a NestedScrollView. bind looks up all
 * twenty-two children in a fixed order and stops at the first absent one. Otherwise it returns a
 * binding whose public fields hold every child.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.ixdenex.android.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExploreCategoriesBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * A Guideline positions other children and draws nothing, but it is still required here, so a
   * layout without it fails in bind.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * These blocks are typed as plain View, so callers get no widget-specific methods, only what
   * View itself offers, such as visibility, background and click listeners.
   */
  @NonNull
  public final View vCategory;

  @NonNull
  public final View vCategoryChannel;

  @NonNull
  public final View vCategoryChannelFour;

  @NonNull
  public final View vCategoryChannelThree;

  @NonNull
  public final View vCategoryChannelTwo;

  @NonNull
  public final View vCategoryFour;

  @NonNull
  public final View vCategoryOne;

  @NonNull
  public final View vCategoryThree;

  @NonNull
  public final View vCategoryTwo;

  @NonNull
  public final View vForYou;

  @NonNull
  public final View vTrending;

  @NonNull
  public final View vTrendingChannel;

  @NonNull
  public final View vTrendingChannelFour;

  @NonNull
  public final View vTrendingChannelThree;

  @NonNull
  public final View vTrendingChannelTwo;

  /**
   * The six images are typed as ImageView, so a layout that declares some other view type under
   * these ids fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final ImageView viewFive;

  @NonNull
  public final ImageView viewFour;

  @NonNull
  public final ImageView viewOne;

  @NonNull
  public final ImageView viewSix;

  @NonNull
  public final ImageView viewThree;

  @NonNull
  public final ImageView viewTwo;

  private ExploreCategoriesBinding(@NonNull NestedScrollView rootView, @NonNull Guideline guideline,
      @NonNull View vCategory, @NonNull View vCategoryChannel, @NonNull View vCategoryChannelFour,
      @NonNull View vCategoryChannelThree, @NonNull View vCategoryChannelTwo,
      @NonNull View vCategoryFour, @NonNull View vCategoryOne, @NonNull View vCategoryThree,
      @NonNull View vCategoryTwo, @NonNull View vForYou, @NonNull View vTrending,
      @NonNull View vTrendingChannel, @NonNull View vTrendingChannelFour,
      @NonNull View vTrendingChannelThree, @NonNull View vTrendingChannelTwo,
      @NonNull ImageView viewFive, @NonNull ImageView viewFour, @NonNull ImageView viewOne,
      @NonNull ImageView viewSix, @NonNull ImageView viewThree, @NonNull ImageView viewTwo) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.vCategory = vCategory;
    this.vCategoryChannel = vCategoryChannel;
    this.vCategoryChannelFour = vCategoryChannelFour;
    this.vCategoryChannelThree = vCategoryChannelThree;
    this.vCategoryChannelTwo = vCategoryChannelTwo;
    this.vCategoryFour = vCategoryFour;
    this.vCategoryOne = vCategoryOne;
    this.vCategoryThree = vCategoryThree;
    this.vCategoryTwo = vCategoryTwo;
    this.vForYou = vForYou;
    this.vTrending = vTrending;
    this.vTrendingChannel = vTrendingChannel;
    this.vTrendingChannelFour = vTrendingChannelFour;
    this.vTrendingChannelThree = vTrendingChannelThree;
    this.vTrendingChannelTwo = vTrendingChannelTwo;
    this.viewFive = viewFive;
    this.viewFour = viewFour;
    this.viewOne = viewOne;
    this.viewSix = viewSix;
    this.viewThree = viewThree;
    this.viewTwo = viewTwo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Lookups run in this order: guideline, the v_category group, v_for_you, the v_trending group,
   * then the view_ images. This order fixes which id is reported when several are missing.
   */
  @NonNull
  public static ExploreCategoriesBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being searched for. For example, if every lookup through
    // v_trending_channel_three succeeds but v_trending_channel_two does not, the break leaves id
    // equal to R.id.v_trending_channel_two, and that name appears in the exception.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.v_category;
      View vCategory = ViewBindings.findChildViewById(rootView, R.id.v_category);
      if (vCategory == null) {
        break missingId;
      }

      id = R.id.v_category_channel;
      View vCategoryChannel = ViewBindings.findChildViewById(rootView, R.id.v_category_channel);
      if (vCategoryChannel == null) {
        break missingId;
      }

      id = R.id.v_category_channel_four;
      View vCategoryChannelFour = ViewBindings.findChildViewById(rootView, R.id.v_category_channel_four);
      if (vCategoryChannelFour == null) {
        break missingId;
      }

      id = R.id.v_category_channel_three;
      View vCategoryChannelThree = ViewBindings.findChildViewById(rootView, R.id.v_category_channel_three);
      if (vCategoryChannelThree == null) {
        break missingId;
      }

      id = R.id.v_category_channel_two;
      View vCategoryChannelTwo = ViewBindings.findChildViewById(rootView, R.id.v_category_channel_two);
      if (vCategoryChannelTwo == null) {
        break missingId;
      }

      id = R.id.v_category_four;
      View vCategoryFour = ViewBindings.findChildViewById(rootView, R.id.v_category_four);
      if (vCategoryFour == null) {
        break missingId;
      }

      id = R.id.v_category_one;
      View vCategoryOne = ViewBindings.findChildViewById(rootView, R.id.v_category_one);
      if (vCategoryOne == null) {
        break missingId;
      }

      id = R.id.v_category_three;
      View vCategoryThree = ViewBindings.findChildViewById(rootView, R.id.v_category_three);
      if (vCategoryThree == null) {
        break missingId;
      }

      id = R.id.v_category_two;
      View vCategoryTwo = ViewBindings.findChildViewById(rootView, R.id.v_category_two);
      if (vCategoryTwo == null) {
        break missingId;
      }

      id = R.id.v_for_you;
      View vForYou = ViewBindings.findChildViewById(rootView, R.id.v_for_you);
      if (vForYou == null) {
        break missingId;
      }

      id = R.id.v_trending;
      View vTrending = ViewBindings.findChildViewById(rootView, R.id.v_trending);
      if (vTrending == null) {
        break missingId;
      }

      id = R.id.v_trending_channel;
      View vTrendingChannel = ViewBindings.findChildViewById(rootView, R.id.v_trending_channel);
      if (vTrendingChannel == null) {
        break missingId;
      }

      id = R.id.v_trending_channel_four;
      View vTrendingChannelFour = ViewBindings.findChildViewById(rootView, R.id.v_trending_channel_four);
      if (vTrendingChannelFour == null) {
        break missingId;
      }

      id = R.id.v_trending_channel_three;
      View vTrendingChannelThree = ViewBindings.findChildViewById(rootView, R.id.v_trending_channel_three);
      if (vTrendingChannelThree == null) {
        break missingId;
      }

      id = R.id.v_trending_channel_two;
      View vTrendingChannelTwo = ViewBindings.findChildViewById(rootView, R.id.v_trending_channel_two);
      if (vTrendingChannelTwo == null) {
        break missingId;
      }

      id = R.id.view_five;
      ImageView viewFive = ViewBindings.findChildViewById(rootView, R.id.view_five);
      if (viewFive == null) {
        break missingId;
      }

      id = R.id.view_four;
      ImageView viewFour = ViewBindings.findChildViewById(rootView, R.id.view_four);
      if (viewFour == null) {
        break missingId;
      }

      id = R.id.view_one;
      ImageView viewOne = ViewBindings.findChildViewById(rootView, R.id.view_one);
      if (viewOne == null) {
        break missingId;
      }

      id = R.id.view_six;
      ImageView viewSix = ViewBindings.findChildViewById(rootView, R.id.view_six);
      if (viewSix == null) {
        break missingId;
      }

      id = R.id.view_three;
      ImageView viewThree = ViewBindings.findChildViewById(rootView, R.id.view_three);
      if (viewThree == null) {
        break missingId;
      }

      id = R.id.view_two;
      ImageView viewTwo = ViewBindings.findChildViewById(rootView, R.id.view_two);
      if (viewTwo == null) {
        break missingId;
      }

      // The cast to NestedScrollView happens only after all twenty-two lookups succeed, so a root
      // of another type throws ClassCastException rather than the missing-view error.
      return new ExploreCategoriesBinding((NestedScrollView) rootView, guideline, vCategory,
          vCategoryChannel, vCategoryChannelFour, vCategoryChannelThree, vCategoryChannelTwo,
          vCategoryFour, vCategoryOne, vCategoryThree, vCategoryTwo, vForYou, vTrending,
          vTrendingChannel, vTrendingChannelFour, vTrendingChannelThree, vTrendingChannelTwo,
          viewFive, viewFour, viewOne, viewSix, viewThree, viewTwo);
    }
    // getResourceName converts the failed id into a package:id/name string so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
