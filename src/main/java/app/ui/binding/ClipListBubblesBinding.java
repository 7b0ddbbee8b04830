/*
 * Gives typed access to the clip list and tooltip anchor in the editor_clip_list_bubbles layout.
 * inflate creates the view tree and passes it to bind. bind looks up each required child below the
 * root and builds the binding only when all are found; otherwise it throws, naming the first id it
 * could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClipListBubblesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView clipList;

  @NonNull
  public final View tooltipsAnchor;

  private ClipListBubblesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView clipList, @NonNull View tooltipsAnchor) {
    this.rootView = rootView;
    this.clipList = clipList;
    this.tooltipsAnchor = tooltipsAnchor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClipListBubblesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; it gets the root added only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.editor_clip_list_bubbles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClipListBubblesBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Ids are checked in order and the first miss exits the block with id still set, so if both
    // views are absent the error names clip_list, not tooltips_anchor.
    missingId: {
      id = R.id.clip_list;
      RecyclerView clipList = ViewBindings.findChildViewById(rootView, id);
      if (clipList == null) {
        break missingId;
      }

      id = R.id.tooltips_anchor;
      View tooltipsAnchor = ViewBindings.findChildViewById(rootView, id);
      if (tooltipsAnchor == null) {
        break missingId;
      }

      return new ClipListBubblesBinding((ConstraintLayout) rootView, clipList, tooltipsAnchor);
    }
    // getResourceName gives the full package:type/entry form, so a missing anchor yields a message
    // ending in id/tooltips_anchor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
