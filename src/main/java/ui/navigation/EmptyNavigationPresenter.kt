/*
 * Presenter with no navigation host, so navigateBack finishes nothing and only posts results.
 */
package ui.navigation

import app.service.BaseService

class EmptyNavigationPresenter : BaseNavigationPresenter<BaseService>(null)
