/*
 * Callback contract from the comments presenter to its screen. It covers the loading indicator,
 * the comment list and its paging, the write box, the hashtag and mention suggestion popups, and
 * changes to single comments. Apart from getNavigator, each method returns nothing, so the
 * presenter only pushes state to the view and opens other screens through the view's navigator.
 */
package com.ixdenex.android.app.ui.screen.comments;

import com.ixdenex.android.app.domain.common.navigation.Navigator;
import com.ixdenex.android.app.model.pojo.Comment;
import com.ixdenex.android.app.model.pojo.User;

import java.util.List;

import app.mvp.MvpView;

/** What CommentsPresenter shows on the older comments screen (CommentsFragment). */
public interface CommentsView extends MvpView {

    void showLoading();

    void hideLoading();

    void showComments(int commentCount, List<? extends Comment> comments, boolean isRefresh, boolean shouldShowLoadMore);

    void showNewComment(Comment comment);

    void setWriteCommentVisible(boolean visible);

    void showConnectivityError(boolean shouldDisplay);

    void showUserProfile(User user, boolean isFollowing);

    void clearHashtagSuggestions();

    void showHashtagSuggestions(List<String> suggestions, boolean isRefreshing);

    void clearMentionSuggestions();

    /**
     * Mention suggestions use the domain User type, not the model pojo User that showUserProfile
     * and setCurrentUser take.
     */
    void showMentionSuggestions(List<com.ixdenex.android.domain.entity.social.user.User> suggestions, boolean isRefreshing);

    void onCommentUpdated(Comment comment);

    void onCommentDeleting(Comment comment);

    void onCommentDeleted(Comment comment);

    void onCommentAdded(Comment comment);

    void setCurrentUser(User user, boolean isLoggedIn);

    /** The screen's navigator, which the presenter opens other screens with. */
    Navigator getNavigator();
}
