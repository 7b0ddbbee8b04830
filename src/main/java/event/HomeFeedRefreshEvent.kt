package event

/**
 * Posted when the home tab is reselected, so the home feed reloads.
 */
class HomeFeedRefreshEvent
