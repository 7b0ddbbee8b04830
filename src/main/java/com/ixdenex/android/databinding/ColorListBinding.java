/*
 * Wraps color_list, a LinearLayout root holding two Toolbars, two title TextViews, two ListViews
 * and a color container. inflate turns the layout into a view tree and passes the root to bind.
 * bind resolves the seven ids one by one and throws NullPointerException naming the first it
 * cannot find; otherwise it builds an instance whose fields stay fixed for its lifetime.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;

/**
 * Holds the views of color_list that its users reach, one field a view id.
 */
public final class ColorListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * header and toolbar are both Toolbars, just as colorList and listView are both ListViews. Each
   * pair is told apart only by id, so swapping them compiles.
   */
  @NonNull
  public final Toolbar header;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView title;

  @NonNull
  public final ListView colorList;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout colorContainer;

  private ColorListBinding(@NonNull LinearLayout rootView, @NonNull Toolbar header, @NonNull TextView headerTitle, @NonNull Toolbar toolbar, @NonNull TextView title, @NonNull ListView colorList, @NonNull ListView listView, @NonNull LinearLayout colorContainer) {
    this.rootView = rootView;
    this.header = header;
    this.headerTitle = headerTitle;
    this.toolbar = toolbar;
    this.title = title;
    this.colorList = colorList;
    this.listView = listView;
    this.colorContainer = colorContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation with the parent used only for layout params; with attachToParent true and
    // parent null, addView below throws.
    View root = inflater.inflate(R.layout.color_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ColorListBinding bind(@NonNull View rootView) {
    int id;
    // Checked from header to color_container; if several are absent, only the earliest in this
    // order reaches the message, so fixing one may reveal the next.
    missingId: {
      id = R.id.header;
      Toolbar header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.color_list;
      ListView colorList = ViewBindings.findChildViewById(rootView, id);
      if (colorList == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.color_container;
      // color_container is looked up among the root's descendants, not as the root itself, so it
      // must be a separate LinearLayout inside.
      LinearLayout colorContainer = ViewBindings.findChildViewById(rootView, id);
      if (colorContainer == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException for any other root type.
      return new ColorListBinding((LinearLayout) rootView, header, headerTitle, toolbar, title, colorList, listView, colorContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
