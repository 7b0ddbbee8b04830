/*
 * Wraps the birthday-picker screen layout: a ConstraintLayout root holding a toolbar, header and
 * description labels, a guideline, a proceed button and an included birthdate input. inflate
 * builds the hierarchy from the layout resource and passes it to bind. bind resolves each child by
 * id in a fixed order and throws with the resource name of the first missing one. The included
 * input is stored not as a raw view but as its own BirthdayInputBinding, so its children are
 * reached through viewBirthdateInput.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class BirthdayPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionProceed;

  @NonNull
  public final Guideline headerGuideline;

  @NonNull
  public final TextView labelDescription;

  @NonNull
  public final TextView labelHeader;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Binding for the included input, built in bind from the child found under view_birthdate_input.
   */
  @NonNull
  public final BirthdayInputBinding viewBirthdateInput;

  private BirthdayPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton actionProceed, @NonNull Guideline headerGuideline,
      @NonNull TextView labelDescription, @NonNull TextView labelHeader, @NonNull Toolbar toolbar,
      @NonNull BirthdayInputBinding viewBirthdateInput) {
    this.rootView = rootView;
    this.actionProceed = actionProceed;
    this.headerGuideline = headerGuideline;
    this.labelDescription = labelDescription;
    this.labelHeader = labelHeader;
    this.toolbar = toolbar;
    this.viewBirthdateInput = viewBirthdateInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BirthdayPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root the parent's layout params without attaching
    // it. A true attachToParent then needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_pick_birthday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BirthdayPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing child view can be reported by name.
    int id;
    missingId: {
      id = R.id.action_proceed;
      AppCompatButton actionProceed = ViewBindings.findChildViewById(rootView, id);
      if (actionProceed == null) {
        break missingId;
      }

      id = R.id.header_guideline;
      Guideline headerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (headerGuideline == null) {
        break missingId;
      }

      id = R.id.label_description;
      TextView labelDescription = ViewBindings.findChildViewById(rootView, id);
      if (labelDescription == null) {
        break missingId;
      }

      id = R.id.label_header;
      TextView labelHeader = ViewBindings.findChildViewById(rootView, id);
      if (labelHeader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_birthdate_input;
      // Looked up as a plain View because it is only handed to BirthdayInputBinding.bind below.
      // Any exception from that call is not caught here, so it reaches the caller unchanged.
      View viewBirthdateInput = ViewBindings.findChildViewById(rootView, id);
      if (viewBirthdateInput == null) {
        break missingId;
      }
      BirthdayInputBinding binding__viewBirthdateInput = BirthdayInputBinding.bind(viewBirthdateInput);

      // A root that is not a ConstraintLayout fails this cast with a ClassCastException rather
      // than the missing-view message.
      return new BirthdayPickerBinding((ConstraintLayout) rootView, actionProceed, headerGuideline,
          labelDescription, labelHeader, toolbar, binding__viewBirthdateInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
