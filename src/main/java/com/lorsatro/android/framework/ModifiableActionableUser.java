/*
 * Keeps a client-side cache of one user's gamification state and keeps it current from server
 * responses. The state covers currencies, acquired assets, badge progress, levels, action
 * counters, leaderboard positions and available rewards. The constructor seeds the cache from a
 * User. Every action response, whether returned to performAction or pushed through the socket
 * listener set on the connection, goes through the synchronized updateFromActionResponse: a chain
 * of update steps each reports what changed, then raiseEvents notifies the typed listeners held by
 * the listener manager. Claims rewrite reward progress and replace the available-rewards list,
 * while name and image updates reload the whole cache through updateFromUser.
 */
package com.lorsatro.android.framework;

import com.lorsatro.android.core.AuthenticatedLorsaTroConnection;
import com.lorsatro.android.core.CPTLog;
import com.lorsatro.android.core.LorsaTroCallback;
import com.lorsatro.android.core.SocketNotificationsListener;
import com.lorsatro.android.core.exceptions.LorsaTroException;
import com.lorsatro.android.core.model.AcquiredAsset;
import com.lorsatro.android.core.model.AcquiredAssetImpl;
import com.lorsatro.android.core.model.Action;
import com.lorsatro.android.core.model.Application;
import com.lorsatro.android.core.model.Asset;
import com.lorsatro.android.core.model.AssetType;
import com.lorsatro.android.core.model.AvailableReward;
import com.lorsatro.android.core.model.Badge;
import com.lorsatro.android.core.model.BadgeProgress;
import com.lorsatro.android.core.model.BadgeProgressImpl;
import com.lorsatro.android.core.model.BadgeProgressMap;
import com.lorsatro.android.core.model.Currency;
import com.lorsatro.android.core.model.IntegrationUserBuilder;
import com.lorsatro.android.core.model.LeaderboardTime;
import com.lorsatro.android.core.model.Level;
import com.lorsatro.android.core.model.Reward;
import com.lorsatro.android.core.model.RewardProgress;
import com.lorsatro.android.core.model.RewardProgressBuilder;
import com.lorsatro.android.core.model.User;
import com.lorsatro.android.core.response.CreateAcquireLorsaTroResponse;
import com.lorsatro.android.core.response.CreateActionLorsaTroResponse;
import com.lorsatro.android.core.response.CreateClaimLorsaTroResponse;
import com.lorsatro.android.core.response.UserLorsaTroResponse;
import com.lorsatro.android.framework.listeners.AchievedTrophyLorsaTroUserListener;
import com.lorsatro.android.framework.listeners.AcquiredAssetLorsaTroUserListener;
import com.lorsatro.android.framework.listeners.AcquiredShopItemLorsaTroUserListener;
import com.lorsatro.android.framework.listeners.ActionProcessedUserLorsaTroListener;
import com.lorsatro.android.framework.listeners.BadgeLorsaTroUserListener;
import com.lorsatro.android.framework.listeners.BadgeProgressLorsaTroUserListener;
import com.lorsatro.android.framework.listeners.LorsaTroUserListener;
import com.lorsatro.android.framework.listeners.CurrencyLorsaTroUserListener;
import com.lorsatro.android.framework.listeners.ErrorLorsaTroUserListener;
import com.lorsatro.android.framework.listeners.LeaderboardChangeUserListener;
import com.lorsatro.android.framework.listeners.LevelLorsaTroUserListener;
import com.lorsatro.android.framework.listeners.NewRewardAvailableLorsaTroUserListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Package-private and final, so outside the package it is only reached as an ActionableUser. Its
 * mutable fields are written from connection callbacks by updateFromActionResponse, updateFromUser
 * and the claim handlers.
 */
final class ModifiableActionableUser implements ActionableUser {
	/**
	 * Source of every listener that raiseEvents and raiseError notify. It is assigned after
	 * initializeFromUser because initialization fires no events.
	 */
	private final ActionableUserListenerManager listenerManager;
	private final Application application;
	/**
	 * Used for every server call. The constructor also registers its socket listener here.
	 */
	private final AuthenticatedLorsaTroConnection connection;

	// user cached properties
	private Map<String, Long> currencies;
	/**
	 * Keyed by asset ID. updateAcquiredAssets can swap in a fresh map when a new asset arrives, so
	 * a map obtained earlier from getAcquiredAssets may not show later additions.
	 */
	private Map<String, AcquiredAsset> acquiredAssets;
	/**
	 * Replaced wholesale by each action response; getters hand out read-only wrappers.
	 */
	private List<String> unavailableSegmentedBadgesIDs;
	private List<String> unavailableSegmentedAssetsIDs;

	/**
	 * An entry whose timestamp list is non-empty counts as unclaimed in the getUnclaimedRewards
	 * methods. Action responses edit this list in place; claim responses replace it.
	 */
	private List<AvailableReward> availableRewards;

	/**
	 * The three period totals change only when a currency named "points" receives a non-zero
	 * amount.
	 */
	private long monthlyPoints;
	private long weeklyPoints;
	private long dailyPoints;
	/**
	 * Incremented locally for each successful action response rather than reloaded from the
	 * server.
	 */
	private int totalActionsCount;
	/**
	 * Keys have the form "total_" plus the action name, for example "total_login".
	 */
	private Map<String, Integer> actionCounters;

