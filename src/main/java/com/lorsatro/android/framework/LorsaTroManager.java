package com.lorsatro.android.framework;

import com.lorsatro.android.core.LorsaTroCallback;
import com.lorsatro.android.core.Query;
import com.lorsatro.android.core.model.Application;
import com.lorsatro.android.core.model.Asset;
import com.lorsatro.android.core.model.AssetType;
import com.lorsatro.android.core.model.Badge;
import com.lorsatro.android.core.model.IntegrationUser;
import com.lorsatro.android.core.model.LeaderboardTime;
import com.lorsatro.android.core.model.User;
import com.lorsatro.android.core.response.GetSocialFeedLorsaTroResponse;
import com.lorsatro.android.core.response.LeaderboardLorsaTroResponse;
import com.lorsatro.android.framework.listeners.LorsaTroListener;

import java.util.Map;

/**
 * The client's entry point: connects to the application, authenticates the user, hands out the
 * application's segmented badges and assets, and runs feed and leaderboard queries.
 */
public interface LorsaTroManager {
    void addListener(LorsaTroListener listener);

    void removeListener(LorsaTroListener listener);

    void authenticate(IntegrationUser user);

    void connect();

    Application getApplication();

    ActionableUser getAuthenticatedUser();

    LorsaTroProperties getProperties();

    Map<String, Asset> getSegmentedAssets();

    Map<String, Asset> getSegmentedAssetsByType(AssetType assetType);

    Map<String, Badge> getSegmentedBadges();

    void getUser(String userId, LorsaTroCallback<User> callback);

    boolean isAuthenticated();

    void onPause();

    void onResume();

    void queryLeaderboard(LeaderboardTime leaderBoardTime, String orderBy, Query q,
                          LorsaTroCallback<LeaderboardLorsaTroResponse> callback);

    void queryPlayerFeed(String userID, LorsaTroCallback<GetSocialFeedLorsaTroResponse> callback);

    void querySocialFeed(LorsaTroCallback<GetSocialFeedLorsaTroResponse> callback);

    void refresh();

    void setCountry(String countryCode);

    void setCurrencyCode(String currencyCode);

    void setLanguageCode(String languageCode);
}
