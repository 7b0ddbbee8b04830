/*
 * Gives typed access to the views of fragment_join_channel: an app bar, a toolbar, a join button
 * and two text views for the members-only message. inflate builds the tree and hands it to bind.
 * bind finds each child by id and builds the instance with the root cast to ConstraintLayout. If
 * any child is missing, bind throws a NullPointerException naming the first absent id instead of
 * returning.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;

/**
 * Instances come only from bind, since the constructor is private; the five public fields are
 * fixed at construction.
 */
public final class JoinChannelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final AppCompatButton btnJoinChannel;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvMemberOnly;

    @NonNull
    public final TextView tvMemberOnlyDesc;

    private JoinChannelBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull AppCompatButton btnJoinChannel, @NonNull Toolbar toolbar,
            @NonNull TextView tvMemberOnly, @NonNull TextView tvMemberOnlyDesc) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.btnJoinChannel = btnJoinChannel;
        this.toolbar = toolbar;
        this.tvMemberOnly = tvMemberOnly;
        this.tvMemberOnlyDesc = tvMemberOnlyDesc;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching so the parent only supplies layout parameters, then adds the root
     * itself when attachToParent is true; parent must then be non-null.
     */
    @NonNull
    public static JoinChannelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_join_channel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JoinChannelBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first view that is missing.
        int id;
        // Checks run in the order appbar, btn_join_channel, toolbar, tv_member_only,
        // tv_member_only_desc. With both toolbar and tv_member_only absent, id still holds toolbar
        // at the break, so that is the id reported.
        missingId: {
            id = R.id.appbar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.btn_join_channel;
            AppCompatButton btnJoinChannel = ViewBindings.findChildViewById(rootView, id);
            if (btnJoinChannel == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_member_only;
            TextView tvMemberOnly = ViewBindings.findChildViewById(rootView, id);
            if (tvMemberOnly == null) {
                break missingId;
            }

            id = R.id.tv_member_only_desc;
            TextView tvMemberOnlyDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvMemberOnlyDesc == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after every lookup succeeds; a root of
            // another type throws ClassCastException here.
            return new JoinChannelBinding((ConstraintLayout) rootView, appBar, btnJoinChannel,
                    toolbar, tvMemberOnly, tvMemberOnlyDesc);
        }
        // getResourceName turns the int id into a package:id/name string so the exception names
        // the view instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