	/**
	 * Its last-updated date is compared with incoming progress so that older progress is never
	 * applied over newer.
	 */
	private BadgeProgressMap badgeProgressMap;
	/**
	 * Resolved against the application's level list; null when the user's level ID is not found
	 * there.
	 */
	private Level level;
	/**
	 * The level whose ordinal is exactly one above the current one, or null when there is none.
	 */
	private Level nextLevel;
	/**
	 * Timestamp of the last applied action; updateLevels uses it to ignore level advances carried
	 * by older actions.
	 */
	private Date latestActionTimestamp;

	private List<Action> baseUnreadInbox;

	/**
	 * Positions per leaderboard period; replaced only when the response's map differs by equals.
	 */
	private Map<LeaderboardTime, Long> leaderboardPositions;

	// ctors

	public ModifiableActionableUser(User user, final Application app, final AuthenticatedLorsaTroConnection connection, final ActionableUserListenerManager listenerManager) {
		this.connection = connection;
		application = app;

		// Gives the stored user the same application this cache resolves badges and levels
		// against.
		user.setApplication(application);
		initializeFromUser(user);
		this.listenerManager = listenerManager;

		// Pushed action responses take the same synchronized path as performAction results, so
		// both update the cache and raise events identically.
		connection.setListener(new SocketNotificationsListener() {
			@Override
			public void onActionResponse(CreateActionLorsaTroResponse createActionLorsaTroResponse) {
				ModifiableActionableUser.this.updateFromActionResponse(createActionLorsaTroResponse);
			}
		});
	}

	// private methods

	private boolean RepeatableRewardReadyToClaim(BadgeProgress bp, RewardProgress reward) {
		// True when the badge has been completed more times than the reward was claimed, for
		// example completed 3 and claimed 2 gives true, while 2 and 2 gives false.
		return bp.getTimesCompleted() > reward.getClaimed();
	}

	private boolean RewardNotClaimed(RewardProgress reward) {
		// A null progress counts as not claimed.
		return !(reward != null && reward.isClaimed());
	}

	// user methods

	private Collection<Badge> diffCompletedBadges(User updatedUser) {
		// Reports badges that were incomplete in the cached map and are complete in the updated
		// user. For example, b1 incomplete before and complete now is returned, while a badge
		// already complete before is absent from oldBadges and skipped. With no cache yet it
		// returns empty, so the first load announces no badges. It must run before
		// initializeFromUser overwrites the map.
		BadgeProgressMap myOldBadgeMap = this.badgeProgressMap;
		if (myOldBadgeMap == null) {
			return Collections.emptyList();
		}
		Map<String, BadgeProgress> oldBadges = myOldBadgeMap.findIncompleteBadges();
		Map<String, BadgeProgress> newBadges = updatedUser.getBadgeProgress().findCompletedBadges();

		// The old incomplete count is an upper bound on the result size.
		Collection<Badge> result = new ArrayList<Badge>(oldBadges.size());

		for (Map.Entry<String, BadgeProgress> entry : newBadges.entrySet()) {
			if (oldBadges.containsKey(entry.getKey())) {
				result.add(application.getBadges().get(entry.getKey()));
			}
		}
		return result;
	}

	/**
	 * Returns the updated user's level as a one-item list only when its ordinal is above the
	 * cached one. For example, cached ordinal 2 and new ordinal 4 gives just the ordinal-4 level;
	 * level 3 is not included. Returns empty when nothing is cached yet.
	 */
	private List<Level> diffCompletedLevels(User updatedUser) {
		if (level == null) {
			return Collections.emptyList();
		}
		Level newLevel = getLevelByID(updatedUser.getLevelID());

		if (newLevel.getOrdinalNumber() <= level.getOrdinalNumber()) {
			return Collections.emptyList();
		}

		return Collections.singletonList(newLevel);
	}

	/**
	 * Linear scan by ID; returns null when no level matches. levelID must be non-null because
	 * equals is called on it.
	 */
	private Level getLevelByID(String levelID) {
		for (Level level : application.getLevels()) {
			if (levelID.equals(level.getID())) {
				return level;
			}
		}
		return null;
	}

	/**
	 * For example, a current level with ordinal 3 yields the level with ordinal 4. Returns null
	 * when the current ID is unknown or no level has that ordinal.
	 */
	private Level getNextLevelByID(String currentLevelID) {
		Level currentLevel = getLevelByID(currentLevelID);

		if (currentLevel != null) {
			for (Level level : application.getLevels()) {
				if (level.getOrdinalNumber() == currentLevel.getOrdinalNumber() + 1) {
					return level;
				}
			}
		}

		return null;
	}

	/**
	 * Overwrites every cached field from the given user, so anything applied locally since the
	 * last load is replaced by the server's view.
	 */
	private void initializeFromUser(User user) {
		// Kept for identity fields such as ID, name, access token and image URL, and to record
		// actions.
		internalUser = user;
		currencies = user.getCurrencies();
		acquiredAssets = user.getAcquiredAssets();
		unavailableSegmentedBadgesIDs = user.getUnavailableSegmentedBadgesIDs();
		unavailableSegmentedAssetsIDs = user.getUnavailableSegmentedAssetsIDs();
		monthlyPoints = user.getMonthlyPoints();
		weeklyPoints = user.getWeeklyPoints();
		dailyPoints = user.getDailyPoints();
		totalActionsCount = user.getTotalActionCount();
		// Copied into a new HashMap so that local counter increments go into this instance's own
		// map.
		actionCounters = new HashMap<String, Integer>(user.getActionCounters());
		badgeProgressMap = user.getBadgeProgress();
		level = getLevelByID(user.getLevelID());
		nextLevel = getNextLevelByID(user.getLevelID());
		baseUnreadInbox = user.getBaseUnreadInboxItems();
		availableRewards = user.getAvailableRewards();
		leaderboardPositions = user.getLeaderboardPositions();
	}

