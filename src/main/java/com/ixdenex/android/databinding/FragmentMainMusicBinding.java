/*
 * Wraps the inflated fragment_main_music tree, rooted at a LinearLayout, and exposes its toolbar,
 * tabs, pager and action text as final fields. Inflation feeds bind, which finds the four views
 * below the root in order. bind constructs the binding only when all four are present; otherwise
 * it throws naming the first missing id.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.app.ui.common.widgets.LMViewPager;
import com.google.android.material.tabs.TabLayout;
import com.ixdenex.android.R;

/**
 * Holds the views of fragment_main_music that its users reach, one field a view id.
 */
public final class FragmentMainMusicBinding implements ViewBinding {
  /**
   * Exposed through getRoot; the cast in bind ensures it is a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LMViewPager viewPager;

  @NonNull
  public final TextView tvActionNext;

  private FragmentMainMusicBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TabLayout tabLayout, @NonNull LMViewPager viewPager, @NonNull TextView tvActionNext) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.tvActionNext = tvActionNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container-specific layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root rather than parent; attaching, when asked, is
    // done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentMainMusicBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup so the exception after the block can name it: with tab_layout
    // absent, toolbar passes and the message ends in id/tab_layout.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      LMViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.tv_action_next;
      TextView tvActionNext = ViewBindings.findChildViewById(rootView, id);
      if (tvActionNext == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed.
      return new FragmentMainMusicBinding((LinearLayout) rootView, toolbar, tabLayout, viewPager, tvActionNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
