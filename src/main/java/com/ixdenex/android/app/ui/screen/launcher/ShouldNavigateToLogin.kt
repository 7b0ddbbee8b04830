package com.ixdenex.android.app.ui.screen.launcher

import com.ixdenex.android.domain.usecase.social.auth.CanSkipLogin
import com.ixdenex.android.domain.usecase.social.auth.IsThereLoginWall
import com.ixdenex.android.domain.usecase.social.auth.checkCanSkipLogin
import com.ixdenex.android.domain.usecase.social.auth.checkLoginWall
import com.ixdenex.android.domain.usecase.util.AppFirstTimeLaunchCache

class ShouldNavigateToLogin(
    private val appFirstTimeLaunchCache: AppFirstTimeLaunchCache,
    private val canSkipLogin: CanSkipLogin,
    private val isThereLoginWall: IsThereLoginWall,
    private val isLoggedInInterface: IsLoggedInInterface = IsLoggedInInterfaceDefault
) {

    /**
     * @return true iff user should be navigated to login page. Checks the following criteria:
     * if user is loggedIn, don't navigate to login page
     * if there is no login wall, don't navigate to login page
     * if user can skip login and it's not the first time launch, don't navigate to login page
     * else, user should be navigated to login page.
     */
    suspend fun shouldNavigateToLogin(): Boolean {
        // Logged-in users never go to login, so the wall and skip checks are not run.
        if (isLoggedInInterface.isLoggedIn()) {
            return false
        }
        // This holds whether a login wall exists; with no wall, login is never forced.
        val shouldNavigateToLogin = isThereLoginWall.checkLoginWall()
        if (!shouldNavigateToLogin) {
            return false
        }

        // Reached only when a wall exists. Skipping counts only after the first launch, so a first
        // launch always goes to login even when skipping is allowed.
        val canSkipLogin = canSkipLogin.checkCanSkipLogin()
        val isFirstLogin = appFirstTimeLaunchCache.isFirstTimeLaunch()
        if (canSkipLogin && !isFirstLogin) {
            return false
        }

        return true
    }
}