	/**
	 * Each registered error listener receives this user and the exception.
	 */
	private void raiseError(LorsaTroException e) {
		for (ErrorLorsaTroUserListener l : listenerManager.getListeners(ErrorLorsaTroUserListener.class)) {
			l.onError(this, e);
		}
	}

	/**
	 * Events fire in this order: assets, currencies, badge progress, completed badges, levels,
	 * leaderboards, new rewards, action processed. actionResponse may be null, as it is from
	 * updateFromUser; callers must then pass false for assetsAcquired and currenciesChanged
	 * because those branches read the response. justObtainedRewards may be null, but
	 * justCompletedBadges and advanced must not be.
	 */
	private void raiseEvents(final CreateActionLorsaTroResponse actionResponse, boolean currenciesChanged, boolean assetsAcquired,
	                         boolean badgeProgressChanged, Collection<Badge> justCompletedBadges, List<AvailableReward> justObtainedRewards,
	                         List<Level> advanced, boolean leaderboardsChanged) {
		if (assetsAcquired) {

			// Resolves each acquired ID to its entry in the already-updated cache, so listeners
			// see the new amount. This relies on updateAcquiredAssets having run first.
			final List<AcquiredAsset> acquiredAssets = new ArrayList<AcquiredAsset>();

			for (String acquiredAssetID : actionResponse.getAcquiredAssets()) {
				for (AcquiredAsset acquiredAsset : this.acquiredAssets.values()) {
					if (acquiredAsset.getID().equals(acquiredAssetID)) {
						acquiredAssets.add(acquiredAsset);
						break;
					}
				}
			}

			for (AcquiredAsset a : acquiredAssets) {
				for (AcquiredAssetLorsaTroUserListener l : listenerManager.getListeners(AcquiredAssetLorsaTroUserListener.class)) {
					l.onAcquireAsset(this, a);
				}

				// The asset type is read from LorsaTro.getApplication(), not from
				// this.application. Trophies and shop items each get their own listener on top of
				// the generic acquire event.
				if (LorsaTro.getApplication().getAssets().get(a.getID()).getType().equals(AssetType.TROPHY)) {
					for (AchievedTrophyLorsaTroUserListener l : listenerManager.getListeners(AchievedTrophyLorsaTroUserListener.class)) {
						l.onAchievedTrophy(this, a);
					}
				} else if (LorsaTro.getApplication().getAssets().get(a.getID()).getType().equals(AssetType.SHOP_ITEM)) {
					for (AcquiredShopItemLorsaTroUserListener l : listenerManager.getListeners(AcquiredShopItemLorsaTroUserListener.class)) {
						l.onAcquiredShopItem(this, a);
					}
				}
			}
		}
		if (currenciesChanged) {
			// Listeners get the response's Currency objects and the amount received, not the
			// cached totals.
			for (Currency d : actionResponse.getCurrencies().values()) {
				if (d.getAmountReceived() != 0) {
					CPTLog.getLogger().Log(String.format("User received currency [%s], amount received [%s], amount total [%s]",
							d.getName(), d.getAmountReceived(), d.getPlayerTotal()));
		
					for (CurrencyLorsaTroUserListener l : listenerManager.getListeners(CurrencyLorsaTroUserListener.class)) {
						l.onCurrencyUpdates(this, d, d.getAmountReceived());
					}
				}
			}
		}
		if (badgeProgressChanged) {
			
			// The log line and the listeners get the whole current progress map, not only the
			// entries that changed.
			CPTLog.getLogger().Log(String.format("User challenges progress updated. new progress [%s]", getBadgeProgress().toString()));
			
			for (BadgeProgressLorsaTroUserListener l : listenerManager.getListeners(BadgeProgressLorsaTroUserListener.class)) {
				l.onBadgeProgressUpdate(this, getBadgeProgress());
			}
		}
		if (!justCompletedBadges.isEmpty()) {
			
			CPTLog.getLogger().Log(String.format("User achieved a badge. Badge ID: [%s]", justCompletedBadges));
			
			for (BadgeLorsaTroUserListener l : listenerManager.getListeners(BadgeLorsaTroUserListener.class)) {
				l.onAchievedBadges(this, justCompletedBadges);
			}
		}
		// advanced holds either the response's advanced levels or the single level from
		// diffCompletedLevels.
		if (!advanced.isEmpty()) {
			for (LevelLorsaTroUserListener l : listenerManager.getListeners(LevelLorsaTroUserListener.class)) {
				l.onLevelUpdate(this, advanced);
			}
		}
		if (leaderboardsChanged) {
			for (LeaderboardChangeUserListener l : listenerManager.getListeners(LeaderboardChangeUserListener.class)) {
				// Listeners receive the positions map that was just stored.
				l.onLeaderboardChange(this, leaderboardPositions);
			}
		}
		// Only badge rewards are scanned here. A listener call happens for each pairing of a badge
		// reward with a just-obtained reward of the same ID that has timestamps.
		if (justObtainedRewards != null && justObtainedRewards.size() > 0) {
			for (Badge badge : application.getBadges().values()) {

				if (badge.hasReward()) {
					for (Reward reward : badge.getRewards()) {
						for (AvailableReward availableReward : justObtainedRewards) {
							if (availableReward.getID().equals(reward.getID()) && availableReward.getTimestamps().size() > 0) {
								for (NewRewardAvailableLorsaTroUserListener l : listenerManager.getListeners(NewRewardAvailableLorsaTroUserListener.class)) {
									l.onNewRewardAvailableForClaim(this, reward, badge);
								}
							}
						}
					}
				}

			}
		}
		// This branch is skipped on the updateFromUser path, where actionResponse is null.
		if(actionResponse != null && actionResponse.getAction() != null){
			for(ActionProcessedUserLorsaTroListener listener : listenerManager.getListeners(ActionProcessedUserLorsaTroListener.class)){
				listener.onActionDone(actionResponse.getAction());
			}
		}
	}

