package com.ixdenex.android.app.data.interactors.social.challenge

import com.ixdenex.android.api.domain.KashService
import com.ixdenex.android.app.model.network.client.mapper.NetworkMapper

/** The signed-in user's kash balance. Blocking: run it through the UseCaseExecutor. */
class KashBalanceInteractor(private val service: KashService) {
    fun loadBalance(): Long = NetworkMapper().map(service.getBalance()).get("kash")?.asLong ?: 0L
}
