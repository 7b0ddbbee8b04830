/*
 * Runs the account details screen, where a user edits their profile, saves it, checks a password
 * and deletes the account. It loads the profile into two copies: a baseline and an editable one.
 * Each setter changes the editable copy and turns Save on or off by comparing the two copies.
 * Saving is a chain of callbacks: username validation and availability, then email validation,
 * then image upload or image clearing, and last the update request. After the update, the server's
 * reply is copied back into the baseline. The setters do nothing until fetchUserProfile has loaded
 * a profile, because before that the editable copy is null.
 */
package com.ixdenex.android.app.ui.screen.settings.details

import android.content.Context
import com.bumptech.glide.load.engine.GlideException
import com.ixdenex.android.api.upload.image.UploadUserImageUseCase
import com.ixdenex.android.app.data.analytics.UserAnalytics
import com.ixdenex.android.app.ui.base.presenter.BaseNavPresenter
import com.ixdenex.android.app.ui.common.widgets.loadBitmap
import com.ixdenex.android.app.ui.common.widgets.saveImage
import com.ixdenex.android.app.ui.screen.selectclips.discovery.SaveImageType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory
import com.ixdenex.android.domain.entity.social.user.Location
import com.ixdenex.android.domain.entity.social.user.MutableUser
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.entity.social.user.toMutable
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.auth.CheckUsernameAvailabilityUseCase
import com.ixdenex.android.domain.usecase.social.auth.DeleteUserAccountUseCase
import com.ixdenex.android.domain.usecase.social.auth.ValidationUseCase
import com.ixdenex.android.domain.usecase.social.user.GetUserProfile as GetUserProfileUseCase
import com.ixdenex.android.domain.usecase.social.user.UpdateUserInfoUseCase
import com.ixdenex.android.framework.navigation.ui.core.Navigator
import com.ixdenex.android.framework.storage.file.FileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Locale

