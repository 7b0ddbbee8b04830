/*
 * Binds the activity_template_editor layout's five children to public final fields: three
 * ComposeView hosts, a FragmentContainerView and a spacer view. Two inflate overloads lead to
 * bind: the one-argument form passes no parent and no attach. bind checks each id in order and
 * throws a NullPointerException naming the first id that is not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class TemplateEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bottomBar, preview and toolbar are ComposeView hosts; their UI is given in code through
   * setContent rather than in the layout.
   */
  @NonNull
  public final ComposeView bottomBar;

  /**
   * A plain View found under R.id.bottom_bar_space.
   */
  @NonNull
  public final View bottomBarSpace;

  /**
   * A FragmentContainerView, which can host a fragment placed into it by id.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ComposeView preview;

  @NonNull
  public final ComposeView toolbar;

  private TemplateEditorBinding(@NonNull ConstraintLayout rootView, @NonNull ComposeView bottomBar,
      @NonNull View bottomBarSpace, @NonNull FragmentContainerView fragmentContainer,
      @NonNull ComposeView preview, @NonNull ComposeView toolbar) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.bottomBarSpace = bottomBarSpace;
    this.fragmentContainer = fragmentContainer;
    this.preview = preview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout params and is not
    // attached; parent is never dereferenced on this path.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the root's layout params come from it; attaching, if asked for, happens in
    // the next step.
    View root = inflater.inflate(R.layout.activity_template_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateEditorBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.bottom_bar;
      ComposeView bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottom_bar_space;
      View bottomBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarSpace == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.preview;
      ComposeView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      // Here R.id.toolbar must be a ComposeView, although other bindings use the same id for an
      // AppCompat Toolbar; the cast at this assignment enforces the type for this layout.
      id = R.id.toolbar;
      ComposeView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all five views exist under rootView.
      return new TemplateEditorBinding((ConstraintLayout) rootView, bottomBar, bottomBarSpace,
          fragmentContainer, preview, toolbar);
    }
    // getResourceName gives the full package:id/name form of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
