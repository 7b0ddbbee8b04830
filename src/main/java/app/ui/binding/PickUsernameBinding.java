/*
 * Provides typed access to the views of the fragment_pick_username layout: a header with its
 * guideline, a description, a username field with a suggestion icon, an error label, a panel and a
 * proceed button. inflate creates the tree from the layout and passes its root to bind. bind looks
 * up eight ids beneath the root in a fixed order and throws for the first one not found. The root
 * must be a ConstraintLayout; getRoot returns it, and it is separate from the nested
 * panelUsername.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSuggestedValueTextFieldView;

public final class PickUsernameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionProceed;

  /**
   * Assigned from a generic lookup, so a view of another class under field_username fails with
   * ClassCastException rather than returning null.
   */
  @NonNull
  public final LMSuggestedValueTextFieldView fieldUsername;

  /**
   * A Guideline is a ConstraintLayout helper view; bind still requires it under header_guideline
   * like any other view.
   */
  @NonNull
  public final Guideline headerGuideline;

  @NonNull
  public final ImageView iconUsernameSuggestion;

  @NonNull
  public final TextView labelDescription;

  @NonNull
  public final TextView labelErrorMessage;

  @NonNull
  public final TextView labelHeader;

  /**
   * A nested ConstraintLayout found by id, distinct from the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout panelUsername;

  /**
   * The constructor only stores its arguments. Four parameters are TextView or ImageView types, so
   * arguments passed in the wrong order compile but fill the wrong fields.
   */
  private PickUsernameBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton actionProceed,
      @NonNull LMSuggestedValueTextFieldView fieldUsername, @NonNull Guideline headerGuideline,
      @NonNull ImageView iconUsernameSuggestion, @NonNull TextView labelDescription,
      @NonNull TextView labelErrorMessage, @NonNull TextView labelHeader,
      @NonNull ConstraintLayout panelUsername) {
    this.rootView = rootView;
    this.actionProceed = actionProceed;
    this.fieldUsername = fieldUsername;
    this.headerGuideline = headerGuideline;
    this.iconUsernameSuggestion = iconUsernameSuggestion;
    this.labelDescription = labelDescription;
    this.labelErrorMessage = labelErrorMessage;
    this.labelHeader = labelHeader;
    this.panelUsername = panelUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the fragment layout's root, which bind needs,
    // not the parent. When attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.fragment_pick_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickUsernameBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups follow the alphabetical order of the ids. If several are missing, the first in
      // that order, here action_proceed, is the one reported.
      id = R.id.action_proceed;
      AppCompatButton actionProceed = ViewBindings.findChildViewById(rootView, id);
      if (actionProceed == null) {
        break missingId;
      }

      id = R.id.field_username;
      LMSuggestedValueTextFieldView fieldUsername = ViewBindings.findChildViewById(rootView, id);
      if (fieldUsername == null) {
        break missingId;
      }

      id = R.id.header_guideline;
      Guideline headerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (headerGuideline == null) {
        break missingId;
      }

      id = R.id.icon_username_suggestion;
      ImageView iconUsernameSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (iconUsernameSuggestion == null) {
        break missingId;
      }

      id = R.id.label_description;
      TextView labelDescription = ViewBindings.findChildViewById(rootView, id);
      if (labelDescription == null) {
        break missingId;
      }

      id = R.id.label_error_message;
      TextView labelErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (labelErrorMessage == null) {
        break missingId;
      }

      id = R.id.label_header;
      TextView labelHeader = ViewBindings.findChildViewById(rootView, id);
      if (labelHeader == null) {
        break missingId;
      }

      id = R.id.panel_username;
      ConstraintLayout panelUsername = ViewBindings.findChildViewById(rootView, id);
      if (panelUsername == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed. A root of another type therefore
      // raises ClassCastException, never the missing-view error.
      return new PickUsernameBinding((ConstraintLayout) rootView, actionProceed, fieldUsername,
          headerGuideline, iconUsernameSuggestion, labelDescription, labelErrorMessage, labelHeader,
          panelUsername);
    }
    // id still holds the failing id. The message gives its full resource name, ending in id/ and
    // the entry, such as id/field_username.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
