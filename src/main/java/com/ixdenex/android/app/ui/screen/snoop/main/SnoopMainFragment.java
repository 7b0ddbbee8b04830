/*
 * Hosts the snoop challenge screen: a horizontally snapping banner feed above a pager with new,
 * trending and top entry tabs, plus a panel of bonus chance multipliers for the new and trending
 * tabs. createPresenter wires interactors, download manager, model store, use case and analytics
 * into SnoopMainPresenter, and initViews configures views and listeners. Banner taps disable the
 * feed and hand off to the presenter. The feed is re-enabled by certain activity results or by
 * dismissing the login prompt. Visibility and back events are passed on to the active tab
 * fragment.
 */
package com.ixdenex.android.app.ui.screen.snoop.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.common.util.Strings;
import com.ixdenex.android.R;
import com.ixdenex.android.api.domain.ChallengeApi;
import com.ixdenex.android.api.domain.VoteService;
import com.ixdenex.android.api.domain.pojo.ACChallengeInfo;
import com.ixdenex.android.app.data.interactors.analytics.AnalyticsInteractor;
import com.ixdenex.android.app.data.interactors.social.impl.ChallengeInteractor;
import com.ixdenex.android.app.data.interactors.social.impl.VoteInteractor;
import com.ixdenex.android.app.data.interactors.social.impl.WeakContextProvider;
import com.ixdenex.android.app.data.interactors.social.usecase.ChallengeUseCase;
import com.ixdenex.android.app.data.model.local.ModelStore;
import com.ixdenex.android.app.data.network.download.DownloadManager;
import com.ixdenex.android.app.data.remote.service.ServiceFactory;
import com.ixdenex.android.app.domain.common.core.ModelRepository;
import com.ixdenex.android.app.domain.common.core.UseCaseExecutor;
import com.ixdenex.android.app.domain.common.util.AspectRatio;
import com.ixdenex.android.app.model.context.ContextModel;
import com.ixdenex.android.app.model.pojo.FeedBanner;
import com.ixdenex.android.app.ui.base.component.fragment.BaseMvpFragment;
import com.ixdenex.android.app.ui.common.annotation.LayoutResource;
import com.ixdenex.android.app.ui.common.annotation.State;
import com.ixdenex.android.db.DatabaseHelper;
import com.ixdenex.android.db.domain.VoteDatabase;
import com.ixdenex.android.dvpc.core.PresenterContract;
import com.ixdenex.android.dvpc.core.SnoopFeedViewController;
import com.ixdenex.android.snappingrecyclerview.SnappingRecyclerView;
import com.ixdenex.android.Ixdenex;
import com.ixdenex.android.app.util.DeviceUtils;
import com.ixdenex.android.view.widget.LMViewPager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Inflated from screen_snoop_main in the partial fullscreen state; the bound fields below are
 * filled by SnoopMainFragment_ViewBinding.
 */
@LayoutResource(value = R.layout.screen_snoop_main, state = State.PARTIAL_FULLSCREEN)
public class SnoopMainFragment extends BaseMvpFragment implements SnoopMainView {
    /**
     * Created by createPresenter and used by every listener set up in initViews and by the
     * callbacks below, so it must exist before any of them fire.
     */
    private SnoopMainPresenter presenter;
    private SnoopPagerAdapter pagerAdapter;

    /**
     * Not bound by ButterKnife; initViews finds them inside the two multiplier views, and
     * updateChanceMultipliers writes into them.
     */
    public TextView newTabChanceLabel;
    public TextView trendTabChanceLabel;

    @BindView(R.id.pager_snoop) public LMViewPager challengeEntriesContentPager;
    @BindView(R.id.navigation) public TabLayout challengeEntriesContentTabNavigation;
    @BindView(R.id.panel_chance_display_bar) public LinearLayout chanceDisplayPanel;
    @BindView(R.id.new_tab_chance_multiplier) public ViewGroup newTabChanceMultiplierView;
    @BindView(R.id.trend_tab_chance_multiplier) public ViewGroup trendTabChanceMultiplierView;
    @BindView(R.id.feed_banner) public SnoopBannerFeedRecyclerView challengeBannerFeed;

    public SnoopBannerAdapter bannerAdapter;

