// Stand-in for Groupie (com.xwray.groupie, not served by any registry): Group, the members the app calls.
package com.xwray.groupie;

import androidx.annotation.NonNull;

/** A group of items shown in a GroupAdapter; a single Item is a group of one. */
public interface Group {
    int getItemCount();

    @NonNull
    Item getItem(int position);

    int getPosition(@NonNull Item item);

    void registerGroupDataObserver(@NonNull GroupDataObserver groupDataObserver);

    void unregisterGroupDataObserver(@NonNull GroupDataObserver groupDataObserver);
}
