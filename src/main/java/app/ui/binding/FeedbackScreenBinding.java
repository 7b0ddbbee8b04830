/*
 * Binds the screen_common_feedback layout, whose LinearLayout root contains an app bar, a toolbar,
 * a title, an editable feedback field and two labels for a done action and a character limit.
 * inflate produces the view tree, and bind resolves all six children by id before the private
 * constructor stores them in final fields. A binding therefore never holds a partial set of views.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;

public final class FeedbackScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final EditText feedbackField;

  @NonNull
  public final TextView actionDoneLabel;

  @NonNull
  public final TextView characterLimitLabel;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  private FeedbackScreenBinding(@NonNull LinearLayout root, @NonNull AppBarLayout appBar,
      @NonNull EditText feedbackField, @NonNull TextView actionDoneLabel,
      @NonNull TextView characterLimitLabel, @NonNull Toolbar toolbar,
      @NonNull TextView titleText) {
    this.root = root;
    this.appBar = appBar;
    this.feedbackField = feedbackField;
    this.actionDoneLabel = actionDoneLabel;
    this.characterLimitLabel = characterLimitLabel;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FeedbackScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only shapes layout params; attaching is done
    // by hand below and needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.screen_common_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each step first records the id it is about to search for. When the block is left early, the
    // error path below can then name exactly which view was missing.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.field_feedback;
      // The generic lookup result is checked against EditText on assignment. A plain TextView with
      // this id would throw ClassCastException, not the missing-view exception.
      EditText feedbackField = ViewBindings.findChildViewById(rootView, id);
      if (feedbackField == null) {
        break missingId;
      }

      id = R.id.label_action_done;
      TextView actionDoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (actionDoneLabel == null) {
        break missingId;
      }

      id = R.id.label_character_limit;
      TextView characterLimitLabel = ViewBindings.findChildViewById(rootView, id);
      if (characterLimitLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a LinearLayout throws ClassCastException
      // only after all six ids were found.
      return new FeedbackScreenBinding((LinearLayout) rootView, appBar, feedbackField,
          actionDoneLabel, characterLimitLabel, toolbar, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
