/*
 * Backs the profile-editing screen: it loads the signed-in profile into userState and keeps it as
 * the baseline in currentUser, with editableUser as a mutable copy. Every update call changes
 * editableUser and then calls checkIfReadyToSave, which emits SaveActionReady when the bio link
 * passes and something differs from the baseline. saveUpdates validates the changed username and
 * email, uploads any pending picture, checks the bio link, submits the user, then posts
 * UserDataUpdated and refreshes UserSession. Loading, picture path, birthdate validity and
 * email-verified state are exposed as LiveData, and one-off outcomes go out through emitEffect.
 */
package com.ixdenex.android.app.ui.screen.settings.details

import analytics.Analytics
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.load.engine.GlideException
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.common.widgets.resizeBitmap
import com.ixdenex.android.app.ui.common.widgets.isInvalidLink
import com.ixdenex.android.app.ui.common.widgets.saveBitmapToFile
import com.ixdenex.android.app.ui.screen.selectclips.discovery.SaveImageType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory
import com.ixdenex.android.domain.entity.social.user.Location
import com.ixdenex.android.domain.entity.social.user.MutableUser
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.entity.social.user.toMutable
import com.ixdenex.android.domain.error.AccountException
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.BioLinkException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.error.UploadFailException
import com.ixdenex.android.domain.usecase.media.MediaUploader
import com.ixdenex.android.domain.usecase.media.executeCoroutine as uploadImage
import com.ixdenex.android.domain.usecase.social.auth.BirthdayFormatter
import com.ixdenex.android.domain.usecase.social.auth.SocialLoginUseCase
import com.ixdenex.android.domain.usecase.social.auth.UsernameValidator
import com.ixdenex.android.domain.usecase.social.auth.ValueUseCase
import com.ixdenex.android.domain.usecase.social.auth.executeCoroutine
import com.ixdenex.android.domain.usecase.social.user.GetUserProfile
import com.ixdenex.android.domain.usecase.social.user.UpdateUser
import com.ixdenex.android.domain.usecase.social.user.getUserProfile
import com.ixdenex.android.domain.usecase.social.user.updateUser
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import app.config.CountryInfoProviders
import app.event.UserDataUpdated
import app.event.UserLogoutUpdate
import app.storage.AbstractFileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.ixdenex.android.session.UserSession
import app.analytics.events.ProfileEvent

/**
 * View Model class for updating the user details
 */
