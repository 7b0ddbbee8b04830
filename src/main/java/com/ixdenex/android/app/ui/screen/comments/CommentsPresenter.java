/*
 * Runs the comments screen. It reaches the view through WeakRefViewPresenter and the backend
 * through CommentRemoteDataStore callbacks. attachView must come first: it passes the current user
 * to the view, shows the write field, and starts the first load. nextPage carries paging from one
 * fetch to the next. A posted comment stays one local object flagged posting or failed, and the
 * backend's copy is matched to it by tempId. searchQuery keeps only the latest suggestion query.
 */
package com.ixdenex.android.app.ui.screen.comments;

import com.ixdenex.android.app.data.usecase.social.user.FollowUserUseCase;
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs;
import com.ixdenex.android.app.domain.common.navigation.Navigator;
import com.ixdenex.android.app.model.interactor.remote.CommentDeleter;
import com.ixdenex.android.app.model.interactor.remote.CommentFetcher;
import com.ixdenex.android.app.model.interactor.remote.CommentPoster;
import com.ixdenex.android.app.model.pojo.Comment;
import com.ixdenex.android.app.model.pojo.User;
import com.ixdenex.android.app.model.pojo.Video;
import com.ixdenex.android.app.ui.screen.save.SaveIxdenexPresenter.Search;
import com.ixdenex.android.core.navigation.screen.args.FriendsRepository;
import com.ixdenex.android.core.usecase.search.remote.user.UserRepository;
import com.ixdenex.android.core.usecase.social.comment.action.LocalFindUseCase;
import com.ixdenex.android.core.usecase.social.comment.action.LocalSyncUseCase;
import com.ixdenex.android.core.usecase.social.comment.action.SearchUserUseCase;
import com.ixdenex.android.core.usecase.social.comment.local.CommentDataStore;
import com.ixdenex.android.core.usecase.social.comment.remote.CommentRemoteDataStore;

import com.ixdenex.android.domain.entity.social.channels.Hashtag;
import com.ixdenex.android.domain.error.BaseDomainException;
import com.ixdenex.android.domain.usecase.social.channels.HashtagSearchUseCase;
import com.ixdenex.android.domain.usecase.social.user.GetUserList;

import java.util.ArrayList;
import java.util.List;

import app.mvp.WeakRefViewPresenter;

/**
 * The older comments screen's presenter: loads the video's comments through the app's comment API
 * (a page at a time), posts (the comment shows at once, marked as posting, and is marked failed
 * when the post fails), deletes, and opens the authors' profiles.
 */
public class CommentsPresenter extends WeakRefViewPresenter<CommentsView> {

    /** What the text being typed searches for (a hashtag or a mention), NONE when nothing. */
    public Search searchType = Search.NONE;

    /**
     * refreshComments returns at once when this is null.
     */
    private final Video video;
    private final CommentDataStore commentDataStore;
    private final CommentRemoteDataStore remote;
    private final LocalFindUseCase localFindUseCase;
    private final LocalSyncUseCase localSyncUseCase;
    private final SearchUserUseCase searchUserUseCase;
    private final FriendsRepository friendsRepository;
    private final UserRepository userRepository;
    private final FollowUserUseCase followUserUseCase;
    /**
     * Cursor for the next page as the backend returned it; null makes loadMoreComments do nothing,
     * and it is null before the first page loads. Each fetched page, refresh or not, overwrites
     * it.
     */
    private String nextPage;
    /** The query of the latest suggestion search; answers to earlier ones are dropped. */
    private String searchQuery;

    public CommentsPresenter(Video video, CommentDataStore commentDataStore, CommentRemoteDataStore remote,
                             LocalFindUseCase localFindUseCase, LocalSyncUseCase localSyncUseCase,
                             SearchUserUseCase searchUserUseCase, FriendsRepository friendsRepository,
                             UserRepository userRepository, FollowUserUseCase followUserUseCase) {
        this.video = video;
        this.commentDataStore = commentDataStore;
        this.remote = remote;
        this.localFindUseCase = localFindUseCase;
        this.localSyncUseCase = localSyncUseCase;
        this.searchUserUseCase = searchUserUseCase;
        this.friendsRepository = friendsRepository;
        this.userRepository = userRepository;
        this.followUserUseCase = followUserUseCase;
    }

    @Override
    public void attachView(CommentsView view) {
        super.attachView(view);
        // Login state is read once here; the write field shows only when logged in, and the first
        // load starts as soon as the view attaches.
        view.setCurrentUser(remote.getCurrentUser(), remote.isLoggedIn());
        view.setWriteCommentVisible(remote.isLoggedIn());
        refreshComments();
    }

    public void refreshComments() {
        if (video == null) return;
        // The first page is requested with isRefresh true, which is passed on to showComments.
        getView().showLoading();
        remote.getComments(video.id, pageCallback(true));
    }

    public void loadMoreComments() {
        if (nextPage == null) return;
        // No loading indicator is shown for later pages.
        remote.getCommentPage(nextPage, pageCallback(false));
    }

    /**
     * Builds the same callback for both loads; isRefresh is only passed through to showComments.
     */
    private CommentFetcher.FetchCallback pageCallback(final boolean isRefresh) {
        return new CommentFetcher.FetchCallback() {
            @Override
            public void onFetched(List<Comment> comments, String next) {
                nextPage = next;
                User self = remote.getCurrentUser();
                for (Comment c : comments) {
                    // Deletable only when the current user, the author and the current user's id
                    // are all non-null and the ids are equal; a null current user makes every
                    // comment undeletable.
                    c.deletable = self != null && c.user != null && self.id != null && self.id.equals(c.user.id);
                }
                // the video's total, or what has loaded when the list holds more
                int count = Math.max(video.comments, comments.size());
                // For example, a video listing 3 comments with a first page of 20 shows 20, and
                // one listing 120 shows 120. The last argument says whether another page exists.
                getView().showComments(count, comments, isRefresh, next != null);
            }

            @Override
            public void onError(Throwable error) {
                // Any load error shows the connectivity error. nextPage is left as it was, so a
                // later loadMoreComments asks for the same page again.
                getView().showConnectivityError(true);
            }
        };
    }

