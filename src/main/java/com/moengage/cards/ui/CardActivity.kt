/*
 * Hosts the card list screen. On creation it resolves an SDK instance from the optional
 * "moe_app_id" extra, or uses the default instance when that extra is missing or empty, and throws
 * IllegalStateException if neither exists. It then sets the toolbar as the action bar with an up
 * arrow and puts a CardFragment in the container, handing it the resolved instance's id. The
 * remaining lifecycle callbacks only log through that instance, so they rely on onCreate having
 * set it.
 */
package com.moengage.cards.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.moengage.core.internal.SdkInstanceManager
import com.ixdenex.android.R
import com.moengage.core.internal.model.SdkInstance

/**
 * This is an example activity which should be used to show Inbox/Cards in the application
 * This is an Activity with a Toolbar embedding the [CardFragment] within it
 */
class CardActivity : AppCompatActivity() {
  /**
   * Assigned once in onCreate, and every later callback reads it for logging.
   */
  private lateinit var sdkInstance: SdkInstance

  private val logTag = "CardsUI_1.2.1_CardActivity"

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_card)

    // Gives an empty string both when there are no extras and when the key is absent, so either
    // case selects the default instance below.
    val appId = intent.extras?.getString("moe_app_id", "") ?: ""
    sdkInstance =
        if (appId.isEmpty()) {
          SdkInstanceManager.getDefaultInstance()
              ?: throw IllegalStateException("Either pass instance Id or initialise default Instance")
        } else {
          SdkInstanceManager.getInstanceForAppId(appId)
              ?: throw IllegalStateException("SDK not initialised with given App-id")
        }

    sdkInstance.logger.log { "$logTag onCreate() : " }
    setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
    supportActionBar?.setHomeButtonEnabled(true)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)

    // Using replace leaves only the newly created CardFragment in the container, even when one was
    // restored from saved state.
    supportFragmentManager.beginTransaction()
        .apply {
          replace(R.id.container, CardFragment.newInstance(sdkInstance.instanceMeta.instanceId))
          commit()
        }
  }

  override fun onDestroy() {
    super.onDestroy()
    sdkInstance.logger.log { "$logTag onDestroy() : " }
  }

  override fun onPause() {
    super.onPause()
    sdkInstance.logger.log { "$logTag onPause() : " }
  }

  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    super.onRestoreInstanceState(savedInstanceState)
    sdkInstance.logger.log { "$logTag onRestoreInstanceState() : " }
  }

  override fun onResume() {
    super.onResume()
    sdkInstance.logger.log { "$logTag onResume() : " }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    sdkInstance.logger.log { "$logTag onSaveInstanceState() : " }
  }

  override fun onStart() {
    super.onStart()
    sdkInstance.logger.log { "$logTag onStart() : " }
  }

  override fun onStop() {
    super.onStop()
    sdkInstance.logger.log { "$logTag onStop() : " }
  }

  /**
   * Treats the toolbar's up arrow as a back press, and returning true reports the navigation as
   * handled.
   */
  override fun onSupportNavigateUp(): Boolean {
    onBackPressed()
    return true
  }
}
