package uistate

/**
 * The UI-state handlers [analytics.Analytics] is built with; it holds them and calls nothing on
 * them.
 */
interface UiStateHandlerGroup
