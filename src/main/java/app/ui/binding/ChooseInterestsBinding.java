/*
 * Holds typed references to the seven children of the fragment_choose_interests layout under a
 * ConstraintLayout root. inflate inflates the layout and passes its root to bind. bind finds each
 * child by resource ID and either returns a complete binding or throws with the name of the first
 * ID it could not find. The resulting fields are final and never reassigned.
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
import androidx.recyclerview.widget.RecyclerView;

import com.ixdenex.android.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChooseInterestsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionProceed;

  @NonNull
  public final TextView actionSkip;

  /**
   * A ConstraintLayout helper view. It is bound like any other child, so the layout must give it
   * the header_guideline ID or bind fails.
   */
  @NonNull
  public final Guideline headerGuideline;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final RecyclerView categoriesList;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Three TextView parameters (actionSkip, descriptionLabel, headerLabel) share a type, so their
   * order must match the call in bind. A swap compiles and binds the wrong views.
   */
  private ChooseInterestsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton actionProceed, @NonNull TextView actionSkip,
      @NonNull Guideline headerGuideline, @NonNull TextView descriptionLabel,
      @NonNull TextView headerLabel, @NonNull RecyclerView categoriesList,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.actionProceed = actionProceed;
    this.actionSkip = actionSkip;
    this.headerGuideline = headerGuideline;
    this.descriptionLabel = descriptionLabel;
    this.headerLabel = headerLabel;
    this.categoriesList = categoriesList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The seven IDs are tried in a fixed order, so if both label_header and toolbar are missing, the
   * message names label_header, which comes first.
   */
  @NonNull
  public static ChooseInterestsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first one missing is reported by name.
    int id;
    // Leaving this block early leaves id at the ID that failed. That is the only state the error
    // path after the block reads.
    missingId: {
      id = R.id.action_proceed;
      AppCompatButton actionProceed = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (actionProceed == null) {
        break missingId;
      }

      id = R.id.action_skip;
      // Held as a plain TextView, so any TextView subclass under action_skip passes the cast.
      TextView actionSkip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actionSkip == null) {
        break missingId;
      }

      id = R.id.header_guideline;
      Guideline headerGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (headerGuideline == null) {
        break missingId;
      }

      id = R.id.label_description;
      TextView descriptionLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.label_header;
      TextView headerLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.list_categories;
      RecyclerView categoriesList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (categoriesList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Runs only when every lookup succeeded. The root cast happens here, so a root that is not a
      // ConstraintLayout throws ClassCastException instead of the missing-view error.
      return new ChooseInterestsBinding((ConstraintLayout) rootView, actionProceed, actionSkip,
          headerGuideline, descriptionLabel, headerLabel, categoriesList, toolbar);
    }
    // getResourceName converts the numeric ID into its package:type/entry name for the message,
    // for example ending in id/list_categories if the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ChooseInterestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false but a real parent gives the root layout params from parent
    // without adding it yet.
    View root = inflater.inflate(R.layout.fragment_choose_interests, parent, false);
    // Only this branch touches parent, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
