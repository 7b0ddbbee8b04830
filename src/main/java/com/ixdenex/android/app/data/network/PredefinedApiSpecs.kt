/*
 * Named API configurations, each pairing a label with an environment, a country-info provider from
 * CountryInfoProviders.create, and the dev-build flag read from AppInfo. Every entry is built when
 * the enum class is first used, so AppInfo.getInstance() must be usable by then, and each flag
 * keeps that first value for the rest of the process. Dev and live variants exist for common auth,
 * common upload, Instagram and Instagram Graph.
 */
package com.ixdenex.android.app.data.network

import api.client.ApiSpecs
import app.config.CountryInfoProviders
import com.ixdenex.android.api.ApiEnvironment
import com.ixdenex.android.app.util.AppInfo

enum class PredefinedApiSpecs(val specs: ApiSpecs) {
    /**
     * Both auth entries pass true to CountryInfoProviders.create.
     */
    COMMON_AUTH_DEV_ENV(ApiSpecs(
        "CommonAuthDevEnv",
        env = ApiEnvironment.DEV,
        countryInfo = CountryInfoProviders.create(true),
        isDevBuild = AppInfo.getInstance().isDevBuild
    )),
    COMMON_AUTH_LIVE_ENV(ApiSpecs(
        "CommonAuthLiveEnv",
        env = ApiEnvironment.LIVE,
        countryInfo = CountryInfoProviders.create(true),
        isDevBuild = AppInfo.getInstance().isDevBuild
    )),
    /**
     * Among the Instagram entries, the dev ones pass false to CountryInfoProviders.create and the
     * live ones pass true.
     */
    INSTAGRAM_ENV(ApiSpecs(
        "InstagramDevEnv",
        env = ApiEnvironment.EXTERNAL_SOCIAL_IG_DEV,
        countryInfo = CountryInfoProviders.create(false),
        isDevBuild = AppInfo.getInstance().isDevBuild
    )),
    INSTAGRAM_LIVE_ENV(ApiSpecs(
        "InstagramLiveEnv",
        env = ApiEnvironment.EXTERNAL_SOCIAL_IG_LIVE,
        countryInfo = CountryInfoProviders.create(true),
        isDevBuild = AppInfo.getInstance().isDevBuild
    )),
    INSTAGRAM_GRAPH_ENV(ApiSpecs(
        "InstagramGraphEnv",
        env = ApiEnvironment.EXTERNAL_SOCIAL_IG_GRAPH_DEV,
        countryInfo = CountryInfoProviders.create(false),
        isDevBuild = AppInfo.getInstance().isDevBuild
    )),
    INSTAGRAM_GRAPH_LIVE_ENV(ApiSpecs(
        "InstagramGraphEnv",
        env = ApiEnvironment.EXTERNAL_SOCIAL_IG_GRAPH_LIVE,
        countryInfo = CountryInfoProviders.create(true),
        isDevBuild = AppInfo.getInstance().isDevBuild
    )),
    /**
     * Both upload entries pass false to CountryInfoProviders.create.
     */
    COMMON_UPLOAD_DEV_ENV(ApiSpecs(
        "CommonUploadDevEnv",
        env = ApiEnvironment.DEV,
        countryInfo = CountryInfoProviders.create(false),
        isDevBuild = AppInfo.getInstance().isDevBuild
    )),
    COMMON_UPLOAD_LIVE_ENV(ApiSpecs(
        "CommonUploadLiveEnv",
        env = ApiEnvironment.LIVE,
        countryInfo = CountryInfoProviders.create(false),
        isDevBuild = AppInfo.getInstance().isDevBuild
    ));
}
