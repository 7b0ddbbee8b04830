// Stand-in for Groupie (com.xwray.groupie, not served by any registry): ExpandableItem.
package com.xwray.groupie;

import androidx.annotation.NonNull;

/** The always-shown parent of an ExpandableGroup; it is told its group so it can toggle it. */
public interface ExpandableItem {
    void setExpandableGroup(@NonNull ExpandableGroup onToggleListener);
}
