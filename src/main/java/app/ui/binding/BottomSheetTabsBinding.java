/*
 * Holds typed references to the children of a layout with a drag handle, a tab strip and a pager,
 * and builds them only from a view that is already inflated, through bind. bind looks up each
 * required child by id in a fixed order. It either returns a binding that keeps those references
 * or throws at the first one that is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.BottomSheetViewPager;

public final class BottomSheetTabsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout dragHandle;

  /**
   * This is the same object as the root view. bind fills it by casting the root, so it never
   * refers to a separate child and always matches getRoot().
   */
  public final ConstraintLayout contentRoot;

  public final TabLayout tabLayout;

  public final BottomSheetViewPager viewPager;

  private BottomSheetTabsBinding(ConstraintLayout rootView,
      FrameLayout dragHandle, ConstraintLayout contentRoot,
      TabLayout tabLayout, BottomSheetViewPager viewPager) {
    this.rootView = rootView;
    this.dragHandle = dragHandle;
    this.contentRoot = contentRoot;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static BottomSheetTabsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.drag;
      FrameLayout dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      // The cast comes after the drag handle check. A root that is not a ConstraintLayout
      // therefore raises ClassCastException only when the drag child exists.
      ConstraintLayout contentRoot = (ConstraintLayout) rootView;

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      BottomSheetViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new BottomSheetTabsBinding((ConstraintLayout) rootView, dragHandle, contentRoot,
          tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
