/*
 * Connects OSLFragment to its inflated layout. The constructor finds the list view and the back
 * icon by id, stores the list in the fragment, and gives the icon an OSLBackClickListener that
 * holds this binding and the fragment. unbind clears the field and the listener, and a second call
 * throws IllegalStateException because target is already null.
 */
package com.ixdenex.android.app.ui.screen.settings.osl;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMSimpleListView;

public class OSLFragment_ViewBinding implements Unbinder {
  private OSLFragment target;

  private View backButton;

  public OSLFragment_ViewBinding(final OSLFragment target, View source) {
    this.target = target;

    View view;
    target.librariesList = Utils.findRequiredViewAsType(source, R.id.libraries_list, "field 'librariesList'", LMSimpleListView.class);
    view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'onBackClicked'");
    backButton = view;
    view.setOnClickListener(new OSLBackClickListener(this, target));
  }

  @Override
  public void unbind() {
    OSLFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.librariesList = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
