package com.ixdenex.android.view.ui.create;

import android.os.AsyncTask;

import com.ixdenex.android.model.IxdenexFilter;
import com.ixdenex.android.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the filters the older editor offers, off the main thread, and hands them to the callback
 * on it. No filter art ships with this build, so the list is the plain "None" filter (index 0).
 */
public class FilterLoadTask extends AsyncTask<Void, Void, List<IxdenexFilter>> {

    public interface Callback {
        void onFiltersLoaded(List<IxdenexFilter> filters);
    }

    private final BaseActivity activity;
    private final Callback callback;

    public FilterLoadTask(BaseActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected List<IxdenexFilter> doInBackground(Void... voids) {
        List<IxdenexFilter> filters = new ArrayList<>();
        filters.add(new IxdenexFilter(0, "None"));
        return filters;
    }

    @Override
    protected void onPostExecute(List<IxdenexFilter> filters) {
        if (!activity.isFinishing()) {
            callback.onFiltersLoaded(filters);
        }
    }
}
