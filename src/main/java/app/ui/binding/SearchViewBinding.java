/*
 * Typed access to widget_search_view for a parent that receives the layout. inflate adds the
 * layout's views straight to the given parent and binds the parent itself, so getRoot returns that
 * parent, not a view of the layout. bind needs the search container, the search field and the
 * clear action under the root it is given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;

/**
 * Holds the views of widget_search_view that its users reach, one field a view id.
 */
public final class SearchViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final EditText fieldSearch;

  @NonNull
  public final FrameLayout actionClearSearch;

  private SearchViewBinding(@NonNull View rootView, @NonNull LinearLayout searchContainer, @NonNull EditText fieldSearch, @NonNull FrameLayout actionClearSearch) {
    this.rootView = rootView;
    this.searchContainer = searchContainer;
    this.fieldSearch = fieldSearch;
    this.actionClearSearch = actionClearSearch;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, and the layout can only be inflated into an existing
    // parent, so null is rejected by name here.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent at once.
    inflater.inflate(R.layout.widget_search_view, parent);
    return bind(parent);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static SearchViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run search_container, field_search, action_clear_search in that order; the first
      // absent one is named in the exception.
      id = R.id.search_container;
      LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.field_search;
      EditText fieldSearch = ViewBindings.findChildViewById(rootView, id);
      if (fieldSearch == null) {
        break missingId;
      }

      id = R.id.action_clear_search;
      FrameLayout actionClearSearch = ViewBindings.findChildViewById(rootView, id);
      if (actionClearSearch == null) {
        break missingId;
      }

      // rootView is typed View, so any root works and the cast changes nothing.
      return new SearchViewBinding((View) rootView, searchContainer, fieldSearch, actionClearSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
