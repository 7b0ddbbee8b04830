package com.ixdenex.android.app.ui.screen.profile;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** ButterKnife's click listener of the in-progress tab (tab_1): calls the fragment's onInProgressTabClicked. */
class InProgressTabClickListener extends DebouncingOnClickListener {
    private final ProfileFragment target;

    InProgressTabClickListener(ProfileFragment_ViewBinding binding, ProfileFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.onInProgressTabClicked();
    }
}

/** ButterKnife's click listener of the ixdenex tab (tab_2): calls the fragment's onLomotifsTabClicked. */
class LomotifsTabClickListener extends DebouncingOnClickListener {
    private final ProfileFragment target;

    LomotifsTabClickListener(ProfileFragment_ViewBinding binding, ProfileFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.onLomotifsTabClicked();
    }
}

/** ButterKnife's click listener of the challenges tab (tab_3): calls the fragment's onChallengesTabClicked. */
class ChallengesTabClickListener extends DebouncingOnClickListener {
    private final ProfileFragment target;

    ChallengesTabClickListener(ProfileFragment_ViewBinding binding, ProfileFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.onChallengesTabClicked();
    }
}

/** ButterKnife's click listener of the follow button (action_user): calls the fragment's onSocialActionClicked. */
class SocialActionClickListener extends DebouncingOnClickListener {
    private final ProfileFragment target;

    SocialActionClickListener(ProfileFragment_ViewBinding binding, ProfileFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.onSocialActionClicked();
    }
}

/** ButterKnife's click listener of the settings button: calls the fragment's onSettingsClicked. */
class SettingsClickListener extends DebouncingOnClickListener {
    private final ProfileFragment target;

    SettingsClickListener(ProfileFragment_ViewBinding binding, ProfileFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.onSettingsClicked();
    }
}

/** ButterKnife's click listener of the add-friends button: calls the fragment's onAddFriends. */
class AddFriendsClickListener extends DebouncingOnClickListener {
    private final ProfileFragment target;

    AddFriendsClickListener(ProfileFragment_ViewBinding binding, ProfileFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.onAddFriends();
    }
}

/** ButterKnife's click listener of the back button: calls the fragment's onBackClicked. */
class BackClickListener extends DebouncingOnClickListener {
    private final ProfileFragment target;

    BackClickListener(ProfileFragment_ViewBinding binding, ProfileFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.onBackClicked();
    }
}

/** ButterKnife's click listener of the profile picture: calls the fragment's onUserProfilePicClicked. */
class UserProfilePicClickListener extends DebouncingOnClickListener {
    private final ProfileFragment target;

    UserProfilePicClickListener(ProfileFragment_ViewBinding binding, ProfileFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.onUserProfilePicClicked();
    }
}

/** ButterKnife's click listener of the find-friends button: calls the fragment's onFindFriendsClicked. */
class FindFriendsClickListener extends DebouncingOnClickListener {
    private final ProfileFragment target;

    FindFriendsClickListener(ProfileFragment_ViewBinding binding, ProfileFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.onFindFriendsClicked();
    }
}

/** ButterKnife's click listener of the follower count: calls the fragment's onFollowersClicked. */
class FollowersValueClickListener extends DebouncingOnClickListener {
    private final ProfileFragment target;

    FollowersValueClickListener(ProfileFragment_ViewBinding binding, ProfileFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.onFollowersClicked();
    }
}

/** ButterKnife's click listener of the following count: calls the fragment's onFollowingsClicked. */
class FollowingValueClickListener extends DebouncingOnClickListener {
    private final ProfileFragment target;

    FollowingValueClickListener(ProfileFragment_ViewBinding binding, ProfileFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.onFollowingsClicked();
    }
}

/** ButterKnife's click listener of the ixdenex count: calls the fragment's onLomotifsClicked. */
class LomotifsValueClickListener extends DebouncingOnClickListener {
    private final ProfileFragment target;

    LomotifsValueClickListener(ProfileFragment_ViewBinding binding, ProfileFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.onLomotifsClicked();
    }
}

/** ButterKnife's click listener of the sign-up / log-in button (action_social): calls the fragment's onSignUpLoginClicked. */
class SignUpLoginClickListener extends DebouncingOnClickListener {
    private final ProfileFragment target;

    SignUpLoginClickListener(ProfileFragment_ViewBinding binding, ProfileFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.onSignUpLoginClicked();
    }
}

/** ButterKnife's click listener of the followers label: calls the fragment's onFollowersClicked. */
class FollowersLabelClickListener extends DebouncingOnClickListener {
    private final ProfileFragment target;

    FollowersLabelClickListener(ProfileFragment_ViewBinding binding, ProfileFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.onFollowersClicked();
    }
}

/** ButterKnife's click listener of the following label: calls the fragment's onFollowingsClicked. */
class FollowingLabelClickListener extends DebouncingOnClickListener {
    private final ProfileFragment target;

    FollowingLabelClickListener(ProfileFragment_ViewBinding binding, ProfileFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.onFollowingsClicked();
    }
}

/** ButterKnife's click listener of the ixdenex label: calls the fragment's onLomotifsClicked. */
class LomotifsLabelClickListener extends DebouncingOnClickListener {
    private final ProfileFragment target;

    LomotifsLabelClickListener(ProfileFragment_ViewBinding binding, ProfileFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.onLomotifsClicked();
    }
}
