/*
 * Username search screen. The search field feeds SearchPresenter, which calls back through the
 * SearchView methods to fill UserAdapter, show an empty or connectivity panel, or report follow
 * and unfollow results. A search starts only from the keyboard's search action or the refresh
 * button, and the searching flag set then lets pull-to-refresh and load-more repeat or extend it.
 * Long-pressing a user follows or, through a popup, unfollows, and flips isFollowing at once; on
 * failure the result callbacks hand the user back to the adapter, and they ask a logged-out user
 * to sign in.
 */
package com.ixdenex.android.view.ui.friends;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent;
import com.ixdenex.android.app.view.ui.ProfileActivity_;
import com.ixdenex.android.helper.invite.ContactSyncHelper;
import com.ixdenex.android.helper.invite.InviteHelper;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.util.AnalyticsParamsBuilder;
import com.ixdenex.android.util.DialogHelper;
import com.ixdenex.android.util.ErrorMessages;
import com.ixdenex.android.util.ImageDisplayOptions;
import com.ixdenex.android.util.ViewUtils;
import com.ixdenex.android.view.ui.social.BaseFormFragment;
import com.ixdenex.android.view.ui.social.SocialActivity;
import com.ixdenex.android.view.widget.LMSimpleListView;

import java.util.List;
import java.util.Locale;

public class FindUserFragment extends BaseFormFragment implements SearchPresenter.SearchView
{
    @BindView(R.id.list_user)
    public LMSimpleListView userList;
    @BindView(R.id.panel_find_user_start)
    public View panelFindUserStart;
    @BindView(R.id.panel_error)
    public ViewGroup panelError;
    @BindView(R.id.field_search)
    public EditText fieldSearch;
    @BindView(R.id.panel_connectivity_error)
    public View panelConnectivityError;
    @BindView(R.id.action_cancel_search)
    public View cancelSearch;
    @BindView(R.id.action_refresh)
    public View refreshAction;
    @BindView(R.id.label_result_header)
    public TextView resultHeader;
    @BindView(R.id.action_invite_friends)
    public View inviteUser;

    public TextView emptyMessage;
    public ImageView emptyIcon;

    protected SearchPresenter searchPresenter;

    protected UserAdapter userAdapter;

    private boolean searching = false;

