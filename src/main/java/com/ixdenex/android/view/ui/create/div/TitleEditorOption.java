/*
 * Manages the editor's title option: an on/off switch, a title field, and panels for color,
 * typeface and alignment. bindTitle caches the title, color and font path and displays them, and
 * these cached values seed the text editor, color picker and typeface picker dialogs. Edits are
 * not applied here but passed to the editor callback or to listener objects built on this option.
 * setupTitleToggle must run to give the switch its change listener.
 */
package com.ixdenex.android.view.ui.create.div;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSwitch;
import com.ixdenex.android.app.ui.screen.editor.TextEditorDialog;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.util.AudioSessionHelper;
import com.ixdenex.android.util.FontUtils;
import com.ixdenex.android.view.BaseActivity;
import com.ixdenex.android.view.ui.create.EditorCallback;
import com.ixdenex.android.view.widget.dialog.ColorPickerDialog;
import com.ixdenex.android.view.widget.dialog.TypefacePickerDialog;

import app.logging.AppLogger;

import java.util.List;

public class TitleEditorOption implements EditorOption {

    BaseActivity activity;
    /**
     * title, titleColor and fontPath change only in bindTitle, so a dialog opened before it sees
     * null or 0.
     */
    String title;
    int titleColor;
    String fontPath;
    EditorCallback editorCallback;
    RecyclerView optionList;

    @BindView(R.id.toggle_title) LMSwitch titleToggle;
    @BindView(R.id.label_title) TextView titleField;
    @BindView(R.id.panel_title_options) View titleOptionsPanel;
    /**
     * Order matters: alignmentViewFor reads index 0, 1 and 2 as left, center and right.
     */
    @BindViews({R.id.icon_align_left, R.id.icon_align_center, R.id.icon_align_right})
    List<ImageView> titleAlignment;
    @BindView (R.id.box_title_color) View titleColorBox;
    @BindView (R.id.label_typeface) TextView titleFontLabel;

    public TitleEditorOption(BaseActivity activity, View optionView, EditorCallback editorCallback) {

        this.activity = activity;
        this.editorCallback = editorCallback;
        this.optionList = activity.findViewById(R.id.editor_opt_list);
        ButterKnife.bind(this, optionView);
    }

    /**
     * Returns null for a null alignment, and bindTitle then leaves every alpha as it was.
     */
    private View alignmentViewFor(IxdenexProject.Align alignment) {

        AppLogger.log("Alignment = " + (alignment == null));

        if (alignment == null) return null;

        switch (alignment) {
            case LEFT:
                return titleAlignment.get(0);
            case CENTER:
                return titleAlignment.get(1);
            case RIGHT:
                return titleAlignment.get(2);
        }

        return null;
    }

    /**
     * Any id other than the three alignment icons yields null.
     */
    private IxdenexProject.Align alignmentFromViewId(int id) {

        switch (id) {
            case R.id.icon_align_left:
                return IxdenexProject.Align.LEFT;
            case R.id.icon_align_center:
                return IxdenexProject.Align.CENTER;
            case R.id.icon_align_right:
                return IxdenexProject.Align.RIGHT;
        }
        return null;
    }

    /**
     * Cuts at the first dot, then turns underscores and hyphens into spaces, so Open_Sans-Bold.ttf
     * becomes Open Sans Bold. A path with no dot makes indexOf return -1 and substring throw
     * StringIndexOutOfBoundsException. A path with directories keeps them, so fonts/A.ttf gives
     * fonts/A.
     */
    private String fontDisplayName(String fontAssetPath) {

        String fontName = fontAssetPath.substring(0, fontAssetPath.indexOf("."));
        fontName = fontName.replace("_", " ");
        fontName = fontName.replace("-", " ");

        return fontName;
    }

    /**
     * Focus is cleared at once, and TitleFocusRunnable runs 250 ms later from the field's message
     * queue.
     */
    public void resetTitleFocus() {

        titleField.clearFocus();
        titleField.postDelayed(new TitleFocusRunnable(this), 250);
    }

    /**
     * fontPath must be non-null and contain a dot, because fontDisplayName needs it. The selected
     * alignment icon gets full alpha and the other two get 0.5; with a null alignment no alpha is
     * touched.
     */
    public void bindTitle(String title, String fontPath, int titleColor, IxdenexProject.Align alignment) {

        this.title = title;
        this.titleColor = titleColor;
        this.fontPath = fontPath;

        titleColorBox.setBackgroundColor(titleColor);
        titleFontLabel.setText( fontDisplayName(fontPath) );
        FontUtils.applyTypeface(activity.getAssets(), titleFontLabel, fontPath);

        View selectedView = alignmentViewFor(alignment);
        if (selectedView != null) selectedView.setAlpha(1.0f);
        for (ImageView alignView : titleAlignment) {

            if (selectedView != null && alignView.getId() != selectedView.getId()) {
                alignView.setAlpha(0.5f);
            }
        }
    }

    public void setToggleChecked(boolean checked) {
        this.titleToggle.setSwitchState(checked);
    }

    /**
     * A tap on an off switch only toggles it and does not open the editor. The dialog's result
     * goes to TitleTextEditListener rather than back through this method.
     */
    @OnClick({2131296641, 2131296907}) public void activateTitleOptions() {

        // Smart toggling
        if (!titleToggle.isChecked()) {
            this.titleToggle.toggle();
        }
        else {
            // With the title toggle turned on, the title edit dialog is opened
            TextEditorDialog.show(
                    this.activity.getDialogFragmentManager(),
                    this.title,
                    this.fontPath,
                    new TitleTextEditListener(this)
            );
        }
    }

    /**
     * Must run once after construction, because the switch's change listener is set only here.
     */
    public void setupTitleToggle() {

        this.titleField.clearFocus();

        this.titleToggle.setOnSwitchChangedListener(new TitleToggleListener(this));
    }

    /**
     * The picker opens at the cached titleColor, and its choice goes to ColorPickListener.
     */
    @OnClick(R.id.panel_title_color) public void selectTitleColor() {

        ColorPickerDialog.show(this.activity.getDialogFragmentManager(), this.titleColor, new ColorPickListener(this));
    }

    /**
     * The picker opens at the cached fontPath, and its choice goes to TypefacePickListener.
     */
    @OnClick(R.id.panel_typeface) public void selectTitleTypeface() {

        TypefacePickerDialog.show(this.activity.getDialogFragmentManager(), this.fontPath, new TypefacePickListener(this));
    }

    /**
     * Only IME_ACTION_DONE is handled: the field's current text goes to the callback, the keyboard
     * is hidden, and true consumes the action. Any other action returns false, so default handling
     * runs.
     */
    @OnEditorAction(R.id.label_title) public boolean setTitle(TextView labelView, int actionId) {

        if (actionId == EditorInfo.IME_ACTION_DONE) {

            String title = this.titleField.getText().toString();
            this.editorCallback.setTitle(title);
            AudioSessionHelper.hideKeyboard(titleField);
            return true;
        }

        return false;
    }

    /**
     * A view that is already selected is ignored; otherwise its id is mapped to an Align and
     * passed to the callback, and this method changes no alpha itself.
     */
    @OnClick({R.id.icon_align_left, R.id.icon_align_center, R.id.icon_align_right})
    public void setTitleAlignment(View view) {

        if (view.isSelected()) return;

        editorCallback.setTitleAlignment(alignmentFromViewId(view.getId()));
    }
}
