/*
 * Binds the dialog_drawer layout, whose root is a CoordinatorLayout holding a DrawerView, a
 * LinearLayout for content and a close FloatingActionButton. inflate builds the view tree
 * detached, optionally adds it to the parent, then hands it to bind. bind resolves the children by
 * id and throws on the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.drawer.DrawerView;

public final class DialogDrawerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final DrawerView drawer;

  /**
   * Refers to the same object as rootView; bind fills both from one cast of the root.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final LinearLayout drawerContent;

  @NonNull
  public final FloatingActionButton iconClose;

  private DialogDrawerBinding(@NonNull CoordinatorLayout rootView, @NonNull DrawerView drawer,
      @NonNull CoordinatorLayout coordinator, @NonNull LinearLayout drawerContent,
      @NonNull FloatingActionButton iconClose) {
    this.rootView = rootView;
    this.drawer = drawer;
    this.coordinator = coordinator;
    this.drawerContent = drawerContent;
    this.iconClose = iconClose;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, while parent still supplies layout
    // params for it; attachment happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDrawerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.drawer;
      DrawerView drawer = ViewBindings.findChildViewById(rootView, R.id.drawer);
      if (drawer == null) {
        break missingId;
      }

      // The root is cast here, after drawer is found, so a non-CoordinatorLayout root with a
      // drawer child fails with ClassCastException before drawer_content or icon_close are
      // checked.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.drawer_content;
      LinearLayout drawerContent = ViewBindings.findChildViewById(rootView, R.id.drawer_content);
      if (drawerContent == null) {
        break missingId;
      }

      id = R.id.icon_close;
      FloatingActionButton iconClose = ViewBindings.findChildViewById(rootView, R.id.icon_close);
      if (iconClose == null) {
        break missingId;
      }

      return new DialogDrawerBinding((CoordinatorLayout) rootView, drawer, coordinator,
          drawerContent, iconClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
