/*
 * Wraps the list dialog's LinearLayout root and its single ListView, so dialog code gets the list
 * as a typed field. inflate creates the tree, and bind checks the one child before building the
 * holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogListBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ListView listView;

    private DialogListBinding(LinearLayout rootView, ListView listView) {
        this.rootView = rootView;
        this.listView = listView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogListBinding bind(View rootView) {
        int id;
        missingId: {
            // The field name differs from the id: the ListView is stored as listView but looked up
            // as list_item. Renaming the id in the layout means changing this constant as well.
            id = R.id.list_item;
            ListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; a layout whose root is any other type throws
            // ClassCastException here.
            return new DialogListBinding((LinearLayout) rootView, listView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
