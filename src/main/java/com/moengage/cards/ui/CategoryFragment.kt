/*
 * Shows the cards of one category in a list, with an empty state, pull-to-refresh and a button
 * that appears when new cards are available. onCreate resolves the SDK instance and category from
 * the arguments and builds a CategoryViewModel. onCreateView inflates the layout and wires the
 * views and adapter. onStart registers for update notices, observes the view model's cards and
 * asks it to load them, and onStop undoes that pairing. Loaded cards flow through updatesObserver
 * into updateUi, which fills the adapter or shows the empty layout. Nearly every method uses the
 * lateinit sdkInstance, so onCreate must run first.
 */
package com.moengage.cards.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixdenex.android.R
import com.moengage.cards.core.model.Card
import com.moengage.cards.core.model.CardData
import com.moengage.cards.ui.adapter.CardListAdapter
import com.moengage.cards.ui.internal.CardsUiHelper
import com.moengage.cards.ui.internal.NewUpdateHandler
import com.moengage.cards.ui.internal.adapter.DefaultCardAdapter
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.global.GlobalResources
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance

class CategoryFragment : Fragment() {

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var recyclerView: RecyclerView

    private lateinit var noCardsLayout: LinearLayout

    private lateinit var noCardAvailableImage: ImageView

    private lateinit var newUpdates: Button

    private lateinit var adapter: CardListAdapter

    private lateinit var sdkInstance: SdkInstance

    private lateinit var viewModel: CategoryViewModel

    private var categoryName: String = ""

    /**
     * True only between onStart and onStop, so updateUi ignores cards that arrive while the
     * fragment is stopped.
     */
    private var isStarted = false

    /**
     * The hasUpdates LiveData of the last refresh gesture, whose observer the next gesture removes.
     */
    private var refreshUpdates: LiveData<Boolean>? = null

    /**
     * A single shared instance, so onStop removes exactly the observer that onStart added; null
     * emissions are skipped.
     */
    private val updatesObserver: Observer<CardData> =
        Observer { cardsData ->
            cardsData?.let { data ->
                updateUi(data.cards)
            }
        }

