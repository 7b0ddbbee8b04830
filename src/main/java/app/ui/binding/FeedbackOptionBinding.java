/*
 * Typed access to list_item_feedback_option: inflate builds the item and passes it to bind, which
 * requires the option_label TextView under a FrameLayout root. Each call to inflate yields a new
 * view tree and a new binding around it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;

/**
 * Holds the views of list_item_feedback_option that its users reach, one field a view id.
 */
public final class FeedbackOptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView optionLabel;

  /**
   * Private; only bind creates instances, and only once optionLabel has been found.
   */
  private FeedbackOptionBinding(@NonNull FrameLayout rootView, @NonNull TextView optionLabel) {
    this.rootView = rootView;
    this.optionLabel = optionLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the item's root element get no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by inflate itself; with attachToParent true, addView below does it, and a
    // null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.list_item_feedback_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FeedbackOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.option_label;
      TextView optionLabel = ViewBindings.findChildViewById(rootView, id);
      if (optionLabel == null) {
        break missingId;
      }

      // ClassCastException here when the layout's root is not a FrameLayout.
      return new FeedbackOptionBinding((FrameLayout) rootView, optionLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
