// Stand-in for MoEngage core SDK's NetworkResult (moe-android-sdk is not served).
package com.moengage.core.internal.model

sealed class NetworkResult

class ResultSuccess(val data: Any) : NetworkResult()

class ResultFailure(val data: Any? = null) : NetworkResult()
