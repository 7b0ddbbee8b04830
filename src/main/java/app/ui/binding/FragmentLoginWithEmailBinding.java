/*
 * Collects the views of an email login screen into one object: buttons, input fields, app bar,
 * labels and a constraint Barrier. Callers then reach these views without repeated lookups.
 * inflate creates the layout and passes its root to bind. bind resolves twelve child ids in a
 * fixed order and keeps the results in final fields, or throws a NullPointerException naming the
 * first id it could not find. Once the binding is built, its references never change.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixdenex.android.R;

public final class FragmentLoginWithEmailBinding implements ViewBinding {
   private final ConstraintLayout rootView;
   
   public final AppCompatButton actionForgotPassword;
   
   public final AppCompatButton actionLogin;
   
   public final AppBarLayout appBar;
   
   public final CollapsingToolbarLayout collapsingToolbar;
   
   /**
    * This field is declared as a plain EditText, unlike the password field, so only EditText
    * members can be reached without a cast.
    */
   public final EditText fieldEmail;
   
   public final TextInputEditText fieldPassword;
   
   /**
    * This is a Barrier, not a text view, even though it shares the label prefix. bind requires it
    * like any other child.
    */
   public final Barrier labelDescAndError;
   
   public final TextView labelDescription;
   
   public final TextView labelErrorMessage;
   
   public final TextView labelHeader;
   
   public final TextInputLayout tilPassword;
   
   public final Toolbar toolbar;
   
   private FragmentLoginWithEmailBinding(ConstraintLayout rootView,
       AppCompatButton actionForgotPassword, AppCompatButton actionLogin,
       AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar,
       EditText fieldEmail, TextInputEditText fieldPassword,
       Barrier labelDescAndError, TextView labelDescription,
       TextView labelErrorMessage, TextView labelHeader,
       TextInputLayout tilPassword, Toolbar toolbar) {
     this.rootView = rootView;
     this.actionForgotPassword = actionForgotPassword;
     this.actionLogin = actionLogin;
     this.appBar = appBar;
     this.collapsingToolbar = collapsingToolbar;
     this.fieldEmail = fieldEmail;
     this.fieldPassword = fieldPassword;
     this.labelDescAndError = labelDescAndError;
     this.labelDescription = labelDescription;
     this.labelErrorMessage = labelErrorMessage;
     this.labelHeader = labelHeader;
     this.tilPassword = tilPassword;
     this.toolbar = toolbar;
   }
 
   @Override
   public ConstraintLayout getRoot() {
     return rootView;
   }
 
   /**
    * The layout is inflated with the parent but with attachToRoot false, so its layout params can
    * come from the parent without attaching it. It is attached through addView only when asked. A
    * null parent works only with attachToParent false, because addView is called on the parent
    * otherwise.
    */
   public static FragmentLoginWithEmailBinding inflate(LayoutInflater inflater, 
       ViewGroup parent, boolean attachToParent) {
     View root = inflater.inflate(R.layout.fragment_login_with_email, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }
 
   public static FragmentLoginWithEmailBinding bind(View view) {
     // Holds the id of the lookup in progress. After a break it still names the missing view,
     // which the message below reports.
     int id;
     // Every failed lookup breaks out of this block and falls through to the exception. The
     // constructor therefore runs only when all twelve views were found.
     missingId: {
       id = R.id.action_forgot_password;
       AppCompatButton actionForgotPassword = ViewBindings.findChildViewById(view, id);
       if (actionForgotPassword == null) {
         break missingId;
       }
 
       id = R.id.action_login;
       AppCompatButton actionLogin = ViewBindings.findChildViewById(view, id);
       if (actionLogin == null) {
         break missingId;
       }
 
       id = R.id.app_bar;
       AppBarLayout appBar = ViewBindings.findChildViewById(view, id);
       if (appBar == null) {
         break missingId;
       }
 
       id = R.id.collapsing_toolbar;
       CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(view, id);
       if (collapsingToolbar == null) {
         break missingId;
       }
 
       id = R.id.field_email;
       // The assignment casts the found view to the declared type. A view of another class under
       // this id raises ClassCastException instead of returning null.
       EditText fieldEmail = ViewBindings.findChildViewById(view, id);
       if (fieldEmail == null) {
         break missingId;
       }
 
       id = R.id.field_password;
       TextInputEditText fieldPassword = ViewBindings.findChildViewById(view, id);
       if (fieldPassword == null) {
         break missingId;
       }
 
       id = R.id.label_desc_and_error;
       Barrier labelDescAndError = ViewBindings.findChildViewById(view, id);
       if (labelDescAndError == null) {
         break missingId;
       }
 
       id = R.id.label_description;
       TextView labelDescription = ViewBindings.findChildViewById(view, id);
       if (labelDescription == null) {
         break missingId;
       }
 
       id = R.id.label_error_message;
       TextView labelErrorMessage = ViewBindings.findChildViewById(view, id);
       if (labelErrorMessage == null) {
         break missingId;
       }
 
       id = R.id.label_header;
       TextView labelHeader = ViewBindings.findChildViewById(view, id);
       if (labelHeader == null) {
         break missingId;
       }
 
       id = R.id.til_password;
       TextInputLayout tilPassword = ViewBindings.findChildViewById(view, id);
       if (tilPassword == null) {
         break missingId;
       }
 
       id = R.id.toolbar;
       Toolbar toolbar = ViewBindings.findChildViewById(view, id);
       if (toolbar == null) {
         break missingId;
       }
 
       // The root must itself be a ConstraintLayout, because any other root class fails this cast
       // after every lookup has succeeded.
       return new FragmentLoginWithEmailBinding((ConstraintLayout) view, actionForgotPassword,
           actionLogin, appBar, collapsingToolbar, fieldEmail, fieldPassword, labelDescAndError,
           labelDescription, labelErrorMessage, labelHeader, tilPassword, toolbar);
     }
     // getResourceName gives the full resource name rather than a number. For example, if
     // field_email is absent and every earlier view is present, the message ends with the
     // field_email entry.
     String missingId = view.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
