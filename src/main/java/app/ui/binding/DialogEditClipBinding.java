/*
 * Holds direct references to the child views of a dialog layout whose root is a CoordinatorLayout,
 * so callers can reach each one without repeated lookups. The static bind method is the only way
 * to build an instance. It searches the given root for sixteen child ids in a fixed order and
 * stops at the first one that is absent, reporting it by resource name. Otherwise it hands every
 * view it found to the private constructor. getRoot then returns the root that bind cast to
 * CoordinatorLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.ChipGroup;
import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogEditClipBinding implements ViewBinding {
    public final TextView actionDone;

    public final AppBarLayout appbar;

    public final TextView clipNameCharCount;

    public final TextView descAddTags;

    public final TextView dialogTitle;

    /**
     * Both dividers are typed as plain View, so bind applies no cast to them and accepts any view
     * class under those ids.
     */
    public final View divider1;

    public final View divider2;

    public final EditText editAddTags;

    public final EditText editNewClipName;

    public final LinearLayout editTextContainer;

    public final ChipGroup tagChipGroup;

    public final TextView titleAddTags;

    public final RelativeLayout titleAddTagsContainer;

    public final RelativeLayout titleClipNameContainer;

    public final TextView titleNewClipName;

    public final Toolbar toolbar;

    /**
     * Kept private and exposed only through getRoot, which narrows ViewBinding's return type to
     * CoordinatorLayout.
     */
    private final CoordinatorLayout root;

    /**
     * Only stores references and does no checks of its own, so it relies on bind having already
     * confirmed that every argument is non-null.
     */
    private DialogEditClipBinding(CoordinatorLayout rootView, TextView actionDone,
            AppBarLayout appbar, TextView clipNameCharCount, TextView descAddTags,
            TextView dialogTitle, View divider1, View divider2, EditText editAddTags,
            EditText editNewClipName, LinearLayout editTextContainer, ChipGroup tagChipGroup,
            TextView titleAddTags, RelativeLayout titleAddTagsContainer,
            RelativeLayout titleClipNameContainer, TextView titleNewClipName, Toolbar toolbar) {
        this.root = rootView;
        this.actionDone = actionDone;
        this.appbar = appbar;
        this.clipNameCharCount = clipNameCharCount;
        this.descAddTags = descAddTags;
        this.dialogTitle = dialogTitle;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.editAddTags = editAddTags;
        this.editNewClipName = editNewClipName;
        this.editTextContainer = editTextContainer;
        this.tagChipGroup = tagChipGroup;
        this.titleAddTags = titleAddTags;
        this.titleAddTagsContainer = titleAddTagsContainer;
        this.titleClipNameContainer = titleClipNameContainer;
        this.titleNewClipName = titleNewClipName;
        this.toolbar = toolbar;
    }

    /**
     * Returns a binding only when all sixteen ids resolve. Each result is cast to its declared
     * type, so a view with the right id but an unrelated class fails with ClassCastException
     * instead of the missing-view error.
     */
    public static DialogEditClipBinding bind(View rootView) {
        // Each id is recorded before its lookup so a missing view can be named in the exception.
        int id;
        // A single break from any failed check jumps past the return to the error code below. At
        // that point id still holds the id that failed.
        missingId: {
            id = R.id.action_done;
            // findChildViewById yields null when no matching child exists, and each following null
            // check tests for exactly that.
            TextView actionDone = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (actionDone == null) {
                break missingId;
            }

            id = R.id.appbar;
            AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.clip_name_char_count;
            TextView clipNameCharCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (clipNameCharCount == null) {
                break missingId;
            }

            id = R.id.desc_add_tags;
            TextView descAddTags = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (descAddTags == null) {
                break missingId;
            }

            id = R.id.dialog_title;
            TextView dialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle == null) {
                break missingId;
            }

            id = R.id.divider_1;
            View divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }

            id = R.id.divider_2;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = R.id.edit_add_tags;
            EditText editAddTags = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editAddTags == null) {
                break missingId;
            }

            id = R.id.edit_new_clip_name;
            EditText editNewClipName = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editNewClipName == null) {
                break missingId;
            }

            id = R.id.edit_text_container;
            LinearLayout editTextContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (editTextContainer == null) {
                break missingId;
            }

            id = R.id.tag_chip_group;
            ChipGroup tagChipGroup = (ChipGroup) ViewBindings.findChildViewById(rootView, id);
            if (tagChipGroup == null) {
                break missingId;
            }

            id = R.id.title_add_tags;
            TextView titleAddTags = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleAddTags == null) {
                break missingId;
            }

            id = R.id.title_add_tags_container;
            RelativeLayout titleAddTagsContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (titleAddTagsContainer == null) {
                break missingId;
            }

            id = R.id.title_clip_name_container;
            RelativeLayout titleClipNameContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (titleClipNameContainer == null) {
                break missingId;
            }

            id = R.id.title_new_clip_name;
            TextView titleNewClipName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleNewClipName == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast only after every child was found, so a root that is not a
            // CoordinatorLayout shows up as ClassCastException only when the layout is otherwise
            // complete.
            return new DialogEditClipBinding((CoordinatorLayout) rootView, actionDone, appbar,
                    clipNameCharCount, descAddTags, dialogTitle, divider1, divider2, editAddTags,
                    editNewClipName, editTextContainer, tagChipGroup, titleAddTags,
                    titleAddTagsContainer, titleClipNameContainer, titleNewClipName, toolbar);
        }
        // Reached only through a break. getResourceName turns the integer id into its qualified
        // name, in the form package:id/toolbar, so the message names the view rather than a
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        // The unchecked exception propagates to the caller of bind, and no partly filled binding
        // is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public CoordinatorLayout getRoot() {
        // Returns the same view object that was passed to bind.
        return root;
    }
}
