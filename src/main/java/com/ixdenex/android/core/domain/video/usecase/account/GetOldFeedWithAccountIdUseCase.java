/*
 * Turns a list of server videos into feed items in the same order, choosing each item's actions by
 * comparing the video owner's username with the signed-in user's.
 */
package com.ixdenex.android.core.domain.video.usecase.account;

import com.ixdenex.android.api.domain.pojo.video.Video;
import com.ixdenex.android.app.model.pojo.FeedVideo;
import com.ixdenex.android.core.data.user.LocalUserDataSource;
import com.ixdenex.android.data.platform.contacts.source.ContactRepository;
import com.ixdenex.android.provider.ResourceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Videos as feed items for the signed-in account: its own videos may be deleted and have their
 * privacy changed, anyone else's may be reported.
 */
public class GetOldFeedWithAccountIdUseCase {

    private final LocalUserDataSource userDataSource;

    public GetOldFeedWithAccountIdUseCase(ContactRepository repository, ResourceProvider resourceProvider,
                                          LocalUserDataSource userDataSource) {
        this.userDataSource = userDataSource;
    }

    public List<FeedVideo> wrap(List<Video> videos) {
        // Read once per call, so every item in one list is judged against the same account; the
        // value is null when nobody is signed in.
        String account = userDataSource.getUsername();
        List<FeedVideo> items = new ArrayList<>();
        for (Video video : videos) {
            // A missing account or owner counts as not own. For example, with account null an item
            // gets deletable false, mutable false and reportable true.
            boolean own = account != null && video.user != null && account.equals(video.user.username);
            FeedVideo item = new FeedVideo();
            item.info = video;
            item.deletable = own;
            item.mutable = own;
            item.reportable = !own;
            items.add(item);
        }
        return items;
    }
}