	/**
	 * For each acquired ID in the response, a known asset's entry is rebuilt with its amount plus
	 * one, and an unknown ID is added with amount 1. For example, owning X with amount 2 and
	 * receiving [X, Y] leaves X at 3 and Y at 1. Returns whether the response listed any asset at
	 * all.
	 */
	private boolean updateAcquiredAssets(CreateActionLorsaTroResponse actionResponse) {
		boolean acquired = actionResponse.getAcquiredAssets().size() > 0;
		if (acquired) {
			for (String assetID : actionResponse.getAcquiredAssets()) {
				boolean assetAlreadyAcquired = false;
				for (AcquiredAsset a : acquiredAssets.values()) {
					if (a.getID().equals(assetID)) {
						assetAlreadyAcquired = true;
						// The acquisition date is the local clock at update time, not a server
						// timestamp.
						AcquiredAsset newAcquiredAsset = new AcquiredAssetImpl(assetID, a.getAmount() + 1, new Date());
						acquiredAssets.remove(a);
						acquiredAssets.put(newAcquiredAsset.getID(), newAcquiredAsset);
						break;
					}
				}
				if (!assetAlreadyAcquired) {
					// A new ID goes into a fresh copy of the map, which then becomes the field.
					Map<String, AcquiredAsset> newAcquiredAssets = new HashMap<String, AcquiredAsset>();
					newAcquiredAssets.putAll(acquiredAssets);

					AcquiredAsset newAcquiredAsset = new AcquiredAssetImpl(assetID, 1, new Date());
					newAcquiredAssets.put(newAcquiredAsset.getID(), newAcquiredAsset);
					acquiredAssets = newAcquiredAssets;
				}
			}
		}
		return acquired;
	}

	/**
	 * Only successful responses are counted. For example, a first "login" action sets
	 * "total_login" to 1 and the next one sets it to 2.
	 */
	private void updateActionCounters(CreateActionLorsaTroResponse actionResponse) {
		if (actionResponse.isSuccessful()) {
			totalActionsCount++;
			String counterKey = "total_" + actionResponse.getAction().getName();

			actionCounters.put(counterKey, !actionCounters.containsKey(counterKey) ? 1 : (actionCounters.get(counterKey) + 1));
		}
	}

	/**
	 * Returns the rewards the user just obtained: IDs not cached yet, and cached IDs whose new
	 * copy differs and has more timestamps. For example, cached R with one timestamp and incoming
	 * R with two is replaced and returned. An incoming R that differs but still has one timestamp
	 * is replaced without being returned. A null response list leaves the cache untouched and
	 * returns an empty list.
	 */
	private List<AvailableReward> updateAvailableRewards(CreateActionLorsaTroResponse actionResponse) {
		List<AvailableReward> newCompletedRewards = new ArrayList<AvailableReward>();
		if (actionResponse.getAvailableRewards() != null) {
			for (AvailableReward completedReward : actionResponse.getAvailableRewards()) {
				boolean rewardInCache = false;
				for (AvailableReward rewardInMemoryCache : availableRewards) {
					if (rewardInMemoryCache.getID().equals(completedReward.getID())) {
						if (!rewardInMemoryCache.equals(completedReward)) {
							// The list is changed inside the for-each loop, and the break just
							// below exits before the loop steps again, which would otherwise throw
							// ConcurrentModificationException.
							availableRewards.remove(rewardInMemoryCache);
							availableRewards.add(completedReward);
							if (completedReward.getTimestamps().size() > rewardInMemoryCache.getTimestamps().size()) {
								newCompletedRewards.add(completedReward);
							}
						}
						rewardInCache = true;
						break;
					}
				}
				if (!rewardInCache) {
					availableRewards.add(completedReward);
					newCompletedRewards.add(completedReward);
				}
			}
		}

		return newCompletedRewards;
	}

	/**
	 * The server's list after a claim replaces the cache outright. The old list object is cleared
	 * first, so a reference taken earlier from getAvailableRewards ends up empty. Synchronized
	 * against updateFromActionResponse.
	 */
	private synchronized List<AvailableReward> updateAvailableRewardsFromClaim(CreateClaimLorsaTroResponse claimResponse) {
		availableRewards.clear();
		return availableRewards = claimResponse.getAvailableRewards();
	}

