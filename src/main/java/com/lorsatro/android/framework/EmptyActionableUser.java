/*
 * Implements ActionableUser for a user who holds no data. Mutating calls such as acquire, claim,
 * claimReward and the update methods do nothing and never invoke their callbacks. Queries return
 * null, zero, false or an empty collection. Only three things have effects: addListener and
 * removeListener, which pass through to the listener manager given to the constructor, and
 * performAction, which queues each action in a backlog that code in this package reads through
 * getActionBacklog.
 */
package com.lorsatro.android.framework;

import com.lorsatro.android.core.LorsaTroCallback;
import com.lorsatro.android.core.model.AcquiredAsset;
import com.lorsatro.android.core.model.Action;
import com.lorsatro.android.core.model.Application;
import com.lorsatro.android.core.model.Asset;
import com.lorsatro.android.core.model.AvailableReward;
import com.lorsatro.android.core.model.Badge;
import com.lorsatro.android.core.model.BadgeProgressMap;
import com.lorsatro.android.core.model.LeaderboardTime;
import com.lorsatro.android.core.model.Level;
import com.lorsatro.android.core.model.Reward;
import com.lorsatro.android.core.response.CreateAcquireLorsaTroResponse;
import com.lorsatro.android.core.response.CreateClaimLorsaTroResponse;
import com.lorsatro.android.framework.listeners.LorsaTroUserListener;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

final class EmptyActionableUser implements ActionableUser {

    /**
     * Keeps actions in the order performAction received them. It has no size bound, and nothing in
     * this class takes items out, so it grows until a caller of getActionBacklog drains it.
     */
    private final Queue<Action> actionBacklog;
    /**
     * Listeners registered on this object are kept by this manager, not by the user itself.
     */
    private final ActionableUserListenerManager listenerManager;

    /**
     * The manager is not checked here, so a null one only fails later, with a NullPointerException
     * in addListener or removeListener.
     */
    public EmptyActionableUser(ActionableUserListenerManager listenerManager) {
        this.listenerManager = listenerManager;
        actionBacklog = new LinkedList<Action>();
    }

    /**
     * Does nothing. In the overload that takes a callback, the callback is never called, so code
     * waiting on it gets no answer.
     */
    @Override
    public void acquire(Asset asset) {

    }

    @Override
    public void acquire(Asset asset, LorsaTroCallback<CreateAcquireLorsaTroResponse> callback) {

    }

    /**
     * Returns null without recording the action, unlike performAction, which queues it.
     */
    @Override
    public List<Action> addAction(Action action) {
        return null;
    }

    @Override
    public void addListener(LorsaTroUserListener listener) {
        listenerManager.addListener(listener);
    }

    /**
     * Does nothing, and the callback of the second overload is never called.
     */
    @Override
    public void claim(Reward reward) {

    }

    @Override
    public void claim(Reward reward, LorsaTroCallback<CreateClaimLorsaTroResponse> callback) {

    }

    /**
     * Every claimReward overload ignores its badge and reward and never calls its callback.
     */
    @Override
    public void claimReward(Badge badge) {

    }

    @Override
    public void claimReward(Badge badge, LorsaTroCallback<CreateClaimLorsaTroResponse> callback) {

    }

    @Override
    public void claimReward(Badge badge, Reward reward) {

    }

    @Override
    public void claimReward(Badge badge, Reward reward, LorsaTroCallback<CreateClaimLorsaTroResponse> callback) {

    }

    /**
     * Some getters return null and others return empty collections, so callers must check each one
     * for null before use.
     */
    @Override
    public String getAccessToken() {
        return null;
    }

    @Override
    public Map<String, AcquiredAsset> getAcquiredAssets() {
        return null;
    }

    /**
     * Package-private, and returns the live queue rather than a copy, so a caller that polls it
     * removes those actions from this user.
     */
    Queue<Action> getActionBacklog() {
        return actionBacklog;
    }

    /**
     * An empty immutable map, so callers can iterate it without a null check, but any put throws
     * UnsupportedOperationException.
     */
    @Override
    public Map<String, Integer> getActionCounters() {
        return Collections.emptyMap();
    }

    @Override
    public List<AvailableReward> getAvailableRewards() {
        return null;
    }

    /**
     * Returns a new empty instance on each call; its mutators throw UnsupportedOperationException.
     */
    @Override
    public BadgeProgressMap getBadgeProgress() {
        return new EmptyBadgeProgressMap();
    }

    @Override
    public List<Action> getBaseUnreadInboxItems() {
        return null;
    }

    @Override
    public String getLorsaTroID() {
        return null;
    }

    @Override
    public Map<String, Long> getCurrencies() {
        return null;
    }

    @Override
    public long getDailyPoints() {
        return 0;
    }

    @Override
    public String getID() {
        return null;
    }

    @Override
    public String getImageURL() {
        return null;
    }

    @Override
    public Inbox getInbox() {
        return null;
    }

    @Override
    public Map<LeaderboardTime, Long> getLeaderboardPositions() {
        return Collections.emptyMap();
    }

    @Override
    public Level getLevel() {
        return null;
    }

    @Override
    public String getLevelID() {
        return null;
    }

    @Override
    public long getMonthlyPoints() {
        return 0;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public Level getNextLevel() {
        return null;
    }

    @Override
    public NotificationsQueue getNotificationsQueue() {
        return null;
    }

    /**
     * Both activity lists are immutable and empty, so adding to them throws
     * UnsupportedOperationException.
     */
    @Override
    public List<Action> getPrivateActivities() {
        return Collections.emptyList();
    }

    @Override
    public List<Action> getPublicActivities() {
        return Collections.emptyList();
    }

    @Override
    public int getTotalActionCount() {
        return 0;
    }

    @Override
    public List<String> getUnavailableSegmentedAssetsIDs() {
        return Collections.emptyList();
    }

    @Override
    public List<String> getUnavailableSegmentedBadgesIDs() {
        return Collections.emptyList();
    }

    @Override
    public Collection<Reward> getUnclaimedRewards(Badge badge) {
        return Collections.emptyList();
    }

    @Override
    public Map<Reward, Badge> getUnclaimedRewards() {
        return Collections.emptyMap();
    }

    @Override
    public Collection<Reward> getUnclaimedRewardsArray() {
        return Collections.emptyList();
    }

    @Override
    public long getWeeklyPoints() {
        return 0;
    }

    /**
     * False for every badge, null included, since the argument is never read.
     */
    @Override
    public boolean isRewardClaimable(Badge b) {
        return false;
    }

    /**
     * The one method that records state here. LinkedList accepts null, so a null action is queued
     * as well.
     */
    @Override
    public void performAction(Action action) {
        actionBacklog.add(action);
    }

    @Override
    public void removeListener(LorsaTroUserListener listener) {
        listenerManager.removeListener(listener);
    }

    /**
     * The application is ignored, so no later call here depends on it.
     */
    @Override
    public void setApplication(Application app) {

    }

    /**
     * Does nothing, and the callback overloads never call their callback.
     */
    @Override
    public void updateImageUrl(String url) {

    }

    @Override
    public void updateImageUrl(String url, LorsaTroCallback callback) {

    }

    @Override
    public void updateName(String name) {

    }

    @Override
    public void updateName(String name, LorsaTroCallback callback) {

    }
}
