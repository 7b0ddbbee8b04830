// Stand-in for Groupie (com.xwray.groupie, not served by any registry): NestedGroup.
package com.xwray.groupie;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A group made of child groups; it passes the children's changes up to its own observers with
 * positions shifted to this group.
 */
public abstract class NestedGroup implements Group, GroupDataObserver {
    private final List<GroupDataObserver> observers = new ArrayList<>();

    @NonNull
    public abstract Group getGroup(int position);

    public abstract int getGroupCount();

    public abstract int getPosition(@NonNull Group group);

    protected int getItemCountBeforeGroup(@NonNull Group group) {
        int groupIndex = getPosition(group);
        return getItemCountBeforeGroup(groupIndex);
    }

    protected int getItemCountBeforeGroup(int groupIndex) {
        int size = 0;
        for (int i = 0; i < groupIndex; i++) {
            size += getGroup(i).getItemCount();
        }
        return size;
    }

    @Override
    public int getItemCount() {
        int size = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            size += getGroup(i).getItemCount();
        }
        return size;
    }

    @NonNull
    @Override
    public Item getItem(int position) {
        int previousPosition = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            Group group = getGroup(i);
            int size = group.getItemCount();
            if (size + previousPosition > position) {
                return group.getItem(position - previousPosition);
            }
            previousPosition += size;
        }
        throw new IndexOutOfBoundsException("Wanted item at " + position + " but there are only " + getItemCount() + " items");
    }

    @Override
    public final int getPosition(@NonNull Item item) {
        int previousPosition = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            Group group = getGroup(i);
            int position = group.getPosition(item);
            if (position >= 0) {
                return position + previousPosition;
            }
            previousPosition += group.getItemCount();
        }
        return -1;
    }

    @Override
    public final void registerGroupDataObserver(@NonNull GroupDataObserver groupDataObserver) {
        if (!observers.contains(groupDataObserver)) {
            observers.add(groupDataObserver);
        }
    }

    @Override
    public void unregisterGroupDataObserver(@NonNull GroupDataObserver groupDataObserver) {
        observers.remove(groupDataObserver);
    }

    public void add(@NonNull Group group) {
        group.registerGroupDataObserver(this);
    }

    public void add(int position, @NonNull Group group) {
        group.registerGroupDataObserver(this);
    }

    public void addAll(@NonNull Collection<? extends Group> groups) {
        for (Group group : groups) {
            group.registerGroupDataObserver(this);
        }
    }

    public void remove(@NonNull Group group) {
        group.unregisterGroupDataObserver(this);
    }

    public void removeAll(@NonNull Collection<? extends Group> groups) {
        for (Group group : groups) {
            group.unregisterGroupDataObserver(this);
        }
    }

    @Override
    public void onChanged(@NonNull Group group) {
        notifyItemRangeChanged(getItemCountBeforeGroup(group), group.getItemCount());
    }

    @Override
    public void onItemInserted(@NonNull Group group, int position) {
        notifyItemInserted(getItemCountBeforeGroup(group) + position);
    }

    @Override
    public void onItemChanged(@NonNull Group group, int position) {
        notifyItemChanged(getItemCountBeforeGroup(group) + position);
    }

    @Override
    public void onItemChanged(@NonNull Group group, int position, @Nullable Object payload) {
        notifyItemChanged(getItemCountBeforeGroup(group) + position, payload);
    }

    @Override
    public void onItemRemoved(@NonNull Group group, int position) {
        notifyItemRemoved(getItemCountBeforeGroup(group) + position);
    }

    @Override
    public void onItemRangeChanged(@NonNull Group group, int positionStart, int itemCount) {
        notifyItemRangeChanged(getItemCountBeforeGroup(group) + positionStart, itemCount);
    }

    @Override
    public void onItemRangeChanged(@NonNull Group group, int positionStart, int itemCount, @Nullable Object payload) {
        notifyItemRangeChanged(getItemCountBeforeGroup(group) + positionStart, itemCount, payload);
    }

    @Override
    public void onItemRangeInserted(@NonNull Group group, int positionStart, int itemCount) {
        notifyItemRangeInserted(getItemCountBeforeGroup(group) + positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(@NonNull Group group, int positionStart, int itemCount) {
        notifyItemRangeRemoved(getItemCountBeforeGroup(group) + positionStart, itemCount);
    }

    @Override
    public void onItemMoved(@NonNull Group group, int fromPosition, int toPosition) {
        int groupPosition = getItemCountBeforeGroup(group);
        notifyItemMoved(groupPosition + fromPosition, groupPosition + toPosition);
    }

    public void notifyChanged() {
        for (int i = observers.size() - 1; i >= 0; i--) {
            observers.get(i).onChanged(this);
        }
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        for (int i = observers.size() - 1; i >= 0; i--) {
            observers.get(i).onItemRangeInserted(this, positionStart, itemCount);
        }
    }

    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        for (int i = observers.size() - 1; i >= 0; i--) {
            observers.get(i).onItemRangeRemoved(this, positionStart, itemCount);
        }
    }

    public void notifyItemMoved(int fromPosition, int toPosition) {
        for (int i = observers.size() - 1; i >= 0; i--) {
            observers.get(i).onItemMoved(this, fromPosition, toPosition);
        }
    }

    public void notifyItemInserted(int position) {
        for (int i = observers.size() - 1; i >= 0; i--) {
            observers.get(i).onItemInserted(this, position);
        }
    }

    public void notifyItemChanged(int position) {
        for (int i = observers.size() - 1; i >= 0; i--) {
            observers.get(i).onItemChanged(this, position);
        }
    }

    public void notifyItemChanged(int position, @Nullable Object payload) {
        for (int i = observers.size() - 1; i >= 0; i--) {
            observers.get(i).onItemChanged(this, position, payload);
        }
    }

    public void notifyItemRemoved(int position) {
        for (int i = observers.size() - 1; i >= 0; i--) {
            observers.get(i).onItemRemoved(this, position);
        }
    }

    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        for (int i = observers.size() - 1; i >= 0; i--) {
            observers.get(i).onItemRangeChanged(this, positionStart, itemCount);
        }
    }

    public void notifyItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
        for (int i = observers.size() - 1; i >= 0; i--) {
            observers.get(i).onItemRangeChanged(this, positionStart, itemCount, payload);
        }
    }
}
