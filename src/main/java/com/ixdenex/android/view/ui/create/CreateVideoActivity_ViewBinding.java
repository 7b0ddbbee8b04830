/*
 * Binds CreateVideoActivity's option list and preview surface from a source view and attaches
 * click listeners to the home and export icons, keeping both icon views so they can be detached
 * later. Each lookup uses the required variant, which fails when the view is missing or has the
 * wrong type. unbind clears the activity's fields and both listeners.
 */
package com.ixdenex.android.view.ui.create;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.screen.editor.ZoomableTextureView;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;

public class CreateVideoActivity_ViewBinding implements Unbinder {
   private CreateVideoActivity target;
   private View homeButton;
   private View exportButton;

   public CreateVideoActivity_ViewBinding(CreateVideoActivity target, View source) {
      this.target = target;
      target.editorOptionList = Utils.findRequiredViewAsType(source, R.id.editor_opt_list, "field 'editorOptionList'", LMSimpleRecyclerView.class);
      target.previewSurface = Utils.findRequiredViewAsType(source, R.id.preview_surface, "field 'previewSurface'", ZoomableTextureView.class);
      View view = Utils.findRequiredView(source, R.id.icon_action_home, "method 'returnHome'");
      this.homeButton = view;
      view.setOnClickListener(new ReturnHomeClickListener(this, target));
      view = Utils.findRequiredView(source, R.id.icon_action_export, "method 'exportIxdenex'");
      this.exportButton = view;
      view.setOnClickListener(new ExportClickListener(this, target));
   }

   @Override
   public void unbind() {
      CreateVideoActivity target = this.target;
      // A null target means unbind has already run, so a second call throws IllegalStateException.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // target is cleared first, so any later unbind call takes the exception branch.
         this.target = null;
         target.editorOptionList = null;
         target.previewSurface = null;
         this.homeButton.setOnClickListener(null);
         this.homeButton = null;
         this.exportButton.setOnClickListener(null);
         this.exportButton = null;
      }
   }
}
