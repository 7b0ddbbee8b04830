package com.ixdenex.android.app.data.network.service

import android.content.Context
import androidx.fragment.app.Fragment
import app.di.OkHttpClientFactory
import app.network.headers.AuthenticatedHeaders
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import specs.ApiSpecsCatalog

/**
 * Retrofit services of the older screens' own endpoint interfaces (those the app's ApiServices
 * does not list), on the app's API host, as the signed-in user.
 */
object ServiceFactory {
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(ApiSpecsCatalog.commonAuthSpecs().environment.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .client(OkHttpClientFactory.createOkHttpClientBuilder(emptySet())
                .addInterceptor(AuthenticatedHeaders(ApiSpecsCatalog.commonAuthSpecs().provider)).build())
            .build()
    }

    @JvmStatic
    fun <T> createService(fragment: Fragment, service: Class<T>): T = retrofit.create(service)

    @JvmStatic
    fun <T> createService(context: Context, service: Class<T>): T = retrofit.create(service)
}
