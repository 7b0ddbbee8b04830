/*
 * Holds typed references to a text entry screen layout with a ConstraintLayout root: an input
 * field, a done button, a toolbar close button, a screen title and a character limit label. bind
 * is the only entry point; it finds the five children by id in order. It either returns a binding
 * with all of them or throws a NullPointerException naming the first missing child.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ixdenex.android.R;

public final class TextEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as MaterialButton, so a btn_done child of an unrelated class causes a ClassCastException
   * in bind.
   */
  @NonNull
  public final MaterialButton btnDone;

  @NonNull
  public final AppCompatImageButton btnToolbarClose;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final TextView labelCharacterLimit;

  @NonNull
  public final TextView labelScreenTitle;

  private TextEntryBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnDone,
      @NonNull AppCompatImageButton btnToolbarClose, @NonNull EditText etInput,
      @NonNull TextView labelCharacterLimit, @NonNull TextView labelScreenTitle) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.btnToolbarClose = btnToolbarClose;
    this.etInput = etInput;
    this.labelCharacterLimit = labelCharacterLimit;
    this.labelScreenTitle = labelScreenTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextEntryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing child view can be reported by name.
    int id;
    // Each null result breaks here with id left at that lookup. For example, if btn_done,
    // btn_toolbar_close and et_input resolve but label_character_limit does not, the message names
    // label_character_limit.
    missingId: {
      id = R.id.btn_done;
      MaterialButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btn_toolbar_close;
      AppCompatImageButton btnToolbarClose = ViewBindings.findChildViewById(rootView, id);
      if (btnToolbarClose == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.label_character_limit;
      TextView labelCharacterLimit = ViewBindings.findChildViewById(rootView, id);
      if (labelCharacterLimit == null) {
        break missingId;
      }

      id = R.id.label_screen_title;
      TextView labelScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelScreenTitle == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other root type fails this cast.
      return new TextEntryBinding((ConstraintLayout) rootView, btnDone, btnToolbarClose, etInput,
          labelCharacterLimit, labelScreenTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
