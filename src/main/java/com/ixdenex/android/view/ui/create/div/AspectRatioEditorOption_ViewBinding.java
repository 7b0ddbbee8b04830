/*
 * Looks up the three aspect-ratio icons in the given root view, stores them on an
 * AspectRatioEditorOption and gives each a click listener; unbind undoes all of it. Each view is
 * also kept in a private field, so unbind can still remove its listener after the target's fields
 * are nulled.
 */
package com.ixdenex.android.view.ui.create.div;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class AspectRatioEditorOption_ViewBinding implements Unbinder {
  private AspectRatioEditorOption target;

  private View viewAspectRatioSquare;

  private View viewAspectRatioLand;

  private View viewAspectRatioPort;

  public AspectRatioEditorOption_ViewBinding(final AspectRatioEditorOption target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is absent from the source view, so
    // a layout missing any icon breaks at construction rather than on first click.
    view = Utils.findRequiredView(source, R.id.icon_aspect_ratio_square, "field 'aspectRatioSquare' and method 'selectAspectRatio'");
    target.aspectRatioSquare = view;
    viewAspectRatioSquare = view;
    view.setOnClickListener(new AspectRatioSquareClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.icon_aspect_ratio_land, "field 'aspectRatioLand' and method 'selectAspectRatio'");
    target.aspectRatioLand = view;
    viewAspectRatioLand = view;
    view.setOnClickListener(new AspectRatioLandClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.icon_aspect_ratio_port, "field 'aspectRatioPort' and method 'selectAspectRatio'");
    target.aspectRatioPort = view;
    viewAspectRatioPort = view;
    view.setOnClickListener(new AspectRatioPortClickListener(this, target));
  }

  @Override
  public void unbind() {
    AspectRatioEditorOption target = this.target;
    // Nulling target first makes a second unbind throw instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aspectRatioSquare = null;
    target.aspectRatioLand = null;
    target.aspectRatioPort = null;

    viewAspectRatioSquare.setOnClickListener(null);
    viewAspectRatioSquare = null;
    viewAspectRatioLand.setOnClickListener(null);
    viewAspectRatioLand = null;
    viewAspectRatioPort.setOnClickListener(null);
    viewAspectRatioPort = null;
  }
}
