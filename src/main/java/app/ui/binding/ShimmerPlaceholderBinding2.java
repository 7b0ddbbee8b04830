/*
 * Binds a placeholder layout under a NestedScrollView root. It is made of a guideline and four
 * numbered groups, each with an image, a media view and a spacer view. Only bind is offered, so
 * the caller inflates the layout. bind looks up thirteen children by id in a fixed order and
 * stores them in final fields. It then returns the binding, or throws a NullPointerException
 * naming the first id it could not find.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class ShimmerPlaceholderBinding2 implements ViewBinding {
   private final NestedScrollView rootView;
   
   /**
    * This is a Guideline. Like every other child it must be present, or bind fails.
    */
   public final Guideline guideline;
   
   /**
    * The four image fields are AppCompatImageView. A plain ImageView under any of these ids would
    * fail the implicit cast in bind.
    */
   public final AppCompatImageView shimmerFour;
   
   /**
    * Media and space views are held as plain View, so any view class under these ids is accepted
    * without a cast failure.
    */
   public final View shimmerMediaFour;
   
   public final View shimmerMediaOne;
   
   public final View shimmerMediaThree;
   
   public final View shimmerMediaTwo;
   
   public final AppCompatImageView shimmerOne;
   
   public final View shimmerSpaceFour;
   
   public final View shimmerSpaceOne;
   
   public final View shimmerSpaceThree;
   
   public final View shimmerSpaceTwo;
   
   public final AppCompatImageView shimmerThree;
   
   public final AppCompatImageView shimmerTwo;
   
   private ShimmerPlaceholderBinding2(NestedScrollView rootView,
       Guideline guideline, AppCompatImageView shimmerFour,
       View shimmerMediaFour, View shimmerMediaOne,
       View shimmerMediaThree, View shimmerMediaTwo,
       AppCompatImageView shimmerOne, View shimmerSpaceFour,
       View shimmerSpaceOne, View shimmerSpaceThree, View shimmerSpaceTwo,
       AppCompatImageView shimmerThree, AppCompatImageView shimmerTwo) {
     this.rootView = rootView;
     this.guideline = guideline;
     this.shimmerFour = shimmerFour;
     this.shimmerMediaFour = shimmerMediaFour;
     this.shimmerMediaOne = shimmerMediaOne;
     this.shimmerMediaThree = shimmerMediaThree;
     this.shimmerMediaTwo = shimmerMediaTwo;
     this.shimmerOne = shimmerOne;
     this.shimmerSpaceFour = shimmerSpaceFour;
     this.shimmerSpaceOne = shimmerSpaceOne;
     this.shimmerSpaceThree = shimmerSpaceThree;
     this.shimmerSpaceTwo = shimmerSpaceTwo;
     this.shimmerThree = shimmerThree;
     this.shimmerTwo = shimmerTwo;
   }
 
   @Override
   public NestedScrollView getRoot() {
     return rootView;
   }
 
   /**
    * Lookups follow alphabetical id order, not the numbering from one to four. For example,
    * shimmer_four is checked before shimmer_one, and shimmer_three before shimmer_two.
    */
   public static ShimmerPlaceholderBinding2 bind(View view) {
     // Holds the id of the current lookup. The error path reads it after a break to name the
     // missing view.
     int id;
     // Each null lookup breaks to the error path. The constructor below runs only if all thirteen
     // children were found.
     missingId: {
       id = R.id.guideline;
       Guideline guideline = ViewBindings.findChildViewById(view, id);
       if (guideline == null) {
         break missingId;
       }
 
       id = R.id.shimmer_four;
       AppCompatImageView shimmerFour = ViewBindings.findChildViewById(view, id);
       if (shimmerFour == null) {
         break missingId;
       }
 
       id = R.id.shimmer_media_four;
       View shimmerMediaFour = ViewBindings.findChildViewById(view, id);
       if (shimmerMediaFour == null) {
         break missingId;
       }
 
       id = R.id.shimmer_media_one;
       View shimmerMediaOne = ViewBindings.findChildViewById(view, id);
       if (shimmerMediaOne == null) {
         break missingId;
       }
 
       id = R.id.shimmer_media_three;
       View shimmerMediaThree = ViewBindings.findChildViewById(view, id);
       if (shimmerMediaThree == null) {
         break missingId;
       }
 
       id = R.id.shimmer_media_two;
       View shimmerMediaTwo = ViewBindings.findChildViewById(view, id);
       if (shimmerMediaTwo == null) {
         break missingId;
       }
 
       id = R.id.shimmer_one;
       AppCompatImageView shimmerOne = ViewBindings.findChildViewById(view, id);
       if (shimmerOne == null) {
         break missingId;
       }
 
       // If both shimmer_space_four and shimmer_two are absent, the search stops at
       // shimmer_space_four. Only that id is reported, and shimmer_two is never looked up.
       id = R.id.shimmer_space_four;
       View shimmerSpaceFour = ViewBindings.findChildViewById(view, id);
       if (shimmerSpaceFour == null) {
         break missingId;
       }
 
       id = R.id.shimmer_space_one;
       View shimmerSpaceOne = ViewBindings.findChildViewById(view, id);
       if (shimmerSpaceOne == null) {
         break missingId;
       }
 
       id = R.id.shimmer_space_three;
       View shimmerSpaceThree = ViewBindings.findChildViewById(view, id);
       if (shimmerSpaceThree == null) {
         break missingId;
       }
 
       id = R.id.shimmer_space_two;
       View shimmerSpaceTwo = ViewBindings.findChildViewById(view, id);
       if (shimmerSpaceTwo == null) {
         break missingId;
       }
 
       id = R.id.shimmer_three;
       AppCompatImageView shimmerThree = ViewBindings.findChildViewById(view, id);
       if (shimmerThree == null) {
         break missingId;
       }
 
       id = R.id.shimmer_two;
       AppCompatImageView shimmerTwo = ViewBindings.findChildViewById(view, id);
       if (shimmerTwo == null) {
         break missingId;
       }
 
       // The cast requires the root to be a NestedScrollView. Any other root class raises
       // ClassCastException, but only after all thirteen lookups have succeeded.
       return new ShimmerPlaceholderBinding2((NestedScrollView) view, guideline, shimmerFour,
           shimmerMediaFour, shimmerMediaOne, shimmerMediaThree, shimmerMediaTwo, shimmerOne,
           shimmerSpaceFour, shimmerSpaceOne, shimmerSpaceThree, shimmerSpaceTwo, shimmerThree,
           shimmerTwo);
     }
     // getResourceName turns the numeric id into its full resource name for the message. The
     // exception is a NullPointerException even though the view passed in was not null.
     String missingId = view.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
