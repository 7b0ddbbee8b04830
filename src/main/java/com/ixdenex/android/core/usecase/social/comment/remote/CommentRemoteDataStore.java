/*
 * Passes each comment request to one of three helpers, a CommentFetcher, a CommentPoster and a
 * CommentDeleter, handing the caller's callback straight to it. All three are built in the
 * constructor over the same NetworkManager, so they share it for the store's life. Sign-in state
 * and the author are read from UserAuth on each call, not kept here.
 */
package com.ixdenex.android.core.usecase.social.comment.remote;

import com.ixdenex.android.app.model.interactor.remote.CommentDeleter;
import com.ixdenex.android.app.model.interactor.remote.CommentFetcher;
import com.ixdenex.android.app.model.interactor.remote.CommentPoster;
import com.ixdenex.android.app.model.network.manager.NetworkManager;
import com.ixdenex.android.app.model.pojo.User;
import com.ixdenex.android.app.util.UserAuth;
import com.ixdenex.android.core.data.mapper.CommentMapper;
import com.ixdenex.android.data.platform.contacts.source.ContactRepository;

/**
 * A video's comments on the backend (the app's comment API): pages of them, posting and deleting,
 * and the signed-in user who writes them.
 */
public class CommentRemoteDataStore {

    private final ContactRepository contactRepository;
    private final CommentMapper mapper;
    private final CommentFetcher fetcher;
    private final CommentPoster poster;
    private final CommentDeleter deleter;

    public CommentRemoteDataStore(ContactRepository contactRepository, NetworkManager networkManager,
                                  CommentMapper mapper) {
        this.contactRepository = contactRepository;
        this.mapper = mapper;
        this.fetcher = new CommentFetcher(networkManager);
        this.poster = new CommentPoster(networkManager);
        this.deleter = new CommentDeleter(networkManager);
    }

    /**
     * Comments by video id; getCommentPage instead fetches the page at a given URL, through the
     * same fetcher.
     */
    public void getComments(String videoId, CommentFetcher.FetchCallback callback) {
        fetcher.fetch(videoId, callback);
    }

    public void getCommentPage(String pageUrl, CommentFetcher.FetchCallback callback) {
        fetcher.fetchPage(pageUrl, callback);
    }

    public void postComment(String videoId, String text, CommentPoster.PostCallback callback) {
        poster.post(videoId, text, callback);
    }

    public void deleteComment(String videoId, String commentId, CommentDeleter.DeleteCallback callback) {
        deleter.delete(videoId, commentId, callback);
    }

    public boolean isLoggedIn() {
        return UserAuth.isLoggedIn();
    }

    /** The signed-in user as a comment's author (null when signed out). */
    public User getCurrentUser() {
        // isLoggedIn is checked first, so the mapper is only called with a signed-in user; the
        // author comes from CommentMapper.toAuthor, not the raw UserAuth user.
        return UserAuth.isLoggedIn() ? mapper.toAuthor(UserAuth.getUser()) : null;
    }
}
