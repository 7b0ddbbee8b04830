/*
 * Backs a RecyclerView list of saved projects: each row shows the selected music's track name, and
 * taps on the row or on its delete button go to the ActionListener with that row's project. The
 * list changes through clear, addAll and remove, and none of them notifies the RecyclerView, so
 * callers follow them with refresh, which redraws every row.
 */
package com.ixdenex.android.app.ui.screen.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdenex.android.R;
import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.model.IxdenexProject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The older profile's saved projects (drafts): each row shows the project's music; a tap opens the
 * project, its delete button removes it.
 */
public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.ProjectHolder> {

    /**
     * Receives row taps; the adapter holds at most one listener and drops taps while none is set.
     */
    public interface ActionListener {
        void onProjectClicked(IxdenexProject project);

        void onProjectDeleteClicked(IxdenexProject project);
    }

    /**
     * Keeps the row's label and delete button so that binding does not search the view tree again.
     */
    static final class ProjectHolder extends RecyclerView.ViewHolder {
        final TextView musicLabel;
        final View deleteButton;

        ProjectHolder(View root) {
            super(root);
            musicLabel = root.findViewById(R.id.label_music);
            deleteButton = root.findViewById(R.id.action_delete);
        }
    }

    private final Context context;
    /**
     * Backing list in display order; position n in onBindViewHolder reads element n.
     */
    private final List<IxdenexProject> projects = new ArrayList<>();
    private BitmapLoader imageLoader;
    private ActionListener actionListener;
    /** The screen's state (true while a profile is shown); the saved projects are local, so the rows work either way. */
    private boolean loading;

    public ProjectListAdapter(Context context, Executor executor) {
        this.context = context;
    }

    public void setImageLoader(BitmapLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void clear() {
        projects.clear();
    }

    public void addAll(List<IxdenexProject> list) {
        projects.addAll(list);
    }

    /**
     * Removes the first element equal to project; its row stays on screen until refresh runs.
     */
    public void remove(IxdenexProject project) {
        projects.remove(project);
    }

    public int getDataCount() {
        return projects.size();
    }

    /** Shows the rows as they are now. */
    public void refresh() {
        // Rebinds all rows, because the mutators above record no positions for finer
        // notifications.
        notifyDataSetChanged();
    }

    @Override
    public ProjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProjectHolder(LayoutInflater.from(context).inflate(R.layout.grid_item_profile_project, parent, false));
    }

    @Override
    public void onBindViewHolder(ProjectHolder holder, int position) {
        final IxdenexProject project = projects.get(position);
        // A project with no selected music, or with a null or empty track name, leaves the label
        // blank instead of formatting label_music with an empty name.
        String music = project.getSelectedMusic() != null ? project.getSelectedMusic().getTrackName() : null;
        holder.musicLabel.setText(TextUtils.isEmpty(music) ? "" : context.getString(R.string.label_music, music));
        // The listeners are set again on every bind, replacing those a recycled holder had, and
        // they capture this row's project rather than its position.
        holder.itemView.setOnClickListener(v -> {
            if (actionListener != null) actionListener.onProjectClicked(project);
        });
        holder.deleteButton.setOnClickListener(v -> {
            if (actionListener != null) actionListener.onProjectDeleteClicked(project);
        });
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }
}
