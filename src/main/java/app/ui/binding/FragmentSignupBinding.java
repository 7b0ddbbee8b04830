/*
 * Binds the fragment_signup layout: four MaterialButton options, a header, a description, and
 * login and terms texts inside a ConstraintLayout. inflate creates the views, attaches them to
 * parent only on request and calls bind. bind looks up all eight children by id and either builds
 * the binding or throws NullPointerException for the first absent id.
 */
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

public final class FragmentSignupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The fields follow the alphabetical order of their ids, four, one, three, two, and bind looks
   * them up in that same order.
   */
  @NonNull
  public final MaterialButton btnOptionFour;

  @NonNull
  public final MaterialButton btnOptionOne;

  @NonNull
  public final MaterialButton btnOptionThree;

  @NonNull
  public final MaterialButton btnOptionTwo;

  @NonNull
  public final TextView labelDescription;

  @NonNull
  public final TextView labelHeader;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvTos;

  /**
   * Private, so instances come only from bind. The four MaterialButton parameters share a type, so
   * swapping two of them in the call would still compile and bind the wrong button to a field.
   */
  private FragmentSignupBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnOptionFour, @NonNull MaterialButton btnOptionOne,
      @NonNull MaterialButton btnOptionThree, @NonNull MaterialButton btnOptionTwo,
      @NonNull TextView labelDescription, @NonNull TextView labelHeader,
      @NonNull TextView tvLogin, @NonNull TextView tvTos) {
    this.rootView = rootView;
    this.btnOptionFour = btnOptionFour;
    this.btnOptionOne = btnOptionOne;
    this.btnOptionThree = btnOptionThree;
    this.btnOptionTwo = btnOptionTwo;
    this.labelDescription = labelDescription;
    this.labelHeader = labelHeader;
    this.tvLogin = tvLogin;
    this.tvTos = tvTos;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument false means parent only supplies layout params; the root joins parent
    // solely through the addView below.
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
      // Lookups start with btn_option_four, so the error names the first missing id in
      // alphabetical order; with btn_option_one and btn_option_two both missing, the message names
      // btn_option_one.
      id = R.id.btn_option_four;
      MaterialButton btnOptionFour = ViewBindings.findChildViewById(rootView, R.id.btn_option_four);
      if (btnOptionFour == null) {
        break missingId;
      }

      id = R.id.btn_option_one;
      MaterialButton btnOptionOne = ViewBindings.findChildViewById(rootView, R.id.btn_option_one);
      if (btnOptionOne == null) {
        break missingId;
      }

      id = R.id.btn_option_three;
      MaterialButton btnOptionThree = ViewBindings.findChildViewById(rootView, R.id.btn_option_three);
      if (btnOptionThree == null) {
        break missingId;
      }

      id = R.id.btn_option_two;
      MaterialButton btnOptionTwo = ViewBindings.findChildViewById(rootView, R.id.btn_option_two);
      if (btnOptionTwo == null) {
        break missingId;
      }

      id = R.id.label_description;
      TextView labelDescription = ViewBindings.findChildViewById(rootView, R.id.label_description);
      if (labelDescription == null) {
        break missingId;
      }

      id = R.id.label_header;
      TextView labelHeader = ViewBindings.findChildViewById(rootView, R.id.label_header);
      if (labelHeader == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, R.id.tv_login);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_tos;
      TextView tvTos = ViewBindings.findChildViewById(rootView, R.id.tv_tos);
      if (tvTos == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is the last check; a different root type throws
      // ClassCastException after all eight lookups pass.
      return new FragmentSignupBinding((ConstraintLayout) rootView, btnOptionFour,
          btnOptionOne, btnOptionThree, btnOptionTwo, labelDescription, labelHeader,
          tvLogin, tvTos);
    }
    // Reachable only through break, so id holds the failing lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
