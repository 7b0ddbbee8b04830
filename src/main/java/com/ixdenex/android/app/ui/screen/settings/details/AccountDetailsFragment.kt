/*
 * Shows the signed-in user's profile for editing: photo, username, display name, email, caption,
 * bio link, gender, location and birth date, plus an account deletion flow. Each edit widget
 * pushes its value into AccountDetailsViewModel as it changes, and the fragment reacts to the view
 * model's LiveData streams and one-off uiEvents. Loaded users arrive through onUiState and are
 * written back into the widgets by bindUser. The loaded User is also kept as a view tag on the
 * delete label, and the deletion steps read it from there. Deleting the account takes two dialogs,
 * a confirmation and then a password prompt, and the password is checked by the view model before
 * deletion is requested.
 */
package com.ixdenex.android.app.ui.screen.settings.details

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import api.endpoints.AuthApi
import com.ixdenex.android.R
import com.ixdenex.android.app.data.usecase.social.auth.APICheckUsernameAvailability
import com.ixdenex.android.app.data.usecase.social.auth.BioLinkValidator
import com.ixdenex.android.app.data.usecase.social.auth.DeleteUserAccountUseCase
import com.ixdenex.android.app.data.usecase.social.auth.EmailValidator
import com.ixdenex.android.app.data.usecase.social.auth.PasswordValidator
import com.ixdenex.android.app.data.usecase.social.auth.UsernameValidator
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.domain.usecase.media.MediaUploader
import com.ixdenex.android.domain.usecase.social.auth.BirthdayFormatter
import com.ixdenex.android.domain.usecase.social.user.GetUserProfile
import com.ixdenex.android.domain.usecase.social.user.UpdateUser
import app.storage.AbstractFileManager
import dagger.hilt.android.AndroidEntryPoint
import com.ixdenex.android.app.util.dpToPx
import com.ixdenex.android.app.data.util.showGenderPicker
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.util.DebouncedClickListener
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as onSingleClick
import com.ixdenex.android.app.ui.common.widgets.closeInputOnDone
import com.ixdenex.android.app.ui.common.widgets.gone
import com.ixdenex.android.app.ui.common.widgets.invisible
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.visible
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController
import com.ixdenex.android.app.ui.screen.social.location.SearchLocationDialog
import com.ixdenex.android.app.util.isCountrySet
import com.ixdenex.android.app.util.hideKeyboard
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.databinding.ScreenAccountDetailsBinding
import com.ixdenex.android.domain.entity.social.user.Gender
import com.ixdenex.android.domain.entity.social.user.Location
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.AccountException
import com.ixdenex.android.domain.error.EmailException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.PasswordValidationException
import com.ixdenex.android.domain.error.ProblemUnknownException
import com.ixdenex.android.domain.error.UploadFailException
import com.ixdenex.android.domain.error.UsernameException
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import app.event2.OneTimeEventObserver
import java.time.LocalDate
import java.util.regex.Pattern
import javax.inject.Inject
import social.sessions.SocialAccountSession

