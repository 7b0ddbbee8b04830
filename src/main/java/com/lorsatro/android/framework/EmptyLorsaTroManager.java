/*
 * Provides a LorsaTroManager that does nothing: every void method ignores its arguments, every
 * method returning an object returns null, and isAuthenticated always reports false. No state is
 * kept and no callback passed in is ever invoked, so a caller waiting on queryPlayerFeed,
 * querySocialFeed, queryLeaderboard or getUser never gets a result. The class is package-private
 * and final, so code outside the package reaches it only through the LorsaTroManager interface.
 */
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

/* package */ final class EmptyLorsaTroManager implements LorsaTroManager {
    @Override
    public void authenticate(final IntegrationUser user) {
        // Does nothing
    }

    /**
     * The callback is dropped, so neither a success path nor an error path runs, and code that
     * shows a loading state until the callback fires keeps waiting.
     */
    @Override
    public void queryPlayerFeed(final String playerID, final LorsaTroCallback<GetSocialFeedLorsaTroResponse> lorsaTroCallback) {
        // Does nothing
    }

    @Override
    public void querySocialFeed(final LorsaTroCallback<GetSocialFeedLorsaTroResponse> lorsaTroCallback) {
        // Does nothing
    }

    @Override
    public void refresh() {
        // Does nothing
    }

    @Override
    public void addListener(final LorsaTroListener listener) {
        // Does nothing
    }

    @Override
    public void removeListener(final LorsaTroListener listener) {
        // Does nothing
    }

    /**
     * Returns null rather than an empty map, so callers must null-check before iterating.
     */
    @Override
    public Map<String, Badge> getSegmentedBadges() {
        // Does nothing
        return null;
    }

    @Override
    public Application getApplication() {
        // Does nothing
        return null;
    }

    @Override
    public ActionableUser getAuthenticatedUser() {
        // Does nothing
        return null;
    }

    @Override
    public void queryLeaderboard(final LeaderboardTime leaderboardTime, final String leaderboardID, final Query query, final LorsaTroCallback<LeaderboardLorsaTroResponse> responseCallback) {
        // Does nothing
    }

    /**
     * Always false, which is consistent with getAuthenticatedUser returning null.
     */
    @Override
    public boolean isAuthenticated() {
        // Does nothing
        return false;
    }

    @Override
    public void connect() {
        // Does nothing
    }

    @Override
    public void getUser(final String userID, final LorsaTroCallback<User> callback) {
        // Does nothing
    }

    @Override
    public void setLanguageCode(String countryCode) {

    }

    @Override
    public void setCurrencyCode(String currencyCode) {

    }

    @Override
    public void setCountry(String currencyCode) {

    }

    /**
     * Null like the other lookups, so looping over the result without a check throws
     * NullPointerException.
     */
    @Override
    public Map<String, Asset> getSegmentedAssets() {
        return null;
    }

    @Override
    public Map<String, Asset> getSegmentedAssetsByType(AssetType type) {
        return null;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public LorsaTroProperties getProperties() {
        return null;
    }
}