	/**
	 * Progress is accepted only when the response carries it and its date is strictly later than
	 * the cached one; an equal date is rejected. Returns whether the map was replaced.
	 */
	private boolean updateBadges(CreateActionLorsaTroResponse actionResponse) {
		if (actionResponse.getBadgeProgress() != null
				&& (badgeProgressMap == null || actionResponse.getBadgeProgress().getLastUpdatedDate().compareTo(badgeProgressMap.getLastUpdatedDate()) > 0)) {
			badgeProgressMap = actionResponse.getBadgeProgress();
			return true;
		}
		return false;
	}

	/**
	 * Rebuilds the badge's progress with this reward's claim count raised by one (absent becomes
	 * 1, 2 becomes 3), copying every other field unchanged, and stores it under the badge ID. The
	 * badge must already be present in badgeProgressMap.
	 */
	private void updateClaimedReward(Badge badge, Reward reward) {

		Map<String, RewardProgress> newRewardsProgressMap = new HashMap<String, RewardProgress>();
		newRewardsProgressMap.putAll(badgeProgressMap.get(badge.getID()).getRewardProgress());
		RewardProgress victimReward = badgeProgressMap.get(badge.getID()).getRewardProgress().get(reward.getID());

		int claimedTimes = victimReward != null ? victimReward.getClaimed() + 1 : 1;
		newRewardsProgressMap.put(reward.getID(), new RewardProgressBuilder().set(claimedTimes).build());

		BadgeProgress oldBadgeProgress = badgeProgressMap.get(badge.getID());
		BadgeProgressImpl newProgress = new BadgeProgressImpl(oldBadgeProgress.getProgress(), oldBadgeProgress.getTimesCompleted(),
				oldBadgeProgress.getCompletedConditionsCount(), oldBadgeProgress.getConditionsProgress(),
				oldBadgeProgress.getCompletedDate(),
				newRewardsProgressMap);

		badgeProgressMap.put(badge.getID(), newProgress);
	}

	/**
	 * Same update as updateClaimedReward, but the badge is found through the reward's parent ID.
	 * Rewards whose parent is not a badge leave progress unchanged.
	 */
	private void updateClaimedReward_(Reward reward) {
		Map<String, RewardProgress> newRewardsProgressMap = new HashMap<String, RewardProgress>();
		if (reward.getParentType() == Reward.RewardParentType.REWARD_PARENT_TYPE_BADGE) {
			String badgeID = reward.getParentID();
			newRewardsProgressMap.putAll(badgeProgressMap.get(badgeID).getRewardProgress());
			RewardProgress victimReward = badgeProgressMap.get(badgeID).getRewardProgress().get(reward.getID());

			int claimedTimes = victimReward != null ? victimReward.getClaimed() + 1 : 1;
			newRewardsProgressMap.put(reward.getID(), new RewardProgressBuilder().set(claimedTimes).build());

			BadgeProgress oldBadgeProgress = badgeProgressMap.get(badgeID);
			BadgeProgressImpl newProgress = new BadgeProgressImpl(oldBadgeProgress.getProgress(), oldBadgeProgress.getTimesCompleted(),
					oldBadgeProgress.getCompletedConditionsCount(), oldBadgeProgress.getConditionsProgress(),
					oldBadgeProgress.getCompletedDate(),
					newRewardsProgressMap);

			badgeProgressMap.put(badgeID, newProgress);

		}
	}

	/**
	 * Only currencies with a non-zero amount received are applied. The stored value is the player
	 * total from the response, not a sum; for example, receiving 10 with a total of 110 stores
	 * 110. The map is created on first use if it was null.
	 */
	private boolean updateCurrencies(CreateActionLorsaTroResponse actionResponse) {
		boolean currenciesChanged = false;
		for (Currency d : actionResponse.getCurrencies().values()) {
			if (d.getAmountReceived() != 0) {
				currenciesChanged = true;
				if (currencies == null)
					currencies = new HashMap<String, Long>();

				currencies.put(d.getName(), d.getPlayerTotal());

				if (d.getName().equals("points")) {
					// The period points come straight from the response, not from adding the
					// received amount.
					monthlyPoints = actionResponse.getMonthlyPoints();
					weeklyPoints = actionResponse.getWeeklyPoints();
					dailyPoints = actionResponse.getDailyPoints();
				}
			}
		}
		return currenciesChanged;
	}

	private synchronized void updateFromActionResponse(CreateActionLorsaTroResponse actionResponse) {
		boolean currenciesChanged = updateCurrencies(actionResponse);

		boolean assetsAcquired = updateAcquiredAssets(actionResponse);

		internalUser.addAction(actionResponse.getAction());
		updateSegmentedBadges(actionResponse.getUnavailableSegmentedBadges());
		updateSegmentedAssets(actionResponse.getUnavailableSegmentedAssets());
		updateActionCounters(actionResponse);
		boolean leaderboardsChanged = updateLeaderboardPositions(actionResponse);
		boolean badgeProgressChanged = updateBadges(actionResponse);
		List<Level> advanced = updateLevels(actionResponse);
		List<AvailableReward> justObtainedRewards = updateAvailableRewards(actionResponse);

		latestActionTimestamp = actionResponse.getAction().getTimestamp();
		raiseEvents(actionResponse, currenciesChanged, assetsAcquired, badgeProgressChanged, actionResponse.getAwardedBadges(), justObtainedRewards, advanced,
				leaderboardsChanged);
	}

