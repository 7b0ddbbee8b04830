package app.event

/**
 * Posted on GlobalEventBus when the Explore tab of the channels screen is selected; the explore
 * list reloads its categories on it. Carries no data.
 */
class ChannelRemovedEvent
