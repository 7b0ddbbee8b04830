/*
 * Keeps three aspect-ratio icons in step with the project's ratio and turns icon taps into ratio
 * changes for the editor. The constructor binds the icon fields through ButterKnife. After that,
 * showAspectRatio sets the selected flags, and selectAspectRatio, wired to all three icons,
 * forwards a tap on an unselected icon to the editor callback. The views' own selected flags are
 * the only state the display path and the click path share.
 */
package com.ixdenex.android.view.ui.create.div;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.view.BaseActivity;
import com.ixdenex.android.view.ui.create.EditorCallback;

public class AspectRatioEditorOption implements EditorOption {
    private BaseActivity activity;
    private EditorCallback editor;

    @BindView(R.id.icon_aspect_ratio_square)
    public View aspectRatioSquare;
    @BindView(R.id.icon_aspect_ratio_land)
    public View aspectRatioLand;
    @BindView(R.id.icon_aspect_ratio_port)
    public View aspectRatioPort;

    public AspectRatioEditorOption(BaseActivity activity, View view, EditorCallback editor) {
        this.activity = activity;
        this.editor = editor;

        ButterKnife.bind(this, view);
    }

    private void updateSelection(View view, boolean selected) {
        view.setSelected(selected);
    }

    public void selectDefault() {
        updateSelection(aspectRatioSquare, true);
    }

    /**
     * For each of the three ratios, one icon is marked selected and the other two are cleared.
     * LANDSCAPE and SQUARE break to the shared clearing of the portrait icon after the switch.
     * PORTRAIT returns early because it has already set that icon. Any other value leaves all
     * icons untouched.
     */
    public void showAspectRatio(IxdenexProject.AspectRatio aspectRatio) {
        switch (aspectRatio) {
            case LANDSCAPE:
                updateSelection(aspectRatioSquare, false);
                updateSelection(aspectRatioLand, true);
                break;
            case SQUARE:
                updateSelection(aspectRatioSquare, true);
                updateSelection(aspectRatioLand, false);
                break;
            case PORTRAIT:
                updateSelection(aspectRatioSquare, false);
                updateSelection(aspectRatioLand, false);
                updateSelection(aspectRatioPort, true);
                return;
            default:
                return;
        }
        updateSelection(aspectRatioPort, false);
    }

    @OnClick({
            R.id.icon_aspect_ratio_square,
            R.id.icon_aspect_ratio_land,
            R.id.icon_aspect_ratio_port
    })
    public void selectAspectRatio(View view) {
        // A tap on the icon that is already selected does nothing, so the editor only hears about
        // real changes; this relies on showAspectRatio having set the flags.
        if (view.isSelected()) {
            return;
        }

        // SQUARE is the fallback, so both the square icon and any unmatched id map to it; a tap on
        // the portrait icon yields PORTRAIT.
        IxdenexProject.AspectRatio aspectRatio = IxdenexProject.AspectRatio.SQUARE;
        switch (view.getId()) {
            case R.id.icon_aspect_ratio_land:
                aspectRatio = IxdenexProject.AspectRatio.LANDSCAPE;
                break;
            case R.id.icon_aspect_ratio_port:
                aspectRatio = IxdenexProject.AspectRatio.PORTRAIT;
                break;
        }
        editor.setAspectRatio(aspectRatio);
    }
}
