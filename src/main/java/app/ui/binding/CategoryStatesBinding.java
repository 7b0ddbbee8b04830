/*
 * Binds the twenty fixed-ID child views of a layout whose root is a NestedScrollView. Unlike most
 * of the other bindings it has no inflate method, so a caller must supply a view that already
 * exists. bind resolves the IDs in four groups of five (categories, category, for you and
 * trending), each as a base view followed by its channel, channel four, channel three and channel
 * two views. It then passes all of them, with the root, to the private constructor. Every view
 * field is final and typed as plain View.
 */
package app.ui.binding;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

/**
 * <p>
 * Contains references to the views inside the root with fixed IDs.
 * </p>
 *
 */
public final class CategoryStatesBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind makes it the same object that was passed in as rootView.
   */
  private final NestedScrollView root;

  /**
   * Plain View type: any view class carrying this ID binds here, and callers must cast it
   * themselves for type-specific calls.
   */
  public final View vCategories;

  public final View vCategoriesChannel;

  public final View vCategoriesChannelFour;

  public final View vCategoriesChannelThree;

  public final View vCategoriesChannelTwo;

  /**
   * Start of the category group, which is looked up in the same five-view pattern right after the
   * categories group.
   */
  public final View vCategory;

  public final View vCategoryChannel;

  public final View vCategoryChannelFour;

  public final View vCategoryChannelThree;

  public final View vCategoryChannelTwo;

  public final View vForYou;

  public final View vForYouChannel;

  public final View vForYouChannelFour;

  public final View vForYouChannelThree;

  public final View vForYouChannelTwo;

  public final View vTrending;

  public final View vTrendingChannel;

  public final View vTrendingChannelFour;

  public final View vTrendingChannelThree;

  public final View vTrendingChannelTwo;

  /**
   * Takes the root first, then the views in the same order as the lookups in bind; all twenty
   * share one type, so a swapped argument would still compile and would bind the wrong view to a
   * field.
   */
  private CategoryStatesBinding(NestedScrollView root, View vCategories, View vCategoriesChannel,
      View vCategoriesChannelFour, View vCategoriesChannelThree, View vCategoriesChannelTwo,
      View vCategory, View vCategoryChannel, View vCategoryChannelFour, View vCategoryChannelThree,
      View vCategoryChannelTwo, View vForYou, View vForYouChannel, View vForYouChannelFour,
      View vForYouChannelThree, View vForYouChannelTwo, View vTrending, View vTrendingChannel,
      View vTrendingChannelFour, View vTrendingChannelThree, View vTrendingChannelTwo) {
    this.root = root;
    this.vCategories = vCategories;
    this.vCategoriesChannel = vCategoriesChannel;
    this.vCategoriesChannelFour = vCategoriesChannelFour;
    this.vCategoriesChannelThree = vCategoriesChannelThree;
    this.vCategoriesChannelTwo = vCategoriesChannelTwo;
    this.vCategory = vCategory;
    this.vCategoryChannel = vCategoryChannel;
    this.vCategoryChannelFour = vCategoryChannelFour;
    this.vCategoryChannelThree = vCategoryChannelThree;
    this.vCategoryChannelTwo = vCategoryChannelTwo;
    this.vForYou = vForYou;
    this.vForYouChannel = vForYouChannel;
    this.vForYouChannelFour = vForYouChannelFour;
    this.vForYouChannelThree = vForYouChannelThree;
    this.vForYouChannelTwo = vForYouChannelTwo;
    this.vTrending = vTrending;
    this.vTrendingChannel = vTrendingChannel;
    this.vTrendingChannelFour = vTrendingChannelFour;
    this.vTrendingChannelThree = vTrendingChannelThree;
    this.vTrendingChannelTwo = vTrendingChannelTwo;
  }

  @Override
  public NestedScrollView getRoot() {
    return root;
  }

  /**
   * Checks IDs in a fixed order and stops at the first missing one, so later IDs are not checked
   * and only one problem is reported per call. Example: if v_category_channel_four is absent, the
   * five categories lookups plus v_category and v_category_channel succeed, the eighth lookup
   * returns null, and the exception names that ID.
   */
  public static CategoryStatesBinding bind(View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      // Each step overwrites id before its lookup, so after a break id names the failed lookup
      // rather than an earlier successful one.
      id = R.id.v_categories;
      View vCategories = ViewBindings.findChildViewById(rootView, id);
      if (vCategories == null) {
        break missingId;
      }

      id = R.id.v_categories_channel;
      View vCategoriesChannel = ViewBindings.findChildViewById(rootView, id);
      if (vCategoriesChannel == null) {
        break missingId;
      }

      id = R.id.v_categories_channel_four;
      View vCategoriesChannelFour = ViewBindings.findChildViewById(rootView, id);
      if (vCategoriesChannelFour == null) {
        break missingId;
      }

      id = R.id.v_categories_channel_three;
      View vCategoriesChannelThree = ViewBindings.findChildViewById(rootView, id);
      if (vCategoriesChannelThree == null) {
        break missingId;
      }

      id = R.id.v_categories_channel_two;
      View vCategoriesChannelTwo = ViewBindings.findChildViewById(rootView, id);
      if (vCategoriesChannelTwo == null) {
        break missingId;
      }

      id = R.id.v_category;
      View vCategory = ViewBindings.findChildViewById(rootView, id);
      if (vCategory == null) {
        break missingId;
      }

      id = R.id.v_category_channel;
      View vCategoryChannel = ViewBindings.findChildViewById(rootView, id);
      if (vCategoryChannel == null) {
        break missingId;
      }

      id = R.id.v_category_channel_four;
      View vCategoryChannelFour = ViewBindings.findChildViewById(rootView, id);
      if (vCategoryChannelFour == null) {
        break missingId;
      }

      id = R.id.v_category_channel_three;
      View vCategoryChannelThree = ViewBindings.findChildViewById(rootView, id);
      if (vCategoryChannelThree == null) {
        break missingId;
      }

      id = R.id.v_category_channel_two;
      View vCategoryChannelTwo = ViewBindings.findChildViewById(rootView, id);
      if (vCategoryChannelTwo == null) {
        break missingId;
      }

      // Third group of five; it is reached only after all five category views were found.
      id = R.id.v_for_you;
      View vForYou = ViewBindings.findChildViewById(rootView, id);
      if (vForYou == null) {
        break missingId;
      }

      id = R.id.v_for_you_channel;
      View vForYouChannel = ViewBindings.findChildViewById(rootView, id);
      if (vForYouChannel == null) {
        break missingId;
      }

      id = R.id.v_for_you_channel_four;
      View vForYouChannelFour = ViewBindings.findChildViewById(rootView, id);
      if (vForYouChannelFour == null) {
        break missingId;
      }

      id = R.id.v_for_you_channel_three;
      View vForYouChannelThree = ViewBindings.findChildViewById(rootView, id);
      if (vForYouChannelThree == null) {
        break missingId;
      }

      id = R.id.v_for_you_channel_two;
      View vForYouChannelTwo = ViewBindings.findChildViewById(rootView, id);
      if (vForYouChannelTwo == null) {
        break missingId;
      }

      // Last group of five; its channel two view is the final check before construction.
      id = R.id.v_trending;
      View vTrending = ViewBindings.findChildViewById(rootView, id);
      if (vTrending == null) {
        break missingId;
      }

      id = R.id.v_trending_channel;
      View vTrendingChannel = ViewBindings.findChildViewById(rootView, id);
      if (vTrendingChannel == null) {
        break missingId;
      }

      id = R.id.v_trending_channel_four;
      View vTrendingChannelFour = ViewBindings.findChildViewById(rootView, id);
      if (vTrendingChannelFour == null) {
        break missingId;
      }

      id = R.id.v_trending_channel_three;
      View vTrendingChannelThree = ViewBindings.findChildViewById(rootView, id);
      if (vTrendingChannelThree == null) {
        break missingId;
      }

      id = R.id.v_trending_channel_two;
      View vTrendingChannelTwo = ViewBindings.findChildViewById(rootView, id);
      if (vTrendingChannelTwo == null) {
        break missingId;
      }

      // Reached only when all twenty lookups found a view; the cast throws ClassCastException if
      // the root is not a NestedScrollView.
      return new CategoryStatesBinding((NestedScrollView) rootView, vCategories, vCategoriesChannel,
          vCategoriesChannelFour, vCategoriesChannelThree, vCategoriesChannelTwo, vCategory,
          vCategoryChannel, vCategoryChannelFour, vCategoryChannelThree, vCategoryChannelTwo,
          vForYou, vForYouChannel, vForYouChannelFour, vForYouChannelThree, vForYouChannelTwo,
          vTrending, vTrendingChannel, vTrendingChannelFour, vTrendingChannelThree,
          vTrendingChannelTwo);
    }
    // getResourceName yields a package:type/entry string, which in the example above ends in
    // id/v_category_channel_four; the NullPointerException carries it as its message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
