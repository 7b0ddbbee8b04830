/*
 * Binds the fragment_user_favorite_clips_list layout under a RelativeLayout root. Besides plain
 * child views, it holds a nested ShimmerLayoutBinding built from an included layout. inflate
 * creates the layout detached and passes it to bind. bind resolves six children in a fixed order,
 * wraps the included one in its own binding, and stops at the first lookup that returns null. All
 * fields are final and non-null once the private constructor has run.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;

public final class FragmentUserFavoriteClipsListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed only as View, so widget-specific methods need a cast by the caller.
     */
    @NonNull
    public final View centerView;

    @NonNull
    public final ContentAwareRecyclerView contentList;

    @NonNull
    public final CommonContentErrorView errorView;

    /**
     * A binding object rather than a view; the included layout's child views are reached through
     * it.
     */
    @NonNull
    public final ShimmerLayoutBinding shimmerBinding;

    @NonNull
    public final ShimmerFrameLayout shimmerLayout;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    private FragmentUserFavoriteClipsListBinding(@NonNull RelativeLayout rootView,
                                                 @NonNull View centerView,
                                                 @NonNull ContentAwareRecyclerView contentList, @NonNull CommonContentErrorView errorView,
                                                 @NonNull ShimmerLayoutBinding shimmerBinding, @NonNull ShimmerFrameLayout shimmerLayout,
                                                 @NonNull SwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.centerView = centerView;
        this.contentList = contentList;
        this.errorView = errorView;
        this.shimmerBinding = shimmerBinding;
        this.shimmerLayout = shimmerLayout;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUserFavoriteClipsListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params for the root, while attachment is done only by the
        // addView step below.
        View root = inflater.inflate(R.layout.fragment_user_favorite_clips_list, parent, false);
        // When attachToParent is true, the parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUserFavoriteClipsListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run center view, content list, error view, shimmer include, shimmer layout,
            // then swipe refresh; only the first absent ID in this order is reported.
            id = R.id.center_view;
            View centerView = ViewBindings.findChildViewById(rootView, id);
            if (centerView == null) {
                break missingId;
            }

            id = R.id.content_list;
            ContentAwareRecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
            if (contentList == null) {
                break missingId;
            }

            id = R.id.error_view;
            CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.include_shimmer_layout;
            // The include is first found as a plain View and checked for null with the same error
            // path as the other children.
            View includeShimmerLayout = ViewBindings.findChildViewById(rootView, id);
            if (includeShimmerLayout == null) {
                break missingId;
            }
            // The include's own children are resolved by ShimmerLayoutBinding.bind, not by the
            // lookups in this method.
            ShimmerLayoutBinding shimmerBinding = ShimmerLayoutBinding.bind(includeShimmerLayout);

            // Found separately from the included layout by its own ID, and equally required.
            id = R.id.shimmer_layout;
            ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
            if (shimmerLayout == null) {
                break missingId;
            }

            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            // The cast requires the layout root to be a RelativeLayout.
            return new FragmentUserFavoriteClipsListBinding((RelativeLayout) rootView, centerView,
                    contentList, errorView, shimmerBinding, shimmerLayout, swipeRefresh);
        }
        // The failing ID's resource name goes into the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
