/*
 * Connects views in a TitleEditorOption layout to fields and handler methods of a
 * TitleEditorOption, and later undoes that connection. The constructor looks up every view by id
 * in source, stores six of them in target's fields, and attaches listeners that forward editor
 * actions and clicks to target's methods. Each view that gets a listener is also kept here, so
 * unbind can detach the listener after target is gone. Call the constructor once, then unbind at
 * most once, because a second unbind throws.
 */
package com.ixdenex.android.view.ui.create.div;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSwitch;

public class TitleEditorOption_ViewBinding implements Unbinder {
  private TitleEditorOption target;

  /**
   * Kept because unbind clears target.titleField before it detaches the editor listener, so it
   * needs its own reference to this view.
   */
  private View titleFieldView;

  private View titleIconView;

  private View titleLabelPanelView;

  private View typefacePanelView;

  private View colorPanelView;

  private View alignLeftView;

  private View alignCenterView;

  private View alignRightView;

  /**
   * Every lookup is required: Utils.findRequiredView throws if source has no view with that id,
   * and the quoted text names the field or method in the error. A layout missing any of these ids
   * therefore fails here, not on first use.
   */
  public TitleEditorOption_ViewBinding(final TitleEditorOption target, View source) {
    this.target = target;

    View view;
    target.titleToggle = Utils.findRequiredViewAsType(source, R.id.toggle_title, "field 'titleToggle'", LMSwitch.class);
    target.titleOptionsPanel = Utils.findRequiredView(source, R.id.panel_title_options, "field 'titleOptionsPanel'");
    target.titleFontLabel = Utils.findRequiredViewAsType(source, R.id.label_typeface, "field 'titleFontLabel'", TextView.class);
    target.titleColorBox = Utils.findRequiredView(source, R.id.box_title_color, "field 'titleColorBox'");
    // One lookup serves both the titleField field and the setTitle listener, so the view is found
    // once and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.label_title, "field 'titleField' and method 'setTitle'");
    target.titleField = Utils.castView(view, R.id.label_title, "field 'titleField'", TextView.class);
    titleFieldView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The boolean from setTitle goes straight back to the TextView and tells it whether the
        // editor action was consumed.
        return target.setTitle(textView, actionId, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_title, "method 'activateTitleOptions'");
    titleIconView = view;
    // The debouncing listener ignores further clicks until its posted reset runs, so a quick
    // double tap calls activateTitleOptions only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.activateTitleOptions(v);
      }
    });
    // Both the icon and the label panel forward to activateTitleOptions; the clicked view v is
    // passed so target can tell them apart.
    view = Utils.findRequiredView(source, R.id.panel_label_title, "method 'activateTitleOptions'");
    titleLabelPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.activateTitleOptions(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.panel_title_typeface, "method 'selectTitleTypeface'");
    typefacePanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTitleTypeface(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.panel_title_color, "method 'selectTitleColor'");
    colorPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTitleColor(v);
      }
    });
    // The three alignment icons share setTitleAlignment, and the passed view identifies which
    // alignment was chosen.
    view = Utils.findRequiredView(source, R.id.icon_align_left, "method 'setTitleAlignment'");
    alignLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTitleAlignment(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_align_center, "method 'setTitleAlignment'");
    alignCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTitleAlignment(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_align_right, "method 'setTitleAlignment'");
    alignRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTitleAlignment(v);
      }
    });
    // The same three alignment icons are looked up again as ImageView and collected in left,
    // center, right order. Each lookup is required, so none is null and the list always holds
    // three entries.
    target.titleAlignment = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.icon_align_left, "field 'titleAlignment'", ImageView.class), 
        Utils.<ImageView>findRequiredViewAsType(source, R.id.icon_align_center, "field 'titleAlignment'", ImageView.class), 
        Utils.<ImageView>findRequiredViewAsType(source, R.id.icon_align_right, "field 'titleAlignment'", ImageView.class));
  }

  @Override
  public void unbind() {
    TitleEditorOption target = this.target;
    // target doubles as the bound flag. A second unbind finds it null and throws instead of
    // clearing everything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleToggle = null;
    target.titleOptionsPanel = null;
    target.titleFontLabel = null;
    target.titleColorBox = null;
    target.titleField = null;
    target.titleAlignment = null;

    ((TextView) titleFieldView).setOnEditorActionListener(null);
    titleFieldView = null;
    titleIconView.setOnClickListener(null);
    titleIconView = null;
    titleLabelPanelView.setOnClickListener(null);
    titleLabelPanelView = null;
    typefacePanelView.setOnClickListener(null);
    typefacePanelView = null;
    colorPanelView.setOnClickListener(null);
    colorPanelView = null;
    alignLeftView.setOnClickListener(null);
    alignLeftView = null;
    alignCenterView.setOnClickListener(null);
    alignCenterView = null;
    alignRightView.setOnClickListener(null);
    alignRightView = null;
  }
}
