/*
 * Holds typed references to the views of the fragment_bottom_nav_host layout, resolved once so
 * callers do not repeat lookups. inflate builds the layout from resources and hands it to bind,
 * while bind also accepts a view that is already inflated. Both paths end in the private
 * constructor, whose fields are final, so a binding never changes which views it holds. bind
 * checks each required ID in turn and stops with a NullPointerException naming the first one it
 * cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixdenex.android.R;

/**
 * <p>
 * Contains references to the views inside the root with fixed IDs.
 * </p>
 *
 */
public final class BottomNavHostBinding implements ViewBinding {
  /**
   * Same object as container; this is the value getRoot returns.
   */
  private final ConstraintLayout root;

  public final ImageView actionCta;

  public final FragmentContainerView bottomNavHostFragment;

  public final BottomNavigationView bottomNavigationView;

  /**
   * Not looked up by ID: bind fills it with the root view itself, so it and getRoot refer to the
   * same layout.
   */
  public final ConstraintLayout container;

  public final Group groupBottomNav;

  private BottomNavHostBinding(ConstraintLayout root, ImageView actionCta,
      FragmentContainerView bottomNavHostFragment, BottomNavigationView bottomNavigationView,
      ConstraintLayout container, Group groupBottomNav) {
    this.root = root;
    this.actionCta = actionCta;
    this.bottomNavHostFragment = bottomNavHostFragment;
    this.bottomNavigationView = bottomNavigationView;
    this.container = container;
    this.groupBottomNav = groupBottomNav;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static BottomNavHostBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent fixed to false lets the parent supply layout parameters
    // without adding the view; the view is added below only on request, and then parent must not
    // be null.
    View root = inflater.inflate(R.layout.fragment_bottom_nav_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout; otherwise the cast for container fails with
   * ClassCastException after the first three lookups have succeeded.
   */
  public static BottomNavHostBinding bind(View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.action_cta;
      ImageView actionCta = ViewBindings.findChildViewById(rootView, id);
      if (actionCta == null) {
        break missingId;
      }

      id = R.id.bottom_nav_host_fragment;
      FragmentContainerView bottomNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavHostFragment == null) {
        break missingId;
      }

      id = R.id.bottom_navigation_view;
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      // The root itself fills container, so no ID is recorded here and a missing-view report can
      // never name it.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.groupBottomNav;
      Group groupBottomNav = ViewBindings.findChildViewById(rootView, id);
      if (groupBottomNav == null) {
        break missingId;
      }

      return new BottomNavHostBinding((ConstraintLayout) rootView, actionCta, bottomNavHostFragment,
          bottomNavigationView, container, groupBottomNav);
    }
    // Reached only through a break; id still holds the ID that was not found, and getResourceName
    // turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
