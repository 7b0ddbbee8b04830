/*
 * Binds the album screen, R.layout.screen_my_album, whose root is a ConstraintLayout. inflate
 * builds the layout and passes its root to bind, or bind is called on a view inflated elsewhere.
 * bind resolves fifteen children by id in alphabetical field order and builds the binding only
 * when every one is present. A missing child ends the call with a NullPointerException naming that
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMViewFlipper;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MyAlbumBinding implements ViewBinding {

    /**
     * This is the rootView handed to bind, cast to ConstraintLayout, and getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final AppCompatImageView arrowHeading;

    @NonNull
    public final MaterialButton btnActionNext;

    @NonNull
    public final ComposeView composeView;

    @NonNull
    public final LMViewFlipper flipperAlbum;

    /**
     * gridMedia and listAlbum share the type LMSimpleRecyclerView, and swipeRefreshGrid and
     * swipeRefreshList share SwipeRefreshLayout. Only their ids tell them apart, so the
     * constructor call in bind must keep each one in its own position.
     */
    @NonNull
    public final LMSimpleRecyclerView gridMedia;

    @NonNull
    public final TextView labelAlbum;

    @NonNull
    public final TextView labelMemberCount;

    @NonNull
    public final TextView labelScreenTitle;

    @NonNull
    public final LMSimpleRecyclerView listAlbum;

    @NonNull
    public final RelativeLayout panelAlbumName;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshGrid;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshList;

    @NonNull
    public final ImageView thumbGroup;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, so bind is the only way to obtain an instance. The three TextView parameters follow
     * the same order as the fields, and a reordering would compile silently.
     */
    private MyAlbumBinding(@NonNull ConstraintLayout root, @NonNull AppBarLayout appbar,
            @NonNull AppCompatImageView arrowHeading, @NonNull MaterialButton btnActionNext,
            @NonNull ComposeView composeView, @NonNull LMViewFlipper flipperAlbum,
            @NonNull LMSimpleRecyclerView gridMedia, @NonNull TextView labelAlbum,
            @NonNull TextView labelMemberCount, @NonNull TextView labelScreenTitle,
            @NonNull LMSimpleRecyclerView listAlbum, @NonNull RelativeLayout panelAlbumName,
            @NonNull SwipeRefreshLayout swipeRefreshGrid, @NonNull SwipeRefreshLayout swipeRefreshList,
            @NonNull ImageView thumbGroup, @NonNull Toolbar toolbar) {
        this.root = root;
        this.appbar = appbar;
        this.arrowHeading = arrowHeading;
        this.btnActionNext = btnActionNext;
        this.composeView = composeView;
        this.flipperAlbum = flipperAlbum;
        this.gridMedia = gridMedia;
        this.labelAlbum = labelAlbum;
        this.labelMemberCount = labelMemberCount;
        this.labelScreenTitle = labelScreenTitle;
        this.listAlbum = listAlbum;
        this.panelAlbumName = panelAlbumName;
        this.swipeRefreshGrid = swipeRefreshGrid;
        this.swipeRefreshList = swipeRefreshList;
        this.thumbGroup = thumbGroup;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static MyAlbumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and then calling addView yourself gives the same tree as
        // attaching directly. attachToParent true with a null parent throws a NullPointerException
        // at addView.
        View root = inflater.inflate(R.layout.screen_my_album, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MyAlbumBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // R.id.appbar is one app-wide constant, so any layout that reuses this id name is
            // searched with the same number. bind only looks beneath rootView, so an appbar in
            // another layout is not found here.
            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.arrow_heading;
            AppCompatImageView arrowHeading = ViewBindings.findChildViewById(rootView, id);
            if (arrowHeading == null) {
                break missingId;
            }

            id = R.id.btn_action_next;
            MaterialButton btnActionNext = ViewBindings.findChildViewById(rootView, id);
            if (btnActionNext == null) {
                break missingId;
            }

            id = R.id.compose_view;
            // The result is cast on assignment, so a view with this id that is not a ComposeView
            // throws ClassCastException here instead of taking the missing-id path.
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }

            id = R.id.flipper_album;
            LMViewFlipper flipperAlbum = ViewBindings.findChildViewById(rootView, id);
            if (flipperAlbum == null) {
                break missingId;
            }

            id = R.id.grid_media;
            LMSimpleRecyclerView gridMedia = ViewBindings.findChildViewById(rootView, id);
            if (gridMedia == null) {
                break missingId;
            }

            id = R.id.label_album;
            TextView labelAlbum = ViewBindings.findChildViewById(rootView, id);
            if (labelAlbum == null) {
                break missingId;
            }

            id = R.id.label_member_count;
            TextView labelMemberCount = ViewBindings.findChildViewById(rootView, id);
            if (labelMemberCount == null) {
                break missingId;
            }

            id = R.id.label_screen_title;
            TextView labelScreenTitle = ViewBindings.findChildViewById(rootView, id);
            if (labelScreenTitle == null) {
                break missingId;
            }

            id = R.id.list_album;
            LMSimpleRecyclerView listAlbum = ViewBindings.findChildViewById(rootView, id);
            if (listAlbum == null) {
                break missingId;
            }

            id = R.id.panel_album_name;
            RelativeLayout panelAlbumName = ViewBindings.findChildViewById(rootView, id);
            if (panelAlbumName == null) {
                break missingId;
            }

            id = R.id.swipe_refresh_grid;
            SwipeRefreshLayout swipeRefreshGrid = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshGrid == null) {
                break missingId;
            }

            id = R.id.swipe_refresh_list;
            SwipeRefreshLayout swipeRefreshList = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshList == null) {
                break missingId;
            }

            id = R.id.thumb_group;
            ImageView thumbGroup = ViewBindings.findChildViewById(rootView, id);
            if (thumbGroup == null) {
                break missingId;
            }

            // This is the last lookup. If only toolbar is absent, the fourteen views already found
            // are discarded and the exception names toolbar.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root cast comes after all lookups, so a non-ConstraintLayout root fails only
            // once every child has been found.
            return new MyAlbumBinding((ConstraintLayout) rootView, appbar, arrowHeading,
                    btnActionNext, composeView, flipperAlbum, gridMedia, labelAlbum,
                    labelMemberCount, labelScreenTitle, listAlbum, panelAlbumName,
                    swipeRefreshGrid, swipeRefreshList, thumbGroup, toolbar);
        }
        // id holds the lookup that broke out. For example, with label_member_count absent, the
        // earlier six lookups succeed, id is R.id.label_member_count, and the remaining seven are
        // never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
