/*
 * Exposes the debug landing screen's app bar, toolbar, title text and LMSimpleRecyclerView option
 * list under a ConstraintLayout root. inflate creates the layout and passes its root to bind. bind
 * resolves all four views by id and either returns the binding or throws NullPointerException
 * naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;

public final class DebugLandingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LMSimpleRecyclerView debugOptionList;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final Toolbar toolbar;

  private DebugLandingBinding(@NonNull ConstraintLayout root, @NonNull AppBarLayout appbar,
      @NonNull LMSimpleRecyclerView debugOptionList, @NonNull TextView labelTitle,
      @NonNull Toolbar toolbar) {
    this.root = root;
    this.appbar = appbar;
    this.debugOptionList = debugOptionList;
    this.labelTitle = labelTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DebugLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the next step attaches the view, and attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.screen_debug_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugLandingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      // Lookups run in alphabetical id order, so if both appbar and toolbar are absent, only
      // appbar is named in the error.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.debug_option_list;
      LMSimpleRecyclerView debugOptionList = ViewBindings.findChildViewById(rootView, id);
      if (debugOptionList == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      // Only views below this rootView are searched, so the same id used by other layouts does not
      // clash.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new DebugLandingBinding((ConstraintLayout) rootView, appbar, debugOptionList,
          labelTitle, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
