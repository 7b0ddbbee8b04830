/*
 * Builds a user or hashtag search on one shared HashtagUserApi and runs it, handing the caller's
 * callback straight on. The API object is made once and then reused; each search call wraps it in
 * a new search helper.
 */
package com.ixdenex.android.core.usecase.social.comment.action;

import com.ixdenex.android.Ixdenex;
import com.ixdenex.android.app.data.usecase.social.channels.DiscoverySearchHashtagsUseCase;
import com.ixdenex.android.app.data.usecase.social.user.SearchUserImpl;
import com.ixdenex.android.core.data.local.CommentLocalSource;
import com.ixdenex.android.data.platform.contacts.source.ContactRepository;
import com.ixdenex.android.domain.entity.common.LoadListAction;
import com.ixdenex.android.domain.usecase.social.channels.HashtagSearchUseCase;
import com.ixdenex.android.domain.usecase.social.user.GetUserList;
import com.ixdenex.android.platform.data.di.api.DependencyResolver;

import api.endpoints.HashtagUserApi;
import app.search.SearchApi;
import app.search.SearchRepository;

/** The users a comment's mention can name, and the hashtags it can tag, through the search API. */
public class SearchUserUseCase {

    private final ContactRepository contactRepository;
    private final CommentLocalSource localSource;
    private HashtagUserApi api;

    public SearchUserUseCase(ContactRepository contactRepository, CommentLocalSource localSource) {
        this.contactRepository = contactRepository;
        this.localSource = localSource;
    }

    /**
     * Created only when first needed, so Ixdenex.getContext() is read at the first search, not at
     * construction; later calls get the same instance.
     */
    private HashtagUserApi api() {
        if (api == null) {
            // as the app's search module provides it: the repository over the search API
            api = new SearchRepository(DependencyResolver.createService(Ixdenex.getContext(), SearchApi.class));
        }
        return api;
    }

    public void searchUsers(String query, GetUserList.GetUserListCallback callback) {
        // Every search passes LoadListAction.REFRESH; this class keeps no paging state between
        // searches.
        new SearchUserImpl(api()).getUserList(query, LoadListAction.REFRESH, callback);
    }

    public void searchHashtags(String query, HashtagSearchUseCase.HashtagListCallback callback) {
        new DiscoverySearchHashtagsUseCase(api()).searchHashtags(query, LoadListAction.REFRESH, callback);
    }
}
