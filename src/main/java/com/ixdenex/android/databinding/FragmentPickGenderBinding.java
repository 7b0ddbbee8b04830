/*
 * Wraps the inflated fragment_pick_gender tree, rooted at a ConstraintLayout, and exposes a
 * toolbar, continue and skip buttons, three gender buttons and three gender icons. inflate builds
 * the tree and hands the root to bind. bind checks all nine ids in a fixed order before calling
 * the private constructor. A single missing view makes bind throw, so a returned binding always
 * holds all nine.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;

/**
 * Holds the views of fragment_pick_gender that its users reach, one field a view id.
 */
public final class FragmentPickGenderBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind makes it a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatButton btContinue;

  @NonNull
  public final AppCompatButton btSkip;

  /**
   * The three gender buttons and the three icons are separate fields; nothing here links a button
   * to its icon, so keeping them in step is left to callers.
   */
  @NonNull
  public final AppCompatButton btGenderMale;

  @NonNull
  public final AppCompatButton btGenderFemale;

  @NonNull
  public final AppCompatButton btGenderOthers;

  @NonNull
  public final AppCompatImageView iconGenderMale;

  @NonNull
  public final AppCompatImageView iconGenderFemale;

  @NonNull
  public final AppCompatImageView iconGenderOthers;

  /**
   * Private; bind is the only caller, after all nine lookups have returned views.
   */
  private FragmentPickGenderBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar, @NonNull AppCompatButton btContinue, @NonNull AppCompatButton btSkip, @NonNull AppCompatButton btGenderMale, @NonNull AppCompatButton btGenderFemale, @NonNull AppCompatButton btGenderOthers, @NonNull AppCompatImageView iconGenderMale, @NonNull AppCompatImageView iconGenderFemale, @NonNull AppCompatImageView iconGenderOthers) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.btContinue = btContinue;
    this.btSkip = btSkip;
    this.btGenderMale = btGenderMale;
    this.btGenderFemale = btGenderFemale;
    this.btGenderOthers = btGenderOthers;
    this.iconGenderMale = iconGenderMale;
    this.iconGenderFemale = iconGenderFemale;
    this.iconGenderOthers = iconGenderOthers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPickGenderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and stays detached until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPickGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root, not parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_pick_gender, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentPickGenderBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a break leaves the block it names the view that returned
    // null.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Order decides what is reported: if bt_continue and icon_gender_others are both absent, the
      // message names bt_continue because it is checked earlier.
      id = R.id.bt_continue;
      AppCompatButton btContinue = ViewBindings.findChildViewById(rootView, id);
      if (btContinue == null) {
        break missingId;
      }

      id = R.id.bt_skip;
      AppCompatButton btSkip = ViewBindings.findChildViewById(rootView, id);
      if (btSkip == null) {
        break missingId;
      }

      id = R.id.bt_gender_male;
      AppCompatButton btGenderMale = ViewBindings.findChildViewById(rootView, id);
      if (btGenderMale == null) {
        break missingId;
      }

      id = R.id.bt_gender_female;
      AppCompatButton btGenderFemale = ViewBindings.findChildViewById(rootView, id);
      if (btGenderFemale == null) {
        break missingId;
      }

      id = R.id.bt_gender_others;
      AppCompatButton btGenderOthers = ViewBindings.findChildViewById(rootView, id);
      if (btGenderOthers == null) {
        break missingId;
      }

      id = R.id.icon_gender_male;
      AppCompatImageView iconGenderMale = ViewBindings.findChildViewById(rootView, id);
      if (iconGenderMale == null) {
        break missingId;
      }

      id = R.id.icon_gender_female;
      AppCompatImageView iconGenderFemale = ViewBindings.findChildViewById(rootView, id);
      if (iconGenderFemale == null) {
        break missingId;
      }

      id = R.id.icon_gender_others;
      AppCompatImageView iconGenderOthers = ViewBindings.findChildViewById(rootView, id);
      if (iconGenderOthers == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new FragmentPickGenderBinding((ConstraintLayout) rootView, toolbar, btContinue, btSkip, btGenderMale, btGenderFemale, btGenderOthers, iconGenderMale, iconGenderFemale, iconGenderOthers);
    }
    // Turns the int id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
