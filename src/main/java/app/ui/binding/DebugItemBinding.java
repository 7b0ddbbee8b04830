/*
 * Gives typed access to one row of a debug options list: an inner panel, the option's name label
 * and a SwitchCompat toggle. inflate builds list_item_debug_item under a FrameLayout root and
 * passes it to bind, which looks up the three children in order and throws on the first one
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdenex.android.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DebugItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout itemPanel;

  @NonNull
  public final TextView labelOptionName;

  @NonNull
  public final SwitchCompat toggleOption;

  private DebugItemBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout itemPanel,
      @NonNull TextView labelOptionName, @NonNull SwitchCompat toggleOption) {
    this.rootView = rootView;
    this.itemPanel = itemPanel;
    this.labelOptionName = labelOptionName;
    this.toggleOption = toggleOption;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break carries the id of the missing view to the shared throw
    // below. For example, a missing toggle_option yields a message ending in that view's resource
    // name.
    missingId: {
      id = R.id.item_panel;
      ConstraintLayout itemPanel = ViewBindings.findChildViewById(rootView, R.id.item_panel);
      if (itemPanel == null) {
        break missingId;
      }

      id = R.id.label_option_name;
      TextView labelOptionName = ViewBindings.findChildViewById(rootView, R.id.label_option_name);
      if (labelOptionName == null) {
        break missingId;
      }

      id = R.id.toggle_option;
      SwitchCompat toggleOption = ViewBindings.findChildViewById(rootView, R.id.toggle_option);
      if (toggleOption == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws ClassCastException after all three
      // lookups have succeeded.
      return new DebugItemBinding((FrameLayout) rootView, itemPanel, labelOptionName, toggleOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DebugItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters. addView attaches the root explicitly, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_debug_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
