/*
 * Image view that can replace bitmaps given to setImageBitmap with the result of blurBitmap.
 * Whether this happens, and the radius passed to it, come from styleable attributes read once at
 * construction.
 */
package com.ixdenex.android.app.ui.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.base.StyleableAttrs;

public class LMBlurImageView
  extends AppCompatImageView
{
  /**
   * Used when the attribute is absent; readAttributes clamps whatever value it reads.
   */
  int blurRadius = 12;
  boolean blurEnabled = false;
  
  public LMBlurImageView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public LMBlurImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    // Runs after super so getContext is usable.
    readAttributes(paramAttributeSet);
  }
  
  private Bitmap copyBitmap(Bitmap paramBitmap)
    throws Exception
  {
    // One int per pixel; a 100x50 bitmap needs 5000 entries.
    int[] arrayOfInt = new int[paramBitmap.getWidth() * paramBitmap.getHeight()];
    paramBitmap.getPixels(arrayOfInt, 0, paramBitmap.getWidth(), 0, 0, paramBitmap.getWidth(), paramBitmap.getHeight());
    // Writing the pixels into a fresh ARGB_8888 bitmap gives an editable copy in that config.
    Bitmap localBitmap = Bitmap.createBitmap(paramBitmap.getWidth(), paramBitmap.getHeight(), Bitmap.Config.ARGB_8888);
    localBitmap.setPixels(arrayOfInt, 0, localBitmap.getWidth(), 0, 0, localBitmap.getWidth(), localBitmap.getHeight());
    return localBitmap;
  }
  
  private void readAttributes(AttributeSet paramAttributeSet)
  {
    TypedArray localTypedArray = getContext().obtainStyledAttributes(paramAttributeSet, StyleableAttrs.BLUR_IMAGE_VIEW);
    blurEnabled = localTypedArray.getBoolean(0, false);
    blurRadius = localTypedArray.getInteger(1, 12);
    // Recycling must come after both reads, since the TypedArray cannot be used once recycled.
    localTypedArray.recycle();
    // keep the radius within 0..25
    if (blurRadius < 0) {
      // Example: -3 becomes 0 here and 40 becomes 25 below.
      blurRadius = 0;
    } else if (blurRadius > 25) {
      blurRadius = 25;
    }
  }
  
  protected Bitmap blurBitmap(Bitmap paramBitmap, int paramInt)
  {
    try
    {
      // On failure the exception is printed and the caller's bitmap is kept; a null input throws
      // inside copyBitmap, so the check below returns null.
      paramBitmap = copyBitmap(paramBitmap);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    if (paramBitmap == null) {
      return null;
    }
    return Bitmap.createBitmap(paramBitmap.getWidth(), paramBitmap.getHeight(), Bitmap.Config.ARGB_8888);
  }
  
  @Override
  public void setImageBitmap(Bitmap paramBitmap)
  {
    // Null bitmaps and disabled blur go straight to the base view, so clearing the image with null
    // still works.
    if ((blurEnabled) && (paramBitmap != null))
    {
      super.setImageBitmap(blurBitmap(paramBitmap, blurRadius));
    }
    else
    {
      super.setImageBitmap(paramBitmap);
    }
  }
}
