package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ixdenex.android.R;

/**
 * Binding for fragment_signup. All four option buttons and all four labels must be present, or
 * bind throws.
 */
public final class FragmentSignupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton optionFourButton;

  @NonNull
  public final MaterialButton optionOneButton;

  @NonNull
  public final MaterialButton optionThreeButton;

  @NonNull
  public final MaterialButton optionTwoButton;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final TextView tosText;

  private FragmentSignupBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton optionFourButton, @NonNull MaterialButton optionOneButton,
      @NonNull MaterialButton optionThreeButton, @NonNull MaterialButton optionTwoButton,
      @NonNull TextView descriptionLabel, @NonNull TextView headerLabel,
      @NonNull TextView loginText, @NonNull TextView tosText) {
    this.rootView = rootView;
    this.optionFourButton = optionFourButton;
    this.optionOneButton = optionOneButton;
    this.optionThreeButton = optionThreeButton;
    this.optionTwoButton = optionTwoButton;
    this.descriptionLabel = descriptionLabel;
    this.headerLabel = headerLabel;
    this.loginText = loginText;
    this.tosText = tosText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached only by addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Lookups run in id-name order, which is why "four" comes before "one". The first null ends
      // the block, and only that id is reported.
      id = R.id.btn_option_four;
      MaterialButton optionFourButton = ViewBindings.findChildViewById(rootView, R.id.btn_option_four);
      if (optionFourButton == null) {
        break missingId;
      }

      id = R.id.btn_option_one;
      MaterialButton optionOneButton = ViewBindings.findChildViewById(rootView, R.id.btn_option_one);
      if (optionOneButton == null) {
        break missingId;
      }

      id = R.id.btn_option_three;
      MaterialButton optionThreeButton = ViewBindings.findChildViewById(rootView, R.id.btn_option_three);
      if (optionThreeButton == null) {
        break missingId;
      }

      id = R.id.btn_option_two;
      MaterialButton optionTwoButton = ViewBindings.findChildViewById(rootView, R.id.btn_option_two);
      if (optionTwoButton == null) {
        break missingId;
      }

      id = R.id.label_description;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, R.id.label_description);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.label_header;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, R.id.label_header);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView loginText = ViewBindings.findChildViewById(rootView, R.id.tv_login);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.tv_tos;
      TextView tosText = ViewBindings.findChildViewById(rootView, R.id.tv_tos);
      if (tosText == null) {
        break missingId;
      }

      // The four MaterialButtons share a type, and so do the four TextViews, so the compiler
      // cannot catch a swap. Positions must match the constructor: four, one, three, two.
      return new FragmentSignupBinding((ConstraintLayout) rootView, optionFourButton,
          optionOneButton, optionThreeButton, optionTwoButton, descriptionLabel, headerLabel,
          loginText, tosText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
