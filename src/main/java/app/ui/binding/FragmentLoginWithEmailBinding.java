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

/**
 * Holds direct references to the views of the email login layout, each looked up once when the
 * binding is made. Every field is non-null, because bind throws before construction if any view is
 * absent.
 */
public final class FragmentLoginWithEmailBinding implements ViewBinding {
   private final ConstraintLayout rootView;
   
   public final AppCompatButton forgotPasswordButton;
   
   public final AppCompatButton loginButton;
   
   public final AppBarLayout appBar;
   
   public final CollapsingToolbarLayout collapsingToolbar;
   
   public final EditText emailField;
   
   public final TextInputEditText passwordField;
   
   public final Barrier descAndErrorBarrier;
   
   public final TextView descriptionLabel;
   
   public final TextView errorMessageLabel;
   
   public final TextView headerLabel;
   
   public final TextInputLayout passwordLayout;
   
   public final Toolbar toolbar;
   
   private FragmentLoginWithEmailBinding(ConstraintLayout rootView,
       AppCompatButton forgotPasswordButton, AppCompatButton loginButton,
       AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar,
       EditText emailField, TextInputEditText passwordField,
       Barrier descAndErrorBarrier, TextView descriptionLabel,
       TextView errorMessageLabel, TextView headerLabel,
       TextInputLayout passwordLayout, Toolbar toolbar) {
     this.rootView = rootView;
     this.forgotPasswordButton = forgotPasswordButton;
     this.loginButton = loginButton;
     this.appBar = appBar;
     this.collapsingToolbar = collapsingToolbar;
     this.emailField = emailField;
     this.passwordField = passwordField;
     this.descAndErrorBarrier = descAndErrorBarrier;
     this.descriptionLabel = descriptionLabel;
     this.errorMessageLabel = errorMessageLabel;
     this.headerLabel = headerLabel;
     this.passwordLayout = passwordLayout;
     this.toolbar = toolbar;
   }
 
   @Override
   public ConstraintLayout getRoot() {
     return rootView;
   }
 
   /**
    * The view is inflated with attachToParent false and added afterwards, so the parent still
    * supplies layout params and the add happens exactly once. When attachToParent is true, parent
    * must not be null or addView throws.
    */
   public static FragmentLoginWithEmailBinding inflate(LayoutInflater inflater, 
       ViewGroup parent, boolean attachToParent) {
     View root = inflater.inflate(R.layout.fragment_login_with_email, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }
 
   /**
    * Each id is stored before its lookup, so on failure id names the first missing view in this
    * order. The root must be a ConstraintLayout, and that cast runs only after all twelve children
    * are found.
    */
   public static FragmentLoginWithEmailBinding bind(View view) {
     int id;
     missingId: {
       id = R.id.action_forgot_password;
       AppCompatButton forgotPasswordButton = ViewBindings.findChildViewById(view, id);
       if (forgotPasswordButton == null) {
         break missingId;
       }
 
       id = R.id.action_login;
       AppCompatButton loginButton = ViewBindings.findChildViewById(view, id);
       if (loginButton == null) {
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
 
       // Declared types must match, or be supertypes of, the layout's view classes, or the
       // assignment throws ClassCastException. The email field is typed only as EditText, while
       // the password field must be a TextInputEditText.
       id = R.id.field_email;
       EditText emailField = ViewBindings.findChildViewById(view, id);
       if (emailField == null) {
         break missingId;
       }
 
       id = R.id.field_password;
       TextInputEditText passwordField = ViewBindings.findChildViewById(view, id);
       if (passwordField == null) {
         break missingId;
       }
 
       id = R.id.label_desc_and_error;
       Barrier descAndErrorBarrier = ViewBindings.findChildViewById(view, id);
       if (descAndErrorBarrier == null) {
         break missingId;
       }
 
       id = R.id.label_description;
       TextView descriptionLabel = ViewBindings.findChildViewById(view, id);
       if (descriptionLabel == null) {
         break missingId;
       }
 
       id = R.id.label_error_message;
       TextView errorMessageLabel = ViewBindings.findChildViewById(view, id);
       if (errorMessageLabel == null) {
         break missingId;
       }
 
       id = R.id.label_header;
       TextView headerLabel = ViewBindings.findChildViewById(view, id);
       if (headerLabel == null) {
         break missingId;
       }
 
       id = R.id.til_password;
       TextInputLayout passwordLayout = ViewBindings.findChildViewById(view, id);
       if (passwordLayout == null) {
         break missingId;
       }
 
       id = R.id.toolbar;
       Toolbar toolbar = ViewBindings.findChildViewById(view, id);
       if (toolbar == null) {
         break missingId;
       }
 
       return new FragmentLoginWithEmailBinding((ConstraintLayout) view, forgotPasswordButton,
           loginButton, appBar, collapsingToolbar, emailField, passwordField, descAndErrorBarrier,
           descriptionLabel, errorMessageLabel, headerLabel, passwordLayout, toolbar);
     }
     // Turns the numeric id into its resource name, so the message shows the layout id rather than
     // a number.
     String missingId = view.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
