/*
 * Gives typed access to the dialog_feedback layout: its app bar, toolbar, two title texts, the
 * feedback EditText, a character-limit label and an action button under a LinearLayout root.
 * inflate creates the tree and passes it to bind. bind finds all seven children by id and either
 * returns a binding holding them or throws a NullPointerException that names the first one
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeedbackDialogBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatButton btnAction;

  @NonNull
  public final EditText etFeedback;

  @NonNull
  public final TextView labelCharacterLimit;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvSectionTitle;

  @NonNull
  public final TextView tvTitle;

  private FeedbackDialogBinding2(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull AppCompatButton btnAction, @NonNull EditText etFeedback,
      @NonNull TextView labelCharacterLimit, @NonNull Toolbar toolbar,
      @NonNull TextView tvSectionTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnAction = btnAction;
    this.etFeedback = etFeedback;
    this.labelCharacterLimit = labelCharacterLimit;
    this.toolbar = toolbar;
    this.tvSectionTitle = tvSectionTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackDialogBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false gives the root layout params for that parent;
    // addView then attaches it only when asked, so a null parent must come with attachToParent
    // false.
    View root = inflater.inflate(R.layout.dialog_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackDialogBinding2 bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Each lookup sets id first; a null result breaks out with id unchanged, so if et_feedback is
    // missing, the message names et_feedback even when later views are missing too.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_action;
      AppCompatButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.et_feedback;
      EditText etFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etFeedback == null) {
        break missingId;
      }

      id = R.id.label_character_limit;
      TextView labelCharacterLimit = ViewBindings.findChildViewById(rootView, id);
      if (labelCharacterLimit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_section_title;
      TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type fails with ClassCastException
      // here, after all lookups have succeeded.
      return new FeedbackDialogBinding2((LinearLayout) rootView, appbar, btnAction, etFeedback,
          labelCharacterLimit, toolbar, tvSectionTitle, tvTitle);
    }
    // getResourceName returns the package:type/entry form of the id, which is appended to the
    // fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
