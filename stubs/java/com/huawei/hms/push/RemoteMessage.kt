// Stand-in for Huawei HMS Push Kit's RemoteMessage (HMS Core SDK is not served): a received message's data.
package com.huawei.hms.push

class RemoteMessage(private val data: Map<String, String>) {
    fun getDataOfMap(): Map<String, String> = data
}
