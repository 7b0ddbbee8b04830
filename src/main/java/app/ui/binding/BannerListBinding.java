/*
 * Wraps an already inflated banner layout whose root is a RelativeLayout and gives typed access to
 * its page indicator and snapping list. bind looks up both children by id, in a fixed order. It
 * calls the private constructor only when both were found, so a binding never holds a null child.
 * Callers must inflate the layout themselves before calling bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.SnappingRecyclerView;

import me.relex.circleindicator.CircleIndicator;

public final class BannerListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleIndicator pageIndicator;

  @NonNull
  public final SnappingRecyclerView bannerList;

  private BannerListBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleIndicator pageIndicator, @NonNull SnappingRecyclerView bannerList) {
    this.rootView = rootView;
    this.pageIndicator = pageIndicator;
    this.bannerList = bannerList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerListBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first view that could not be found.
    int id;
    missingId: {
      id = R.id.banner_list_page_indicator;
      // findChildViewById searches only the descendants of the root, never the root itself. If a
      // view of another class sits under this id, the assignment throws ClassCastException rather
      // than returning null.
      CircleIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.rc_banner;
      SnappingRecyclerView bannerList = ViewBindings.findChildViewById(rootView, id);
      if (bannerList == null) {
        break missingId;
      }

      // Even after both children are found, this cast throws ClassCastException when the root is
      // not a RelativeLayout.
      return new BannerListBinding((RelativeLayout) rootView, pageIndicator, bannerList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
