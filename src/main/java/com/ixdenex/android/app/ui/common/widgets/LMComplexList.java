/*
 * RecyclerView that, when displayMode is 1, draws a list of overlay items over its content and
 * lets a tap select and trigger them. A down selects an item under the finger, and a matching up
 * inside that item runs its action. A cancel, or an up elsewhere, only clears the selection.
 * selectedItem links these events across the gesture, and invalidate redraws the selection state.
 * onMeasure reports the size to a listener until both dimensions are nonzero.
 */
package com.ixdenex.android.app.ui.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

public class LMComplexList
  extends RecyclerView
{
  /**
   * Called from onMeasure only while a stored dimension is still 0.
   */
  private MeasureListener measureListener;
  private float expansionFactor = 2.5F;
  private int displayMode = 0;
  /**
   * Kept at 0 until a measure pass stores the real size; both values must be nonzero to stop
   * further reporting.
   */
  private int measuredListWidth = 0;
  private int measuredListHeight = 0;
  private boolean touching = false;
  private final ArrayList<ComplexListItem> items = new ArrayList<>();
  /**
   * Item pressed by the current gesture; null when nothing is pressed.
   */
  private ComplexListItem selectedItem;
  private int selectedClipIndex = -1;
  private OnActionTouchListener actionTouchListener;
  private ExpansionListener expansionListener;
  
  public LMComplexList(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  @Override
  public void onDraw(Canvas paramCanvas)
  {
    // Items are drawn after the list content so they appear on top; visibility 0 is View.VISIBLE.
    super.onDraw(paramCanvas);
    // in mode 1 the visible items are drawn over the list
    if (displayMode == 1)
    {
      Iterator<ComplexListItem> localIterator = items.iterator();
      while (localIterator.hasNext())
      {
        ComplexListItem localComplexListItem = localIterator.next();
        if (localComplexListItem.getVisibility() == 0) {
          localComplexListItem.draw(paramCanvas);
        }
      }
    }
  }
  
  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    super.onMeasure(paramInt1, paramInt2);
    // Example: a first pass of 1080x0 is stored and reported, so the next pass is stored and
    // reported again; once both are nonzero, later size changes are not reported.
    if ((measuredListHeight == 0) || (measuredListWidth == 0))
    {
      measuredListWidth = getMeasuredWidth();
      measuredListHeight = getMeasuredHeight();
      MeasureListener localMeasureListener = measureListener;
      if (localMeasureListener != null) {
        localMeasureListener.onMeasured(measuredListWidth, measuredListHeight);
      }
    }
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    // Events other than down, up and cancel, such as move, fall through to the list.
    int i1 = paramMotionEvent.getAction();
    // ACTION_DOWN is handled in the final else branch; up and cancel are handled in the nested
    // branches.
    if (i1 != MotionEvent.ACTION_DOWN)
    {
      if (i1 != MotionEvent.ACTION_UP)
      {
        if (i1 == MotionEvent.ACTION_CANCEL)
        {
          touching = false;
          ComplexListItem localComplexListItem = selectedItem;
          if (localComplexListItem != null)
          {
            localComplexListItem.setSelected(false);
            selectedItem = null;
            invalidate();
          }
        }
      }
      else
      {
        touching = false;
        ComplexListItem localComplexListItem = selectedItem;
        // The action runs only if the release lands inside the same item that was pressed.
        if ((localComplexListItem != null) && (localComplexListItem.containsPoint(paramMotionEvent.getX(), paramMotionEvent.getY())))
        {
          selectedItem.setSelected(false);
          selectedItem.performAction();
          selectedItem = null;
          invalidate();
          // The up is consumed and is not passed on to RecyclerView.
          return true;
        }
        if (localComplexListItem != null)
        {
          localComplexListItem.setSelected(false);
          selectedItem = null;
          invalidate();
        }
      }
    }
    else
    {
      touching = true;
      selectedItem = null;
      // i1 is reused as a flag recording whether any item was hit.
      i1 = 0;
      for (ComplexListItem localComplexListItem : items)
      {
        // A hit needs mode 1, an enabled and visible item, and the point inside it; if several
        // items match, selectedItem ends as the last one in list order.
        if ((displayMode == 1) && (localComplexListItem.isEnabled()) && (localComplexListItem.getVisibility() == 0) && (localComplexListItem.containsPoint(paramMotionEvent.getX(), paramMotionEvent.getY())))
        {
          selectedItem = localComplexListItem;
          localComplexListItem.setSelected(true);
          i1 = 1;
        }
        else
        {
          localComplexListItem.setSelected(false);
        }
      }
      invalidate();
      // A hit consumes the down so the list does not start its own gesture from it; otherwise the
      // event goes to RecyclerView.
      if (i1 != 0) {
        return true;
      }
    }
    return super.onTouchEvent(paramMotionEvent);
  }
  
  public void setExpansionFactor(float paramFloat)
  {
    expansionFactor = paramFloat;
  }
  
  public void setExpansionListener(ExpansionListener paramExpansionListener)
  {
    expansionListener = paramExpansionListener;
  }
  
  public void setMeasureListener(MeasureListener paramMeasureListener)
  {
    measureListener = paramMeasureListener;
  }
  
  public void setOnActionTouchListener(OnActionTouchListener paramOnActionTouchListener)
  {
    actionTouchListener = paramOnActionTouchListener;
  }
  
  public void setSelectedClipIndex(int paramInt)
  {
    selectedClipIndex = paramInt;
  }
  
  public static abstract interface ExpansionListener {}
  
  public static abstract interface MeasureListener
  {
    /**
     * Receives the measured width and height in pixels.
     */
    public abstract void onMeasured(int paramInt1, int paramInt2);
  }
  
  public static abstract interface OnActionTouchListener {}
}
