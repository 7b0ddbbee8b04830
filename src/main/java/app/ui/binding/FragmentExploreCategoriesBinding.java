package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

/**
 * Binding for fragment_explore_categories. shimmerLayout is the nested binding of the
 * include_shimmer_layout view, while shimmerFrame is the view with id shimmer_layout, so the names
 * cross over.
 */
public final class FragmentExploreCategoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Group errorStateGroup;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final CategoryStatesBinding shimmerLayout;

  @NonNull
  public final LMSwipeRefreshLayout refreshContent;

  @NonNull
  public final EpoxyRecyclerView categoriesList;

  @NonNull
  public final ShimmerFrameLayout shimmerFrame;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView errorStateText;

  @NonNull
  public final TextView joinedText;

  @NonNull
  public final TextView retryText;

  @NonNull
  public final TextView titleText;

  private FragmentExploreCategoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull Group errorStateGroup, @NonNull ImageView errorImage,
      @NonNull CategoryStatesBinding shimmerLayout, @NonNull LMSwipeRefreshLayout refreshContent,
      @NonNull EpoxyRecyclerView categoriesList, @NonNull ShimmerFrameLayout shimmerFrame,
      @NonNull Toolbar toolbar, @NonNull TextView errorStateText, @NonNull TextView joinedText,
      @NonNull TextView retryText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.errorStateGroup = errorStateGroup;
    this.errorImage = errorImage;
    this.shimmerLayout = shimmerLayout;
    this.refreshContent = refreshContent;
    this.categoriesList = categoriesList;
    this.shimmerFrame = shimmerFrame;
    this.toolbar = toolbar;
    this.errorStateText = errorStateText;
    this.joinedText = joinedText;
    this.retryText = retryText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExploreCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached only by addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_explore_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExploreCategoriesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Ids are checked in alphabetical order and the first null stops the search. When several
      // views are missing, only the alphabetically earliest is reported.
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, R.id.appbar);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.gp_error_state;
      Group errorStateGroup = ViewBindings.findChildViewById(rootView, R.id.gp_error_state);
      if (errorStateGroup == null) {
        break missingId;
      }

      id = R.id.img_error_state;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, R.id.img_error_state);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.include_shimmer_layout;
      // The include is looked up as a plain View because this step only checks that it exists. Its
      // contents are checked by CategoryStatesBinding.bind.
      View shimmerLayout = ViewBindings.findChildViewById(rootView, R.id.include_shimmer_layout);
      if (shimmerLayout == null) {
        break missingId;
      }
      // An exception from the nested bind passes through unchanged and names an id inside the
      // include, not one in this layout. It is thrown before refresh_content and the later ids are
      // checked.
      CategoryStatesBinding bindingShimmerLayout = CategoryStatesBinding.bind(shimmerLayout);

      id = R.id.refresh_content;
      LMSwipeRefreshLayout refreshContent = ViewBindings.findChildViewById(rootView, R.id.refresh_content);
      if (refreshContent == null) {
        break missingId;
      }

      id = R.id.rv_categories;
      EpoxyRecyclerView categoriesList = ViewBindings.findChildViewById(rootView, R.id.rv_categories);
      if (categoriesList == null) {
        break missingId;
      }

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerFrame = ViewBindings.findChildViewById(rootView, R.id.shimmer_layout);
      if (shimmerFrame == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_error_state;
      TextView errorStateText = ViewBindings.findChildViewById(rootView, R.id.tv_error_state);
      if (errorStateText == null) {
        break missingId;
      }

      id = R.id.tv_joined;
      TextView joinedText = ViewBindings.findChildViewById(rootView, R.id.tv_joined);
      if (joinedText == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView retryText = ViewBindings.findChildViewById(rootView, R.id.tv_retry);
      if (retryText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (titleText == null) {
        break missingId;
      }

      // Arguments must follow the constructor's order. Four of them are TextView, so swapping two
      // compiles and quietly binds the wrong label.
      return new FragmentExploreCategoriesBinding((ConstraintLayout) rootView, appBar,
          errorStateGroup, errorImage, bindingShimmerLayout, refreshContent, categoriesList,
          shimmerFrame, toolbar, errorStateText, joinedText, retryText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
