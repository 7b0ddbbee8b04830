/*
 * Binds an option row layout whose RelativeLayout root holds an image button and a title text.
 * bind, the only entry point, finds the two children by id, option_action first. It throws a
 * NullPointerException with the resource name of whichever child is missing first.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class OptionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton optionAction;

  @NonNull
  public final TextView optionTitle;

  private OptionItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton optionAction,
      @NonNull TextView optionTitle) {
    this.rootView = rootView;
    this.optionAction = optionAction;
    this.optionTitle = optionTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing child view can be reported by name.
    int id;
    // A missing option_action breaks out before option_title is searched, so only the first absent
    // child is reported.
    missingId: {
      id = R.id.option_action;
      ImageButton optionAction = ViewBindings.findChildViewById(rootView, id);
      if (optionAction == null) {
        break missingId;
      }

      id = R.id.option_title;
      TextView optionTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new OptionItemBinding((RelativeLayout) rootView, optionAction, optionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
