/*
 * Shows the comment thread of one video and a composer for writing a new comment, acting as the
 * view half of an MVP pair whose presenter is built in createPresenter from local and remote data
 * stores and use cases. The presenter pushes results back through the CommentsView callbacks
 * (showComments, showNewComment, onCommentAdded, onCommentDeleted and the suggestion methods).
 * Clicks from the list adapter arrive through CommentAdapterListener and are forwarded to the
 * presenter for navigation or profile loading. The hashtag and mention buttons edit the end of the
 * text field and set presenter.searchType, and picked suggestions are written back into the field.
 * The list view's tags carry the server comment count and the current user, and newCommentCount
 * adjusts that count so onBackClicked can report it to the previous screen.
 */
package com.ixdenex.android.app.ui.screen.comments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.ixdenex.android.R;
import com.ixdenex.android.analytics.Analytics;
import app.ui.annotation.ScreenLayout;
import app.user.api.UserApi;
import app.user.follow.FollowApi;
import com.ixdenex.android.app.data.usecase.social.user.FollowUserUseCase;
import com.ixdenex.android.app.model.pojo.Comment;
import com.ixdenex.android.app.model.pojo.Video;
import com.ixdenex.android.app.ui.common.widgets.KeyboardSensitiveRelativeLayout;
import com.ixdenex.android.app.ui.screen.comments.CommentAdapter.CommentAdapterListener;
import com.ixdenex.android.app.ui.screen.discovery.hashtags.HashtagInfoFragment;
import com.ixdenex.android.app.ui.screen.profile.ProfileFragment;
import com.ixdenex.android.app.ui.screen.save.SaveIxdenexPresenter.Search;
import com.ixdenex.android.app.ui.screen.save.SearchSuggestionAdapter;
import com.ixdenex.android.core.data.local.CommentLocalSource;
import com.ixdenex.android.core.data.mapper.CommentMapper;
import com.ixdenex.android.data.platform.contacts.source.ContactRepository;
import com.ixdenex.android.core.navigation.screen.args.FriendsRepository;
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs;
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs.NavigationArgsBuilder;
import com.ixdenex.android.core.ui.mvp.view.fragment.BaseMvpFragment;
import com.ixdenex.android.core.usecase.search.remote.user.UserRepository;
import com.ixdenex.android.core.usecase.social.comment.action.LocalFindUseCase;
import com.ixdenex.android.core.usecase.social.comment.action.LocalSyncUseCase;
import com.ixdenex.android.core.usecase.social.comment.action.SearchUserUseCase;
import com.ixdenex.android.core.usecase.social.comment.local.CommentDataStore;
import com.ixdenex.android.core.usecase.social.comment.remote.CommentRemoteDataStore;
import com.ixdenex.android.domain.entity.social.user.User;
import com.ixdenex.android.app.model.network.manager.NetworkManager;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.platform.data.di.api.DependencyResolver;
import com.ixdenex.android.util.AudioSessionHelper;
import com.ixdenex.android.app.util.AppPreferences;
import com.ixdenex.android.view.widget.LMSimpleListView;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@ScreenLayout(
        resourceLayout = R.layout.screen_comments
)
public class CommentsFragment
        extends BaseMvpFragment<CommentsPresenter, CommentsView>
        implements CommentsView,
        CommentAdapterListener,
        OnScrollListener {

    /**
     * Filled from the "video" argument in readArguments; createPresenter hands this value to the
     * presenter, and showComments reads its owner's username for analytics.
     */
    Video video;

    @BindView(R.id.panel_action_bar)
    View actionBar;
    @BindView(R.id.panel_main)
    KeyboardSensitiveRelativeLayout panelMain;
    @BindView(R.id.list_comments)
    public LMSimpleListView commentsList;
    @BindView(R.id.list_suggestion)
    public LMSimpleRecyclerView suggestionList;
    @BindView(R.id.panel_write_comment)
    public View writeCommentPanel;
    @BindView(R.id.field_comment)
    public EditText commentField;
    @BindView(R.id.label_empty)
    public View emptyLabel;
    @BindView(R.id.panel_connectivity_error)
    public View connectivityErrorPanel;
    @BindView(R.id.word_count)
    public TextView wordCount;
    /**
     * Upper bound checked in onSubmitCommentClicked: 2000 characters are posted, 2001 are not.
     */
    int maxCommentLength = 2000;
    @BindView(R.id.action_submit_comment)
    public View submitComment;
    @BindView(R.id.submit_comment_image)
    public ImageView submitCommentImage;
    @BindView(R.id.action_mention)
    public ImageView actionMention;
    @BindView(R.id.action_hashtag)
    public ImageView actionHashtag;

    /**
     * Header row inflated in initView; showComments attaches it only while more comments can be
     * loaded.
     */
    public View loadMoreHeader;
    /**
     * Same instance that createPresenter returns, kept so click handlers can call it directly.
     */
    public CommentsPresenter presenter;
    public CommentAdapter adapter;
    public SearchSuggestionAdapter suggestionAdapter;
    /**
     * Click listener for loadMoreHeader, built once with a reference to this fragment.
     */
    public View.OnClickListener loadMoreClickListener = new LoadMoreCommentsClickListener(this);
    /**
     * Action popup of the most recent showCommentMenu call, kept so it can be dismissed when
     * another menu opens or a delete goes ahead.
     */
    public PopupMenu popupMenu;
    /**
     * Comments added minus comments deleted since the last showComments, which resets it to 0;
     * onBackClicked adds it to the server total.
     */
    public int newCommentCount = 0;

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    Runnable delayedRunnable = new CommentsDelayedTask(this);

    @Override
    protected void readArguments(@Nullable Bundle args) {
        // With no arguments, video stays null.
        if (args != null) {
            video = (Video) args.getSerializable("video");
        }
    }

    @OnClick(R.id.action_refresh)
    public void onActionRefreshClicked() {
        presenter.refreshComments();
    }

    @OnClick(R.id.icon_action_back)
    public void onBackClicked() {
        AudioSessionHelper.hideKeyboard(commentField);
        // Server total stored by showComments under tag_data_2, plus local changes; 0 if no total
        // was stored yet. Example: total 12, two comments posted and one deleted gives 13.
        int commentCount = commentsList != null && commentsList.getTag(R.id.tag_data_2) != null ? (int) commentsList.getTag(R.id.tag_data_2) + newCommentCount : 0;
        // Reads the video from the arguments again rather than from the field; requireArguments
        // throws if the fragment has no arguments.
        Video v = (Video) requireArguments().getSerializable("video");
        NavigationArgsBuilder builder = new NavigationArgsBuilder();
        builder.put("comment_count", commentCount);
        builder.put("video_id", v.id);
        // Sends this screen's request code along with the count and video id.
        builder.setRequestCode(getRequestCode());
        NavigationArgs args = builder.build();
        presenter.navigateBack(args);
    }

    @OnEditorAction(R.id.field_comment)
    public boolean onCommentFieldActionReceived(int actionId, KeyEvent event) {
        // Only GO, the IME option set in initView, submits; returning false leaves other actions
        // to default handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            onSubmitCommentClicked();
            return true;
        }
        return false;
    }

    @OnClick(R.id.action_hashtag)
    public void onHashtagClicked() {
        AudioSessionHelper.showKeyboard(commentField);
        // Focus is requested on a later pass of the view's message queue, and only if the fragment
        // is still added by then.
        commentField.post(() -> {
            if (isAdded()) {
                commentField.requestFocus();
            }
        });
        Editable editable = commentField.getText();
        String currentText = editable.toString();
        // The end of the text picks the edit: a trailing # turns hashtag mode off by removing it,
        // a trailing @ is swapped for #, after a space or on empty text # is appended, otherwise "
        // #" starts a new word. Example: "nice" becomes "nice #".
        if (currentText.endsWith("#")) {
            editable.delete(currentText.length() - 1, currentText.length());
            setIconTint(actionHashtag, false);
            setIconTint(actionMention, false);
            // Leaving suggestion mode also hides the suggestion list.
            presenter.searchType = Search.NONE;
            suggestionList.setVisibility(View.GONE);
        } else if (currentText.endsWith("@")) {
            editable.delete(currentText.length() - 1, currentText.length());
            editable.append("#");
            setIconTint(actionHashtag, true);
            setIconTint(actionMention, false);
            presenter.searchType = Search.HASHTAG;
        } else if (currentText.endsWith(" ") || currentText.isEmpty()) {
            editable.append("#");
            setIconTint(actionHashtag, true);
            setIconTint(actionMention, false);
            presenter.searchType = Search.HASHTAG;
        } else {
            editable.append(" #");
            setIconTint(actionHashtag, true);
            setIconTint(actionMention, false);
            presenter.searchType = Search.HASHTAG;
        }
    }

    /**
     * Tints the icon with the app primary color when true, otherwise removes the filter; the tint
     * marks whether hashtag or mention mode is active.
     */
    private void setIconTint(ImageView imageView, boolean tint) {
        if (tint) {
            imageView.setColorFilter(this.requireContext().getResources().getColor(R.color.ixdenex_primary));
        } else {
            imageView.clearColorFilter();
        }
    }

    @OnClick(R.id.action_mention)
    public void onMentionClicked() {
        AudioSessionHelper.showKeyboard(commentField);
        commentField.post(() -> {
            if (isAdded()) {
                commentField.requestFocus();
            }
        });
        Editable editable = commentField.getText();
        String currentText = editable.toString();
        // Mirrors onHashtagClicked with @ and # swapped: a trailing @ is removed, a trailing #
        // becomes @, and plain text gets " @". Example: "hi#" becomes "hi@".
        if (currentText.endsWith("@")) {
            editable.delete(currentText.length() - 1, currentText.length());
            setIconTint(actionHashtag, false);
            setIconTint(actionMention, false);
            presenter.searchType = Search.NONE;
            suggestionList.setVisibility(View.GONE);
        } else if (currentText.endsWith("#")) {
            editable.delete(currentText.length() - 1, currentText.length());
            editable.append("@");
            setIconTint(actionMention, true);
            setIconTint(actionHashtag, false);
            presenter.searchType = Search.MENTION;
        } else if (currentText.endsWith(" ") || currentText.isEmpty()) {
            editable.append("@");
            setIconTint(actionMention, true);
            setIconTint(actionHashtag, false);
            presenter.searchType = Search.MENTION;
        } else {
            editable.append(" @");
            setIconTint(actionMention, true);
            setIconTint(actionHashtag, false);
            presenter.searchType = Search.MENTION;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Hides the keyboard only when the user starts dragging the list, not on flings or
        // programmatic scrolls.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            AudioSessionHelper.hideKeyboard(commentField);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @OnClick(R.id.action_submit_comment)
    public void onSubmitCommentClicked() {
        String comment = commentField.getText().toString();
        // Over-limit text stays in the field and nothing is posted; the keyboard also stays open
        // because this returns before the hide call below.
        if (comment.length() > maxCommentLength) {
            return;
        }
        // The field stays disabled until showComments or showConnectivityError enables it, so
        // nothing is posted before the first load ends.
        if (!TextUtils.isEmpty(comment) && commentField.isEnabled()) {
            // The field is cleared before posting. The id is evaluated left to right, so the
            // numbers add first: with 4 comments listed and text "hi" it is "5-hi".
            commentField.setText(null);
            // temporary id built from the next list position and the text
            presenter.postComment(adapter.getCount() + 1 + "-" + comment, comment);
        }

        // Runs even when nothing was posted because the text was empty.
        AudioSessionHelper.hideKeyboard(commentField);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // stop receiving event bus events
        EventBus.getDefault().unregister(this);
    }

    /**
     * Assembles the presenter's dependencies: a local comment source over AppPreferences, a remote
     * store using ContactRepository, NetworkManager and CommentMapper, contact-based use cases,
     * and user and follow services from DependencyResolver. It calls requireContext, so it must
     * run while the fragment is attached, and it stores the result in presenter before returning
     * it.
     */
    @Override
    public CommentsPresenter createPresenter() {
        AppPreferences prefsManager = AppPreferences.getInstance();
        CommentLocalSource commentLocalSource = new CommentLocalSource(prefsManager);
        NetworkManager connectivityHelper = NetworkManager.getInstance();
        CommentMapper commentMapper = new CommentMapper();
        ContactRepository contactRepository = ContactRepository.getInstance();
        ContactRepository localContactRepository = ContactRepository.getInstance();
        CommentDataStore commentDataStore = new CommentDataStore(commentLocalSource);
        CommentRemoteDataStore commentRemoteDataStore = new CommentRemoteDataStore(contactRepository,
                connectivityHelper, commentMapper);
        LocalFindUseCase localFindUseCase = new LocalFindUseCase(localContactRepository);
        LocalSyncUseCase localSyncUseCase = new LocalSyncUseCase(localContactRepository);
        SearchUserUseCase searchUserUseCase = new SearchUserUseCase(localContactRepository, commentLocalSource);
        FriendsRepository friendsRepository = getFriendsRepository();
        UserRepository userRepository = new UserRepository(DependencyResolver.createService(requireContext(), UserApi.class));
        FollowUserUseCase followUserUseCase = new FollowUserUseCase(DependencyResolver.createService(requireContext(), FollowApi.class));
        presenter = new CommentsPresenter(video, commentDataStore, commentRemoteDataStore, localFindUseCase, localSyncUseCase, searchUserUseCase, friendsRepository, userRepository, followUserUseCase);
        return presenter;
    }

    /**
     * Sets up the bound views and adapters, then returns this fragment as the view.
     */
    @Override
    public CommentsView initView() {
        View shadow = actionBar;
        ViewCompat.setElevation(shadow, getResources().getDimension(R.dimen.margin_4dp));

        ImageLoader imageLoader = new ImageLoader(requireContext());
        // Disabled until the first load result arrives through showComments or
        // showConnectivityError.
        commentField.setEnabled(false);
        commentField.setImeOptions(EditorInfo.IME_ACTION_GO);
        // Plain text input with the GO action gives the keyboard a single action key that
        // onCommentFieldActionReceived turns into a submit.
        commentField.setRawInputType(InputType.TYPE_CLASS_TEXT);
        commentField.addTextChangedListener(new CommentTextWatcher(this));

        commentField.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                // On gaining focus, waits 250 ms before selecting the last row; losing focus hides
                // the keyboard and the suggestions.
                commentsList.postDelayed(() -> commentsList.setSelection(adapter.getCount() - 1), 250);
            } else {
                AudioSessionHelper.hideKeyboard(commentField);
                if (suggestionList != null) {
                    suggestionList.setVisibility(View.GONE);
                }
            }
        });

        adapter = new CommentAdapter();
        adapter.setListener(this);
        adapter.setImageLoader(imageLoader);
        commentsList.setHasLoadMore(false);
        commentsList.setAdapter(adapter);
        commentsList.setOnScrollListener(this);

        LayoutInflater inflater = LayoutInflater.from(requireContext());
        // Inflated without a parent because showComments adds it to the list as a header.
        loadMoreHeader = inflater.inflate(R.layout.header_more_comment, null);
        loadMoreHeader.setOnClickListener(loadMoreClickListener);

        suggestionAdapter = new SearchSuggestionAdapter();
        suggestionAdapter.setListener((view, user) -> {
            // The clicked view's type picks the branch: a TextView's text replaces the partial
            // hashtag, and any other view replaces the partial mention with the given user.
            if (view instanceof TextView) {
                this.replaceLastHashtag(((TextView) view).getText().toString());
            } else {
                this.replaceLastMention(user);
            }
            suggestionList.setVisibility(View.GONE);
        });
        suggestionList.setAdapter(suggestionAdapter);
        // The final true reverses the layout, so the first suggestion sits at the bottom of the
        // list.
        suggestionList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, true));

        panelMain.setListener(new KeyboardVisibilityListener(this));

        return this;
    }

    /**
     * A fresh server total arrives, so the local adjustment is reset; on refresh the old rows are
     * cleared first, otherwise new rows are added to the existing ones.
     */
    @Override
    public void showComments(int commentCount, List<? extends Comment> comments, boolean isRefresh, boolean shouldShowLoadMore) {
        hideLoadingDialog();
        commentField.setEnabled(true);

        newCommentCount = 0;
        if (isRefresh) {
            adapter.clearComments();
        }
        commentsList.setTag(R.id.tag_data_2, commentCount);
        if (shouldShowLoadMore) {
            // Removing before adding keeps the header from being attached twice when several pages
            // in a row report more comments.
            commentsList.removeHeaderView(loadMoreHeader);
            commentsList.addHeaderView(loadMoreHeader);
        } else {
            commentsList.removeHeaderView(loadMoreHeader);
        }
        adapter.addComments(comments);
        adapter.notifyDataSetChanged();

        emptyLabel.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        connectivityErrorPanel.setVisibility(View.GONE);

        // Analytics are sent only for a non-empty list; "Own Comment" is true when the viewer set
        // by setCurrentUser owns the video.
        if (adapter.getCount() > 0) {
            com.ixdenex.android.app.model.pojo.User user = (com.ixdenex.android.app.model.pojo.User) commentsList.getTag(R.id.tag_data);
            Analytics.getInstance().event("Comments List View")
                    .put("Target Username", video.user.username)
                    .put("Number of Comments", commentCount)
                    .put("Own Comment", user != null && video.user.username.equals(user.username))
                    .send();
        }

    }

    @Override
    public void showNewComment(Comment comment) {
        emptyLabel.setVisibility(View.GONE);
        connectivityErrorPanel.setVisibility(View.GONE);
        adapter.addComment(comment);
        adapter.notifyDataSetChanged();
        // Scrolling to adapter.getCount() allows for the one-row shift that the load-more header
        // adds to list positions.
        commentsList.smoothScrollToPosition(adapter.getCount());
    }

    @Override
    public void setWriteCommentVisible(boolean visible) {
        writeCommentPanel.setVisibility(visible ? View.VISIBLE : View.GONE);

    }

    @Override
    public void showConnectivityError(boolean shouldDisplay) {
        hideLoadingDialog();
        commentField.setEnabled(true);
        connectivityErrorPanel.setVisibility(shouldDisplay ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showUserProfile(com.ixdenex.android.app.model.pojo.User user, boolean isFollowing) {
        if (user != null) {
            NavigationArgsBuilder builder = new NavigationArgsBuilder();
            builder.put("username", user.username);
            builder.put("source", "Comments");
            NavigationArgs args = builder.build();
            presenter.navigateTo(ProfileFragment.class, args);
        }
    }

    /**
     * Clearing also makes the list visible; showHashtagSuggestions only replaces the contents and
     * leaves visibility as it is.
     */
    @Override
    public void clearHashtagSuggestions() {
        if (suggestionList != null) {
            suggestionAdapter.getHashtags().clear();
            suggestionAdapter.notifySuggestionsChanged();
            suggestionList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showHashtagSuggestions(List<String> suggestions, boolean isRefreshing) {
        if (suggestionList != null) {
            suggestionAdapter.setSearchType(Search.HASHTAG);
            suggestionAdapter.getHashtags().clear();
            suggestionAdapter.getHashtags().addAll(suggestions);
            suggestionAdapter.notifySuggestionsChanged();
        }
    }

    @Override
    public void clearMentionSuggestions() {
        if (suggestionList != null) {
            suggestionAdapter.getUsers().clear();
            suggestionAdapter.notifySuggestionsChanged();
            suggestionList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMentionSuggestions(List<User> suggestions, boolean isRefreshing) {
        if (suggestionList != null) {
            suggestionAdapter.setSearchType(Search.MENTION);
            suggestionAdapter.getUsers().clear();
            suggestionAdapter.getUsers().addAll(suggestions);
            suggestionAdapter.notifySuggestionsChanged();
        }
    }

    /**
     * Replaces everything after the last # with the picked text and a space. Example: "go #ca"
     * with "cats" becomes "go #cats ". With no #, lastIndexOf gives -1, so the whole text is
     * replaced.
     */
    final void replaceLastHashtag(String text) {
        Editable editable = commentField.getText();
        String currentText = editable.toString();
        editable.delete(currentText.lastIndexOf("#") + 1, currentText.length());
        editable.append(text);
        editable.append(" ");
    }

    /**
     * Same as replaceLastHashtag, but after the last @ and using the user's username.
     */
    private void replaceLastMention(User user) {
        Editable editable = commentField.getText();
        String currentText = editable.toString();
        editable.delete(currentText.lastIndexOf("@") + 1, currentText.length());
        editable.append(user.getUsername());
        editable.append(" ");
    }

    @Override
    public void onAvatarClicked(View view, Comment comment) {
        // The presenter loads the profile and answers through showUserProfile.
        presenter.loadUserProfile(comment.user);
    }

    @Override
    public void onUsernameClicked(View view, Comment comment, String username) {
        // Unlike showUserProfile, no "source" argument is sent.
        NavigationArgsBuilder builder = new NavigationArgsBuilder();
        builder.put("username", username);
        NavigationArgs args = builder.build();
        presenter.navigateTo(ProfileFragment.class, args);
    }

    @Override
    public void onCommentUpdated(Comment comment) {
        adapter.updateComment(comment);
        adapter.notifyDataSetChanged();
        // The +1 matches the header shift used in showNewComment.
        commentsList.smoothScrollToPosition(adapter.indexOfComment(comment) + 1);
    }

    @Override
    public void onCommentDeleting(Comment comment) {
        hideLoadingDialog();
        // The menu is closed as soon as the delete starts.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    @Override
    public void onCommentDeleted(Comment comment) {
        hideLoadingDialog();
        com.ixdenex.android.app.model.pojo.User user = (com.ixdenex.android.app.model.pojo.User) commentsList.getTag(R.id.tag_data);
        Analytics.getInstance().event("Delete Comments")
                .put("Comment Content", comment.text)
                .put("Own Comment", user != null && user.username.equals(comment.user.username))
                .put("Comment Poster Username", comment.user.username)
                .send();
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        // Decrements even for comments that came from the server, so the value can go below zero.
        // Example: a total of 10 with one loaded comment deleted reports 9 on back.
        newCommentCount--;
        adapter.removeComment(comment);
        adapter.notifyDataSetChanged();
        if (adapter.getCount() == 0) {
            emptyLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHashtagTapped(View view, Comment comment, String hashtag) {
        NavigationArgsBuilder builder = new NavigationArgsBuilder();
        builder.put("hashtag", hashtag);
        presenter.navigateTo(HashtagInfoFragment.class, builder.build());

    }

    @Override
    public void onCommentAuthorClicked(View view, Comment comment) {
        presenter.loadUserProfile(comment.user);
    }

    @Override
    public boolean onBackPressed() {
        // Clearing focus first lets the focus listener hide the keyboard and suggestions;
        // returning true consumes the back press.
        commentField.clearFocus();
        onBackClicked();
        return true;
    }

    @Override
    public void onCommentAdded(Comment comment) {
        // Counts the new comment, then updates its existing row through updateComment instead of
        // adding another row.
        newCommentCount++;
        Analytics.getInstance().event("comment").send();
        adapter.updateComment(comment);
        adapter.notifyDataSetChanged();
        commentsList.smoothScrollToPosition(adapter.indexOfComment(comment) + 1);
    }

    @Override
    public void showCommentMenu(View anchor, final Comment comment) {
        // Dismisses and drops the previous popup before a new one replaces it.
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
        popupMenu = new PopupMenu(requireContext(), anchor);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.comment_action_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new CommentMenuItemClickListener(this, comment));
        popupMenu.show();
    }

    @Override
    public void showRetryMenu(View anchor, Comment comment) {

        if (popupMenu != null) {
            popupMenu.dismiss();
        }

        // Held only in a local variable, not in popupMenu, so onCommentDeleting and
        // onCommentDeleted do not dismiss it.
        PopupMenu popup = new PopupMenu(requireContext(), anchor);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.comment_retry_action_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new RetryMenuItemClickListener(this, comment));

        popup.show();
    }

    @Override
    public void setCurrentUser(com.ixdenex.android.app.model.pojo.User user, boolean isLoggedIn) {
        // tag_data holds the viewer, which the analytics in showComments and onCommentDeleted
        // compare against comment and video owners.
        commentsList.setTag(R.id.tag_data, user);
    }
}
