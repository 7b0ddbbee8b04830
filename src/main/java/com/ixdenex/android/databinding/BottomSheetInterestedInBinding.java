/*
 * Turns the bottom_sheet_interested_in layout into a typed holder of seven views: a card, a close
 * icon, a title, a description, a category list, a submit button and a progress bar. inflate
 * builds the layout and hands its root to bind. bind fetches each view by id in that order and
 * returns the holder, or throws naming the first id that is absent.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;

/**
 * Holds the views of bottom_sheet_interested_in that its users reach, one field a view id.
 */
public final class BottomSheetInterestedInBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout; a root of another type fails with ClassCastException
   * rather than the missing-id error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView icClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final RecyclerView listCategories;

  @NonNull
  public final AppCompatButton actionSubmit;

  @NonNull
  public final ProgressBar progressBar;

  private BottomSheetInterestedInBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView, @NonNull ImageView icClose, @NonNull TextView tvTitle, @NonNull TextView tvDescription, @NonNull RecyclerView listCategories, @NonNull AppCompatButton actionSubmit, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.icClose = icClose;
    this.tvTitle = tvTitle;
    this.tvDescription = tvDescription;
    this.listCategories = listCategories;
    this.actionSubmit = actionSubmit;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetInterestedInBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetInterestedInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind gets the layout root; the parent, if any, is used only
    // for layout params.
    View root = inflater.inflate(R.layout.bottom_sheet_interested_in, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static BottomSheetInterestedInBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so a break leaves id naming the view that was not found.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.ic_close;
      ImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.list_categories;
      // The RecyclerView is only bound here; this binding sets no adapter or layout manager on it.
      RecyclerView listCategories = ViewBindings.findChildViewById(rootView, id);
      if (listCategories == null) {
        break missingId;
      }

      id = R.id.action_submit;
      AppCompatButton actionSubmit = ViewBindings.findChildViewById(rootView, id);
      if (actionSubmit == null) {
        break missingId;
      }

      // This id is camel-cased, unlike the others, and is looked up exactly as progressBar.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all seven views were found.
      return new BottomSheetInterestedInBinding((ConstraintLayout) rootView, cardView, icClose, tvTitle, tvDescription, listCategories, actionSubmit, progressBar);
    }
    // The message carries the missing id's package:type/name, as getResourceName returns it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
