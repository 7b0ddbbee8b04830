package com.ixdenex.android.app.ui.screen.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.ixdenex.android.R;
import com.ixdenex.android.app.data.event.BasicUploadEvent;
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs;
import com.ixdenex.android.app.model.helper.PermissionRequest;
import com.ixdenex.android.app.model.pojo.User;
import com.ixdenex.android.app.model.pojo.Video;
import com.ixdenex.android.app.ui.screen.feed.StorageRationaleListener;
import com.ixdenex.android.app.ui.screen.social.SocialMainActivity;
import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;

import java.util.List;

/** What the profile's listeners share: the fragment they act on. */
abstract class ProfileFragmentListener {
    final ProfileFragment fragment;

    ProfileFragmentListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }
}

/** The retry button of the videos page (also the screen's first load): the profile loads again. */
class RefreshClickListener extends ProfileFragmentListener implements View.OnClickListener {
    RefreshClickListener(ProfileFragment fragment) {
        super(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.setRefreshUser(true);
        fragment.presenter.loadUser();
    }
}

/** A saved project's row: a tap opens it in the editor, its delete button removes it. */
class ProjectItemListener extends ProfileFragmentListener implements ProjectListAdapter.ActionListener {
    ProjectItemListener(ProfileFragment fragment) {
        super(fragment);
    }

    @Override
    public void onProjectClicked(IxdenexProject project) {
        fragment.showLoadingState();
        fragment.presenter.editProject(project);
    }

    @Override
    public void onProjectDeleteClicked(IxdenexProject project) {
        fragment.showLoadingState();
        fragment.presenter.deleteProject(project);
    }
}

/** Pull-to-refresh of the projects page. */
class ProjectListActionListener extends ProfileFragmentListener implements LMSimpleRecyclerView.ActionListener {
    ProjectListActionListener(ProfileFragment fragment) {
        super(fragment);
    }

    @Override
    public void onRefresh() {
        fragment.presenter.loadProjects(true);
    }

    @Override
    public void onLoadMore() {
    }
}

/** A video of the grid: opens it. */
class IxdenexItemListener extends ProfileFragmentListener implements IxdenexListAdapter.ActionListener {
    IxdenexItemListener(ProfileFragment fragment) {
        super(fragment);
    }

    @Override
    public void onVideoClicked(Video video, List<Video> videos) {
        fragment.presenter.openVideo(video);
    }
}

/** Pull-to-refresh and the next page of the videos grid. */
class IxdenexListActionListener extends ProfileFragmentListener implements LMSimpleRecyclerView.ActionListener {
    IxdenexListActionListener(ProfileFragment fragment) {
        super(fragment);
    }

    @Override
    public void onRefresh() {
        fragment.presenter.setRefreshLomotifs(true);
        fragment.presenter.loadLomotifs();
    }

    @Override
    public void onLoadMore() {
        fragment.presenter.loadMoreLomotifs();
    }
}

/** The unfollow popup of a followed user: "Unfollow" unfollows (the button turns back first). */
class ProfileMenuListener extends ProfileFragmentListener implements PopupMenu.OnMenuItemClickListener {
    ProfileMenuListener(ProfileFragment fragment) {
        super(fragment);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.user_action_unfollow) {
            User user = (User) fragment.labelUsername.getTag(R.id.tag_data);
            if (user != null) {
                fragment.showUnfollowButton();
                user.isFollowing = false;
                fragment.presenter.unfollowUser();
            }
            return true;
        }
        return item.getItemId() == R.id.user_action_cancel;
    }
}

/** The profile picture's popup: "Change" picks a new picture (its result comes back as request 3). */
class PictureMenuListener extends ProfileFragmentListener implements PopupMenu.OnMenuItemClickListener {
    PictureMenuListener(ProfileFragment fragment) {
        super(fragment);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.profile_picture_action_change) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            fragment.startActivityForResult(intent, 3);
            return true;
        }
        return item.getItemId() == R.id.profile_picture_action_cancel;
    }
}

/** After the profile picture's upload: the profile loads again with its new picture. */
class ProfilePicUploadRunnable extends RefreshClickListener implements Runnable {
    ProfilePicUploadRunnable(ProfileFragment fragment, BasicUploadEvent event) {
        super(fragment);
    }

    @Override
    public void run() {
        if (fragment.presenter != null) onClick(null);
    }
}

/** The storage rationale dialog: OK asks for the permission again, else the request ends. */
class PermissionRationaleListener extends StorageRationaleListener {
    PermissionRationaleListener(ProfileFragment fragment, PermissionRequest request) {
        super(request);
    }
}

/** The loaded profile picture goes into the header's picture. */
class ProfileImageLoadListener extends ProfileFragmentListener implements BitmapLoader.Callback {
    ProfileImageLoadListener(ProfileFragment fragment) {
        super(fragment);
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        if (fragment.imageProfile != null && bitmap != null) {
            fragment.imageProfile.setImageBitmap(bitmap);
        }
    }
}

/** The "not logged in" dialog: its social action opens the sign-in (its result comes back as request 1). */
class SocialLoginDialogListener extends ProfileFragmentListener implements DialogInterface.OnClickListener {
    SocialLoginDialogListener(ProfileFragment fragment) {
        super(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            fragment.presenter.navigateTo(SocialMainActivity.class, new NavigationArgs.Builder()
                    .put("source", ProfileFragment.class.getSimpleName()).requestCode(1).build());
        }
    }
}