@AndroidEntryPoint(BaseMVVMFragment::class)
class AccountDetailsFragment :
    Hilt_AccountDetailsFragment<ScreenAccountDetailsBinding>() {

    /**
     * Makes sure an invalid birth date causes at most one automatic scroll.
     * onBirthDateValidChanged sets it after scrolling, and a focus change on the birth date input
     * clears it again.
     */
    private var birthdayScrolled = false

    @Inject
    lateinit var socialPlatforms: Set<@JvmSuppressWildcards SocialAccountSession>

    /**
     * Shared by the username availability check and the account deletion use case that the factory
     * builds.
     */
    @Inject
    lateinit var authApi: AuthApi

    @Inject
    lateinit var preferences: AppPreferences

    @Inject
    lateinit var getUserProfile: GetUserProfile

    @Inject
    lateinit var updateUserProfile: UpdateUser

    @Inject
    lateinit var uploadProfileImage: MediaUploader

    @Inject
    lateinit var validatePassword: PasswordValidator

    @Inject
    lateinit var validateUsername: UsernameValidator

    @Inject
    lateinit var validateEmail: EmailValidator

    @Inject
    lateinit var validateBirthday: BirthdayFormatter

    @Inject
    lateinit var fileManager: AbstractFileManager

    /**
     * The factory runs lazily, on the first read of viewModel, so the injected fields are already
     * set. It ignores modelClass and always returns an AccountDetailsViewModel, so the unchecked
     * cast holds only for this viewModels call.
     */
    private val viewModel: AccountDetailsViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val checkUsernameAvailability = APICheckUsernameAvailability(authApi)
                val deleteAccount = DeleteUserAccountUseCase(authApi, preferences, socialPlatforms)
                // Bio links are checked against Android's built-in web URL pattern.
                val validateUrl = BioLinkValidator(Patterns.WEB_URL)
                return AccountDetailsViewModel(
                    getUserProfile,
                    checkUsernameAvailability,
                    updateUserProfile,
                    uploadProfileImage,
                    deleteAccount,
                    validatePassword,
                    validateUsername,
                    validateEmail,
                    validateBirthday,
                    validateUrl,
                    fileManager
                ) as T
            }
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ScreenAccountDetailsBinding get() {
        return ScreenAccountDetailsBinding::inflate
    }

    /**
     * Listeners are attached before observing starts. When bindUser later calls setText, the
     * watchers fire and send the loaded values through the view model's update methods.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupActions()
        observeViewModel()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupActions() {
        binding.apply {
            toolbar.setNavigationOnClickListener(::onBackClicked)
            // Save stays hidden until a SaveActionReady event with isReady true makes it visible.
            labelActionSave.invisible()
            labelActionSave.setOnClickListener(::onSaveClicked)
            fieldUsername.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Only the value sent to the view model is lowercased; the field keeps what
                    // was typed. Any earlier username error is cleared on every keystroke.
                    viewModel.updateUsername(fieldUsername.text.toString().lowercase())
                    labelUsernameError.gone()
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            fieldDisplayname.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    viewModel.updateName(fieldDisplayname.text.toString())
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            fieldCaption.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    viewModel.updateCaption(fieldCaption.text.toString())
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            fieldEmail.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The error label is cleared on each edit. updateEmailVerifiedState can show
                    // it again, which is why bindUser calls that after setting the email text.
                    labelEmailError.gone()
                    viewModel.updateEmail(fieldEmail.text.toString())
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            // See onCaptionTouch: the caption field keeps its drag gestures for itself.
            fieldCaption.setOnTouchListener(::onCaptionTouch)

            fieldBioLink.apply {
                labelBioLinkError.gone()
                // Sets the clear button's starting state, visible only when the field is focused
                // and not empty. After this, it is updated on focus changes.
                btnBioLinkClear.isVisible = hasFocus() && !text.isNullOrEmpty()
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        viewModel.updateBioLink(s.toString())
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }
                })
                setOnFocusChangeListener { _, hasFocus ->
                    btnBioLinkClear.isVisible = hasFocus && fieldBioLink.text.toString().isNotEmpty()
                }
                btnBioLinkClear.apply {
                    onSingleClick {
                        // Clearing the text fires the watcher above, so the view model receives an
                        // empty bio link.
                        fieldBioLink.setText("")
                    }
                }
            }

            // A false isCountrySet result stops the flow with the connectivity message. Otherwise
            // the User stored by bindUser decides the path. With no user bound yet the tag is null
            // and nothing happens. Accounts with a password go on to the confirmation dialog;
            // other accounts only get the unlink message.
            labelActionDeleteAccount.setOnClickListener {
                if (!requireContext().isCountrySet()) {
                    showMessageDialog(message = getString(R.string.label_error_connectivity))
                    return@setOnClickListener
                }
                val userData = labelActionDeleteAccount.getTag(R.id.tag_data) as User?
                userData?.apply {
                    if (hasPassword) {
                        confirmDeleteAccount()
                    } else {
                        showMessageDialog(
                            getString(R.string.label_delete_account),
                            getString(R.string.message_delete_account_unlink)
                        )
                    }
                }
            }

            labelGender.setOnClickListener {
                // The tag holds the current gender slug and is passed to the picker as its
                // preselection.
                val tag = labelGender.getTag(R.id.tag_data) as String?
                showGenderPicker(
                    childFragmentManager,
                    tag,
                    object : GenderPickerDialog.OnGenderSelectedListener {
                        override fun onGenderSelected(gender: String?) {
                            labelGender.text = genderLabelFromSlug(gender)
                            labelGender.setTag(R.id.tag_data, gender)
                            // A null choice is stored as the UNKNOWN slug in the view model, while
                            // the label and tag keep null.
                            viewModel.updateGender(gender ?: Gender.UNKNOWN.slug())
                        }
                    }
                )
            }

            labelLocation.setOnClickListener {
                // The listener is set directly on the dialog instance and updates both the label
                // and the view model.
                val searchDialog = SearchLocationDialog().apply {
                    arguments = Bundle()
                    listener = object : SearchLocationDialog.OnLocationSelectedListener {
                        override fun onLocationSelected(location: Location) {
                            labelLocation.text = location.simpleName()
                            viewModel.updateLocation(location)
                        }
                    }
                }
                searchDialog.show(childFragmentManager, SearchLocationDialog::class.java.name)
            }

            // One debounced listener is shared by the photo and its label, so a tap on one also
            // debounces the other.
            DebouncedClickListener {
                showProfilePictureMenu(it)
            }.also {
                imageUserProfile.setOnClickListener(it)
                labelActionChangeImage.setOnClickListener(it)
            }

            // Pull-to-refresh reloads the user. The spinner is turned off in onUiState, or in
            // bindUser once data arrives.
            refreshAccountDetails.setOnRefreshListener {
                viewModel.getUserInfo()
            }
        }
    }

    /**
     * With unsaved changes, leaving needs confirmation in the discard dialog; otherwise it
     * navigates up at once.
     */
    private fun onBackClicked(view: View) {
        if (viewModel.hasUnsavedChanges()) {
            showDiscardChangesDialog()
        } else {
            doWithNavController { it.navigateUp() }
        }
    }

    /**
     * The outcome comes back through uiEvents as UpdateSuccess or FailUpdate.
     */
    private fun onSaveClicked(view: View) {
        viewModel.saveUpdates()
    }

    // Lets the caption field scroll on its own while the user touches it.
    private fun onCaptionTouch(view: View?, event: MotionEvent?): Boolean {
        if (view != null && view.id == R.id.field_caption) {
            // Stops the scrolling parent from taking over drags that start in the caption.
            // Releasing the finger lets the parent intercept again.
            view.parent.requestDisallowInterceptTouchEvent(true)
            when (event!!.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> view.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Returning false leaves the touch unconsumed, so the EditText still handles it normally.
        return false
    }

    /**
     * First of the two deletion dialogs. Each line break in the message is doubled, so "a\nb"
     * becomes "a\n\nb". Only the positive button moves on to the password prompt.
     */
    private fun confirmDeleteAccount() {
        val title = getString(R.string.label_delete_account)
        val message = getString(R.string.message_delete_account)
            .replace("\n", "\n\n")
        val postive = getString(R.string.label_delete_account_confirm)
        val negative = getString(R.string.label_cancel)
        displayConfirmationMessage(title, message, postive, negative, onClickListener = { _, btn ->
            if (btn == DialogInterface.BUTTON_POSITIVE) {
                showPasswordDialog()
            }
        })
    }

    private fun showPasswordDialog() {
        // Inflated with no parent; the dialog hosts this layout as its custom body.
        val layout = LayoutInflater.from(activity).inflate(R.layout.div_password_field, null)
        val message = getString(R.string.message_delete_account_confirm)
        val positive = getString(R.string.label_button_ok)
        val negative = getString(R.string.label_cancel)
        displayConfirmationMessage(
            "",
            message,
            positive,
            negative,
            null,
            false,
            layout,
            object : DialogInterface.OnClickListener {
                // The keyboard is hidden whichever button is pressed. Only the positive button
                // sends the password on, and validatePassword answers with a ValidPassword or
                // InValidPassword event.
                override fun onClick(dialog: DialogInterface, which: Int) {
                    val dialogLayout = layout
                    val fieldPassword = dialogLayout.findViewById<EditText>(R.id.field_password)
                    fieldPassword.hideKeyboard()
                    val password = fieldPassword.text.toString()
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        viewModel.validatePassword(password)
                    }
                }
            },
            null
        )
    }

    /**
     * Every stream is tied to viewLifecycleOwner, so observers stop when the view is destroyed.
     * One-off results such as failures, success and validation outcomes come through uiEvents
     * rather than the state streams.
     */
    private fun observeViewModel() {
        viewModel.apply {
            userLiveData.observe(viewLifecycleOwner, ::onUiState)
            imageUrlLiveData.observe(viewLifecycleOwner, ::loadProfileImage)
            emailVerifiedLiveData.observe(viewLifecycleOwner, ::updateEmailVerifiedState)
            birthdateValidLiveData.observe(viewLifecycleOwner, ::onBirthDateValidChanged)
            isLoadingLiveData.observe(viewLifecycleOwner, ::onLoadingChanged)
            uiEvents.observe(
                viewLifecycleOwner,
                OneTimeEventObserver { event ->
                    when (event) {
                        is ProfileSettingsState.DeleteFail -> {
                            // A wrong password has its own message. Any other code is turned into
                            // text by getErrorMessage.
                            if (event.errorCode == PasswordValidationException.IncorrectException.code) {
                                showMessageDialog(message = getString(R.string.message_incorrect_password))
                            } else {
                                showMessageDialog(message = getErrorMessage(event.errorCode))
                            }
                        }
                        ProfileSettingsState.AccountDeleted -> {
                            showAccountDeletedDialog()
                        }
                        is ProfileSettingsState.FailUpdate -> {
                            handleUpdateError(event.error)
                        }
                        is ProfileSettingsState.InValidPassword -> {
                            // Only the too-short and invalid codes have specific texts; anything
                            // else falls back to the generic unknown-problem message.
                            when (event.errorCode) {
                                PasswordValidationException.TooShortException.code -> {
                                    showMessageDialog(message = getString(R.string.message_error_password_length))
                                }
                                PasswordValidationException.InvalidException.code -> {
                                    showMessageDialog(message = getString(R.string.message_invalid_password))
                                }
                                else -> {
                                    showMessageDialog(message = getErrorMessage(ProblemUnknownException.EMPTY.code))
                                }
                            }
                        }
                        is ProfileSettingsState.UpdateSuccess -> {
                            showEmailVerification(event.isEmailChange, event.isEmailVerified)
                        }
                        is ProfileSettingsState.ValidPassword -> {
                            // The username comes from the User stored on the delete label by
                            // bindUser. If no user is bound, a generic error is shown instead of
                            // requesting deletion.
                            val userData =
                                binding.labelActionDeleteAccount.getTag(R.id.tag_data) as User?
                            val username = userData?.username
                            if (username != null) {
                                deleteAccount(username, event.password)
                            } else {
                                showMessageDialog(message = getErrorMessage(ProblemUnknownException.EMPTY.code))
                            }
                        }
                        is ProfileSettingsState.FailUploadProfileImage -> {
                            displayCenterToast(getString(R.string.message_error_local))
                        }
                        ProfileSettingsState.InvalidProfilePic -> {
                            displayCenterToast(getString(R.string.message_invalid_profile_pic))
                        }
                        is ProfileSettingsState.InvalidBioLink -> {
                            // The error is hidden only for an empty link. A null link gives null
                            // != true, so it is shown; "" gives false, so it is hidden; any other
                            // text shows it.
                            showWebsiteError(event.link?.isEmpty() != true)
                        }
                        is ProfileSettingsState.SaveActionReady -> {
                            // When ready, any bio link error is cleared. INVISIBLE rather than
                            // GONE keeps the toolbar layout steady while save is unavailable.
                            if (event.isReady) {
                                showWebsiteError(false)
                            }
                            binding.labelActionSave.visibility =
                                if (event.isReady) View.VISIBLE else View.INVISIBLE
                        }
                        else -> {}
                    }
                })
        }
    }

    /**
     * Fail goes to the shared error handling and Success rebinds the whole form. The refresh
     * spinner spins only while the state is Loading.
     */
    private fun onUiState(state: ViewState<User>) {
        when (state) {
            is Fail -> {
                handleCommonErrors(state.error)
            }
            is Success -> {
                bindUser(state.value)
            }
            else -> {}
        }
        binding.refreshAccountDetails.isRefreshing = state is Loading
    }

    /**
     * Drives the blocking progress dialog, which is separate from the pull-to-refresh spinner.
     */
    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            displayLoadingDialog()
        } else {
            dismissProgressDialog()
        }
    }

    private fun setupView() {
        binding.fieldUsername.closeInputOnDone()

        // The view model's isFeatureEnabled flag is handed to the birth date input's setUS.
        binding.viewBirthdateInput.root.setUS(viewModel.isFeatureEnabled)
        // Only a complete date is submitted; partial input is ignored until every part is filled.
        binding.viewBirthdateInput.root.onInputChanged = { complete ->
            if (complete) {
                submitBirthDate()
            }
        }
        // A focus change re-arms the one-time scroll, so the next invalid result can scroll again.
        binding.viewBirthdateInput.root.onFocusChanged = {
            birthdayScrolled = false
        }
    }

    /**
     * Rebinds every widget from the user. The setText calls fire the watchers, which feed the
     * values straight back into the view model.
     */
    private fun bindUser(user: User) {
        binding.apply {
            refreshAccountDetails.isRefreshing = false
            // Save is hidden again after each bind, until the view model reports the form is
            // ready.
            labelActionSave.invisible()
            loadProfileImage(user.imageUrl)
            fieldUsername.setText(user.username)
            fieldDisplayname.setText(user.name)
            fieldEmail.setText(user.email)
            labelGender.text = genderLabelFromSlug(user.gender)
            labelGender.setTag(R.id.tag_data, user.gender)
            // A date that fails to parse leaves the birth date input as it was.
            parseBirthDate(user)?.let {
                viewBirthdateInput.root.setDate(it.dayOfMonth, it.monthValue, it.year)
            }
            labelLocation.text = user.location() ?: getString(R.string.label_empty_string_single)
            // Stored for the delete flow: both the delete click and the ValidPassword event read
            // it back from this tag.
            labelActionDeleteAccount.setTag(R.id.tag_data, user)
            // A null or blank caption clears the field instead of showing whitespace.
            if (user.caption != null && !user.caption.isNullOrBlank()) {
                fieldCaption.setText(user.caption)
            } else {
                fieldCaption.setText(null)
            }
            fieldBioLink.setText(user.bioLink)

            // Done last because setting the email text above ran the email watcher, which hid the
            // label. This call puts the verification message back when needed.
            updateEmailVerifiedState(user.isEmailVerified)
        }
    }

    /**
     * A birthday already held by the view model wins over the one on the user. Parsing expects ISO
     * form: "1990-05-14" gives 14 May 1990. A null value or any other format throws, which is
     * caught here and returned as null.
     */
    private fun parseBirthDate(user: User) : LocalDate? {
        return try {
            LocalDate.parse(viewModel.getBirthday() ?: user.birthday)
        } catch (e: Throwable){
            null
        }
    }

    /**
     * Both inline error labels are cleared first, so only the current error stays visible.
     * Username errors show both the inline label and a dialog; an invalid email shows only the
     * label. The email-in-use dialog names the address currently in the field.
     */
    private fun handleUpdateError(error: Throwable) {
        binding.labelUsernameError.gone()
        binding.labelEmailError.gone()
        when (error) {
            is UsernameException.AlreadyTakenException -> {
                binding.labelUsernameError.apply {
                    visible()
                    text = getString(R.string.message_username_taken)
                }
                showMessageDialog(
                    message = getString(R.string.message_username_taken)
                )
            }
            is UsernameException.LengthInvalidException -> {
                binding.labelUsernameError.apply {
                    visible()
                    text = getString(R.string.message_error_username_invalid_length)
                }
                showMessageDialog(
                    message = getString(R.string.message_error_username_invalid_length)
                )
            }
            is UsernameException.CharacterInvalidException -> {
                binding.labelUsernameError.apply {
                    visible()
                    text = getString(R.string.message_error_username_invalid)
                }
                showMessageDialog(
                    message = getString(R.string.message_error_username_invalid)
                )
            }
            is EmailException.InvalidException -> {
                binding.labelEmailError.apply {
                    visible()
                    text = getString(R.string.message_incorrect_email)
                }
            }
            UploadFailException -> {
                showMessageDialog(message = getString(R.string.label_upload_failed))
            }
            AccountException.ProfileBioLinkInvalidException -> {
                showWebsiteError()
            }
            EmailException.InUseException -> {
                // The message names the address typed in the field.
                val email = binding.fieldEmail.text.toString()
                showMessageDialog(message = getString(R.string.message_email_exist, email))
            }
            else ->
                showMessageDialog(message = getErrorMessageFor(error))
        }
    }

    /**
     * With no argument it shows the error; false hides it.
     */
    private fun showWebsiteError(visible: Boolean = true) {
        binding.apply {
            if (visible) {
                labelBioLinkError.apply {
                    visible()
                    text = getString(R.string.label_website_not_valid)
                }
            } else {
                labelBioLinkError.gone()
            }
        }
    }

    /**
     * Uses the same label as the invalid-email error, so whichever call runs last decides what it
     * shows.
     */
    private fun updateEmailVerifiedState(isVerified: Boolean) {
        binding.apply {
            if (isVerified) {
                labelEmailError.gone()
            } else {
                labelEmailError.visible()
                labelEmailError.text = getString(R.string.message_error_email_not_verified)
            }
        }
    }

    /**
     * A null error clears the input's error state.
     */
    private fun onBirthDateValidChanged(isValid: Boolean) {
        binding.apply {
            viewBirthdateInput.root.setError(if (!isValid) getString(R.string.error_invalid_bday_input) else null)
            if (!isValid && !birthdayScrolled) {
                // The scroll distance is the inputs' height plus 24 dp. For example, a 120 px
                // container plus 48 px from dpToPx scrolls 168 px, once, until birthdayScrolled is
                // cleared.
                val delta = viewBirthdateInput.containerInputs.height + requireContext().dpToPx(24f)
                panelContent.smoothScrollBy(0, delta)
                birthdayScrolled = true
            }
        }
    }

    /**
     * Arguments go in year, month, day order. The validity result comes back through
     * birthdateValidLiveData.
     */
    private fun submitBirthDate() {
        binding.viewBirthdateInput.root.let {
            val date = it.inputDay
            val month = it.inputMonth
            val year = it.inputYear
            viewModel.updateBirthday(year, month, date)
        }
    }

    /**
     * Cancel consumes the click without doing anything, Change checks the network before opening
     * the picker, and any other item is left unhandled.
     */
    private fun showProfilePictureMenu(view: View) {
        PopupMenu(requireContext(), view).apply {
            menuInflater.inflate(R.menu.picture_action_menu, menu)
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.profile_picture_action_cancel -> true
                    R.id.profile_picture_action_change -> {
                        // A null context also gives "-". Either way, "-" is treated as having no
                        // connection.
                        val avail = context?.let { DeviceUtils.getNetworkType(it) } ?: "-"
                        if (avail == "-") {
                            handleCommonErrors(NoConnectionException)
                            return@setOnMenuItemClickListener true
                        }
                        pickImage()
                        true
                    }
                    else -> false
                }
            }
            show()
        }
    }

    /**
     * Registered while the fragment is being constructed, since registerForActivityResult must be
     * called before the fragment is created. A null Uri, meaning nothing was picked, is ignored. A
     * picked image goes to the view model as a Uri string together with a Context.
     */
    private val imagePicker = registerForActivityResult(ActivityResultContracts.OpenDocument()) {
        it?.let {
            viewModel.updateImageProfile(it.toString(), requireContext())
        }
    }

    private fun pickImage() {
        // OpenDocument only offers documents matching these MIME types.
        imagePicker.launch(
            arrayOf(
                "image/png",
                "image/jpg",
                "image/jpeg",
                "image/bmp"
            )
        )
    }

    /**
     * Used both by bindUser and by imageUrlLiveData. With a null or empty URL the placeholder
     * shows and the label asks the user to pick an image.
     */
    private fun loadProfileImage(imageUrl: String?) {
        binding.imageUserProfile.loadImage(
            url = imageUrl,
            placeholder = R.drawable.ic_profile_placeholder,
            error = R.drawable.ic_profile_placeholder
        )
        binding.labelActionChangeImage.text =
            if (imageUrl == null || imageUrl.isEmpty()) {
                getString(R.string.message_pick_image_instruction)
            } else {
                getString(R.string.label_change_profile_photo)
            }
    }

    /**
     * Relies on the gender string array listing male, female and others at indexes 0, 1 and 2.
     * Null or any other slug gives the empty-string label.
     */
    private fun genderLabelFromSlug(slug: String?): String {
        val labels = resources.getStringArray(R.array.gender)
        return when (slug) {
            Gender.MALE.slug -> labels[0]
            Gender.FEMALE.slug -> labels[1]
            Gender.OTHERS.slug -> labels[2]
            else -> getString(R.string.label_empty_string_single)
        }
    }

    /**
     * The dialog cannot be cancelled. Only the primary action has a handler here: it leaves the
     * screen, dropping the edits.
     */
    private fun showDiscardChangesDialog() {
        CommonDialog.create(
            title = getString(R.string.title_discard_generic),
            message = getString(R.string.message_discard_generic),
            primaryAction = getString(R.string.label_discard),
            secondaryAction = getString(R.string.label_button_cancel),
            cancelable = false
        ).apply {
            setOnPrimaryAction {
                doWithNavController { it.navigateUp() }
            }
        }.showIfNeeded(childFragmentManager)
    }

    /**
     * After a successful save the screen always navigates up. The verification dialog uses
     * parentFragmentManager because this fragment leaves right away, and dialogs in its child
     * manager would be destroyed with it.
     */
    private fun showEmailVerification(emailChanged: Boolean, newState: Boolean) {
        if (emailChanged) {
            CommonDialog.create(
                title = getString(R.string.label_verify_your_email),
                message = getString(
                    R.string.message_verification_email_sent,
                    binding.fieldEmail.text.toString()
                ),
                primaryAction = getString(R.string.label_got_it),
                image = R.drawable.ic_verify_email
            ).showIfNeeded(parentFragmentManager)
            updateEmailVerifiedState(newState)
        }
        findNavController().navigateUp()
    }

    /**
     * Closing the confirmation of the deleted account navigates up.
     */
    private fun showAccountDeletedDialog() {
        showMessageDialog(getString(R.string.label_delete_account), getString(R.string.message_account_deleted), onClick = {
            findNavController().navigateUp()
        })
    }
}
