/*
 * Holds typed references to the six views of a dialog layout whose root is a LinearLayout: two
 * buttons, a plain view, an image and two text labels. bind looks up each child by resource id in
 * a fixed order and builds the object only once every lookup succeeds, so callers can read each
 * public field without null checks. The fields are final and set once in the private constructor,
 * which only bind calls.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class ActionDialogBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with its LinearLayout type, so callers get that type
   * without a cast.
   */
  private final LinearLayout rootView;

  public final Button actionOk;
  public final Button actionOpenMail;
  public final View dummy;
  public final ImageView imageLogo;
  public final TextView labelHeader;
  public final TextView labelMessage;

  private ActionDialogBinding(LinearLayout rootView, Button actionOk, Button actionOpenMail,
      View dummy, ImageView imageLogo, TextView labelHeader, TextView labelMessage) {
    this.rootView = rootView;
    this.actionOk = actionOk;
    this.actionOpenMail = actionOpenMail;
    this.dummy = dummy;
    this.imageLogo = imageLogo;
    this.labelHeader = labelHeader;
    this.labelMessage = labelMessage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActionDialogBinding bind(View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, while id
    // still holds the identifier that failed.
    missingId: {
      id = R.id.action_ok;
      Button actionOk = ViewBindings.findChildViewById(rootView, id);
      if (actionOk == null) {
        break missingId;
      }

      id = R.id.action_open_mail;
      Button actionOpenMail = ViewBindings.findChildViewById(rootView, id);
      if (actionOpenMail == null) {
        break missingId;
      }

      id = R.id.dummy;
      View dummy = ViewBindings.findChildViewById(rootView, id);
      if (dummy == null) {
        break missingId;
      }

      id = R.id.image_logo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.label_header;
      TextView labelHeader = ViewBindings.findChildViewById(rootView, id);
      if (labelHeader == null) {
        break missingId;
      }

      id = R.id.label_message;
      TextView labelMessage = ViewBindings.findChildViewById(rootView, id);
      if (labelMessage == null) {
        break missingId;
      }

      // The cast assumes the passed view is a LinearLayout; any other root type throws
      // ClassCastException here, even after all six lookups have passed.
      return new ActionDialogBinding((LinearLayout) rootView, actionOk, actionOpenMail, dummy,
          imageLogo, labelHeader, labelMessage);
    }
    // Reached only through a break. For example, if action_ok is found but action_open_mail is
    // not, id holds the action_open_mail identifier and the message ends with its full resource
    // name.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
