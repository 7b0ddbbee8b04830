/*
 * Gives typed access to the views of a CoordinatorLayout-rooted screen with an app bar, a toolbar,
 * a caption EditText, a suggestion list, a media preview, and privacy and category panels. bind
 * walks twenty-six required ids in a fixed order, keeping the current one in a local, and throws
 * naming the first that is absent. The root itself is taken by cast rather than by lookup. The
 * constructor is private and bind is its only caller, so a returned instance has every field
 * non-null. All fields are final, so the references never change after binding. Callers pass an
 * already inflated root to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMMediaPreview;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;

public final class PostCaptionBinding implements ViewBinding {

    /**
     * Returned by getRoot; it is the same object as relativeLayout, since bind casts the one root
     * view for both.
     */
    private final CoordinatorLayout rootView;

    public final ImageView actionChangeLocation;

    public final TextView actionHashtag;

    public final TextView actionMention;

    public final ImageView actionRemoveLocation;

    public final AppBarLayout appbar;

    public final ScrollView captionCont;

    /**
     * divider2 and divider3 are plain Views, so any view class satisfies them; they fail only when
     * their id is absent.
     */
    public final View divider2;

    public final View divider3;

    /**
     * Typed EditText, so a view of another class under field_caption fails with ClassCastException
     * in bind.
     */
    public final EditText fieldCaption;

    public final FrameLayout imageThumbnail;

    public final TextView labelLocation;

    public final TextView labelScreenTitle;

    public final LMSimpleRecyclerView listSuggestion;

    public final LMMediaPreview mediaPreview;

    public final ConstraintLayout panelCaption;

    public final LinearLayout panelPrivacy;

    public final LinearLayout panelVideoCategory;

    public final TextView panelVideoCategoryLabel;

    public final ImageView privacyRightArrow;

    public final ConstraintLayout privacySelector;

    /**
     * Holds the CoordinatorLayout root itself, obtained by cast in bind rather than by id, and the
     * same object as rootView.
     */
    public final CoordinatorLayout relativeLayout;

    public final TextView selectedPrivacy;

    public final TextView selectedVideoCategory;

    public final Toolbar toolbar;

    public final MaterialButton tvActionDone;

    public final ImageView videoCategoryRightArrow;

    public final TextView wordCount;

    /**
     * Private and positional: bind passes the root and then twenty-seven views in exactly this
     * order. Many share a type: eight TextViews, four ImageViews, two plain Views, two
     * ConstraintLayouts and two LinearLayouts. A swapped pair of the same type compiles and
     * silently wires the wrong views.
     */
    private PostCaptionBinding(CoordinatorLayout rootView,
            ImageView actionChangeLocation, TextView actionHashtag,
            TextView actionMention, ImageView actionRemoveLocation,
            AppBarLayout appbar, ScrollView captionCont, View divider2,
            View divider3, EditText fieldCaption,
            FrameLayout imageThumbnail, TextView labelLocation,
            TextView labelScreenTitle, LMSimpleRecyclerView listSuggestion,
            LMMediaPreview mediaPreview, ConstraintLayout panelCaption,
            LinearLayout panelPrivacy, LinearLayout panelVideoCategory,
            TextView panelVideoCategoryLabel, ImageView privacyRightArrow,
            ConstraintLayout privacySelector, CoordinatorLayout relativeLayout,
            TextView selectedPrivacy, TextView selectedVideoCategory,
            Toolbar toolbar, MaterialButton tvActionDone,
            ImageView videoCategoryRightArrow, TextView wordCount) {
        this.rootView = rootView;
        this.actionChangeLocation = actionChangeLocation;
        this.actionHashtag = actionHashtag;
        this.actionMention = actionMention;
        this.actionRemoveLocation = actionRemoveLocation;
        this.appbar = appbar;
        this.captionCont = captionCont;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.fieldCaption = fieldCaption;
        this.imageThumbnail = imageThumbnail;
        this.labelLocation = labelLocation;
        this.labelScreenTitle = labelScreenTitle;
        this.listSuggestion = listSuggestion;
        this.mediaPreview = mediaPreview;
        this.panelCaption = panelCaption;
        this.panelPrivacy = panelPrivacy;
        this.panelVideoCategory = panelVideoCategory;
        this.panelVideoCategoryLabel = panelVideoCategoryLabel;
        this.privacyRightArrow = privacyRightArrow;
        this.privacySelector = privacySelector;
        this.relativeLayout = relativeLayout;
        this.selectedPrivacy = selectedPrivacy;
        this.selectedVideoCategory = selectedVideoCategory;
        this.toolbar = toolbar;
        this.tvActionDone = tvActionDone;
        this.videoCategoryRightArrow = videoCategoryRightArrow;
        this.wordCount = wordCount;
    }

    /**
     * Narrows the ViewBinding return type to CoordinatorLayout, which Java allows as a covariant
     * override.
     */
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static PostCaptionBinding bind(View rootView) {
        // Reassigned before each required lookup. After a break it still names the failed id for
        // the message built after the block.
        int id;
        // Labelled block that ends in a return, so any break lands on the throw below and nothing
        // past the block runs on success.
        missingId: {
            id = R.id.action_change_location;
            // Checks run in this order and stop at the first gap. For example, if both appbar and
            // toolbar are absent, the break at appbar leaves id at R.id.appbar and only that name
            // is reported.
            ImageView actionChangeLocation = ViewBindings.findChildViewById(rootView, id);
            if (actionChangeLocation == null) {
                break missingId;
            }

            id = R.id.action_hashtag;
            TextView actionHashtag = ViewBindings.findChildViewById(rootView, id);
            if (actionHashtag == null) {
                break missingId;
            }

            id = R.id.action_mention;
            TextView actionMention = ViewBindings.findChildViewById(rootView, id);
            if (actionMention == null) {
                break missingId;
            }

            id = R.id.action_remove_location;
            ImageView actionRemoveLocation = ViewBindings.findChildViewById(rootView, id);
            if (actionRemoveLocation == null) {
                break missingId;
            }

            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.caption_cont;
            ScrollView captionCont = ViewBindings.findChildViewById(rootView, id);
            if (captionCont == null) {
                break missingId;
            }

            id = R.id.divider_2;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = R.id.divider_3;
            View divider3 = ViewBindings.findChildViewById(rootView, id);
            if (divider3 == null) {
                break missingId;
            }

            id = R.id.field_caption;
            EditText fieldCaption = ViewBindings.findChildViewById(rootView, id);
            if (fieldCaption == null) {
                break missingId;
            }

            id = R.id.image_thumbnail;
            FrameLayout imageThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (imageThumbnail == null) {
                break missingId;
            }

            id = R.id.label_location;
            TextView labelLocation = ViewBindings.findChildViewById(rootView, id);
            if (labelLocation == null) {
                break missingId;
            }

            id = R.id.label_screen_title;
            TextView labelScreenTitle = ViewBindings.findChildViewById(rootView, id);
            if (labelScreenTitle == null) {
                break missingId;
            }

            id = R.id.list_suggestion;
            // LMSimpleRecyclerView and LMMediaPreview are app widget classes. A plain RecyclerView
            // or other view under these ids would fail with ClassCastException here.
            LMSimpleRecyclerView listSuggestion = ViewBindings.findChildViewById(rootView, id);
            if (listSuggestion == null) {
                break missingId;
            }

            id = R.id.mediaPreview;
            LMMediaPreview mediaPreview = ViewBindings.findChildViewById(rootView, id);
            if (mediaPreview == null) {
                break missingId;
            }

            id = R.id.panel_caption;
            ConstraintLayout panelCaption = ViewBindings.findChildViewById(rootView, id);
            if (panelCaption == null) {
                break missingId;
            }

            id = R.id.panel_privacy;
            LinearLayout panelPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (panelPrivacy == null) {
                break missingId;
            }

            id = R.id.panel_video_category;
            LinearLayout panelVideoCategory = ViewBindings.findChildViewById(rootView, id);
            if (panelVideoCategory == null) {
                break missingId;
            }

            id = R.id.panel_video_category_label;
            TextView panelVideoCategoryLabel = ViewBindings.findChildViewById(rootView, id);
            if (panelVideoCategoryLabel == null) {
                break missingId;
            }

            id = R.id.privacy_right_arrow;
            ImageView privacyRightArrow = ViewBindings.findChildViewById(rootView, id);
            if (privacyRightArrow == null) {
                break missingId;
            }

            id = R.id.privacy_selector;
            ConstraintLayout privacySelector = ViewBindings.findChildViewById(rootView, id);
            if (privacySelector == null) {
                break missingId;
            }

            // The root is cast rather than looked up, after twenty lookups have succeeded. A root
            // that is not a CoordinatorLayout throws ClassCastException here, before
            // selected_privacy is checked.
            CoordinatorLayout relativeLayout = (CoordinatorLayout) rootView;

            id = R.id.selected_privacy;
            TextView selectedPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (selectedPrivacy == null) {
                break missingId;
            }

            id = R.id.selected_video_category;
            TextView selectedVideoCategory = ViewBindings.findChildViewById(rootView, id);
            if (selectedVideoCategory == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_action_done;
            // Typed MaterialButton, so a plain Button or TextView under tv_action_done fails at
            // this assignment.
            MaterialButton tvActionDone = ViewBindings.findChildViewById(rootView, id);
            if (tvActionDone == null) {
                break missingId;
            }

            id = R.id.video_category_right_arrow;
            ImageView videoCategoryRightArrow = ViewBindings.findChildViewById(rootView, id);
            if (videoCategoryRightArrow == null) {
                break missingId;
            }

            id = R.id.word_count;
            TextView wordCount = ViewBindings.findChildViewById(rootView, id);
            if (wordCount == null) {
                break missingId;
            }

            // Casts the root again for rootView; relativeLayout from the earlier cast refers to
            // the same object.
            return new PostCaptionBinding((CoordinatorLayout) rootView, actionChangeLocation,
                    actionHashtag, actionMention, actionRemoveLocation, appbar, captionCont,
                    divider2, divider3, fieldCaption, imageThumbnail, labelLocation,
                    labelScreenTitle, listSuggestion, mediaPreview, panelCaption, panelPrivacy,
                    panelVideoCategory, panelVideoCategoryLabel, privacyRightArrow, privacySelector,
                    relativeLayout, selectedPrivacy, selectedVideoCategory, toolbar, tvActionDone,
                    videoCategoryRightArrow, wordCount);
        }
        // Reached only through a break. getResourceName converts the failed numeric id into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException makes a layout lacking a required view fail at bind time rather
        // than later through a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
