/*
 * Wraps the list_item_gender layout, a RelativeLayout root with three required child views. Both
 * inflate overloads end in bind. bind checks icon_selected, label_gender and panel_gender in that
 * order and throws a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class ListItemGenderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView iconSelected;

  @NonNull
  public final TextView labelGender;

  /**
   * Typed only as View, so any view class with the panel_gender id satisfies bind.
   */
  @NonNull
  public final View panelGender;

  private ListItemGenderBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView iconSelected, @NonNull TextView labelGender,
      @NonNull View panelGender) {
    this.rootView = rootView;
    this.iconSelected = iconSelected;
    this.labelGender = labelGender;
    this.panelGender = panelGender;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the root gets no layout params from a parent and the
   * addView step below is skipped.
   */
  @NonNull
  public static ListItemGenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here. Attaching happens below and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_gender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemGenderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id names it in the exception below.
    int id;
    missingId: {
      id = R.id.icon_selected;
      AppCompatImageView iconSelected = ViewBindings.findChildViewById(rootView, id);
      if (iconSelected == null) {
        break missingId;
      }

      id = R.id.label_gender;
      TextView labelGender = ViewBindings.findChildViewById(rootView, id);
      if (labelGender == null) {
        break missingId;
      }

      id = R.id.panel_gender;
      // Example: if all three ids exist, id ends as R.id.panel_gender, no break is taken and
      // control reaches the constructor.
      View panelGender = ViewBindings.findChildViewById(rootView, id);
      if (panelGender == null) {
        break missingId;
      }

      return new ListItemGenderBinding((RelativeLayout) rootView, iconSelected, labelGender,
          panelGender);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
