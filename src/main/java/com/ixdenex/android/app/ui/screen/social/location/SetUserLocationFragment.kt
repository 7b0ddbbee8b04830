/*
 * Screen for choosing the user's location. providePresenter builds a permission requester for fine
 * and coarse location, hands it to a LocationUseCase, registers it with the fragment and creates
 * the presenter with the source and user read in onPrepare. provideInternalView forwards toolbar,
 * Next and Skip clicks to that presenter. showLocations caches the list it receives, preselects
 * the first entry and enables Next. Tapping the location text opens SearchLocationDialog over the
 * cached list, and a pick there is shown and passed to the presenter.
 */
package com.ixdenex.android.app.ui.screen.social.location

import android.Manifest
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.ixdenex.android.R
import com.ixdenex.android.app.data.usecase.social.user.LocationUseCase
import com.ixdenex.android.app.model.helper.PermissionCallback
import com.ixdenex.android.app.model.helper.PermissionRetryCallback
import com.ixdenex.android.app.model.helper.PermissionRequester
import com.ixdenex.android.app.ui.base.component.fragment.BaseNavFragment
import app.ui.annotation.ScreenLayout as FragmentLayout
import com.ixdenex.android.app.util.IxdenexDialogUtils
import com.ixdenex.android.databinding.FragmentPickLocationBinding
import com.ixdenex.android.domain.entity.social.user.Location
import com.ixdenex.android.domain.entity.social.user.User
import viewbinding.viewBinding
import java.lang.ref.WeakReference

@FragmentLayout(resourceLayout = R.layout.fragment_pick_location)
class SetUserLocationFragment : BaseNavFragment<SetUserLocationPresenter, SetUserLocationView>(),
    SetUserLocationView {

    private val bindingDelegate = viewBinding(FragmentPickLocationBinding::bind)
    private val binding: FragmentPickLocationBinding by bindingDelegate

    /**
     * Stays 2 when no arguments arrive; if arguments exist without a "source" key, getInt yields 0
     * instead.
     */
    private var source: Int = 2
    private var user: User? = null
    /**
     * Cache of the last list given to showLocations; it stays empty until then, so the search
     * dialog opened earlier receives an empty list.
     */
    private val locations: ArrayList<Location> = ArrayList()

    override fun onPrepare(args: Bundle?) {
        super.onPrepare(args)
        if (args != null) {
            source = args.getInt("source")
            // A missing "user" key leaves null here; a stored value of another type would make the
            // cast throw.
            user = args.getSerializable("user") as User?
        }
    }

    /**
     * Hides the loading indicator first so it does not stay over the error message.
     */
    override fun showErrorMessage(messageRes: Int) {
        hideLoading()
        showMessage(getString(messageRes))
    }

    override fun showProgress() {
        showLoading()
    }

    override fun providePresenter(): SetUserLocationPresenter {

        // requests the location permissions
        val requester =
            PermissionRequester(this, object: PermissionCallback {
                // the requester calls onGranted when the user turned the request down and
                // onDenied when the request may not be shown again
                override fun onGranted() {
                    showMessageDialog(message = getString(R.string.message_access_ext_location_denied))
                }

                override fun onDenied() {
                    showMessageDialog(message = getString(R.string.message_access_ext_location_blocked))
                }

                override fun showRationale(permissionRequest: PermissionRetryCallback?) {
                    // Shows one OK button under an empty title; LocationPermissionListener turns
                    // the positive press into a retry of the pending request.
                    IxdenexDialogUtils.confirm(
                        activity,
                        title = "",
                        message = getString(R.string.message_access_ext_location_rationale),
                        btn1 = getString(R.string.label_button_ok),
                        btn2 = null,
                        listener = LocationPermissionListener(permissionRequest, this@SetUserLocationFragment)
                    )
                }
            }, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))

        // The context is held weakly, so the use case does not keep the fragment's context alive.
        val useCase = LocationUseCase(weakContext = WeakReference(context), permissionRequester = requester)

        // register the requester with the fragment
        setPermissionRequester(requester)

        // Receives source and user as they are when this runs, so later changes to those fields do
        // not reach the presenter.
        return SetUserLocationPresenter(source, user, useCase, this)
    }

    /**
     * Wires every click to the presenter or to local view state, then returns the fragment itself
     * as the view.
     */
    override fun provideInternalView(): SetUserLocationView {
        binding.toolbarSetLocation.setNavigationOnClickListener {
           presenter.navigateBack()
        }

        binding.fabSetLocationNext.setOnClickListener {
            presenter.next()
        }

        binding.fabSetLocationSkip.setOnClickListener {
            presenter.skip()
        }

        binding.textSetLocationLocationValue.setOnClickListener {
            val dialog = SearchLocationDialog()
            val args = Bundle()
            // The dialog gets the cached list as it stands at tap time.
            args.putSerializable("data_list", locations)
            dialog.arguments = args
            dialog.listener = object: SearchLocationDialog.OnLocationSelectedListener {
                override fun onLocationSelected(location: Location) {
                    binding.textSetLocationLocationValue.text = location.displayName
                    // Next becomes usable as soon as a location is picked, even if showLocations
                    // had left it disabled.
                    binding.fabSetLocationNext.isEnabled = true

                    presenter.selectLocation(location)
                }
            }

            // The class name serves as the tag in the child fragment manager.
            dialog.show(childFragmentManager, SearchLocationDialog::class.java.name)
        }

        binding.textSetLocationClose.setOnClickListener {
            // Puts back the placeholder label and disables Next, so a new location must be picked
            // before moving on.
            binding.textSetLocationLocationValue.text = getString(R.string.label_location)
            binding.fabSetLocationNext.isEnabled = false
        }

        return this
    }

    /**
     * Example: three results show the first one in black and select it; an empty list shows the
     * placeholder in gray and selects nothing.
     */
    override fun showLocations(location: List<Location>) {
        hideLoading()
        // Clearing first makes each call replace the cache rather than add to it.
        locations.clear()
        locations.addAll(location)

        if (location.isEmpty()) {
            binding.textSetLocationLocationValue.apply {
                text = getString(R.string.label_location)
                setTextColor(ContextCompat.getColor(context, R.color.dusty_gray))
            }
        } else {
            binding.textSetLocationLocationValue.apply {
                text = location[0].displayName
                setTextColor(ContextCompat.getColor(context, R.color.black))
            }

            presenter.selectLocation(location[0])
        }

        // Next is enabled only when a location came back and was preselected.
        binding.fabSetLocationNext.isEnabled = location.isNotEmpty()
    }

}
