/*
 * Holds references to nine child views of a layout whose root is a ConstraintLayout. The static
 * bind method searches for each id in a fixed order and throws a NullPointerException naming the
 * first one that is absent. When every id resolves, it casts the root and builds the binding
 * through the private constructor, which stores the references unchanged. getRoot then exposes
 * that root with its concrete type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NotificationsBinding2 implements ViewBinding {
    public final AppCompatButton actionExplore;

    /**
     * Declared as the framework Button while the other two action fields are AppCompatButton. The
     * cast in bind follows these declared types.
     */
    public final Button actionLoadNewContent;

    public final AppCompatButton actionSignup;

    public final ImageView imgEmpty;

    public final TextView labelErrorMessage;

    /**
     * The view under list_notifs must be an LMSimpleRecyclerView or a subclass of it, or the cast
     * in bind throws ClassCastException.
     */
    public final LMSimpleRecyclerView listNotifs;

    public final LinearLayout panelError;

    public final ProgressBar progress;

    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Exposed through getRoot with the narrower ConstraintLayout type.
     */
    private final ConstraintLayout root;

    private NotificationsBinding2(ConstraintLayout rootView, AppCompatButton actionExplore,
            Button actionLoadNewContent, AppCompatButton actionSignup, ImageView imgEmpty,
            TextView labelErrorMessage, LMSimpleRecyclerView listNotifs, LinearLayout panelError,
            ProgressBar progress, SwipeRefreshLayout swipeRefresh) {
        this.root = rootView;
        this.actionExplore = actionExplore;
        this.actionLoadNewContent = actionLoadNewContent;
        this.actionSignup = actionSignup;
        this.imgEmpty = imgEmpty;
        this.labelErrorMessage = labelErrorMessage;
        this.listNotifs = listNotifs;
        this.panelError = panelError;
        this.progress = progress;
        this.swipeRefresh = swipeRefresh;
    }

    /**
     * Returns a binding only when all nine ids resolve. A view found under the right id but of an
     * unrelated class fails its cast instead of being reported as missing.
     */
    public static NotificationsBinding2 bind(View rootView) {
        // Each id is recorded before its lookup so a missing view can be named in the exception.
        int id;
        // Any failed check breaks out of this block to the error code below, and id is left
        // holding the id that was not found.
        missingId: {
            id = R.id.action_explore;
            // findChildViewById yields null when no matching child exists, which is the case each
            // null check handles.
            AppCompatButton actionExplore = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (actionExplore == null) {
                break missingId;
            }

            id = R.id.action_load_new_content;
            Button actionLoadNewContent = (Button) ViewBindings.findChildViewById(rootView, id);
            if (actionLoadNewContent == null) {
                break missingId;
            }

            id = R.id.action_signup;
            AppCompatButton actionSignup = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (actionSignup == null) {
                break missingId;
            }

            id = R.id.img_empty;
            ImageView imgEmpty = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgEmpty == null) {
                break missingId;
            }

            id = R.id.label_error_message;
            TextView labelErrorMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelErrorMessage == null) {
                break missingId;
            }

            id = R.id.list_notifs;
            LMSimpleRecyclerView listNotifs = (LMSimpleRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (listNotifs == null) {
                break missingId;
            }

            id = R.id.panel_error;
            LinearLayout panelError = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (panelError == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            // The root is cast only after every child lookup succeeded.
            return new NotificationsBinding2((ConstraintLayout) rootView, actionExplore,
                    actionLoadNewContent, actionSignup, imgEmpty, labelErrorMessage, listNotifs,
                    panelError, progress, swipeRefresh);
        }
        // Reached only through a break. getResourceName turns the integer id into its qualified
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so it reaches the caller of bind or inflate-style callers directly, and no
        // partial binding is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
