/*
 * Wraps one inflated screen_discovery_search view tree and exposes its search bar, cancel button,
 * two TabLayouts and a pager as typed fields. Callers either call inflate, which creates the tree
 * and passes its root to bind, or call bind directly on a tree they already hold. bind looks up
 * the ids one after another and builds the instance only when every lookup returns a view. The
 * fields are final and set once in the private constructor.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.IxdenexSearchView;

/**
 * Holds the views of screen_discovery_search that its users reach, one field a view id.
 */
public final class ScreenDiscoverySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout navigation;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Looked up under the id pager_channel_search, so the field name and the layout id differ.
   */
  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final IxdenexSearchView searchBar;

  @NonNull
  public final AppCompatButton searchCancelButton;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after each lookup
   * has returned a non-null view.
   */
  private ScreenDiscoverySearchBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout navigation, @NonNull TabLayout tabLayout, @NonNull ViewPager2 pager, @NonNull IxdenexSearchView searchBar, @NonNull AppCompatButton searchCancelButton) {
    this.rootView = rootView;
    this.navigation = navigation;
    this.tabLayout = tabLayout;
    this.pager = pager;
    this.searchBar = searchBar;
    this.searchCancelButton = searchCancelButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenDiscoverySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenDiscoverySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view itself, and parent only supplies
    // layout params. With true, inflate would return parent rather than the layout root, and bind
    // needs the layout root.
    View root = inflater.inflate(R.layout.screen_discovery_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ScreenDiscoverySearchBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this labelled block while id still holds the id that failed,
    // which skips the return and reaches the throw. For example, if search_bar is absent, the
    // earlier lookups have succeeded and the message ends with the full resource name of
    // search_bar.
    missingId: {
      id = R.id.navigation;
      TabLayout navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.navigation;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.pager_channel_search;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.search_bar;
      IxdenexSearchView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_cancel_button;
      AppCompatButton searchCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (searchCancelButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ScreenDiscoverySearchBinding((ConstraintLayout) rootView, navigation, tabLayout, pager, searchBar, searchCancelButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
