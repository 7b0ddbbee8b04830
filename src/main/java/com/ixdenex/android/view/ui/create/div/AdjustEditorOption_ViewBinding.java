/*
 * ButterKnife binding for AdjustEditorOption. The constructor looks up each required view in the
 * source view, stores it in the target's fields and wires debouncing click listeners. The toggle,
 * the adjust icon and the adjust label all call activateAdjustOptions, and the two aspect-ratio
 * icons call selectAspectRatio with the clicked view. Views with listeners are also kept here, so
 * unbind can detach those listeners after clearing the target's fields. Only one unbind is allowed
 * per instance, and editorOptionList is touched by neither step.
 */
package com.ixdenex.android.view.ui.create.div;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class AdjustEditorOption_ViewBinding<T extends AdjustEditorOption> implements Unbinder {
    protected T target;

    /**
     * These references are held only so unbind can remove the click listeners; the icon and label
     * ones have no matching target field.
     */
    private View adjustToggleView;
    private View aspectRatioSquareView;
    private View aspectRatioLandView;
    private View adjustIconView;
    private View adjustLabelView;

    public AdjustEditorOption_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent; the quoted text names the field or method in
        // that error.
        target.adjustPanel = Utils.findRequiredView(source, R.id.panel_adjust_item, "field 'adjustPanel'");
        View view;
        view = Utils.findRequiredView(source, R.id.toggle_adjust, "field 'adjustToggle' and method 'activateAdjustOptions'");
        // The same view serves both as the toggle field and as a click source.
        target.adjustToggle = view;
        adjustToggleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.activateAdjustOptions();
            }
        });
        target.adjustOptionsPanel = Utils.findRequiredView(source, R.id.panel_adjust_options, "field 'adjustOptionsPanel'");
        target.durationLabel = Utils.findRequiredViewAsType(source, R.id.label_duration, "field 'durationLabel'", TextView.class);
        target.durationSlider = Utils.findRequiredViewAsType(source, R.id.slider_duration, "field 'durationSlider'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.icon_aspect_ratio_square, "field 'aspectRatioSquare' and method 'selectAspectRatio'");
        target.aspectRatioSquare = view;
        aspectRatioSquareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on, which is how selectAspectRatio tells square from
                // landscape by its id.
                target.selectAspectRatio(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_aspect_ratio_land, "field 'aspectRatioLand' and method 'selectAspectRatio'");
        target.aspectRatioLand = view;
        aspectRatioLandView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectAspectRatio(p0);
            }
        });
        // Icon and label are only extra tap targets for the toggle action and are not stored on
        // the target.
        adjustIconView = Utils.findRequiredView(source, R.id.icon_adjust, "method 'activateAdjustOptions'");
        adjustIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.activateAdjustOptions();
            }
        });
        adjustLabelView = Utils.findRequiredView(source, R.id.label_adjust, "method 'activateAdjustOptions'");
        adjustLabelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.activateAdjustOptions();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag: the first unbind nulls it, so a second call fails
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.adjustPanel = null;
        target.adjustToggle = null;
        target.adjustOptionsPanel = null;
        target.durationLabel = null;
        target.durationSlider = null;
        target.aspectRatioSquare = null;
        target.aspectRatioLand = null;

        // Removing the listeners drops the anonymous classes' hold on target, and nulling the
        // fields releases the views.
        adjustToggleView.setOnClickListener(null);
        adjustToggleView = null;
        aspectRatioSquareView.setOnClickListener(null);
        aspectRatioSquareView = null;
        aspectRatioLandView.setOnClickListener(null);
        aspectRatioLandView = null;
        adjustIconView.setOnClickListener(null);
        adjustIconView = null;
        adjustLabelView.setOnClickListener(null);
        adjustLabelView = null;

        this.target = null;
    }
}