class AccountDetailsViewModel(
    private val getUserProfile: GetUserProfile,
    private val checkUserNameAvailability: UsernameValidator,
    private val updateUserInfo: UpdateUser,
    private val uploadUserImage: MediaUploader,
    private val deleteUserAccount: SocialLoginUseCase,
    private val validatePasswordField: ValueUseCase<Array<String?>?>,
    private val validateUsername: ValueUseCase<String?>,
    private val validateEmailField: ValueUseCase<String?>,
    private val validateUserBirthdate: BirthdayFormatter,
    private val validateBioLink: ValueUseCase<String?>,
    private val fileManager: AbstractFileManager,
) :
    BaseViewModel<ProfileSettingsState>() {
    /**
     * Baseline for every change comparison; it is assigned only in getUserInfo, so until the load
     * finishes all comparisons run against null.
     */
    var currentUser: User? = null
        private set

    // mutable state of the user
    var editableUser: MutableUser? = null
    val isFeatureEnabled = CountryInfoProviders.create(true).isDebug()
    /**
     * Data of [User] that has managed/saved internally
     */
    private val userState = MutableViewStateFlow<User>()
    /**
     * The view-state flow exposed as LiveData, so the screen observes the same values that
     * getUserInfo emits.
     */
    val userLiveData: LiveData<ViewState<User>> = userState.asLiveData()

    /**
     * The email as loaded, kept so updateEmail can tell when the user has typed the original
     * address back.
     */
    private var originalEmail: String? = null
    /**
     * Last formatted birthday: null after a reload, "" after a failed format.
     */
    private var birthday: String? = null
    private val emailVerified = MutableLiveData(false)
    /**
     * Starts with no value; saveUpdates blocks only on an explicit false, so a birthday that was
     * never edited does not stop saving.
     */
    private val birthdateValid = MutableLiveData<Boolean>()
    /**
     * Local file path of a resized picture that has not been uploaded yet; while it is non-null it
     * counts as an unsaved change and is uploaded by saveUpdates.
     */
    private val imageUrl = MutableLiveData<String>(null)
    private val isLoading = MutableLiveData(false)

    val isLoadingLiveData: LiveData<Boolean>
        get() = isLoading

    val imageUrlLiveData: LiveData<String>
        get() = imageUrl

    val birthdateValidLiveData: LiveData<Boolean>
        get() = birthdateValid

    val emailVerifiedLiveData: LiveData<Boolean>
        get() = emailVerified

    /**
     * Posts the logout event before the AccountDeleted effect. Only BaseDomainException is turned
     * into DeleteFail with its code; the loading flag is cleared on both paths.
     */
    fun deleteAccount(userName: String, password: String) {
        viewModelScope.launch {
            try {
                isLoading.postValue(true)
                deleteUserAccount.executeCoroutine(userName, password)
                isLoading.postValue(false)
                GlobalEventBus.post(UserLogoutUpdate())
                emitEffect {
                    ProfileSettingsState.AccountDeleted
                }
            } catch (e: BaseDomainException) {
                isLoading.postValue(false)
                emitEffect {
                    ProfileSettingsState.DeleteFail(e.code)
                }
            }
        }
    }

    /**
     * currentUser is still null during construction, so the profile is fetched as soon as the view
     * model is created.
     */
    init {
        if (currentUser?.isEmailVerified != true) {
            getUserInfo()
        }
    }

    /**
     * Runs on the IO dispatcher. A null profile becomes ResponseMissingException, and the baseline
     * fields are set before the user is returned as the block's result.
     */
    fun getUserInfo() {
        birthday = null
        viewModelScope.launchAndEmit(userState, context = Dispatchers.IO) {
            val user = getUserProfile.getUserProfile(null)
                ?: throw ResponseMissingException
            currentUser = user
            editableUser = user.toMutable()
            originalEmail = user.email
            user
        }
    }

    /**
     * The first differing field decides the result. A null bio link and "" count as equal,
     * categories are compared by slug, and a pending picture always counts as a change; with no
     * profile loaded only that picture can make it true.
     */
    fun hasUnsavedChanges(): Boolean {
        val sourceUser = currentUser
        val originalBioLink = sourceUser?.bioLink ?: ""
        val newBioLink = editableUser?.bioLink ?: ""

        return when {
            originalBioLink != newBioLink -> true
            sourceUser?.username != editableUser?.username -> true
            sourceUser?.name != editableUser?.name -> true
            sourceUser?.caption != editableUser?.caption -> true
            sourceUser?.email != editableUser?.email -> true
            sourceUser?.gender != editableUser?.gender -> true
            sourceUser?.birthday != editableUser?.birthday -> true
            sourceUser?.country != editableUser?.country -> true
            sourceUser?.state != editableUser?.state -> true
            sourceUser?.city != editableUser?.city -> true
            sourceUser?.latitude != editableUser?.latitude -> true
            sourceUser?.longitude != editableUser?.longitude -> true
            editableUser != null && categoriesChanged(editableUser!!.categories) -> true
            imageUrl.value != null -> true
            else -> false
        }
    }

    /**
     * Compares by slug count and membership, so order does not matter: original [a, b] against
     * selected [b, a] gives false. Duplicates can hide a change: original [a, b] against selected
     * [a, a] has the same size, and every selected slug is found, so it gives false. With no
     * original list, any selection counts as a change.
     */
    private fun categoriesChanged(selectedList: List<IxdenexCategory>): Boolean {
        val originalSlugs = mutableListOf<String?>()
        val previousList = currentUser?.categories
        if (previousList != null) {
            previousList.forEach {
                originalSlugs.add(it.slug)
            }
            if (originalSlugs.size != selectedList.size) {
                return true
            }
            selectedList.forEach {
                if (!originalSlugs.contains(it.slug)) {
                    return true
                }
            }
            return false
        }
        return selectedList.isNotEmpty()
    }

    fun updateBioLink(link: String) {
        editableUser?.bioLink = link.normalizedBioLink()
        checkIfReadyToSave()
    }

    private fun String.normalizedBioLink() : String {
        return when {
            this.startsWith("https://") || this.startsWith("http://") -> this.trim()
            this.isNotEmpty() && !this.isBlank() -> "https://${this.trim()}"
            else -> ""
        }
    }

    /**
     * The flag is posted true first and then false if formatting throws anything, so the last
     * posted value reflects this attempt. On failure both birthday and editableUser.birthday
     * become "", which differs from the baseline and so counts as a change.
     */
    fun updateBirthday(inputYear: String, inputMonth: String, inputDay: String) {
        birthdateValid.postValue(true)
        birthday = try {
            val result = validateUserBirthdate.formatBirthday(inputYear, inputMonth, inputDay, true)
            result
        } catch (e: Throwable) {
            birthdateValid.postValue(false)
            ""
        }
        editableUser?.birthday = birthday
        checkIfReadyToSave()
    }

    fun updateCaption(caption: String) {
        editableUser?.caption = caption
        checkIfReadyToSave()
    }

    fun updateName(name: String) {
        editableUser?.name = name
        checkIfReadyToSave()
    }

    /**
     * emailVerified is republished only when the email matches the loaded one; any other address
     * leaves the flag as it was.
     */
    fun updateEmail(email: String) {
        editableUser?.email = email
        checkIfReadyToSave()
        if (originalEmail == email) {
            emailVerified.postValue(editableUser?.isEmailVerified ?: false)
        }
    }

    fun updateGender(gender: String) {
        editableUser?.gender = gender
        checkIfReadyToSave()
    }

    /**
     * The picture is resized and written through fileManager, and its path is posted to imageUrl
     * for upload on save. An IllegalArgumentException caused by GlideException becomes
     * InvalidProfilePic; any other IllegalArgumentException becomes FailUploadProfileImage with a
     * fixed code. Other exception types are not caught here.
     */
    fun updateImageProfile(url: String, context: Context) {
        viewModelScope.launch {
            try {
                isLoading.postValue(true)
                val bitmap = resizeBitmap(url, context)
                imageUrl.postValue(fileManager.saveBitmapToFile(bitmap, SaveImageType.PROFILE).path)
                isLoading.postValue(false)
                checkIfReadyToSave()
            } catch (e: IllegalArgumentException) {
                isLoading.postValue(false)
                if (e.cause is GlideException) {
                    emitEffect {
                        ProfileSettingsState.InvalidProfilePic
                    }
                } else {
                    emitEffect {
                        ProfileSettingsState.FailUploadProfileImage(769)
                    }
                }
            }
        }
    }

    fun updateLocation(location: Location) {
        editableUser?.country = location.country
        editableUser?.state = location.state
        editableUser?.city = location.city
        // A NaN coordinate is stored as null rather than "NaN"; a value such as 51.5 is stored as
        // "51.5".
        editableUser?.latitude = if (!location.latitude.isNaN()) location.latitude.toString() else null
        editableUser?.longitude = if (!location.longitude.isNaN()) location.longitude.toString() else null
        checkIfReadyToSave()
    }

    fun updateUsername(username: String) {
        editableUser?.username = username
        checkIfReadyToSave()
    }

    /**
     * The password goes in as a one-element array and only the first result slot is read. A null
     * result or a null first slot both give InValidPassword with ResponseMissingException's code,
     * and a domain failure gives InValidPassword with its own code.
     */
    fun validatePassword(password: String) {
        viewModelScope.launch {
            try {
                val warning = validatePasswordField.executeCoroutine(arrayOf(password))
                warning?.let {
                    if (it[0] == null) {
                        emitEffect {
                            val code = ResponseMissingException.code
                            ProfileSettingsState.InValidPassword(code)
                        }
                    } else {
                        emitEffect {
                            ProfileSettingsState.ValidPassword(it[0]!!)
                        }
                    }
                } ?: emitEffect {
                    val code = ResponseMissingException.code
                    ProfileSettingsState.InValidPassword(code)
                }
            } catch (e: BaseDomainException) {
                emitEffect {
                    ProfileSettingsState.InValidPassword(e.code)
                }
            }
        }
    }

    /**
     * Launches a new check on every edit. A failed bio-link check still emits InvalidBioLink, but
     * EmptyException counts as valid, so clearing the link can still be saved. Save is offered
     * only when the link is valid and hasUnsavedChanges is true.
     */
    private fun checkIfReadyToSave() {
        viewModelScope.launch {
            // check if bio link is valid
            val bioValid: Boolean = try {
                validateBioLink.executeCoroutine(editableUser?.bioLink)
                true
            } catch (e: BioLinkException) {
                emitEffect {
                    ProfileSettingsState.InvalidBioLink(editableUser?.bioLink)
                }
                e == BioLinkException.EmptyException
            }
            emitEffect {
                ProfileSettingsState.SaveActionReady(bioValid && hasUnsavedChanges())
            }
        }
    }

    fun saveUpdates() {
        viewModelScope.launch {
            try {
                // This returns before the loading flag is set, so an invalid birthday cancels the
                // save silently without emitting an effect.
                if (birthdateValid.value == false)
                    return@launch
                isLoading.postValue(true)
                // Format and availability are checked only when the username changed. Either check
                // throwing ends the save through the catch below, before anything is uploaded.
                if (editableUser?.username != currentUser?.username) {
                    validateUsername.executeCoroutine(editableUser?.username)
                    processUserNameAvailability()
                }
                if (editableUser?.email != currentUser?.email) {
                    processLocalImageUrlOrEmail()
                }
                // Stays null when no new picture was picked; an upload failure surfaces as
                // UploadFailException.
                var uploadedImage: String? = null
                imageUrl.value?.let {
                    uploadedImage = processLocalImageUrl(it)
                }
                editableUser?.bioLink?.let {
                    // Repeats the link check here so an invalid non-empty link aborts the save
                    // before submitting; an empty link is allowed.
                    if (it.isNotEmpty() && it.isInvalidLink()) {
                        throw AccountException.ProfileBioLinkInvalidException
                    }
                }
                editableUser?.let {
                    // The image is always overwritten with the upload result, which is null when
                    // no picture is pending.
                    it.image = uploadedImage
                    val updatedUser = submitUserUpdate(it)
                    isLoading.postValue(false)
                    // if successful, tell others that our user has been updated
                    GlobalEventBus.post(UserDataUpdated(updatedUser.username))
                    UserSession.update(updatedUser)

                    emitEffect {
                        // currentUser is not reassigned in this method, so the first flag compares
                        // the saved email with the email from before the save.
                        ProfileSettingsState.UpdateSuccess(
                            updatedUser.email != currentUser?.email,
                            updatedUser.isEmailVerified ?: false
                        )
                    }
                }
            } catch (e: Throwable) {
                isLoading.postValue(false)
                emitEffect {
                    ProfileSettingsState.FailUpdate(e)
                }
            }
        }
    }

    /**
     * A null username raises ResponseMissingException instead of skipping the availability check.
     */
    private suspend fun processUserNameAvailability() {
        editableUser?.username?.let {
            checkUserNameAvailability.ensureUsernameAvailable(it)
        } ?: throw ResponseMissingException
    }

    /**
     * Only the email is validated; a null email skips validation without failing.
     */
    private suspend fun processLocalImageUrlOrEmail() {
        val email = editableUser?.email ?: return
        validateEmailField.executeCoroutine(email)
    }

    /**
     * Uploads as image/png and maps any domain failure to UploadFailException, which saveUpdates
     * reports through FailUpdate.
     */
    private suspend fun processLocalImageUrl(url: String): String? {
        try {
            return uploadUserImage.uploadImage(url, "image/png")
        } catch (e: BaseDomainException) {
            throw UploadFailException
        }
    }

    // reports the changed fields, then saves the user with the signed-in user's liked tab privacy
    private suspend fun submitUserUpdate(mutableUser: MutableUser): MutableUser {
        // Each differing location part adds its own "location" entry, so changing city and both
        // coordinates tracks "location" three times.
        val changedFields = ArrayList<String>()
        if (currentUser?.username != mutableUser.username) {
            changedFields.add("username")
        }
        if (currentUser?.name != mutableUser.name) {
            changedFields.add("name")
        }
        if (currentUser?.caption != mutableUser.caption) {
            changedFields.add("caption")
        }
        if (currentUser?.email != mutableUser.email) {
            changedFields.add("email")
        }
        if (currentUser?.gender != mutableUser.gender) {
            changedFields.add("gender")
        }
        if (currentUser?.birthday != mutableUser.birthday) {
            changedFields.add("birthday")
        }
        if (currentUser?.country != mutableUser.country) {
            changedFields.add("location")
        }
        if (currentUser?.state != mutableUser.state) {
            changedFields.add("location")
        }
        if (currentUser?.city != mutableUser.city) {
            changedFields.add("location")
        }
        if (currentUser?.latitude != mutableUser.latitude) {
            changedFields.add("location")
        }
        if (currentUser?.longitude != mutableUser.longitude) {
            changedFields.add("location")
        }
        if (categoriesChanged(mutableUser.categories)) {
            changedFields.add("interest")
        }
        if (imageUrl.value != null) {
            changedFields.add("image")
        }
        if (currentUser?.bioLink != mutableUser.bioLink) {
            changedFields.add("bio_link")
        }
        Analytics.getEventTrackers().track(ProfileEvent.FieldUpdate(changedFields))
        // Takes likedTabPrivacy from the session's current user, falling back to 3 when there is
        // none, and submits a copy so editableUser itself is not modified.
        val likedTabPrivacy = getCurrentUser()?.likedTabPrivacy ?: 3
        return updateUser(updateUserInfo, mutableUser.copy(likedTabPrivacy = likedTabPrivacy))
    }

    /**
     * Returns null before any birthday edit or after a reload, and "" after a failed format.
     */
    fun getBirthday(): String? {
        return birthday
    }
}
