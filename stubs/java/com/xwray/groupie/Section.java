// Stand-in for Groupie (com.xwray.groupie, not served by any registry): Section, the members the app calls.
package com.xwray.groupie;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** An optional header, a list of child groups and an optional footer, in that order. */
public class Section extends NestedGroup {
    @Nullable
    private Group header;
    @Nullable
    private Group footer;
    private boolean hideWhenEmpty = false;
    private final ArrayList<Group> children = new ArrayList<>();

    public Section() {
        this(null, new ArrayList<Group>());
    }

    public Section(@Nullable Group header) {
        this(header, new ArrayList<Group>());
    }

    public Section(@NonNull Collection<? extends Group> children) {
        this(null, children);
    }

    public Section(@Nullable Group header, @NonNull Collection<? extends Group> children) {
        this.header = header;
        if (header != null) {
            header.registerGroupDataObserver(this);
        }
        addAll(children);
    }

    @Override
    public void add(int position, @NonNull Group group) {
        super.add(position, group);
        children.add(position, group);
        int notifyPosition = getHeaderItemCount() + getItemCount(children.subList(0, position));
        notifyItemRangeInserted(notifyPosition, group.getItemCount());
    }

    @Override
    public void add(@NonNull Group group) {
        super.add(group);
        int position = getItemCountWithoutFooter();
        children.add(group);
        notifyItemRangeInserted(position, group.getItemCount());
    }

    @Override
    public void addAll(@NonNull Collection<? extends Group> groups) {
        if (groups.isEmpty()) return;
        super.addAll(groups);
        int position = getItemCountWithoutFooter();
        children.addAll(groups);
        notifyItemRangeInserted(position, getItemCount(groups));
    }

    @Override
    public void remove(@NonNull Group group) {
        super.remove(group);
        int index = children.indexOf(group);
        if (index < 0) return;
        int position = getHeaderItemCount() + getItemCount(children.subList(0, index));
        children.remove(index);
        notifyItemRangeRemoved(position, group.getItemCount());
    }

    @Override
    public void removeAll(@NonNull Collection<? extends Group> groups) {
        for (Group group : new ArrayList<>(groups)) {
            remove(group);
        }
    }

    /** Replaces the children with [newBodyGroups]. */
    public void update(@NonNull Collection<? extends Group> newBodyGroups) {
        // Replaces the body by dropping every child and sending one removal of the whole old body,
        // then re-adding the new groups as one inserted range, so every row is rebound and
        // isSameAs, hasSameContentAs and getChangePayload are never consulted; Groupie's Section
        // instead diffs the old and new body with DiffUtil and dispatches only the inserts,
        // removals, moves and changes it finds.
        int oldCount = getItemCount(children);
        super.removeAll(children);
        children.clear();
        notifyItemRangeRemoved(getHeaderItemCount(), oldCount);
        addAll(newBodyGroups);
    }

    public void replaceAll(@NonNull Collection<? extends Group> groups) {
        update(groups);
    }

    public void clear() {
        if (children.isEmpty()) return;
        removeAll(new ArrayList<>(children));
    }

    @NonNull
    public List<Group> getGroups() {
        return new ArrayList<>(children);
    }

    @NonNull
    @Override
    public Group getGroup(int position) {
        Group header = shownHeader();
        Group footer = shownFooter();
        if (header != null) {
            if (position == 0) return header;
            position--;
        }
        if (position < children.size()) return children.get(position);
        if (footer != null && position == children.size()) return footer;
        throw new IndexOutOfBoundsException("Wanted group at position " + position + " but there are only " + getGroupCount() + " groups");
    }

    @Override
    public int getGroupCount() {
        return (shownHeader() == null ? 0 : 1) + children.size() + (shownFooter() == null ? 0 : 1);
    }

    @Override
    public int getPosition(@NonNull Group group) {
        Group header = shownHeader();
        Group footer = shownFooter();
        int count = 0;
        if (header != null) {
            if (group == header) return count;
            count++;
        }
        int index = children.indexOf(group);
        if (index >= 0) return count + index;
        count += children.size();
        if (footer != null && footer == group) return count;
        return -1;
    }

    public void setHeader(@NonNull Group group) {
        if (header != null) {
            removeHeader();
        }
        header = group;
        group.registerGroupDataObserver(this);
        notifyItemRangeInserted(0, group.getItemCount());
    }

    public void removeHeader() {
        if (header == null) return;
        Group previous = header;
        int count = previous.getItemCount();
        previous.unregisterGroupDataObserver(this);
        header = null;
        notifyItemRangeRemoved(0, count);
    }

    public void setFooter(@NonNull Group group) {
        if (footer != null) {
            removeFooter();
        }
        int position = getItemCountWithoutFooter();
        footer = group;
        group.registerGroupDataObserver(this);
        notifyItemRangeInserted(position, group.getItemCount());
    }

    public void removeFooter() {
        if (footer == null) return;
        Group previous = footer;
        int count = previous.getItemCount();
        previous.unregisterGroupDataObserver(this);
        footer = null;
        notifyItemRangeRemoved(getItemCountWithoutFooter(), count);
    }

    private int getHeaderItemCount() {
        Group header = shownHeader();
        return header == null ? 0 : header.getItemCount();
    }

    /** With [hide], the header and footer are left out while the body has no items. */
    public void setHideWhenEmpty(boolean hide) {
        if (hideWhenEmpty == hide) return;
        hideWhenEmpty = hide;
        notifyChanged();
    }

    private boolean showsHeaderAndFooter() {
        return !hideWhenEmpty || getItemCount(children) > 0;
    }

    @Nullable
    private Group shownHeader() {
        return showsHeaderAndFooter() ? header : null;
    }

    @Nullable
    private Group shownFooter() {
        return showsHeaderAndFooter() ? footer : null;
    }

    /** A body change can show or hide the header, so with hideWhenEmpty the whole section is refreshed. */
    @Override
    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        if (hideWhenEmpty) notifyChanged();
        else super.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        if (hideWhenEmpty) notifyChanged();
        else super.notifyItemRangeRemoved(positionStart, itemCount);
    }

    private int getItemCountWithoutFooter() {
        return getHeaderItemCount() + getItemCount(children);
    }

    private static int getItemCount(@NonNull Collection<? extends Group> groups) {
        int size = 0;
        for (Group group : groups) {
            size += group.getItemCount();
        }
        return size;
    }
}
