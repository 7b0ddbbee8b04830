package com.ixdenex.android.platform.data.di.api

import android.content.Context
import app.di.RetrofitModule
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import retrofit2.Retrofit

/**
 * Creates the older screens' REST services on the app's signed-in client (RetrofitModule's
 * basic Retrofit, from the Application's Hilt component).
 */
object DependencyResolver {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface RetrofitEntryPoint {
        @Named(RetrofitModule.BASIC)
        fun basicRetrofit(): Retrofit
    }

    @JvmStatic
    fun <T> createService(context: Context, service: Class<T>): T =
        EntryPointAccessors.fromApplication(context.applicationContext, RetrofitEntryPoint::class.java)
            .basicRetrofit()
            .create(service)
}
