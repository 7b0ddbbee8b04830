/*
 * Binds screen_email_check_inbox: an app bar with toolbar, a title and a description text, a
 * got-it button and a layout guideline in a ConstraintLayout. inflate builds the view, attaches it
 * only when attachToParent is true and calls bind. bind looks up the six children by id in order
 * and throws NullPointerException naming the first missing id.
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

import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;

public final class ScreenEmailCheckInboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatButton btnGotIt;

  /**
   * A Guideline only positions other views, but it is bound here because bind requires every
   * listed id, so removing guideline_1 from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView titleText;

  private ScreenEmailCheckInboxBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull AppCompatButton btnGotIt,
      @NonNull Guideline guideline, @NonNull Toolbar toolbar, @NonNull TextView descText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnGotIt = btnGotIt;
    this.guideline = guideline;
    this.toolbar = toolbar;
    this.descText = descText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenEmailCheckInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_email_check_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenEmailCheckInboxBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.appbar;
      // The field is appBar while the lookup uses R.id.appbar; only the id has to match the
      // layout.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, R.id.appbar);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_got_it;
      AppCompatButton btnGotIt = ViewBindings.findChildViewById(rootView, R.id.btn_got_it);
      if (btnGotIt == null) {
        break missingId;
      }

      id = R.id.guideline_1;
      // Field guideline maps to id guideline_1, so the layout must keep that exact id for bind to
      // succeed.
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline_1);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView descText = ViewBindings.findChildViewById(rootView, R.id.tv_desc);
      if (descText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (titleText == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens only after all six children are found.
      return new ScreenEmailCheckInboxBinding((ConstraintLayout) rootView, appBar, btnGotIt,
          guideline, toolbar, descText, titleText);
    }
    // id holds the failing lookup, for example tv_desc when tv_desc is the first of the six absent
    // in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
