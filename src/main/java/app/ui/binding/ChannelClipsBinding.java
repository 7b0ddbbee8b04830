/*
 * Gives the clips layout's ConstraintLayout root typed fields for its error view and its list, so
 * callers do not look the children up themselves. inflate builds the view tree and hands it to
 * bind. bind finds each child by id and builds the holder. Callers then use getRoot to place or
 * return the tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChannelClipsBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final CommonContentErrorView errorView;

    public final ContentAwareRecyclerView contentList;

    private ChannelClipsBinding(ConstraintLayout rootView,
            CommonContentErrorView errorView,
            ContentAwareRecyclerView contentList) {
        this.rootView = rootView;
        this.errorView = errorView;
        this.contentList = contentList;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ChannelClipsBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the parent supply layout params without attaching the
        // view. addView below does the attaching, and it throws NullPointerException when
        // attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.fragment_channel_clips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChannelClipsBinding bind(View rootView) {
        int id;
        // id always holds the id being looked up, so a break out of this block leaves the missing
        // id for the message. If error_view is absent, list is never searched.
        missingId: {
            id = R.id.error_view;
            CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.list;
            ContentAwareRecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
            if (contentList == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; any other root type
            // throws ClassCastException here.
            return new ChannelClipsBinding((ConstraintLayout) rootView, errorView, contentList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
