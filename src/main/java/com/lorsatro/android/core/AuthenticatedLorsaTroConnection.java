package com.lorsatro.android.core;

import com.lorsatro.android.core.exceptions.LorsaTroException;
import com.lorsatro.android.core.model.Action;
import com.lorsatro.android.core.model.ActionType;
import com.lorsatro.android.core.model.Asset;
import com.lorsatro.android.core.model.Badge;
import com.lorsatro.android.core.model.Reward;
import com.lorsatro.android.core.response.CreateAcquireLorsaTroResponse;
import com.lorsatro.android.core.response.CreateActionLorsaTroResponse;
import com.lorsatro.android.core.response.CreateClaimLorsaTroResponse;
import com.lorsatro.android.core.response.GetActionLorsaTroResponse;

/**
 * An authenticated user's connection to the LorsaTro service.
 */
public interface AuthenticatedLorsaTroConnection extends LorsaTroConnection {
	/**
	 * Acquire the specified assets for the current player.
	 * @param assets the assets to acquire.
	 * @return the acquire response.
	 */
	CreateAcquireLorsaTroResponse acquire(Asset assets);

	/**
	 * Asynchronously executes {@link #acquire(Asset)}. The specified callback will be invoked
	 * when the operation has completed.
	 * @param assets the assets to acquire.
	 * @param callback the callback to notify when the operation has completed.
	 */
	void acquireAsync(Asset assets, LorsaTroCallback<CreateAcquireLorsaTroResponse> callback);

	/**
	 * Claim the specified reward for the user of this authentication session.
	 * @param rewardID the reward to claim.
	 * @return the claimed reward.
	 */
	CreateClaimLorsaTroResponse claim(Reward rewardID)
			throws com.lorsatro.android.core.exceptions.LorsaTroException;

	/**
	 * Asynchronously executes {@link #claim(Reward) }. The specified callback will be invoked
	 * when the operation has completed.
	 * @param rewardID the reward to claim.
	 * @param callback the callback to notify when the operation has completed.
	 */
	void claim(Reward rewardID, LorsaTroCallback<CreateClaimLorsaTroResponse> callback);

	/**
	 * Claim the reward associated with the specified badge for the user of this authentication
	 * session.
	 * @param badgeID the badge with which the reward is associated.
	 * @return the claimed reward.
	 */
	CreateClaimLorsaTroResponse claimReward(Badge badgeID) throws
			LorsaTroException;

	/**
	 * Claim the specified reward of the specified badge for the user of this authentication
	 * session.
	 * @param badgeID the badge with which the reward is associated.
	 * @param rewardID the reward to claim.
	 * @return the claimed reward.
	 */
	CreateClaimLorsaTroResponse claimReward(Badge badgeID, Reward rewardID) throws
			LorsaTroException;

	/**
	 * Asynchronously executes {@link #claimReward(Badge, Reward)}. The specified callback will
	 * be invoked when the operation has completed.
	 * @param badgeID the badge with which the reward is associated.
	 * @param rewardID the reward to claim with this authentication session.
	 * @param callback the callback to notify when the operation has completed.
	 */
	void claimRewardAsync(Badge badgeID, Reward rewardID,
						  LorsaTroCallback<CreateClaimLorsaTroResponse> callback);

	/**
	 * Asynchronously executes {@link #claimReward(Badge)}. The specified callback will be invoked
	 * when the operation has completed.
	 * @param rewardId the badge with which the reward is associated.
	 * @param callback the callback to notify when the operation has completed.
	 */
	void claimRewardAsync(Badge rewardId,
						  LorsaTroCallback<CreateClaimLorsaTroResponse> callback);

	/**
	 * Create an action.
	 * @param action the action to send, for example built with an ActionBuilder.
	 * @return the action performed.
	 */
	CreateActionLorsaTroResponse createAction(Action action) throws LorsaTroException;

	/**
	 * Asynchronously executes {@link #createAction(Action)}. The specified callback will be invoked
	 * when the operation has completed.
	 * @param action the action to send.
	 * @param callback the callback to notify when the operation has completed.
	 */
	void createActionAsync(Action action,
						   LorsaTroCallback<CreateActionLorsaTroResponse> callback);

	/**
	 * Delete the notifications of the given action type.
	 *
	 * @param actionType action type to delete
	 * @param query query settings for this request
	 * @return the response of the request
	 */
	GetActionLorsaTroResponse deleteNotifications(ActionType actionType, Query query)
			throws LorsaTroException;

	/**
	 * Delete the notifications of the given action type, filtered by playerId.
	 *
	 * @param actionType action type to delete
	 * @param query      query settings for this request
	 * @param playerId   id of player for which the action was performed
	 * @return the response of the request
	 */
	GetActionLorsaTroResponse deleteNotifications(ActionType actionType, Query query,
												   String playerId)
			throws LorsaTroException;

	/**
	 * Asynchronously executes {@link #deleteNotifications(ActionType, Query)}.
	 * The specified callback will be invoked
	 * when the operation has completed.
	 * @param actionType type of action
	 * @param query      query settings for this request
	 * @param callback   the callback to notify when the operation has completed.
	 */
	void deleteNotificationsAsync(ActionType actionType, Query query,
								  final LorsaTroCallback<GetActionLorsaTroResponse> callback);

	/**
	 * Asynchronously executes {@link #deleteNotifications(ActionType, Query, String)}.
	 * The specified callback will be invoked
	 * when the operation has completed.
	 * @param actionType type of action
	 * @param query      query settings for this request
	 * @param playerId   player id
	 * @param callback   the callback to notify when the operation has completed.
	 */
	void deleteNotificationsAsync(ActionType actionType, Query query, String playerId,
								  final LorsaTroCallback<GetActionLorsaTroResponse> callback);

	/**
	 * Returns a list of actions, filtered by actionType.
	 * @param actionType filter for action type.
	 * @param paginator filter for pagination settings.
	 * @return the matching actions
	 */
	GetActionLorsaTroResponse queryActions(ActionType actionType, Query paginator) throws
			LorsaTroException;

	/**
	 * Asynchronously executes {@link #queryActions(ActionType, Query)}. The specified callback
	 * will be invoked when the operation has completed.
	 * @param actionType the action type to filter.
	 * @param paginator the pagination settings to {@link Query}.
	 * @param callback the callback to notify when the operation has completed.
	 */
	void queryActionsAsync(ActionType actionType, Query paginator,
						   final LorsaTroCallback<GetActionLorsaTroResponse> callback);

	/**
	 * Get the unread inbox for a player.
	 * @return the actions for the player.
	 */
	GetActionLorsaTroResponse queryUnreadInbox() throws com.lorsatro.android.core.exceptions.LorsaTroException;

	/**
	 * Asynchronously executes {@link #queryUnreadInbox()}. The specified callback will be invoked
	 * when the operation has completed.
	 * @param callback the callback to notify when the operation has completed.
	 */
	void queryUnreadInboxAsync(
			final LorsaTroCallback<GetActionLorsaTroResponse> callback);

	/**
	 * Set the socket notifications listener.
	 * @param listener the listener
	 */
	void setListener(SocketNotificationsListener listener);
}
