/*
 * Feeds a RecyclerView grid with saved projects, kept sorted newest first by last-modified time,
 * plus one trailing spacer cell after the last project. Callers fill and change the list through
 * addProjects, removeProject and clearProjects. bindProject turns each entry into a cell with its
 * music label, thumbnail, background colour and upload-failure panel. Clicks go to a
 * ProjectActionListener, which may be unset. Each click handler reads its project from the view's
 * tag at click time, so recycled views report the project they were last bound to.
 */
package com.ixdenex.android.view.ui.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixdenex.android.R;
import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.media.image.ImageViewTarget;
import com.ixdenex.android.model.IxdenexClip;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.network.AuthManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProjectAdapter extends RecyclerView.Adapter {
    public interface ProjectActionListener {
        void onProjectClick(IxdenexProject project);
        void onDeleteClick(IxdenexProject project);
        void onRetryClick(IxdenexProject project);
        void onDismissClick(IxdenexProject project);
    }
    /**
     * Live list behind the grid; getProjects returns this list itself, so changes made through
     * that reference change what the adapter shows.
     */
    private List<IxdenexProject> projects;
    private final Context context;
    private final BitmapLoader imageLoader;
    private ProjectActionListener listener;
    /**
     * Resolved colour values, not resource ids; the array must not be empty because bindProject
     * takes the position modulo its length.
     */
    private final int[] backgroundColors;

    /**
     * The colour ids are resolved once here against the context's resources, in the order given.
     */
    public ProjectAdapter(Context context, BitmapLoader loader, int[] backgroundColors) {
        this.context = context;
        this.imageLoader = loader;
        this.backgroundColors = new int[backgroundColors.length];
        int i = 0;
        for (int id : backgroundColors) {
            this.backgroundColors[i++] = context.getResources().getColor(id);
        }
        projects = new ArrayList<>();
    }

    /**
     * Appends, then re-sorts the whole list. Duplicates are kept, and no notify call is made here,
     * so the grid refreshes only when the caller notifies the adapter.
     */
    public void addProjects(List<IxdenexProject> projects) {
        this.projects.addAll(projects);
        Collections.sort(this.projects, new IxdenexProjectComparator());
    }

    /**
     * Removes the first entry that is equal to the given project; nothing changes if there is
     * none.
     */
    public void removeProject(IxdenexProject project) {
        projects.remove(project);
    }

    public void clearProjects() {
        projects.clear();
    }

    public List<IxdenexProject> getProjects() {
        return projects;
    }

    public void setListener(ProjectActionListener listener) {
        this.listener = listener;
    }

    /**
     * The extra item is the spacer, so an empty list still yields one cell.
     */
    @Override
    public int getItemCount() {
        return projects.size() + 1;
    }

    /** The spacer has its own view type, so its shortened holder is never rebound to a project. */
    @Override
    public int getItemViewType(int position) {
        return position == projects.size() ? 1 : 0;
    }

    /**
     * Both view types get a ProjectViewHolder from onCreateViewHolder, so the cast holds for the
     * spacer too.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProjectViewHolder viewHolder = (ProjectViewHolder) holder;
        bindProject(viewHolder, position);
    }

    public void bindProject(ProjectViewHolder holder, int position) {
        // Spacer cell: hidden, but it still takes up space.
        if (position == projects.size()) {
            holder.container.setVisibility(View.INVISIBLE);
            // With more than two projects the spacer shrinks to half the icon_tiny_2 dimension,
            // using integer division, so 41px becomes 20px.
            if (projects.size() > 2) {
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.icon_tiny_2) / 2);
                holder.container.setLayoutParams(params);
            }
        } else {
            holder.container.setVisibility(View.VISIBLE);
            IxdenexProject project = projects.get(position);
            holder.container.setTag(R.id.tag_data, project);
            String music = project.getSelectedMusic() != null ? project.getSelectedMusic().getTrackName() : null;
            if (TextUtils.isEmpty(music)) {
                holder.musicLabel.setText("");
            } else {
                holder.musicLabel.setText(context.getString(R.string.label_music, music));
            }

            // A failed upload shows its panel only to a signed-in user, and then the cell is not
            // clickable and delete is hidden. Both branches set all three views because holders
            // are reused.
            if (AuthManager.isLoggedIn() && project.isUploadFailed()) {
                holder.uploadFailPanel.setVisibility(View.VISIBLE);
                holder.container.setOnClickListener(null);
                holder.deleteButton.setVisibility(View.GONE);
            } else {
                holder.uploadFailPanel.setVisibility(View.GONE);
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IxdenexProject project = (IxdenexProject) v.getTag(R.id.tag_data);
                        if (listener != null) {
                            listener.onProjectClick(project);
                        }
                    }
                });
                holder.deleteButton.setVisibility(View.VISIBLE);
            }

            holder.deleteButton.setTag(R.id.tag_data, project);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IxdenexProject project = (IxdenexProject)v.getTag(R.id.tag_data);
                    if (listener != null) {
                        listener.onDeleteClick(project);
                    }
                }
            });

            holder.retryButton.setTag(R.id.tag_data, project);
            holder.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IxdenexProject project = (IxdenexProject)v.getTag(R.id.tag_data);
                    if (listener != null) {
                        listener.onRetryClick(project);
                    }
                }
            });

            holder.dismissButton.setTag(R.id.tag_data, project);
            holder.dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IxdenexProject project = (IxdenexProject)v.getTag(R.id.tag_data);
                    if (listener != null) {
                        listener.onDismissClick(project);
                    }
                }
            });
            // Colours cycle with the position: with three colours, position 4 gets the second
            // colour.
            holder.thumbnailView.setBackgroundColor(backgroundColors[position % backgroundColors.length]);

            String thumbUrl = null;
            // The first clip gives the thumbnail: its local path for LOCAL_STORAGE clips,
            // otherwise its remote URL. Without clips the loader gets null.
            if (project.hasClips()) {
                IxdenexClip clip = project.getClips().get(0);
                thumbUrl = (clip.getSource() == IxdenexClip.Source.LOCAL_STORAGE) ? clip.getLocalUrl() : clip.getUrl();
            }
            imageLoader.load(thumbUrl, new ImageViewTarget(holder.thumbnailView), null);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProjectViewHolder(parent, viewType);
    }

    @SuppressLint("InflateParams")
    public ProjectViewHolder createProjectViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout params are not applied. viewType is
        // ignored because the spacer uses the same layout.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_project, null);
        return new ProjectViewHolder(root);
    }

    /**
     * Looks up the cell's child views once; container is the root view itself.
     */
    static class ProjectViewHolder extends RecyclerView.ViewHolder {
        View container;
        ImageView thumbnailView;
        TextView musicLabel;
        ImageView deleteButton;
        View uploadFailPanel;
        View retryButton;
        View dismissButton;
        ProjectViewHolder(View root) {
            super(root);
            this.container = root;
            thumbnailView = root.findViewById(R.id.image_thumbnail);
            musicLabel = root.findViewById(R.id.label_music);
            deleteButton = root.findViewById(R.id.action_delete);
            uploadFailPanel = root.findViewById(R.id.panel_upload_fail);
            retryButton = root.findViewById(R.id.icon_action_retry);
            dismissButton = root.findViewById(R.id.icon_action_dismiss);
        }
    }

    /**
     * Raw Comparator that orders projects by last-modified time, later first, so addProjects puts
     * the newest project at the top.
     */
    private class IxdenexProjectComparator implements Serializable,Comparator {
        public int compareProjects(IxdenexProject project1, IxdenexProject project2) {
            //descending order
            return project2.getLastModified().compareTo(project1.getLastModified());
        }
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareProjects((IxdenexProject) obj1, (IxdenexProject) obj2);
        }
    }
}
