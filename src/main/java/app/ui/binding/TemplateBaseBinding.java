/*
 * Binds a base screen template with a toolbar and title, a tab bar over a ViewPager2, and an error
 * card with image, title, message and action text. inflate builds fragment_template_base and
 * passes it to bind, which resolves the nine children in a fixed order and throws on the first one
 * absent. The returned binding exposes them as fields, and getRoot returns the ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixdenex.android.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TemplateBaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView, so the layout may declare any TextView subclass under btn_error_state.
   */
  @NonNull
  public final TextView btnErrorState;

  /**
   * CardView bound under error_view. The error image, title, message and button are separate
   * top-level fields and are not reached through this card.
   */
  @NonNull
  public final CardView errorView;

  @NonNull
  public final ImageView imgErrorState;

  @NonNull
  public final TextView labelScreenTitle;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvErrorState;

  @NonNull
  public final TextView tvTitleErrorState;

  /**
   * Looked up last, so it is reported as missing only if every other child was found.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private TemplateBaseBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnErrorState,
      @NonNull CardView errorView, @NonNull ImageView imgErrorState,
      @NonNull TextView labelScreenTitle, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull TextView tvErrorState, @NonNull TextView tvTitleErrorState,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnErrorState = btnErrorState;
    this.errorView = errorView;
    this.imgErrorState = imgErrorState;
    this.labelScreenTitle = labelScreenTitle;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvErrorState = tvErrorState;
    this.tvTitleErrorState = tvTitleErrorState;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in this order: btn_error_state, error_view, img_error_state, label_screen_title,
   * tabLayout, toolbar, tv_error_state, tv_title_error_state, viewPager. When several are missing,
   * only the first in this order is named.
   */
  @NonNull
  public static TemplateBaseBinding bind(@NonNull View rootView) {
    int id;
    // id mirrors the lookup in progress. For example, if toolbar is absent, the break happens
    // after five successful lookups, with id equal to R.id.toolbar.
    missingId: {
      id = R.id.btn_error_state;
      TextView btnErrorState = ViewBindings.findChildViewById(rootView, R.id.btn_error_state);
      if (btnErrorState == null) {
        break missingId;
      }

      id = R.id.error_view;
      CardView errorView = ViewBindings.findChildViewById(rootView, R.id.error_view);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.img_error_state;
      ImageView imgErrorState = ViewBindings.findChildViewById(rootView, R.id.img_error_state);
      if (imgErrorState == null) {
        break missingId;
      }

      id = R.id.label_screen_title;
      TextView labelScreenTitle = ViewBindings.findChildViewById(rootView, R.id.label_screen_title);
      if (labelScreenTitle == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tabLayout);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_error_state;
      TextView tvErrorState = ViewBindings.findChildViewById(rootView, R.id.tv_error_state);
      if (tvErrorState == null) {
        break missingId;
      }

      id = R.id.tv_title_error_state;
      TextView tvTitleErrorState = ViewBindings.findChildViewById(rootView, R.id.tv_title_error_state);
      if (tvTitleErrorState == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all nine lookups succeed, so a root of
      // another type surfaces as ClassCastException here.
      return new TemplateBaseBinding((ConstraintLayout) rootView, btnErrorState, errorView,
          imgErrorState, labelScreenTitle, tabLayout, toolbar, tvErrorState, tvTitleErrorState,
          viewPager);
    }
    // The message combines the fixed prefix with the package:id/name form returned by
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TemplateBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so parent supplies only layout parameters. addView then
    // attaches the root explicitly, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_template_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