    /**
     * CREATE makes initViews start entry creation shortly after setup; DEFAULT adds nothing.
     */
    public enum Action {
        DEFAULT,
        CREATE
    }
    /**
     * Read by initViews to choose the first pager page and selected tab (0 new, 1 trending, 2
     * top); later tab selections move the pager but do not write back here.
     */
    public int currentTabIndex = 1;
    public Action launchAction = Action.DEFAULT;

    /**
     * The custom tab view is inflated from div_tab without a parent, which is why the lint warning
     * is suppressed; the label is forced to upper case.
     */
    @SuppressLint("InflateParams")
    private TabLayout.Tab createTab(@StringRes int titleLabelResId, @DrawableRes int iconResId) {
        TabLayout.Tab tab = challengeEntriesContentTabNavigation.newTab();
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.div_tab, null);

        ImageView iconView = inflate.findViewById(R.id.icon_tab);
        TextView labelView = inflate.findViewById(R.id.label_tab);
        iconView.setImageResource(iconResId);
        labelView.setText(titleLabelResId);
        labelView.setAllCaps(true);

        tab.setCustomView(inflate);
        return tab;
    }

    /**
     * Maps the pager position to the adapter's fragment id and looks it up in the child
     * FragmentManager. If nothing is found, or the result is not a BaseMvpFragment, this fragment
     * is returned, so the result is never null.
     */
    @Override
    protected Fragment getCurrentTabFragment() {
        int pagerPosition = challengeEntriesContentPager.getCurrentItem();
        int positionInFragmentHost = pagerAdapter.getFragmentId(pagerPosition);
        Fragment fragment = getChildFragmentManager().findFragmentById(positionInFragmentHost);
        if (fragment instanceof BaseMvpFragment) {
            return fragment;
        }
        return this;
    }

    /**
     * Each call builds a fresh presenter through createPresenter and replaces the presenter field.
     */
    @Override
    public PresenterContract getPresenter() {
        return createPresenter();
    }

    @Override
    public SnoopFeedViewController getViewSetup() {
        return initViews();
    }

    /**
     * Only request codes 80, 256 and 257 are handled. Request 80 with RESULT_CANCELED, and 256 or
     * 257 with any result, reach setEnabled(true); an unknown code such as 99 returns without
     * touching the feed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The banner feed stays disabled while the entry flow continues after a successful result
        if (requestCode == 80) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.startEntryCreation();
                return;
            }
        } else if (requestCode == 256 || requestCode == 257) {
        } else {
            return;
        }
        challengeBannerFeed.setEnabled(true);
    }

    /**
     * The active tab fragment receives the same hide event after this one. When the lookup yields
     * this fragment, forwarding is skipped, since calling onHide on itself would recurse.
     */
    @Override
    public void onHide() {
        super.onHide();
        BaseMvpFragment currentFragment = getActiveTabFragment();
        if (currentFragment != this) {
            currentFragment.onHide();
        }

    }

    /**
     * Mirrors onHide: the active tab fragment is shown after this one, with the same self-check to
     * avoid recursion.
     */
    @Override
    public void onShow() {
        super.onShow();
        BaseMvpFragment currentFragment = getActiveTabFragment();
        if (currentFragment != this) {
            currentFragment.onShow();
        }
    }

    /**
     * The active tab gets the first chance to handle back. The presenter navigates back only when
     * there is no separate tab fragment or it declines. True is returned in every case, so the
     * event is always reported as consumed.
     */
    @Override
    public boolean onBackPressed() {
        BaseMvpFragment currentFragment = getActiveTabFragment();
        if (currentFragment == this || !currentFragment.onBackPressed()) {
            presenter.navigateBack();
        }
        return true;
    }

    @Override
    public void onBannerScrolled(FeedBanner item, int position) {
    }

    @Override
    public void onBannerSelected(FeedBanner item) {
    }

    @Override
    public void onBannerShown(FeedBanner item, int position) {

    }

    @Override
    public void onFeedUpdated() {
    }

    @Override
    public void onLoadingFinished() {
        hideLoading();
    }

    @Override
    public void onRetry() {
        showLoading();
    }

    /**
     * The positive button opens login and leaves the banner feed disabled; any other button
     * re-enables the feed.
     */
    @Override
    public void onLoginRequired() {
        hideLoading();
        showConfirmDialog(getString(R.string.message_not_logged_in), getString(R.string.message_login_challenge),
                getString(R.string.label_social_action), getString(R.string.label_button_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            presenter.openLogin();
                            return;
                        }
                        challengeBannerFeed.setEnabled(true);
                    }
                });
    }

    @Override
    public void onTabPageChanged(int position) {

    }

    /**
     * Replaces the adapter's items in place with the given list and redraws the whole feed.
     */
    @Override
    public void showBanners(List<FeedBanner> models) {
        bannerAdapter.getItems().clear();
        bannerAdapter.getItems().addAll(models);
        bannerAdapter.notifyDataSetChanged();
    }

    /**
     * Empty or whitespace-only values and the exact strings "1" and "1.0" mean no bonus; "1.00" or
     * "2" count as a bonus.
     */
    private boolean isDefaultMultiplier(String multiplier) {
        return Strings.isEmptyOrWhitespace(multiplier) || multiplier.equals("1") || multiplier.equals("1.0");
    }

    /**
     * Needs initViews to have run, since the labels are assigned there. Badges use INVISIBLE
     * rather than GONE so each keeps its slot; the panel is GONE only when both are default.
     * Example: new "2" and trend "1" show the new badge, hide the trend badge in place and keep
     * the panel visible.
     */
    @Override
    public void updateChanceMultipliers(ACChallengeInfo challengeInfo) {
        String newTabMultiplier = challengeInfo.getNewTabChanceMultiplier();
        newTabChanceLabel.setText(getString(R.string.value_multiplier, newTabMultiplier));
        newTabChanceMultiplierView.setVisibility(isDefaultMultiplier(newTabMultiplier) ? View.INVISIBLE : View.VISIBLE);
        String trendTabMultiplier = challengeInfo.getTrendingTabChanceMultiplier();
        trendTabChanceLabel.setText(getString(R.string.value_multiplier, trendTabMultiplier));
        trendTabChanceMultiplierView.setVisibility(isDefaultMultiplier(trendTabMultiplier) ? View.INVISIBLE : View.VISIBLE);
        if (newTabChanceMultiplierView.getVisibility() == View.VISIBLE
                || trendTabChanceMultiplierView.getVisibility() == View.VISIBLE) {
            chanceDisplayPanel.setVisibility(View.VISIBLE);
        } else {
            chanceDisplayPanel.setVisibility(View.GONE);
        }
    }

    /**
     * One VoteDatabase instance is shared by the challenge and vote interactors. The challenge
     * interactor holds the fragment context only through a WeakReference, while the use case gets
     * the context from Ixdenex.getContext(). The presenter is stored in the field as well as
     * returned.
     */
    public SnoopMainPresenter createPresenter() {
        ChallengeApi challengeApi = ServiceFactory.getApi(this, ChallengeApi.class);
        VoteDatabase voteDatabase = DatabaseHelper.getDatabase(getContext(), VoteDatabase.class);
        ChallengeInteractor challengeInteractor = new ChallengeInteractor(new WeakContextProvider(new WeakReference<>(getContext())), challengeApi, voteDatabase);

        VoteService voteService = ServiceFactory.getService(this, VoteService.class);
        VoteInteractor voteInteractor = new VoteInteractor(voteService, voteDatabase);

        DownloadManager downloadManager = DownloadManager.getInstance();

        ModelStore models = new ModelStore();

        ChallengeUseCase challengeUseCase = new ChallengeUseCase(new ContextModel(Ixdenex.getContext()));

        UseCaseExecutor useCaseExecutor = getUseCaseExecutor();

        AnalyticsInteractor analyticsInteractor = new AnalyticsInteractor();

        presenter = new SnoopMainPresenter(
                challengeInteractor,
                voteInteractor,
                downloadManager,
                (ModelRepository) models,
                challengeUseCase,
                useCaseExecutor,
                analyticsInteractor
        );
        return presenter;
    }

    /**
     * Must run after the views are bound, since it dereferences the bound fields and getRootView.
     * It also assigns bannerAdapter and the multiplier labels, which showBanners and
     * updateChanceMultipliers rely on.
     */
    public SnoopMainView initViews() {
        CollapsingToolbarLayout collapsingPanel = getRootView().findViewById(R.id.collapsing_panel);
        collapsingPanel.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
        collapsingPanel.setContentScrimColor(getResources().getColor(R.color.snoop_main_bg_color));
        collapsingPanel.setStatusBarScrimColor(getResources().getColor(R.color.ixdenex_action_red));

        // The banner feed spans the full screen width, and its height is derived from that width
        // with the landscape aspect ratio.
        ViewGroup.LayoutParams layoutParams = challengeBannerFeed.getLayoutParams();
        layoutParams.width = DeviceUtils.getScreenSize(getContext()).getWidth();
        layoutParams.height = AspectRatio.LANDSCAPE.calculateHeightFrom(layoutParams.width);
        challengeBannerFeed.setLayoutParams(layoutParams);
        bannerAdapter = new SnoopBannerAdapter();
        bannerAdapter.setVideoBannerStateAdapter(new SnoopBannerView.VideoBannerStateAdapter() {
            @Override
            public void onVideoDownloadRequired(View view, FeedBanner data) {
                presenter.downloadBannerVideo(data);
            }
        });
        // The feed is disabled before handing off and is re-enabled by onActivityResult or the
        // login prompt. The banner at position 0 starts entry creation, and every other position
        // opens banner details.
        bannerAdapter.setOnBannerActionListener(new SnoopBannerAdapter.OnBannerActionListener() {
            @Override
            public void onBannerAction(View view, FeedBanner data, int position) {
                challengeBannerFeed.setEnabled(false);
                if (position == 0) {
                    presenter.startEntryCreation();
                } else {
                    presenter.openBannerDetails();
                }
            }
        });
        challengeBannerFeed.setListener(new SnappingRecyclerView.SnapListener() {
            @Override
            public void onSnapStateChanged(int scrollState) {
                if (scrollState == 2) {
                    challengeBannerFeed.activateCenterBanner();
                }
            }
        });
        challengeBannerFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Stops all banners whenever the feed leaves the idle state, that is, while
                // dragging or settling.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    challengeBannerFeed.stopAllBanners(false);
                }
            }
        });
        challengeBannerFeed.setAdapter(bannerAdapter);
        this.challengeBannerFeed.setOrientation(RecyclerView.HORIZONTAL);
        this.challengeBannerFeed.setSnapVisibilityTriggerThreshold(0.1f);

        challengeEntriesContentTabNavigation.setBackgroundColor(Color.TRANSPARENT);
        challengeEntriesContentTabNavigation.setSelectedTabIndicatorColor(Color.WHITE);
        challengeEntriesContentTabNavigation.setTabTextColors(ColorStateList.valueOf(Color.WHITE));

        pagerAdapter = new SnoopPagerAdapter(getChildFragmentManager());
        challengeEntriesContentPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one, which covers every page when
        // the adapter holds just the three tabs.
        challengeEntriesContentPager.setOffscreenPageLimit(3);
        challengeEntriesContentPager.setPadding(0, 0, 0, 0);
        challengeEntriesContentPager.setCurrentItem(currentTabIndex);
        challengeEntriesContentPager.setSwipeable(false);

        TabLayout.Tab newTab = createTab(R.string.label_snoop_challenge_new, R.drawable.ic_tab_new_entry);
        TabLayout.Tab trendTab = createTab(R.string.label_snoop_challenge_trending, R.drawable.ic_tab_trending_entry);
        TabLayout.Tab topTab = createTab(R.string.label_snoop_challenge_top, R.drawable.ic_tab_top_entry);

        // Only the tab matching currentTabIndex is selected, so tabs and pager start on the same
        // page. The listener is added afterwards, so this first selection does not call
        // setCurrentItem again.
        challengeEntriesContentTabNavigation.addTab(newTab, currentTabIndex == 0);
        challengeEntriesContentTabNavigation.addTab(trendTab, currentTabIndex == 1);
        challengeEntriesContentTabNavigation.addTab(topTab, currentTabIndex == 2);
        challengeEntriesContentTabNavigation.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab position is used directly as the pager index, which relies on
                // tabs being added in the same order as the pager's pages.
                int selectedIndex = challengeEntriesContentTabNavigation.getSelectedTabPosition();
                challengeEntriesContentPager.setCurrentItem(selectedIndex);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Both multiplier views contain a label with the same id, so each lookup is scoped to its
        // own view.
        newTabChanceLabel = newTabChanceMultiplierView.findViewById(R.id.label_bonus_rate);
        trendTabChanceLabel = trendTabChanceMultiplierView.findViewById(R.id.label_bonus_rate);

        // With the CREATE action, entry creation starts 250 ms later, posted on the pager, instead
        // of during setup.
        if (launchAction == Action.CREATE) {
            challengeEntriesContentPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.startEntryCreation();
                }
            }, 250);
        }
        return this;
    }
}
