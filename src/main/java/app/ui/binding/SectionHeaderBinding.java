/*
 * Binds list_item_section_header, whose root is itself the section title TextView, so no child
 * lookup is done.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixdenex.android.R;

import java.util.Objects;

public final class SectionHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView root;

  @NonNull
  public final TextView sectionTitle;

  private SectionHeaderBinding(@NonNull TextView root, @NonNull TextView sectionTitle) {
    this.root = root;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionHeaderBinding bind(@NonNull View rootView) {
    // Unlike the other bind methods there is no missing-id path; a null view fails here with a
    // NullPointerException whose message is "rootView".
    Objects.requireNonNull(rootView, "rootView");
    // A root that is not a TextView throws ClassCastException here.
    TextView sectionTitle = (TextView) rootView;

    // Both fields refer to the same object, so text set through sectionTitle changes the root view
    // itself.
    return new SectionHeaderBinding((TextView) rootView, sectionTitle);
  }
}
