/*
 * A RecyclerView that can grow its height by a factor and, only while grown, draws a list of
 * SelectableItem overlays over its rows and lets touches select and trigger them. expandState is 0
 * when collapsed and 1 when expanded; expand and collapse each act only from the other state.
 * collapse restores the height captured at the first measure. Items get selected along two paths:
 * this view's own touch handling against the overlays, and onItemHover and onItemTap, which a
 * caller drives with an adapter position and a point matched against the rect from that row's
 * ClipRectProvider.
 */
package com.ixdenex.android.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdenex.android.R;

import java.util.ArrayList;

public class LMComplexList extends RecyclerView {

    public interface MeasureListener {
        void onMeasured(int width, int height);
    }

    public interface ExpansionListener {
        void onExpand();

        void onCollapse();
    }

    public interface ActionTouchListener {
    }

    private MeasureListener measureListener;
    private ExpansionListener expansionListener;
    private ActionTouchListener actionTouchListener;

    private int measuredWidth = 0;
    private int measuredHeight = 0;
    /**
     * Read by expand, so a new factor applies from the next expansion.
     */
    private float expansionFactor = 2.5f;
    private int expandState = 0;

    /**
     * True from a down event until the next up or cancel.
     */
    private boolean touchActive = false;

    private ArrayList<SelectableItem> selectableItems = new ArrayList<>();
    private SelectableItem selectedItem;
    private int selectedClipIndex = -1;

    public LMComplexList(Context context) {
        super(context);
    }

    public LMComplexList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LMComplexList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Descends only through first children and returns the first ClipRectProvider on that chain,
     * or null; a provider inside a later child isn't found.
     */
    private ClipRectProvider findItemView(View view) {
        if (view instanceof ClipRectProvider) {
            return (ClipRectProvider) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup.getChildCount() > 0) {
                return findItemView(viewGroup.getChildAt(0));
            }
        }
        return null;
    }

    public boolean isTouchActive() {
        return touchActive;
    }

    public void collapse() {
        if (expandState != 1) { return; }
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Restores the height from the first measure pass, not whatever height was set before
        // expand, and clears any touch listener.
        lp.height = measuredHeight;
        setLayoutParams(lp);
        expandState = 0;
        if (expansionListener != null) {
            expansionListener.onCollapse();
        }

        setOnTouchListener(null);
        invalidate();
    }

    public void addSelectableItem(SelectableItem item) {
        selectableItems.add(item);
    }

    /**
     * Acts on the first selected item only. That item gets the row's data under R.id.tag_data,
     * then either runs its action or is deselected, and the result is true. It is false when the
     * row isn't laid out, has no provider, or no item is selected.
     */
    public boolean onItemTap(int position, float xPos, float yPos) {
        View view = getLayoutManager().findViewByPosition(position);
        ClipRectProvider itemRect = findItemView(view);

        if (itemRect != null) {
            for (SelectableItem item : selectableItems) {
                if (!item.isSelected()) {
                    continue;
                }
                item.setTag(R.id.tag_data, itemRect.getData());

                if (item.hasAction()) {
                    item.performAction();
                } else {
                    item.setSelected(false);
                }
                return true;
            }
        }
        return false;
    }

    public void onItemHover(int position, float xPos, float yPos) {
        View view = getLayoutManager().findViewByPosition(position);
        ClipRectProvider itemRect = findItemView(view);

        if (itemRect != null) {
            RectF rect = itemRect.getClipRect(xPos, yPos);
            boolean bFirstChild = false;

            // At most one item ends selected: the first that intersects the row's rect for that
            // point. Every other item is cleared, even one that also intersects.
            for (SelectableItem item : selectableItems) {
                if (!bFirstChild && item.intersects(rect)) {
                    bFirstChild = true;
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Overlays are drawn only when expanded, after the rows so they appear over them;
        // invisible items are skipped.
        if (expandState != 1) {
            return;
        }

        for (SelectableItem view : selectableItems) {
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            view.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        // Sizes are recorded once, on the first pass where both are non-zero, so the taller pass
        // after expand doesn't overwrite them. The listener is called on every pass while either
        // stored value is zero.
        if (measuredHeight == 0 || measuredWidth == 0) {
            measuredWidth = getMeasuredWidth();
            measuredHeight = getMeasuredHeight();

            if (measureListener != null) {
                measureListener.onMeasured(measuredWidth, measuredHeight);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchActive = true;
                selectedItem = null;

                boolean bFirstChild = false;
                for (SelectableItem item : selectableItems) {
                    // An item can be hit only when the list is expanded and the item is enabled
                    // and visible. The loop doesn't stop at a hit, so every hit item is marked
                    // selected and selectedItem ends as the last one.
                    if (expandState == 1 && item.isEnabled() && item.getVisibility() == View.VISIBLE && item.hitTest(event.getX(), event.getY())) {
                        bFirstChild = true;
                        selectedItem = item;
                        selectedItem.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                }
                invalidate();
                // A hit returns without calling super, so the RecyclerView itself never sees this
                // down event.
                if (bFirstChild) {
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                touchActive = false;
                // The action runs only if the finger lifts inside the item it pressed; lifting
                // elsewhere just clears the selection, and the event still goes to super.
                if (selectedItem != null && selectedItem.hitTest(event.getX(), event.getY())) {
                    selectedItem.setSelected(false);
                    selectedItem.performAction();
                    selectedItem = null;
                    invalidate();
                    return true;
                }
                if (selectedItem != null) {
                    selectedItem.setSelected(false);
                    selectedItem = null;
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                touchActive = false;
                if (selectedItem != null) {
                    selectedItem.setSelected(false);
                    selectedItem = null;
                    invalidate();
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    public void setExpansionFactor(float factor) {
        expansionFactor = factor;
    }

    public void setExpansionListener(ExpansionListener listener) {
        expansionListener = listener;
    }

    public void setMeasureListener(MeasureListener listener) {
        measureListener = listener;
    }

    public void setOnActionTouchListener(ActionTouchListener listener) {
        actionTouchListener = listener;
    }

    public void setSelectedClipIndex(int index) {
        this.selectedClipIndex = index;
    }

    public void expand() {
        if (expandState != 0) { return; }

        ViewGroup.LayoutParams lp = getLayoutParams();
        // A negative height (match_parent or wrap_content) is replaced by the current height: 200
        // px with factor 2.5 gives 500.
        lp.height = Math.round((lp.height < 0 ? getHeight() : lp.height) * expansionFactor);
        setLayoutParams(lp);
        expandState = 1;
        if (expansionListener != null) {
            expansionListener.onExpand();
        }

        invalidate();
    }
}
