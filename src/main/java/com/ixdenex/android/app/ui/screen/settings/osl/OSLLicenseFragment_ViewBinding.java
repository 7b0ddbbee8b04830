/*
 * Connects OSLLicenseFragment to its inflated layout. The constructor finds the library label, the
 * WebView and the back icon by id; each description string names the field or method in the error
 * raised if that view is missing. The label and WebView go into fragment fields, and the icon gets
 * an OSLLicenseBackClickListener that holds this binding and the fragment. unbind clears all three
 * and throws if it is called twice.
 */
package com.ixdenex.android.app.ui.screen.settings.osl;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class OSLLicenseFragment_ViewBinding implements Unbinder {
  private OSLLicenseFragment target;

  private View backButton;

  public OSLLicenseFragment_ViewBinding(final OSLLicenseFragment target, View source) {
    this.target = target;

    View view;
    target.labelLibrary = Utils.findRequiredViewAsType(source, R.id.label_library, "field 'labelLibrary'", TextView.class);
    target.messageLicense = Utils.findRequiredViewAsType(source, R.id.message_license, "field 'messageLicense'", WebView.class);
    view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'onBackClicked'");
    backButton = view;
    view.setOnClickListener(new OSLLicenseBackClickListener(this, target));
  }

  @Override
  public void unbind() {
    OSLLicenseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelLibrary = null;
    target.messageLicense = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