    /** tempId names the comment until the backend gives it its id. */
    public void postComment(String tempId, String text) {
        Comment comment = new Comment();
        comment.tempId = tempId;
        comment.text = text;
        comment.videoId = video.id;
        comment.user = remote.getCurrentUser();
        comment.posting = true;
        // The row is shown before the backend is called, built locally with the current user and
        // flagged posting.
        getView().showNewComment(comment);
        send(comment);
    }

    public void retryComment(Comment comment) {
        // The same object goes back to posting and its row is redrawn before resending; its tempId
        // is kept, so onPosted can still match it.
        comment.posting = true;
        comment.failed = false;
        getView().onCommentUpdated(comment);
        send(comment);
    }

    private void send(final Comment comment) {
        // Only the text is sent; the local Comment supplies the tempId when the answer comes.
        remote.postComment(video.id, comment.text, new CommentPoster.PostCallback() {
            @Override
            public void onPosted(Comment posted) {
                // The backend's comment takes the local tempId so the view can find the row shown
                // while posting, and is deletable because the current user wrote it.
                posted.tempId = comment.tempId;
                posted.deletable = true;
                getView().onCommentAdded(posted);
            }

            @Override
            public void onError(Throwable error) {
                // On failure the same local object flips from posting to failed, and its row is
                // redrawn so retryComment can send it again.
                comment.posting = false;
                comment.failed = true;
                getView().onCommentUpdated(comment);
            }
        });
    }

    public void deleteComment(final Comment comment) {
        // the menu closes, and the progress shows until the backend answers
        getView().onCommentDeleting(comment);
        getView().showLoading();
        remote.deleteComment(video.id, comment.id, new CommentDeleter.DeleteCallback() {
            @Override
            public void onDeleted() {
                // On success the view removes the row.
                getView().onCommentDeleted(comment);
            }

            @Override
            public void onError(Throwable error) {
                // On failure only the progress is hidden; the row stays and no error is shown.
                getView().hideLoading();
            }
        });
    }

    /**
     * Suggestions for the hashtag or mention being typed: the text after its last '#' or '@'
     * (nothing when that is empty or no search is on). Only the latest search's answer is shown.
     */
    public void searchSuggestions(String text) {
        if (searchType == Search.HASHTAG) {
            // For "nice #sun" the query is "sun". With no '#', lastIndexOf gives -1 and the whole
            // text is the query. Text ending in '#' gives an empty query and no search.
            String query = text.substring(text.lastIndexOf("#") + 1);
            if (query.isEmpty()) return;
            // Set before the call: typing "su" then "sun" sends two searches, and a "su" answer
            // arriving last no longer equals searchQuery, so it is dropped in onSuccess.
            searchQuery = query;
            getView().clearHashtagSuggestions();
            searchUserUseCase.searchHashtags(query, new HashtagSearchUseCase.HashtagListCallback() {
                @Override
                public void onStart(String keyword) {
                }

                @Override
                public void onSuccess(String keyword, List<Hashtag> hashtags, String next) {
                    if (!keyword.equals(searchQuery)) return;
                    List<String> names = new ArrayList<>();
                    for (Hashtag hashtag : hashtags) {
                        // Hashtags with a null name are left out.
                        if (hashtag.getName() != null) names.add(hashtag.getName());
                    }
                    getView().showHashtagSuggestions(names, true);
                }

                // Errors are ignored, leaving the suggestions cleared above empty.
                @Override
                public void onError(String keyword, BaseDomainException error) {
                }
            });
        } else if (searchType == Search.MENTION) {
            // Same as the hashtag branch, cut after the last '@'; users go to the view as
            // returned, with no filtering.
            String query = text.substring(text.lastIndexOf("@") + 1);
            if (query.isEmpty()) return;
            searchQuery = query;
            getView().clearMentionSuggestions();
            searchUserUseCase.searchUsers(query, new GetUserList.GetUserListCallback() {
                @Override
                public void onStart(String username) {
                }

                @Override
                public void onSuccess(String username, List<com.ixdenex.android.domain.entity.social.user.User> users, String nextUrl) {
                    if (!username.equals(searchQuery)) return;
                    getView().showMentionSuggestions(users, true);
                }

                @Override
                public void onError(String username, BaseDomainException e) {
                }
            });
        }
    }

    public void loadUserProfile(User user) {
        getView().showUserProfile(user, false);
    }

    public void navigateTo(Class<?> screen, NavigationArgs args) {
        // getNavigator may return null, in which case nothing happens.
        Navigator navigator = getView().getNavigator();
        if (navigator != null) navigator.navigateTo(screen, args);
    }

    /** Back to the screen that opened this one (with the args' result when they carry one). */
    public void navigateBack(NavigationArgs args) {
        Navigator navigator = getView().getNavigator();
        if (navigator == null) return;
        // A null args or a NONE result code just goes back; any other result code finishes with
        // the args as the result.
        if (args != null && args.getResultCode() != NavigationArgs.NONE) {
            navigator.finishWithResult(args);
        } else {
            navigator.navigateBack();
        }
    }
}
