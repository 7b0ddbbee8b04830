/*
 * Gives typed access to three child views of the screen_select_video layout plus its
 * ConstraintLayout root. inflate builds the tree and hands the root to bind, which looks up the
 * three children by ID in order and throws naming the first one it cannot find. rootLayout and
 * getRoot both return the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ixdenex.android.R;

@SuppressWarnings("all")
public final class SelectVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Always the same object as rootView, taken by a cast in bind rather than by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final MaterialCardView selectedMediaContainer;

  @NonNull
  public final RecyclerView selectedMediaList;

  private SelectVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ConstraintLayout rootLayout,
      @NonNull MaterialCardView selectedMediaContainer, @NonNull RecyclerView selectedMediaList) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.rootLayout = rootLayout;
    this.selectedMediaContainer = selectedMediaContainer;
    this.selectedMediaList = selectedMediaList;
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
  public static SelectVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_select_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first null lookup jumps to the error path and skips the rest, so only the first missing ID
   * in the order fragment_container, selected_media_container, selected_media_list is reported.
   */
  @NonNull
  public static SelectVideoBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error below names the view that was not found.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // Casts instead of looking up, so id stays at fragment_container and this step never breaks
      // to the error path; a non-ConstraintLayout root throws ClassCastException here, before the
      // last two lookups.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.selected_media_container;
      MaterialCardView selectedMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedMediaContainer == null) {
        break missingId;
      }

      id = R.id.selected_media_list;
      RecyclerView selectedMediaList = ViewBindings.findChildViewById(rootView, id);
      if (selectedMediaList == null) {
        break missingId;
      }

      // The root is cast again for the private field, which is therefore the same object as
      // rootLayout.
      return new SelectVideoBinding((ConstraintLayout) rootView, fragmentContainer, rootLayout,
          selectedMediaContainer, selectedMediaList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
