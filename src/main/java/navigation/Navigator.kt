package navigation

/**
 * The older screens' name for a [NavigationHost]: the screen presenters navigate through (its
 * NavController and activity).
 */
typealias Navigator = NavigationHost