	/**
	 * leaderboardPositions must be non-null because equals is called on it.
	 */
	private boolean updateLeaderboardPositions(CreateActionLorsaTroResponse actionResponse) {
		if (leaderboardPositions.equals(actionResponse.getLeaderboardPositions())) {
			return false;
		} else {
			leaderboardPositions = actionResponse.getLeaderboardPositions();
			return true;
		}
	}

	/**
	 * Applies only when the response lists advanced levels and its action is not older than the
	 * last applied one; an equal timestamp passes. The last listed level becomes current, so [L3,
	 * L4] sets L4, and nextLevel becomes the level one ordinal higher or null. The full list is
	 * returned for the level listeners.
	 */
	private List<Level> updateLevels(CreateActionLorsaTroResponse actionResponse) {
		if (!actionResponse.getAdvancedLevels().isEmpty() && (latestActionTimestamp == null || latestActionTimestamp.compareTo(actionResponse.getAction().getTimestamp()) <= 0)) {
			level = actionResponse.getAdvancedLevels().get(actionResponse.getAdvancedLevels().size() - 1);
			nextLevel = null;
			for (Level l : application.getLevels()) {
				if (l.getOrdinalNumber() == level.getOrdinalNumber() + 1) {
					nextLevel = l;
					break;
				}
			}
			return actionResponse.getAdvancedLevels();
		}
		return Collections.emptyList();
	}

	/**
	 * The incoming list must be non-null. The result tells whether it differs by equals from the
	 * cached list.
	 */
	private boolean updateSegmentedAssets(List<String> unavailableSegmentedAssetsIDs) {
		boolean result = !unavailableSegmentedAssetsIDs.equals(this.unavailableSegmentedAssetsIDs);

		this.unavailableSegmentedAssetsIDs = unavailableSegmentedAssetsIDs;

		return result;
	}

	/**
	 * Same rule as updateSegmentedAssets, applied to badges.
	 */
	private boolean updateSegmentedBadges(List<String> unavailableSegmentedBadgesIDs) {
		boolean result = !unavailableSegmentedBadgesIDs.equals(this.unavailableSegmentedBadgesIDs);

		this.unavailableSegmentedBadgesIDs = unavailableSegmentedBadgesIDs;

		return result;
	}

	// ActionableUser interface methods

	@Override
	public void acquire(Asset asset) {

		// A failure goes to the error listeners, and a successful acquire response is not applied
		// to the cache here.
		connection.acquireAsync(asset, new LorsaTroCallback<CreateAcquireLorsaTroResponse>() {

			@Override
			public void done(CreateAcquireLorsaTroResponse response, LorsaTroException e) {
				if (e != null) {
					raiseError(e);
				}
			}
		});
	}

	@Override
	public void acquire(Asset asset, LorsaTroCallback<CreateAcquireLorsaTroResponse> callback) {
		// Passes the caller's callback straight through: no error listeners and no cache update.
		connection.acquireAsync(asset, callback);
	}

	@Override
	public List<Action> addAction(Action action) {
		return null;
	}

	@Override
	public void addListener(LorsaTroUserListener listener) {
		listenerManager.addListener(listener);
	}

	@Override
	public void claim(final Reward rewardID) {

		// A failure goes to the error listeners; a successful response raises the claim count
		// through the reward's parent badge, then replaces the available rewards. An unsuccessful
		// response without an exception changes nothing.
		connection.claim(rewardID, new LorsaTroCallback<CreateClaimLorsaTroResponse>() {

			@Override
			public void done(CreateClaimLorsaTroResponse response, LorsaTroException e) {
				if (e != null) {
					raiseError(e);
				} else {
					if (response.isSuccessful()) {
						updateClaimedReward_(rewardID);
						updateAvailableRewardsFromClaim(response);
					}
				}
			}
		});
	}

	@Override
	public void claim(final Reward rewardID, final LorsaTroCallback<CreateClaimLorsaTroResponse> callback) {
		// The cache is updated before the caller's callback, which then always receives the result
		// and the exception, on success and failure alike.
		connection.claim(rewardID, new LorsaTroCallback<CreateClaimLorsaTroResponse>() {
			@Override
			public void done(CreateClaimLorsaTroResponse result, LorsaTroException e) {
				if (result != null && result.isSuccessful()) {
					updateClaimedReward_(rewardID);
					updateAvailableRewardsFromClaim(result);
				}
				callback.done(result, e);
			}

		});
	}

	@Override
	public void claimReward(final Badge badge) {
		// The reward whose claim count is raised is taken from badge.getReward().
		connection.claimRewardAsync(badge, new LorsaTroCallback<CreateClaimLorsaTroResponse>() {

			@Override
			public void done(CreateClaimLorsaTroResponse response, LorsaTroException e) {
				if (e != null) {
					raiseError(e);
				} else {
					if (response.isSuccessful()) {
						updateClaimedReward(badge, badge.getReward());
						updateAvailableRewardsFromClaim(response);
					}
				}
			}
		});
	}

