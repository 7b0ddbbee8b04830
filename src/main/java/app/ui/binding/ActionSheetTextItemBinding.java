/*
 * Collects typed references to the icon and label views of the view_action_sheet_text_item layout
 * so callers avoid repeated lookups. inflate creates the layout and hands its root to bind. bind
 * finds each child by id and throws NullPointerException naming the first missing id, and only
 * then calls the private constructor, so every instance has both fields set. getRoot returns the
 * same ConstraintLayout that bind received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class ActionSheetTextItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final TextView tvLabel;

  private ActionSheetTextItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivIcon, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionSheetTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than parent, which
    // bind needs; parent still supplies layout params. parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_action_sheet_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionSheetTextItemBinding bind(@NonNull View rootView) {
    int viewId;

    // R.id.iv_icon
    viewId = R.id.iv_icon;
    AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, viewId);
    if (ivIcon == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.tv_label
    viewId = R.id.tv_label;
    TextView tvLabel = ViewBindings.findChildViewById(rootView, viewId);
    if (tvLabel == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ActionSheetTextItemBinding((ConstraintLayout) rootView, ivIcon, tvLabel);
  }
}