    /**
     * Does nothing when logged in. Otherwise it offers a dialog whose positive button opens
     * SocialActivity with from_others set.
     */
    private void promptLogin(boolean isLoggedIn)
    {
        if (!isLoggedIn)
        {
            DialogHelper.showDialog(
                    getActivity(),
                    getString(R.string.message_not_logged_in),
                    getString(R.string.message_not_logged_in),
                    getString(R.string.label_social_action),
                    getString(R.string.label_button_cancel),
                    null,
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            if (which == DialogInterface.BUTTON_POSITIVE)
                            {
                                Intent i = new Intent(getActivity(), SocialActivity.class);
                                i.putExtra("from_others", true);
                                startActivity(i);
                            }
                        }
                    });
        }
    }

    /**
     * Returns a FindUserDefaultFragment, not an instance of this class.
     */
    public static Fragment newInstance()
    {
        return new FindUserDefaultFragment();
    }

    @Override
    protected void setupViews(View contentView)
    {
        super.setupViews(contentView);

        View actionBar = contentView.findViewById(R.id.panel_action_bar);
        ViewUtils.applyPadding(getResources(), R.dimen.padding_24dp, actionBar);
        // Both list actions are ignored until a search has been run from onSearchAction, so
        // pulling the list before that loads nothing.
        userList.setActionListener(new LMSimpleListView.ActionListener()
        {
            @Override
            public void onRefresh()
            {
                if (searching)
                {
                    searchPresenter.search(fieldSearch.getText().toString());
                }
            }

            @Override
            public void onLoadMore()
            {
                if (searching)
                {
                    searchPresenter.loadMore();
                }
            }
        });
        // Load-more starts off; each search result then sets it from its hasLoadMore flag.
        userList.setHasLoadMore(false);
        userList.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                switch (scrollState)
                {
                    // A finger drag on the list hides the keyboard; flings and the idle state do
                    // not.
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        ErrorMessages.hideKeyboard(fieldSearch);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {

            }
        });

        // These views inside panelError are not bound fields, so they are looked up by hand.
        emptyMessage = (TextView) panelError.findViewById(R.id.label_error_message);
        emptyIcon = (ImageView) panelError.findViewById(R.id.icon_empty);
        emptyIcon.setImageResource(R.drawable.ic_ixdenex_happy);

        fieldSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Locale.US keeps lowercasing independent of the device language. Setting the text
                // runs this watcher again, but the text is then already lowercase, so it stops.
                // For example, typing Bob becomes bob with the cursor moved to the end at 3.
                String lowercase = s.toString().toLowerCase(Locale.US);
                if (!lowercase.equals(s.toString()))
                {
                    fieldSearch.setText(lowercase);
                    fieldSearch.setSelection(fieldSearch.getText().length());
                }
            }
        });
        initData();
    }

    @Override
    protected void inflateContent(ViewGroup rootView, LayoutInflater inflater)
    {
        rootView.addView(inflater.inflate(R.layout.screen_find_user, null));
        ButterKnife.bind(this, rootView);

    }

    @Override
    public void openProfile(IxdenexUser user, boolean mainFeed)
    {
        Intent intent = new Intent(getActivity(), ProfileActivity_.class);
        // Display mode is 1 for main-feed profiles and 2 otherwise, and the source is recorded as
        // Searched.
        intent.putExtra("profile_display_mode", (mainFeed) ? 1 : 2);
        intent.putExtra("source", "Searched");
        intent.putExtra("user_info", user);
        startActivity(intent);
    }

    @Override
    public void onFollowResult(IxdenexUser user, boolean success, boolean isLoggedIn)
    {
        if (isAdded())
        {
            // The long-press handler already flipped isFollowing before the request, so a failure
            // hands the user back to the adapter through updateUser. A failed attempt while logged
            // out is also logged to analytics.
            if (!success)
            {
                userAdapter.updateUser(user);
                if (!isLoggedIn)
                {
                    Analytics.getInstance().track(
                            new AnalyticsEvent("Follow User attempt while logged out", new AnalyticsParamsBuilder()
                                    .put("User", user.getUsername())
                                    .put("Source", "Search View").build()));
                }
            }
            else
            {
                Analytics.getInstance().track(
                        new AnalyticsEvent("Follow User Success", new AnalyticsParamsBuilder()
                                .put("User", user.getUsername())
                                .put("Source", "Search View").build()));
            }
            // Runs on both success and failure; it shows its dialog only when isLoggedIn is false.
            promptLogin(isLoggedIn);
        }
    }

    @Override
    public void showSearchResults(String keyword, boolean hasLoadMore, boolean clear, List<IxdenexUser> users,
            boolean isDefault)
    {
        if (isAdded())
        {
            hideProgress();
            Analytics.getInstance().track(
                    new AnalyticsEvent("Search Username", new AnalyticsParamsBuilder()
                            .put("Keyword", keyword)
                            .put("Number of results", users.size()).build()));
            cancelSearch.setVisibility(View.VISIBLE);
            panelFindUserStart.setVisibility(View.GONE);
            panelConnectivityError.setVisibility(View.GONE);
            userList.setHasLoadMore(hasLoadMore);
            // When clear is set, the old rows are dropped and the list scrolls to the top before
            // the new users are set.
            if (clear)
            {
                userAdapter.clear();
                userList.smoothScrollToPosition(0);
            }
            // The empty-state views are hidden on every result and shown again below only when
            // they are needed.
            emptyIcon.setVisibility(View.GONE);
            emptyMessage.setVisibility(View.GONE);
            inviteUser.setVisibility(View.GONE);
            if (users.size() == 0)
            {
                cancelSearch.setVisibility(View.GONE);
                resultHeader.setText(null);
                // With no results, the message, icon and invite button appear only when the
                // Facebook message dialog can share a link; otherwise the panel stays blank.
                if (com.facebook.share.widget.MessageDialog.canShow(com.facebook.share.model.ShareLinkContent.class))
                {
                    emptyMessage.setText(getString(R.string.message_no_find_user_result));
                    emptyMessage.setVisibility(View.VISIBLE);
                    emptyIcon.setVisibility(View.VISIBLE);
                    inviteUser.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // An empty keyword is treated as the featured list and gets its own header.
                if (TextUtils.isEmpty(keyword))
                {
                    resultHeader.setText(getString(R.string.label_featured_user));
                }
                else
                {
                    resultHeader.setText(getString(R.string.value_username_result, keyword));
                }
            }
            userAdapter.setItems(users);
            userAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSearchError(int code)
    {
        // Re-enables the refresh button that refreshPage disabled, empties the list and swaps the
        // start panel for the connectivity error panel.
        hideProgress();
        Analytics.getInstance().track(new AnalyticsEvent("[Error] Search Username"));
        refreshAction.setEnabled(true);
        userAdapter.clear();
        userAdapter.notifyDataSetChanged();
        panelFindUserStart.setVisibility(View.GONE);
        panelConnectivityError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUnfollowResult(IxdenexUser user, boolean success, boolean isLoggedIn)
    {
        if (isAdded())
        {
            if (!success)
            {
                userAdapter.updateUser(user);
                DialogHelper.showDialog(getActivity(), "",
                        getString(R.string.message_failed_unfollow, user.getUsername()));
            }
            promptLogin(isLoggedIn);
        }
    }

    /**
     * Only the search action is acted on. A progress dialog is shown first; if the field is empty
     * it is dismissed at once and false is returned. Otherwise the presenter searches the raw
     * text, searching turns on and true is returned.
     */
    public boolean onSearchAction(int actionId)
    {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.label_searching));
            ErrorMessages.hideKeyboard(fieldSearch);
            if (TextUtils.isEmpty(fieldSearch.getText()))
            {
                hideProgress();
            }
            else
            {
                searchPresenter.search(fieldSearch.getText().toString());
                searching = true;
                handled = true;
            }
        }
        return handled;
    }

    @OnClick(R.id.action_cancel_search)
    public void cancelSearch()
    {
        // Returns the screen to its starting state: empty field, start panel shown, no results and
        // no header.
        fieldSearch.setText(null);
        fieldSearch.clearFocus();
        cancelSearch.setVisibility(View.GONE);
        ErrorMessages.hideKeyboard(fieldSearch);
        panelFindUserStart.setVisibility(View.VISIBLE);
        userAdapter.clear();
        userAdapter.notifyDataSetChanged();
        resultHeader.setText(null);
    }

    @OnClick(R.id.action_close)
    public void close()
    {
        ErrorMessages.hideKeyboard(fieldSearch);
        getActivity().finish();
    }

    @Override
    protected void createController()
    {
        super.createController();

        searchPresenter = new SearchPresenter(getContext(), this);
    }

    @Override
    protected void setupAdapter()
    {
        super.setupAdapter();
        userAdapter = new UserAdapter(getContext(), ImageDisplayOptions.DEFAULT_OPTIONS, new ImageLoader(getContext()));
        userAdapter.setActionListener(new UserAdapter.ItemListener()
        {
            @Override
            public void onUserLongClick(View view, final IxdenexUser user)
            {
                // A user who is already followed gets a popup to confirm the unfollow; any other
                // user is followed straight away with no prompt.
                if (user.isFollowing())
                {
                    final PopupMenu popup = new PopupMenu(getContext(), view);
                    popup.getMenuInflater().inflate(R.menu.unfollow_action_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                    {
                        @Override
                        public boolean onMenuItemClick(MenuItem item)
                        {
                            boolean handled = true;
                            switch (item.getItemId())
                            {
                                case R.id.user_action_unfollow:
                                    Analytics.getInstance().track(
                                            new AnalyticsEvent("Unfollow User", new AnalyticsParamsBuilder()
                                                    .put("User", user.getUsername())
                                                    .put("Source", "Search View").build()));
                                    searchPresenter.unfollowUser(user);
                                    // The flag is flipped right after the presenter is asked, so
                                    // the row shows the new state before the result arrives;
                                    // onUnfollowResult hands the user back if the request fails.
                                    user.setFollowing(!user.isFollowing());
                                    userAdapter.notifyDataSetChanged();
                                    break;
                                // Cancel is reported as handled but changes nothing; unknown menu
                                // items return false.
                                case R.id.user_action_cancel:
                                    break;
                                default:
                                    handled = false;
                                    break;
                            }
                            return handled;
                        }
                    });
                    popup.show();
                }
                else
                {
                    searchPresenter.followUser(user);
                    user.setFollowing(!user.isFollowing());
                    userAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onUserClick(View view, IxdenexUser user)
            {
                // A tap is passed to the presenter instead of opening a profile here.
                searchPresenter.selectUser(user);
            }
        });
        userList.setAdapter(userAdapter);

        // A contact sync starts each time the adapter is set up.
        ContactSyncHelper syncHelper = new ContactSyncHelper();
        syncHelper.sync(getContext(), null);
    }

    @Override
    public String getScreenName()
    {
        return "Find Friends";
    }

    @Override
    public boolean isTrackingEnabled()
    {
        return true;
    }

    @OnClick(R.id.action_invite_friends)
    public void inviteUser()
    {
        InviteHelper.invite(this);
    }

    @OnClick(R.id.action_refresh)
    public void refreshPage()
    {
        // The button stays disabled until onSearchError enables it again. The refresh then reruns
        // the keyboard search path with the current field text.
        refreshAction.setEnabled(false);
        onSearchAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