	@Override
	public void claimReward(final Badge badge, final LorsaTroCallback<CreateClaimLorsaTroResponse> callback) {
		// Like the callback claim variant: the cache is updated on success, then the caller's
		// callback always runs.
		connection.claimRewardAsync(badge, new LorsaTroCallback<CreateClaimLorsaTroResponse>() {
			@Override
			public void done(CreateClaimLorsaTroResponse result, LorsaTroException e) {
				if (result != null && result.isSuccessful()) {
					updateClaimedReward(badge, badge.getReward());
					updateAvailableRewardsFromClaim(result);
				}
				callback.done(result, e);
			}

		});
	}

	@Override
	public void claimReward(final Badge badge, final Reward reward) {
		// The explicitly given reward is the one whose claim count is raised under this badge.
		connection.claimRewardAsync(badge, reward, new LorsaTroCallback<CreateClaimLorsaTroResponse>() {

			@Override
			public void done(CreateClaimLorsaTroResponse response, LorsaTroException e) {
				if (e != null) {
					raiseError(e);
				} else {
					if (response.isSuccessful()) {
						updateClaimedReward(badge, reward);
						updateAvailableRewardsFromClaim(response);
					}
				}
			}
		});
	}

	@Override
	public void claimReward(final Badge badge, final Reward reward, final LorsaTroCallback<CreateClaimLorsaTroResponse> callback) {
		connection.claimRewardAsync(badge, reward, new LorsaTroCallback<CreateClaimLorsaTroResponse>() {
			@Override
			public void done(CreateClaimLorsaTroResponse result, LorsaTroException e) {
				if (result != null && result.isSuccessful()) {
					updateClaimedReward(badge, reward);
					updateAvailableRewardsFromClaim(result);
				}
				callback.done(result, e);
			}

		});
	}

	@Override
	public String getAccessToken() {
		return internalUser.getAccessToken();
	}

	@Override
	public Map<String, AcquiredAsset> getAcquiredAssets() {
		return acquiredAssets;
	}

	@Override
	public Map<String, Integer> getActionCounters() {
		// A read-only view over the live map, so later increments show through it.
		return Collections.unmodifiableMap(actionCounters);
	}

	@Override
	public List<AvailableReward> getAvailableRewards() {
		return availableRewards;
	}

	@Override
	public BadgeProgressMap getBadgeProgress() {
		return badgeProgressMap;
	}

	@Override
	public List<Action> getBaseUnreadInboxItems() {
		return this.baseUnreadInbox;
	}

	@Override
	public String getLorsaTroID() {
		return internalUser.getLorsaTroID();
	}

	@Override
	public Map<String, Long> getCurrencies() {
		return currencies;
	}

	@Override
	public long getDailyPoints() {
		return dailyPoints;
	}

	@Override
	public String getID() {
		return internalUser.getID();
	}

	@Override
	public String getImageURL() {
		return internalUser.getImageURL();
	}

	@Override
	public Inbox getInbox() {
		return null;
	}

	@Override
	public Map<LeaderboardTime, Long> getLeaderboardPositions() {
		return leaderboardPositions;
	}

	@Override
	public Level getLevel() {
		return level;
	}

	@Override
	public String getLevelID() {
		// Requires a resolved level; level is null when the user's level ID matched no application
		// level.
		return level.getID();
	}

	@Override
	public long getMonthlyPoints() {
		return monthlyPoints;
	}

	@Override
	public String getName() {
		return internalUser.getName();
	}

	@Override
	public Level getNextLevel() {
		return nextLevel;
	}

	@Override
	public NotificationsQueue getNotificationsQueue() {
		return null;
	}

	@Override
	@Deprecated
	public List<Action> getPrivateActivities() {
		return internalUser.getPrivateActivities();
	}

	@Override
	@Deprecated
	public List<Action> getPublicActivities() {
		return internalUser.getPublicActivities();
	}

	@Override
	public int getTotalActionCount() {
		return totalActionsCount;
	}

	@Override
	public List<String> getUnavailableSegmentedAssetsIDs() {
		// Read-only wrapper; a later action response swaps the underlying list, and the wrapper
		// keeps showing the old one.
		return Collections.unmodifiableList(unavailableSegmentedAssetsIDs);
	}

	@Override
	public List<String> getUnavailableSegmentedBadgesIDs() {
		return Collections.unmodifiableList(unavailableSegmentedBadgesIDs);
	}

	@Override
	public Collection<Reward> getUnclaimedRewards(Badge badge) {

		// Collects this badge's rewards that match an available reward with timestamps; a reward
		// is added once per matching available entry.
		List<Reward> unclaimedRewards = new ArrayList<Reward>();
		if (badge.hasReward()) {
			for (Reward reward : badge.getRewards()) {
				for (AvailableReward availableReward : availableRewards) {
					if (availableReward.getID().equals(reward.getID()) && availableReward.getTimestamps().size() > 0) {
						unclaimedRewards.add(reward);
					}
				}
			}
		}

		return Collections.unmodifiableList(unclaimedRewards);
	}

	@Override
	public Map<Reward, Badge> getUnclaimedRewards() {

		// Maps each unclaimed badge reward to its badge across all of the application's badges; a
		// reward key that repeats keeps the last badge put.
		Map<Reward, Badge> unclaimedRewards = new HashMap<Reward, Badge>();

		for (Badge badge : application.getBadges().values()) {

			if (badge.hasReward()) {
				for (Reward reward : badge.getRewards()) {
					for (AvailableReward availableReward : availableRewards) {
						if (availableReward.getID().equals(reward.getID()) && availableReward.getTimestamps().size() > 0) {
							unclaimedRewards.put(reward, badge);
						}
					}
				}
			}

		}
		return Collections.unmodifiableMap(unclaimedRewards);
	}

