/*
 * Keeps its own copy of the filters and one selected index. Binding marks the row whose position
 * equals that index and attaches a click handler that reports the row's current adapter position
 * with its filter. setFilters and setSelectedPosition each redraw every row, so changes made
 * through them always show.
 */
package com.ixdenex.android.view.ui.create;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdenex.android.R;
import com.ixdenex.android.model.IxdenexFilter;
import com.ixdenex.android.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The older editor's filter list: one name per filter, the chosen one marked. A tap tells the
 * listener which filter was picked.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    public interface Listener {
        void onFilterSelected(int position, IxdenexFilter filter);
    }

    private final BaseActivity activity;
    private final List<IxdenexFilter> filters = new ArrayList<>();
    private Listener listener;
    /**
     * An index into filters, 0 until set; nothing checks it against the list size, so an index
     * past the end marks no row.
     */
    private int selectedPosition;

    public FilterAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setFilters(List<IxdenexFilter> filters) {
        // Clearing and then copying means later changes to the caller's list do not reach the
        // adapter.
        this.filters.clear();
        this.filters.addAll(filters);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_create_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
        IxdenexFilter filter = filters.get(position);
        holder.name.setText(filter.getName());
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // getAdapterPosition is read at click time, so the index follows moves made after
                // binding, while the filter is the one captured at bind.
                listener.onFilterSelected(holder.getAdapterPosition(), filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    static final class FilterHolder extends RecyclerView.ViewHolder {
        final TextView name;

        FilterHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.label_filter_name);
        }
    }
}
