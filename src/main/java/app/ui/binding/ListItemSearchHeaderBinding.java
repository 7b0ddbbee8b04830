/*
 * Gives typed, non-null access to the single recent_header TextView of a LinearLayout root,
 * through inflate or bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class ListItemSearchHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView recentHeader;

  private ListItemSearchHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView recentHeader) {
    this.rootView = rootView;
    this.recentHeader = recentHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout params; the explicit addView
    // below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_search_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, id is always R.id.recent_header whenever the error path runs.
      id = R.id.recent_header;
      TextView recentHeader = ViewBindings.findChildViewById(rootView, id);
      if (recentHeader == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ListItemSearchHeaderBinding((LinearLayout) rootView, recentHeader);
    }
    // getResourceName turns the integer ID into its readable package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
