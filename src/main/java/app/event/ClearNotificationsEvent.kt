package app.event

/**
 * Posted when the notification list should be refreshed and its unread state cleared (e.g. when
 * a push arrives).
 */
class ClearNotificationsEvent