	@Override
	public Collection<Reward> getUnclaimedRewardsArray() {

		// Unlike the map variant, this also scans asset rewards, so one list can hold both badge
		// and asset rewards.
		List<Reward> unclaimedRewards = new ArrayList<Reward>();
		for (Map.Entry<String, Badge> entry : application.getBadges().entrySet()) {
			Badge badge = entry.getValue();

			if (badge.hasReward()) {
				for (Reward reward : badge.getRewards()) {
					for (AvailableReward availableReward : availableRewards) {
						if (availableReward.getID().equals(reward.getID()) && availableReward.getTimestamps().size() > 0) {
							unclaimedRewards.add(reward);
						}
					}
				}
			}
		}

		for (Map.Entry<String, Asset> entry : application.getAssets().entrySet()) {
			Asset asset = entry.getValue();

			if (asset.hasReward()) {
				for (Reward reward : asset.getRewards()) {
					for (AvailableReward availableReward : availableRewards) {
						if (availableReward.getID().equals(reward.getID()) && availableReward.getTimestamps().size() > 0) {
							unclaimedRewards.add(reward);
						}
					}
				}
			}
		}

		return Collections.unmodifiableList(unclaimedRewards);
	}

	@Override
	public long getWeeklyPoints() {
		return weeklyPoints;
	}

	@Override
	public boolean isRewardClaimable(Badge badge) {
		return false;
	}

	@Override
	public void performAction(Action action) {
		// Errors go to the error listeners, and a response without an action is dropped without
		// updating the cache.
		connection.createActionAsync(action, new LorsaTroCallback<CreateActionLorsaTroResponse>() {

			@Override
			public void done(CreateActionLorsaTroResponse createActionLorsaTroResponse, LorsaTroException e) {
				if (e != null) {
					raiseError(e);
				} else {
					if (createActionLorsaTroResponse.getAction() != null) {
						updateFromActionResponse(createActionLorsaTroResponse);
					}
				}
			}
		});
	}

	@Override
	public void removeListener(LorsaTroUserListener listener) {
		listenerManager.removeListener(listener);
	}

	@Override
	public void setApplication(Application application) {
		internalUser.setApplication(application);
	}

	synchronized void updateFromUser(User user) {
		user.getCurrencies();
		user.getAcquiredAssets();

		// The change flag and the diffs must be computed against the old cache before
		// initializeFromUser overwrites it. The flag is false when nothing is cached, and true
		// only when the new progress date is strictly later.
		BadgeProgressMap badgeProgressMap = this.badgeProgressMap;

		// default is not changed
		boolean badgeProgressChanged = badgeProgressMap != null && (badgeProgressMap.getLastUpdatedDate().before(user.getBadgeProgress().getLastUpdatedDate()));

		Collection<Badge> completedBadges = diffCompletedBadges(user);
		List<Level> completedLevels = diffCompletedLevels(user);

		initializeFromUser(user);

		// A null response means no asset, currency, reward or action-processed events fire here.
		// Leaderboards are reported as changed on every reload.
		raiseEvents(null, false, false, badgeProgressChanged, completedBadges, null, completedLevels, true);
	}

	@Override
	public void updateImageUrl(String imageURL) {
		// Delegates with a null callback, so only the cache refresh happens.
		updateImageUrl(imageURL, null);
	}

	@Override
	public void updateImageUrl(final String imageURL, final LorsaTroCallback callback) {
		// The user ID is taken from LorsaTro.getLoggedInUser(), not from this instance. The cache
		// is refreshed from the returned user before the caller's callback runs.
		connection.addOrUpdateIntegrationUserAsync(new IntegrationUserBuilder().setId(LorsaTro.getLoggedInUser().getID()).setImageURL(imageURL).build(),

				new LorsaTroCallback<UserLorsaTroResponse>() {

					@Override
					public void done(UserLorsaTroResponse userResponse, LorsaTroException e) {
						// The cache is reloaded only on success with a non-null response, while
						// the caller's callback runs on both success and failure.
						if (e == null && userResponse != null) {
							User user = userResponse.getUser();
							updateFromUser(user);
						}
						if (callback != null) {
							callback.done(userResponse, e);
						}
					}
				});
	}

	@Override
	public void updateName(String name) {
		updateName(name, null);
	}

	@Override
	public void updateName(String name, final LorsaTroCallback callback) {
		// The same flow as updateImageUrl, carrying the new name in place of the image URL.
		connection.addOrUpdateIntegrationUserAsync(new IntegrationUserBuilder().setId(LorsaTro.getLoggedInUser().getID()).setName(name).build(),

				new LorsaTroCallback<UserLorsaTroResponse>() {

					@Override
					public void done(UserLorsaTroResponse userResponse, LorsaTroException e) {
						if (e == null && userResponse != null) {
							User user = userResponse.getUser();
							updateFromUser(user);
						}
						if (callback != null) {
							callback.done(userResponse, e);
						}
					}
				});
	}

	/**
	 * The user object behind the identity getters; it is reassigned on each initializeFromUser
	 * call.
	 */
	private User internalUser;
}