class AccountDetailsPresenter(
    private val getUserProfile: GetUserProfileUseCase,
    private val validateUsername: ValidationUseCase<String>,
    private val validateEmailField: ValidationUseCase<String>,
    private val checkUsernameAvailability: CheckUsernameAvailabilityUseCase,
    private val updateUserInfo: UpdateUserInfoUseCase,
    private val context: Context,
    private val fileManager: FileManager,
    private val uploadUserImage: UploadUserImageUseCase,
    private val validatePasswordField: ValidationUseCase<Array<String?>>,
    private val deleteUserAccount: DeleteUserAccountUseCase,
    navigator: Navigator
) : BaseNavPresenter<AccountDetailsView>(navigator) {

    /**
     * Baseline that edits are compared against; it is replaced on each fetch and overwritten field
     * by field after a successful update.
     */
    private var originalUser: User? = null
    /**
     * Working copy the setters write to; it is null until a profile is fetched.
     */
    private var editedUser: MutableUser? = null
    /**
     * Email as it was at fetch time; setEmail uses it to tell when the user has typed the original
     * address back.
     */
    private var originalEmail: String? = null
    /**
     * Local path of a newly picked image; while it is non-null, saving uploads it and the form
     * counts as changed.
     */
    private var imagePath: String? = null

    /**
     * Returns true at the first differing field. Category changes count only when an edited user
     * exists, and a pending image counts even when every field matches.
     */
    private fun hasUnsavedChanges(): Boolean {
        return with(originalUser) {
            val editUser = editedUser
            when {
                this?.username != editedUser?.username -> true
                this?.name != editedUser?.name -> true
                this?.caption != editedUser?.caption -> true
                this?.email != editedUser?.email -> true
                this?.gender != editedUser?.gender -> true
                this?.birthday != editedUser?.birthday -> true
                this?.country != editedUser?.country -> true
                this?.state != editedUser?.state -> true
                this?.city != editedUser?.city -> true
                this?.latitude != editedUser?.latitude -> true
                this?.longitude != editedUser?.longitude -> true
                editUser != null && hasCategoryChanges(editUser?.categories) -> true
                // Newly added images
                imagePath != null -> true
                else -> false
            }
        }
    }

    /**
     * Compares categories by slug and ignores order, so [a, b] against [b, a] gives false. [a, b]
     * against [b, c] gives true because c is not among the original slugs. When the baseline has
     * no category list, any non-empty edited list counts as a change.
     */
    private fun hasCategoryChanges(categories: MutableList<IxdenexCategory>): Boolean {
        val categoryTitles = mutableListOf<String>() as ArrayList<String>
        originalUser?.categories?.also { list -> list.forEach { categoryTitles.add(it.slug) } }
        return originalUser?.categories?.let {
            if (categoryTitles.size != categories.size) return@let true
            for (i in categories) {
                if (!categoryTitles.contains(i.slug)) return@let true
            }
            false
        } ?: categories.isNotEmpty()
    }

    /**
     * Email step of the save chain; an invalid email stops the chain with the error code shown.
     */
    private fun validateEmail() {
        validateEmailField.execute(editedUser?.email, object : ValidationUseCase.Callback<String> {
            override fun onSuccess(success: String?) {
                handleImageUpdate()
            }

            override fun onError(error: BaseDomainException) {
                view.showError(error.code)
            }

            override fun onStart() = Unit
        })
    }

    /**
     * Image step of the save chain. With a picked image, the file is uploaded as PNG and the
     * returned access URL becomes the user's image before submitting. Without one, the user is
     * submitted through removeProfileImage with the image cleared.
     */
    private fun handleImageUpdate() {
        if (imagePath != null) {
            uploadUserImage.execute(imagePath ?: "", "image/png", object : UploadUserImageUseCase.Callback {
                override fun onSuccess(accessUrl: String) {
                    editedUser?.image = accessUrl
                    editedUser?.also { submitUserChanges(it) }
                }

                override fun onError(error: BaseDomainException) {
                    // Any upload failure is reported with code 772, whatever the domain error code
                    // was.
                    view.showError(772)
                }

                override fun onStart() {
                    view.showLoading()
                }

                override fun onProgress(attemptCount: Int, progress: Int) {
                    // Do nothing
                }
            })
        } else {
            removeProfileImage()
        }
    }

    /**
     * Username step, run only when the username changed. Local validation comes first so the
     * availability request is never sent for a malformed name.
     */
    private fun checkUsername() {
        // Validate before sending a request to check availability
        validateUsername.execute(editedUser?.username, object : ValidationUseCase.Callback<String> {
            override fun onSuccess(success: String?) {
                editedUser?.username?.also {
                    checkUsernameAvailability.execute(it, object : CheckUsernameAvailabilityUseCase.Callback {
                        override fun onSuccess(success: Boolean, vararg username: String) {
                            // An available name continues to the email step if the email also
                            // changed, otherwise straight to the image step.
                            if (success) {
                                if (editedUser?.email != originalUser?.email) {
                                    validateEmail()
                                } else {
                                    handleImageUpdate()
                                }
                            } else {
                                // The name is taken, shown as code 513.
                                view.showError(513)
                            }
                        }

                        override fun onError(error: BaseDomainException) {
                            view.showError(error.code)
                        }

                        override fun onStart() = Unit
                    })
                } ?: view.showError(529)
            }

            override fun onError(error: BaseDomainException) {
                view.showError(error.code)
            }

            override fun onStart() = Unit
        })
    }

    /**
     * Clears the image on the working copy and submits it.
     */
    private fun removeProfileImage() {
        editedUser?.also {
            it.image = null
            submitUserChanges(it)
        }
    }

    /**
     * Collects names of changed fields for analytics before sending the update. Each differing
     * part of the location adds its own "location" entry, so changing country and city sends it
     * twice.
     */
    private fun submitUserChanges(user: MutableUser) {
        val updatedFields = arrayListOf<String>()
        // Check for changes
        if (originalUser?.username != user.username) updatedFields.add("username")
        if (originalUser?.name != user.name) updatedFields.add("name")
        if (originalUser?.caption != user.caption) updatedFields.add("caption")
        if (originalUser?.email != user.email) updatedFields.add("email")
        if (originalUser?.gender != user.gender) updatedFields.add("gender")
        if (originalUser?.birthday != user.birthday) updatedFields.add("birthday")
        if (originalUser?.country != user.country) updatedFields.add("location")
        if (originalUser?.state != user.state) updatedFields.add("location")
        if (originalUser?.city != user.city) updatedFields.add("location")
        if (originalUser?.latitude != user.latitude) updatedFields.add("location")
        if (originalUser?.longitude != user.longitude) updatedFields.add("location")
        if (hasCategoryChanges(user.categories)) updatedFields.add("interest")
        if (imagePath != null) updatedFields.add("image")
        UserAnalytics.trackProfileChanges(*updatedFields.toTypedArray())
        updateUserInfo.execute(user, object : UpdateUserInfoUseCase.Callback {
            override fun onSuccess(user: MutableUser) {
                // Runs before the baseline is overwritten below, so originalUser still holds the
                // old email and the comparison shows whether the saved email differs from it.
                view.onEmailChanged(originalUser?.email != user.email, user.isEmailVerified ?: false)
                view.setSaveEnabled(false)
                // Copies the server's reply into the baseline so later hasUnsavedChanges checks
                // compare against what was saved.
                originalUser?.apply {
                    username = user.username
                    name = user.name
                    caption = user.caption
                    email = user.email
                    gender = user.gender
                    birthday = user.birthday
                    country = user.country
                    state = user.state
                    country = user.country
                    city = user.city
                    latitude = user.latitude
                    longitude = user.longitude
                    imageUrl = user.image
                    categories = user.categories
                }
            }

            override fun onError(error: BaseDomainException) {
                view.showError(error.code)
            }

            override fun onStart() = Unit
        })
    }

    /**
     * Deletion reports through its own loading and error view methods, separate from the save
     * flow's.
     */
    fun deleteAccount(username: String, password: String) {
        deleteUserAccount.execute(username, password, object : DeleteUserAccountUseCase.Callback {
            override fun onComplete() {
                view.onAccountDeleted()
            }

            override fun onError(error: BaseDomainException) {
                view.showDeleteError(error.code)
            }

            override fun onStart() {
                view.showDeleteLoading()
            }
        })
    }

    /**
     * Refetches when nothing is loaded yet or the email is still unverified, so a verification
     * done elsewhere shows up on return.
     */
    override fun refreshProfileIfNeeded() {
        originalUser?.also {
            if (!it.isEmailVerified) {
                fetchUserProfile()
            }
        } ?: fetchUserProfile()
    }

    /**
     * A successful fetch replaces both copies and drops any picked image, so edits that were not
     * saved are lost.
     */
    fun fetchUserProfile() {
        getUserProfile.execute(null, object : GetUserProfileUseCase.Callback {
            override fun onSuccess(user: User?) {
                originalUser = user
                editedUser = originalUser?.toMutable()
                imagePath = null
                originalEmail = user?.email
                user?.also {
                    view.showProfile(it)
                } ?: view.showFetchError(529)
            }

            override fun onError(error: BaseDomainException?) {
                view.showFetchError(error?.code ?: -1)
            }

            override fun onStart() {
                view.showFetchLoading()
            }
        })
    }

    /**
     * Picks the first step of the save chain from what changed. If only the email changed, it runs
     * validateEmail and then handleImageUpdate. If nothing text-based changed, it goes straight to
     * the image step.
     */
    fun saveProfile() {
        view.showLoading()
        if (editedUser?.username != originalUser?.username) {
            checkUsername()
        } else if (editedUser?.email != originalUser?.email) {
            validateEmail()
        } else {
            handleImageUpdate()
        }
    }

    /**
     * Month and day are used as passed, with no offset added. For example, 1990, 3, 7 becomes
     * "1990-03-07"; Locale.US keeps the digits ASCII.
     */
    fun updateBirthday(year: Int, month: Int, day: Int) {
        // String format will ensure day, month are 2 digits or 0
        editedUser?.birthday = String.format(Locale.US, "%d-%02d-%02d", year, month, day)
        view.setSaveEnabled(hasUnsavedChanges())
    }

    fun setCaption(caption: String) {
        editedUser?.caption = caption
        view.setSaveEnabled(hasUnsavedChanges())
    }

    fun setName(name: String) {
        editedUser?.name = name
        view.setSaveEnabled(hasUnsavedChanges())
    }

    /**
     * Save state is updated first. Then, if the typed email equals the fetched one, the working
     * copy's verified flag is shown again.
     */
    fun setEmail(email: String) {
        editedUser?.email = email
        view.setSaveEnabled(hasUnsavedChanges())
        // Reset the isEmailVerified state if email is reset
        if (originalEmail == email) {
            view.setEmailVerified(editedUser?.isEmailVerified ?: false)
        }
    }

    fun setGender(gender: String) {
        editedUser?.gender = gender
        view.setSaveEnabled(hasUnsavedChanges())
    }

    /**
     * Runs on the main dispatcher. It loads the bitmap from the URL, saves it as a profile image
     * file and keeps that file's path for upload on save.
     */
    fun updateImageProfile(url: String) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val bitmap = loadBitmap(url, context)
                val file = saveImage(fileManager, bitmap, SaveImageType.PROFILE)
                imagePath = file.path
                if (imagePath != null) {
                    view.showImage(imagePath!!)
                    view.setSaveEnabled(hasUnsavedChanges())
                } else {
                    view.showImageError(771)
                }
            } catch (ex: IllegalArgumentException) {
                if (ex.cause is GlideException) {
                    view.showImageError(771)
                } else {
                    view.showImageError(-1)
                }
            }
        }
    }

    /**
     * NaN coordinates are stored as null, and real ones as their decimal string, so 12.5 is stored
     * as "12.5".
     */
    fun setLocation(location: Location) {
        editedUser?.country = location.country
        editedUser?.state = location.state
        editedUser?.city = location.city
        editedUser?.latitude = if (!location.latitude.isNaN()) location.latitude.toString() else null
        editedUser?.longitude = if (!location.longitude.isNaN()) location.longitude.toString() else null
        view.setSaveEnabled(hasUnsavedChanges())
    }

    fun setUsername(username: String) {
        editedUser?.username = username
        view.setSaveEnabled(hasUnsavedChanges())
    }

    /**
     * Wraps the password in a one-element array for the validator. It reports the first element of
     * the result as valid, or code 529 when that element is missing.
     */
    fun validatePassword(password: String?) {
        validatePasswordField.execute(arrayOf(password), object : ValidationUseCase.Callback<Array<String?>> {
            override fun onSuccess(success: Array<String?>?) {
                success?.get(0)?.also {
                    view.onPasswordValid(it)
                } ?: view.showPasswordError(529)
            }

            override fun onError(error: BaseDomainException) {
                view.showPasswordError(error.code)
            }

            override fun onStart() = Unit
        })
    }
}
