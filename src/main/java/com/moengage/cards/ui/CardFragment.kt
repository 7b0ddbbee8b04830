/*
 * Shows cards grouped by category. It resolves its SDK instance from the "moe_app_id" argument set
 * by newInstance, or uses the default instance when that argument is absent or empty. Each time
 * its view is built it reads the category names and picks one of three layouts: an empty-state
 * panel, a single CategoryFragment, or a tab strip where each tab swaps in the CategoryFragment
 * for its category. onStart and onStop report the section as loaded and unloaded, so these two
 * calls stay paired with the visible lifecycle.
 */
package com.moengage.cards.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.moengage.cards.core.MoECardHelper
import com.moengage.cards.ui.internal.NewUpdateHandler
import com.moengage.cards.ui.internal.getCategoryNames
import com.moengage.core.internal.SdkInstanceManager
import com.ixdenex.android.R
import com.moengage.core.internal.model.SdkInstance

/**
 * This is an example fragment which should be used to show the cards from the relevant
 * categories
 */
class CardFragment : Fragment() {

  /**
   * Set in onCreate, which runs before onCreateView and before every other callback here that
   * reads it.
   */
  private lateinit var sdkInstance: SdkInstance

  private val logTag = "CardsUI_1.2.1_CardFragment"

  override fun onAttach(context: Context) {
    super.onAttach(context)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // A missing bundle or key gives null here, which isNullOrEmpty handles along with the empty
    // string.
    val appId = arguments?.getString("moe_app_id")
    sdkInstance =
        if (appId.isNullOrEmpty()) {
          SdkInstanceManager.getDefaultInstance()
              ?: throw IllegalStateException("Either pass instance Id or initialise default Instance")
        } else {
          SdkInstanceManager.getInstanceForAppId(appId)
              ?: throw IllegalStateException("SDK not initialised with given App-id")
        }
    sdkInstance.logger.log { "$logTag onCreate(): " }
    // A retained instance is not recreated on configuration change, so onCreate does not rerun
    // then.
    retainInstance = true
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    sdkInstance.logger.log { "$logTag onCreateView(): " }
    val view = inflater.inflate(R.layout.fragment_card, container, false)
    // Read on every view creation, so a rebuilt view reflects the categories current at that time.
    val categoryNames = requireContext().getCategoryNames(sdkInstance)
    sdkInstance.logger.log { "$logTag onCreateView(): Category Names: $categoryNames" }
    val tabLayout = view.findViewById<View>(R.id.tabLayout) as TabLayout
    when {
      // With no categories the empty-state panel is shown, the cards container is hidden, and no
      // child fragment is added.
      categoryNames.isEmpty() -> {
        view.findViewById<LinearLayout>(R.id.noCardsLayout).visibility = View.VISIBLE
        view.findViewById<FrameLayout>(R.id.cardsContainer).visibility = View.GONE
      }
      // A single category needs no tabs, so the tab layout keeps the visibility it was inflated
      // with.
      categoryNames.size == 1 -> {
        replaceChildFragment(
            CategoryFragment.newInstance(sdkInstance.instanceMeta.instanceId, categoryNames[0])
        )
      }
      else -> {
        // Tabs are added in list order, so a tab's position equals its index in categoryNames. For
        // example, with A, B and C, three tabs are added, A is selected, and choosing position 2
        // loads the fragment for C.
        tabLayout.visibility = View.VISIBLE
        tabLayout.addTab(tabLayout.newTab().setText(categoryNames[0]), true)
        for (i in 1 until categoryNames.size) {
          tabLayout.addTab(tabLayout.newTab().setText(categoryNames[i]))
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
          override fun onTabSelected(tab: TabLayout.Tab) {
            sdkInstance.logger.log { "$logTag onTabSelected() : ${tab.position}" }
            replaceChildFragment(
                CategoryFragment.newInstance(
                    sdkInstance.instanceMeta.instanceId, categoryNames[tab.position]
                )
            )
          }

          // Unselecting and reselecting need no action, so reselecting a tab keeps the current
          // child fragment.
          override fun onTabUnselected(tab: TabLayout.Tab?) {
          }

          override fun onTabReselected(tab: TabLayout.Tab?) {
          }
        })
        // The listener was attached after the first tab was already selected, so it did not fire
        // for that selection, and this call loads the first category instead.
        replaceChildFragment(
            CategoryFragment.newInstance(sdkInstance.instanceMeta.instanceId, categoryNames[0])
        )
      }
    }
    return view
  }

  override fun onDestroy() {
    super.onDestroy()
    sdkInstance.logger.log { "$logTag onDestroy() : " }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    sdkInstance.logger.log { "$logTag onDestroyView() : " }
  }

  override fun onDetach() {
    super.onDetach()
    sdkInstance.logger.log { "$logTag onDetach() : " }
  }

  override fun onPause() {
    super.onPause()
    sdkInstance.logger.log { "$logTag onPause() : " }
  }

  override fun onResume() {
    super.onResume()
    sdkInstance.logger.log { "$logTag onResume() : " }
  }

  override fun onStart() {
    super.onStart()
    sdkInstance.logger.log { "$logTag onStart() : " }
    // Registers the section as loaded along with the listener from NewUpdateHandler. onStop undoes
    // this with onCardSectionUnloaded for the same instance id.
    MoECardHelper.onCardSectionLoaded(
        requireContext(), sdkInstance.instanceMeta.instanceId, NewUpdateHandler.getListener()
    )
  }

  override fun onStop() {
    super.onStop()
    sdkInstance.logger.log { "$logTag onStop() : " }
    MoECardHelper.onCardSectionUnloaded(requireContext(), sdkInstance.instanceMeta.instanceId)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
  }

  /**
   * Replaces whatever occupies cardsContainer through the child fragment manager, so category
   * fragments are tied to this fragment's lifecycle.
   */
  private fun replaceChildFragment(fragment: Fragment) {
    childFragmentManager.beginTransaction()
        .apply {
          replace(R.id.cardsContainer, fragment)
          commit()
        }
  }

  companion object {
    /**
     * Factory method to return new instance of CardFragment with the required arguments
     *
     * @param appId for the SDK Instance
     */
    @JvmSynthetic
    fun newInstance(appId: String) = CardFragment().apply {
      arguments = Bundle().apply {
        putString("moe_app_id", appId)
      }
    }
  }

}
