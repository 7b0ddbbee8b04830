/*
 * Binds the save dialog's views to its fields and forwards view events to its handler methods. The
 * constructor looks up each required view, assigns the typed fields and attaches listeners,
 * keeping every view that has a listener so that unbind() can detach it later. unbind() clears
 * both the target's fields and those listeners and may be called only once.
 */
package com.ixdenex.android.view.ui.share;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

/**
 * The target type is generic, so the same binding also works for subclasses of the dialog.
 */
public class SaveIxdenexDialog_ViewBinding<T extends SaveIxdenexDialog> implements Unbinder {
  protected T target;

  /**
   * These references exist only so unbind() can remove the listeners that were attached here.
   */
  private View captionView;
  private View privacyTickView;
  private View galleryTickView;
  private View saveButtonView;
  private View backView;
  private View captionPanelView;
  private View dialogPanelView;

  /**
   * findRequiredView throws when an id is missing from the layout, so the layout has to contain
   * every view bound here.
   */
  public SaveIxdenexDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The thumbnail is only assigned to a field and gets no listener.
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.image_thumbnail, "field 'thumbnail'", ImageView.class);
    // The description string is used only in the error message if the view is missing.
    view = Utils.findRequiredView(source, R.id.field_caption, "field 'fieldCaption' and method 'onCaptionDone'");
    target.fieldCaption = Utils.castView(view, R.id.field_caption, "field 'fieldCaption'", EditText.class);
    captionView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The target's return value is passed through, so a false result leaves the editor's
        // default handling in place.
        return target.onCaptionDone(p1, p2);
      }
    });
    target.labelLocation = Utils.findRequiredViewAsType(source, R.id.label_location, "field 'labelLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tick_privacy, "field 'tickPrivacy' and method 'privacyCheck'");
    target.tickPrivacy = Utils.castView(view, R.id.tick_privacy, "field 'tickPrivacy'", CheckBox.class);
    privacyTickView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.privacyCheck(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tick_gallery, "field 'tickGallery' and method 'galleryCheck'");
    target.tickGallery = Utils.castView(view, R.id.tick_gallery, "field 'tickGallery'", CheckBox.class);
    galleryTickView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.galleryCheck(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_save, "field 'saveButton' and method 'save'");
    target.saveButton = Utils.castView(view, R.id.action_save, "field 'saveButton'", Button.class);
    saveButtonView = view;
    // ButterKnife's debouncing listener ignores clicks that follow too quickly after the last one,
    // so a double tap does not call save() twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_action_back, "field 'actionBack' and method 'back'");
    // actionBack is declared as a plain View, so no cast is needed.
    target.actionBack = view;
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    target.panelPrivacyHint = Utils.findRequiredView(source, R.id.panel_privacy_hint, "field 'panelPrivacyHint'");
    // The caption panel and the dialog body are bound to methods only and have no field on the
    // target.
    view = Utils.findRequiredView(source, R.id.panel_caption, "method 'focusCaption'");
    captionPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.focusCaption();
      }
    });
    view = Utils.findRequiredView(source, R.id.panel_dialog, "method 'clickOnBody'");
    dialogPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickOnBody();
      }
    });
  }

  /**
   * Calling this a second time throws, because the first call clears target.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared first; the stored views below still hold listeners that refer to the
    // target, and those are removed next.
    target.thumbnail = null;
    target.fieldCaption = null;
    target.labelLocation = null;
    target.tickPrivacy = null;
    target.tickGallery = null;
    target.saveButton = null;
    target.actionBack = null;
    target.panelPrivacyHint = null;

    ((TextView) captionView).setOnEditorActionListener(null);
    captionView = null;
    ((CompoundButton) privacyTickView).setOnCheckedChangeListener(null);
    privacyTickView = null;
    ((CompoundButton) galleryTickView).setOnCheckedChangeListener(null);
    galleryTickView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    backView.setOnClickListener(null);
    backView = null;
    captionPanelView.setOnClickListener(null);
    captionPanelView = null;
    dialogPanelView.setOnClickListener(null);
    dialogPanelView = null;

    this.target = null;
  }
}
