/*
 * Gives typed access to five child views of the fragment_webview layout plus its ConstraintLayout
 * root. inflate builds the tree and hands the root to bind, which looks up the children by ID in a
 * fixed order and throws naming the first one that is absent. rootLayout and getRoot both return
 * the root view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;

@SuppressWarnings("all")
public final class WebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton actionReload;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView labelScreenTitle;

  /**
   * Always the same object as rootView, taken by a cast in bind rather than by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView errorText;

  private WebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton actionReload, @NonNull AppBarLayout appBar,
      @NonNull TextView labelScreenTitle, @NonNull ConstraintLayout rootLayout,
      @NonNull Toolbar toolbar, @NonNull TextView errorText) {
    this.rootView = rootView;
    this.actionReload = actionReload;
    this.appBar = appBar;
    this.labelScreenTitle = labelScreenTitle;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.errorText = errorText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false so the parent only supplies layout parameters, then adds
   * the root itself when asked; a null parent with attachToParent true fails at addView with
   * NullPointerException.
   */
  @NonNull
  public static WebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labeled block lets the first null lookup jump to the error path and skip the rest, so only
   * the first missing ID in this order is reported.
   */
  @NonNull
  public static WebviewBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error below names the view that was not found.
    int id;
    missingId: {
      id = R.id.action_reload;
      AppCompatImageButton actionReload = ViewBindings.findChildViewById(rootView, id);
      if (actionReload == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.label_screen_title;
      TextView labelScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelScreenTitle == null) {
        break missingId;
      }

      // Casts instead of looking up, so id stays at label_screen_title and this step never breaks
      // to the error path; a root of another type throws ClassCastException here, before toolbar
      // and tv_error are looked up.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // Reached only after all five lookups succeeded; the root is cast again for the private
      // field, the same object as rootLayout.
      return new WebviewBinding((ConstraintLayout) rootView, actionReload, appBar, labelScreenTitle,
          rootLayout, toolbar, errorText);
    }
    // getResourceName gives the package:type/entry form, so a layout without tv_error yields a
    // message ending in id/tv_error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