    companion object {
        /**
         * The two bundle keys are the ones onCreate reads back; an empty appId makes onCreate fall
         * back to the default SDK instance.
         */
        fun newInstance(appId: String, categoryName: String): CategoryFragment {
            val fragment = CategoryFragment()
            val bundle = Bundle()
            bundle.putString("category_name", categoryName)

            bundle.putString("moe_app_id", appId)

            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * categoryName is still empty before onCreate, so the onAttach log tag ends in
     * "CategoryFragment_" with no name.
     */
    private fun buildLogTag() = "CardsUI_1.2.1_CategoryFragment_$categoryName"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appId = arguments?.getString("moe_app_id")
        // A null or empty app id selects the default instance; either branch throws
        // IllegalStateException when no matching instance exists.
        sdkInstance = if (appId.isNullOrEmpty()) {
            SdkInstanceManager.getDefaultInstance()
                ?: throw IllegalStateException("Either pass instance Id or initialise default Instance")
        } else {
            SdkInstanceManager.getInstanceForAppId(appId)
                ?: throw IllegalStateException("SDK not initialised with given App-id")
        }

        sdkInstance.logger.log { "${buildLogTag()} onCreate() : " }

        categoryName = arguments?.getString("category_name") ?: ""
        // isBlank also rejects whitespace-only names such as "  ", not just missing ones.
        if (categoryName.isBlank()) {
            throw IllegalStateException("Cannot inflate fragment without category name.")
        }

        val providerCommand =
            CardsUiHelper.createRepository(requireContext(), sdkInstance)

        // Scoped to this fragment, so the same view model is returned across configuration
        // changes; the factory gives it the repository.
        viewModel =
            ViewModelProvider(this, ViewModelFactory(providerCommand))
                .get(CategoryViewModel::class.java)
    }

    override fun onStart() {
        super.onStart()
        Logger.print { "${buildLogTag()} onStart() : " }
        isStarted = true

        // Keyed by instance id. The callback posts to the main handler before touching newUpdates,
        // which initViews has already set because onCreateView runs before onStart. A click
        // reloads the category and hides the button again.
        NewUpdateHandler.register(sdkInstance.instanceMeta.instanceId) {
            sdkInstance.logger.log { "${buildLogTag()} updateAvailable() : " }
            GlobalResources.mainHandler.post {
                newUpdates.visibility = View.VISIBLE
                newUpdates.setOnClickListener {
                    viewModel.loadCards(categoryName)
                    newUpdates.visibility = View.GONE
                }
            }
        }
        viewModel.cards.observe(this, updatesObserver)
        // Loading comes after observe so the result reaches updatesObserver.
        viewModel.loadCards(categoryName)
    }

    override fun onStop() {
        super.onStop()
        sdkInstance.logger.log { "${buildLogTag()} onStop() : " }
        isStarted = false
        // Mirrors onStart, so a later restart registers one listener and one observer again rather
        // than stacking them.
        NewUpdateHandler.unregister(sdkInstance.instanceMeta.instanceId)
        viewModel.cards.removeObserver(updatesObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        sdkInstance.logger.log { "${buildLogTag()} onDestroy() : " }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        sdkInstance.logger.log { "${buildLogTag()} onDestroyView() : " }
    }

    override fun onDetach() {
        super.onDetach()
        sdkInstance.logger.log { "${buildLogTag()} onDetach() : " }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        sdkInstance.logger.log { "${buildLogTag()} onCreateView() : " }

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        val view = inflater.inflate(R.layout.fragment_category, container, false)
        initViews(view)
        return view
    }

    override fun onPause() {
        super.onPause()
        sdkInstance.logger.log { "${buildLogTag()} onPause() : " }
    }

    override fun onResume() {
        super.onResume()
        sdkInstance.logger.log { "${buildLogTag()} onResume() : " }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Logger.print { "${buildLogTag()} onAttach() : " }
    }

    private fun initViews(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh)

        swipeRefreshLayout.setOnRefreshListener {
            sdkInstance.logger.log { "${buildLogTag()} initViews() : Refresh Requested" }
            // A hasUpdates observer replaces the previous one on each refresh gesture. hasUpdates is
            // read once per gesture, since each read starts a sync. The spinner stops on every
            // emitted value, but cards are reloaded only when it is true.
            refreshUpdates?.removeObservers(this)
            val updates = viewModel.hasUpdates
            refreshUpdates = updates
            updates.observe(this) { hasUpdates ->
                GlobalResources.mainHandler.post {
                    swipeRefreshLayout.isRefreshing = false
                }
                sdkInstance.logger.log { "${buildLogTag()} onChanged() hasUpdates: $hasUpdates" }
                if (hasUpdates) {
                    viewModel.loadCards(categoryName)
                }
            }
        }
        // Swipe-to-refresh is enabled or disabled by the init config.
        swipeRefreshLayout.isEnabled = sdkInstance.initConfig.cards.isSwipeRefreshEnabled

        recyclerView = view.findViewById(R.id.recyclerView)

        noCardsLayout = view.findViewById(R.id.noCards)

        noCardAvailableImage = view.findViewById(R.id.noCardAvailableImage)

        newUpdates = view.findViewById(R.id.newUpdates)

        val context = requireContext()

        // An adapter supplied through CardsUiHelper for this instance takes precedence; otherwise
        // DefaultCardAdapter is built for the host activity.
        val cardAdapterInstance =
            CardsUiHelper.forInstance(sdkInstance).cardAdapter
                ?: DefaultCardAdapter(
                    requireActivity(), sdkInstance
                )

        adapter = CardListAdapter(context, cardAdapterInstance)
        recyclerView.adapter = adapter
    }

    private fun showEmptyState() {
        recyclerView.visibility = View.GONE

        // The value is used as a drawable resource id only when positive; otherwise the layout's
        // own image stays.
        if (sdkInstance.initConfig.cards.inboxEmptyImage > 0) {
            noCardAvailableImage.setImageResource(sdkInstance.initConfig.cards.inboxEmptyImage)
        }

        noCardsLayout.visibility = View.VISIBLE
    }

    private fun updateUi(cards: List<Card>) {
        try {
            sdkInstance.logger.log { "${buildLogTag()} updateUi() : Cards available" }
            // Views are only updated while the fragment is started.
            if (!isStarted) {
                return
            }

            // An empty list shows the empty layout instead of the list; any non-empty list
            // reverses that.
            if (cards.isEmpty()) {
                sdkInstance.logger.log { "${buildLogTag()} updateUi() : No cards available. Will show empty indicator." }
                showEmptyState()
            } else {
                noCardsLayout.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                // toList passes a new list, so later changes to the emitted list do not reach the
                // adapter.
                adapter.updateCards(cards.toList())
            }
        } catch (e: Exception) {
            // Failures while updating the views are logged and not rethrown, so a bad update
            // leaves the previous UI in place.
            sdkInstance.logger.log(1, e) { "${buildLogTag()} updateUi() : " }
        }
    }
}
