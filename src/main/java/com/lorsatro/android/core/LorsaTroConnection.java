package com.lorsatro.android.core;

import com.lorsatro.android.core.exceptions.LorsaTroException;
import com.lorsatro.android.core.model.IntegrationUser;
import com.lorsatro.android.core.model.LeaderboardTime;
import com.lorsatro.android.core.model.User;
import com.lorsatro.android.core.response.ApplicationLorsaTroResponse;
import com.lorsatro.android.core.response.GetSocialFeedLorsaTroResponse;
import com.lorsatro.android.core.response.LeaderboardLorsaTroResponse;
import com.lorsatro.android.core.response.UserLorsaTroResponse;

/**
 * An anonymous (unauthenticated) connection to the LorsaTro API.
 *
 */
public interface LorsaTroConnection {
	/**
	 * Retrieve the application configuration for the application with which the connection was
	 * built.
	 * @return the application data.
	 */
	ApplicationLorsaTroResponse retrieveApplication() throws
			LorsaTroException;

	/**
	 * Asynchronously executes {@link #retrieveApplication()}. The specified callback will be
	 * invoked when the operation has completed.
	 * @param callback the callback to notify when the operation has completed.
	 */
	void retrieveApplicationAsync(
			final LorsaTroCallback<ApplicationLorsaTroResponse> callback);


	/**
	 * Synchronously queries one leaderboard for the given time interval and ID, paged by the query
	 * settings, and throws LorsaTroException when the request fails.
	 */
	LeaderboardLorsaTroResponse queryLeaderboard(LeaderboardTime interval,
												  String leaderboardId, Query query)
			throws LorsaTroException;

	/**
	 * Asynchronously executes {@link #queryLeaderboard(LeaderboardTime, String, Query)}. The
	 * specified callback will be invoked when the operation has completed.
	 * @param time the leaderboard time measure to query.
	 * @param leaderboardId the leaderboard ID to query.
	 * @param query the pagination settings to {@link Query}.
	 * @param callback the callback to notify when the operation has completed.
	 */
	void queryLeaderboardAsync(LeaderboardTime time, String leaderboardId,
							   Query query,
							   final LorsaTroCallback<LeaderboardLorsaTroResponse> callback);

	/**
	 * Returns a connection authenticated as the specified user.
	 * @param session the user to authenticate.
	 * @return the authenticated connection.
	 */
	AuthenticatedLorsaTroConnection authenticate(User session);

	/**
	 * Add or update an integration user.
	 * @param socialUser the integration user.
	 * @return the user response, or an exception if the operation failed.
	 * @see #addOrUpdateIntegrationUserAsync(IntegrationUser, LorsaTroCallback)
	 */
	UserLorsaTroResponse addOrUpdateIntegrationUser(IntegrationUser socialUser) throws
			LorsaTroException;

	/**
	 * Asynchronously executes {@link #addOrUpdateIntegrationUser(IntegrationUser)}.
	 * @param socialUser the integration user.
	 * @param callback callback for added or updated users from API
	 */
	void addOrUpdateIntegrationUserAsync(IntegrationUser socialUser,
										 final LorsaTroCallback<UserLorsaTroResponse> callback) throws
			LorsaTroException;

	/**
	 * Sets the language code kept by this connection; this interface places no format rule on the
	 * code.
	 */
	void setLanguageCode(String code);

	/**
	 * Sets the currency code; like the language code, any check on its format is left to the
	 * implementation.
	 */
	void setCurrency(String code);

	/**
	 * Sets the country; unlike the two setters above, the parameter is named for the country
	 * itself rather than a code.
	 */
	void setCountry(String country);

	/**
	 * Returns a user.
	 *
	 * @param userId user id for which data is returned
	 * @return the user response
	 */
	UserLorsaTroResponse retrieveUser(String userId) throws
			LorsaTroException;

	/**
	 * Asynchronously executes
	 * {@link #retrieveUser(String)}. The specified callback will be invoked when the
	 * operation has completed.
	 * @param userId user id for which data is returned
	 * @param callback the callback to notify when the operation has completed.
	 */
	void retrieveUserAsync(String userId,
						   final LorsaTroCallback<UserLorsaTroResponse> callback);

	/**
	 * Open (or reopen) the socket to listen to push notifications.
	 */
	void handleWebSocketConnection();

	/**
	 * Close the socket to stop listening to push notifications.
	 */
	void disconnectWebSocketConnection();

	/**
	 * Synchronously returns the social feed paged by the paginator; LorsaTroException is
	 * unchecked, so callers are not forced to catch it.
	 */
	GetSocialFeedLorsaTroResponse querySocialFeed(Query paginator)
			throws LorsaTroException;

	/**
	 * Asynchronously executes
	 * {@link #querySocialFeed(Query)}. The specified callback will be invoked when
	 * the operation has completed.
	 * @param paginator the pagination settings to {@link Query}.
	 * @param callback the callback to notify when the operation has completed.
	 */
	void querySocialFeedAsync(Query paginator,
							  final LorsaTroCallback<GetSocialFeedLorsaTroResponse> callback);

	/**
	 * Returns the actions for the given ID as a social feed response, unlike the authenticated
	 * queryActions, which filters by action type and returns an action response.
	 */
	GetSocialFeedLorsaTroResponse queryActions(String ID, Query paginator)
			throws LorsaTroException;

	/**
	 * Asynchronously executes queryActions(String, Query); the callback gets the response, or the
	 * exception that tells why the request failed.
	 */
	void queryActionsAsync(String ID, Query paginator,
						   final LorsaTroCallback<GetSocialFeedLorsaTroResponse> callback);
}
