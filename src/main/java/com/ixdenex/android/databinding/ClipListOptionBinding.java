/*
 * Wraps clip_list_option, whose bound views are two text labels, two RecyclerViews, an add-clips
 * button of the app's own LMImageButton type and a plain View anchor. inflate creates the layout
 * and always ends in bind, which looks up the six ids in field order. bind throws
 * NullPointerException naming the first absent id; when all are found it returns an instance whose
 * getRoot is the ConstraintLayout root.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMImageButton;

/**
 * Holds the views of clip_list_option that its users reach, one field a view id.
 */
public final class ClipListOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvInstruction;

  @NonNull
  public final TextView hintText;

  /**
   * One of two RecyclerViews here: this one comes from clips_recycler_view, the next from
   * recycler_view. Both have the same type, so a swap when wiring adapters would still compile.
   */
  @NonNull
  public final RecyclerView clipsRecyclerView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LMImageButton btnAddClips;

  /**
   * Typed as plain View; bind only requires that some view with add_clips_anchor exists, whatever
   * its type.
   */
  @NonNull
  public final View addClipsAnchor;

  private ClipListOptionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvInstruction, @NonNull TextView hintText, @NonNull RecyclerView clipsRecyclerView, @NonNull RecyclerView recyclerView, @NonNull LMImageButton btnAddClips, @NonNull View addClipsAnchor) {
    this.rootView = rootView;
    this.tvInstruction = tvInstruction;
    this.hintText = hintText;
    this.clipsRecyclerView = clipsRecyclerView;
    this.recyclerView = recyclerView;
    this.btnAddClips = btnAddClips;
    this.addClipsAnchor = addClipsAnchor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClipListOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClipListOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, with parent used only for layout params; attachToParent
    // decides below whether it is added.
    View root = inflater.inflate(R.layout.clip_list_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ClipListOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_instruction;
      TextView tvInstruction = ViewBindings.findChildViewById(rootView, id);
      if (tvInstruction == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.clips_recycler_view;
      RecyclerView clipsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (clipsRecyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.btn_add_clips;
      // The cast to LMImageButton happens on assignment, so a view with this id of another type
      // fails with ClassCastException instead of taking the missing-id path.
      LMImageButton btnAddClips = ViewBindings.findChildViewById(rootView, id);
      if (btnAddClips == null) {
        break missingId;
      }

      id = R.id.add_clips_anchor;
      View addClipsAnchor = ViewBindings.findChildViewById(rootView, id);
      if (addClipsAnchor == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a ConstraintLayout.
      return new ClipListOptionBinding((ConstraintLayout) rootView, tvInstruction, hintText, clipsRecyclerView, recyclerView, btnAddClips, addClipsAnchor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
