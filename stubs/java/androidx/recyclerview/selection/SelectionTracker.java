// Stand-in for androidx.recyclerview:recyclerview-selection (not served): SelectionTracker, the members the app calls.
// Selection changes come from select/deselect/clearSelection (the app's adapter calls them on item clicks); the stand-in
// installs no touch or gesture handling of its own.
package androidx.recyclerview.selection;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectionTracker<K> {

    public abstract void addObserver(@NonNull SelectionObserver<K> observer);

    public abstract boolean hasSelection();

    @NonNull
    public abstract Selection<K> getSelection();

    public abstract boolean isSelected(K key);

    public abstract boolean select(@NonNull K key);

    public abstract boolean deselect(@NonNull K key);

    public abstract boolean clearSelection();

    /** Told about every change of the selection. */
    public abstract static class SelectionObserver<K> {
        public void onItemStateChanged(@NonNull K key, boolean selected) { }

        public void onSelectionChanged() { }
    }

    /** Decides which keys may change state. */
    public abstract static class SelectionPredicate<K> {
        public abstract boolean canSetStateForKey(@NonNull K key, boolean nextState);

        public abstract boolean canSetStateAtPosition(int position, boolean nextState);

        public abstract boolean canSelectMultiple();
    }

    public static final class Builder<K> {
        private final RecyclerView mRecyclerView;
        private final ItemKeyProvider<K> mKeyProvider;
        private SelectionPredicate<K> mPredicate = SelectionPredicates.createSelectAnything();

        /**
         * Only the view and key provider are kept, and selectionId, detailsLookup and storage are
         * dropped. The library uses the id and storage strategy to save and restore the selection,
         * and the details lookup to map touches to items.
         */
        public Builder(@NonNull String selectionId, @NonNull RecyclerView recyclerView,
                @NonNull ItemKeyProvider<K> keyProvider, @NonNull ItemDetailsLookup<K> detailsLookup,
                @NonNull StorageStrategy<K> storage) {
            mRecyclerView = recyclerView;
            mKeyProvider = keyProvider;
        }

        @NonNull
        public Builder<K> withSelectionPredicate(@NonNull SelectionPredicate<K> predicate) {
            mPredicate = predicate;
            return this;
        }

        @NonNull
        public SelectionTracker<K> build() {
            return new DefaultTracker<>(mRecyclerView, mKeyProvider, mPredicate);
        }
    }

    private static final class DefaultTracker<K> extends SelectionTracker<K> {
        private final RecyclerView mRecyclerView;
        private final ItemKeyProvider<K> mKeyProvider;
        private final SelectionPredicate<K> mPredicate;
        private final Selection<K> mSelection = new Selection<>();
        private final List<SelectionObserver<K>> mObservers = new ArrayList<>();

        DefaultTracker(RecyclerView recyclerView, ItemKeyProvider<K> keyProvider, SelectionPredicate<K> predicate) {
            mRecyclerView = recyclerView;
            mKeyProvider = keyProvider;
            mPredicate = predicate;
        }

        @Override
        public void addObserver(@NonNull SelectionObserver<K> observer) {
            mObservers.add(observer);
        }

        @Override
        public boolean hasSelection() {
            return !mSelection.isEmpty();
        }

        @NonNull
        @Override
        public Selection<K> getSelection() {
            return mSelection;
        }

        @Override
        public boolean isSelected(K key) {
            return mSelection.contains(key);
        }

        @Override
        public boolean select(@NonNull K key) {
            if (mSelection.contains(key) || !mPredicate.canSetStateForKey(key, true)) return false;
            if (!mPredicate.canSelectMultiple() && !mSelection.isEmpty()) clearSelection();
            mSelection.mSelection.add(key);
            onItemChanged(key, true);
            notifySelectionChanged();
            return true;
        }

        @Override
        public boolean deselect(@NonNull K key) {
            if (!mSelection.contains(key) || !mPredicate.canSetStateForKey(key, false)) return false;
            mSelection.mSelection.remove(key);
            onItemChanged(key, false);
            notifySelectionChanged();
            return true;
        }

        @Override
        public boolean clearSelection() {
            if (mSelection.isEmpty()) return false;
            List<K> keys = new ArrayList<>(mSelection.mSelection);
            mSelection.mSelection.clear();
            for (K key : keys) onItemChanged(key, false);
            notifySelectionChanged();
            return true;
        }

        private void onItemChanged(K key, boolean selected) {
            for (SelectionObserver<K> observer : mObservers) observer.onItemStateChanged(key, selected);
            int position = mKeyProvider.getPosition(key);
            RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
            if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
                // The row is rebound with no payload. The library passes
                // SelectionTracker.SELECTION_CHANGED_MARKER as the payload, so binding code that
                // checks for that marker never sees it here.
                adapter.notifyItemChanged(position);
            }
        }

        private void notifySelectionChanged() {
            for (SelectionObserver<K> observer : mObservers) observer.onSelectionChanged();
        }
    }
}
