/*
 * Turns the api's reply to a user update into exactly one call on the bound UpdateUser callback
 * per path. A success with a body first stores the user through UserAuth.setUser, then passes the
 * toMutable result to onSuccess. A success without a body is reported as ResponseMissingException.
 * Failures are sorted by status: 403 means authentication failure, and 400 inspects the JSON error
 * body to pick a specific validation exception. Every other status, and any 400 body that matches
 * no known case, falls back to mapDefaultErrorCode.
 */
package com.ixdenex.android.app.data.usecase.social.user

import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.entity.social.user.toMutable
import com.ixdenex.android.domain.error.AccountException
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.error.EmailException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.error.UsernameException
import com.ixdenex.android.domain.usecase.social.user.UpdateUser
import app.callback.BoundResponseHandler

class UpdateUserInfoCallback(binding: UpdateUser.UpdateUserCallback) : BoundResponseHandler<User>(binding) {
    override fun onFailure(statusCode: Int, errorCode: Int, json: JsonObject?, t: Throwable) {
        // Smart-casts the bound callback for the calls below
        binding as UpdateUser.UpdateUserCallback
        when (statusCode) {
            403 -> binding.onError(AuthenticationFailException)

            400 -> {
                // A 400 with no JSON body cannot be inspected, so it is treated as a missing
                // response.
                if (json == null) {
                    binding.onError(ResponseMissingException)
                } else {
                    // Validate email
                    if (json.has("email")) {
                        // The fields are checked in the order email, username, bio_link, and only
                        // the first one present is reported. For example, a body with both email
                        // and username errors yields only the email exception.
                        val emailErrorElement = json.get("email")
                        if (emailErrorElement.isJsonObject) {
                            // Handle unique email
                            val emailErrorObject = emailErrorElement.asJsonObject
                            // Expects the email error object to have a string "code" field; code
                            // "102" means the address is already in use.
                            val emailErrorCode = emailErrorObject.get("code").asString
                            if (emailErrorCode == "102") {
                                binding.onError(EmailException.InUseException)
                            } else {
                                binding.onError(mapDefaultErrorCode(statusCode, errorCode))
                            }
                        } else {
                            // Handle invalid email
                            binding.onError(EmailException.InvalidException)
                        }
                    } else if (json.has("username")) {
                        // Validate username
                        val usernameErrorElement = json.get("username")
                        // Unlike email, a username error that is not an object is not treated as
                        // invalid input; it falls back to the default mapping.
                        if (usernameErrorElement.isJsonObject) {
                            val usernameErrorObject = usernameErrorElement.asJsonObject
                            val usernameErrorCode = usernameErrorObject.get("code").asString
                            // Code "101" maps to invalid characters and "102" to an already-taken
                            // name; any other code uses the default mapping.
                            if (usernameErrorCode == "101") {
                                binding.onError(UsernameException.CharacterInvalidException)
                            } else if (usernameErrorCode == "102") {
                                binding.onError(UsernameException.AlreadyTakenException())
                            } else {
                                binding.onError(mapDefaultErrorCode(statusCode, errorCode))
                            }
                        } else {
                            binding.onError(mapDefaultErrorCode(statusCode, errorCode))
                        }
                    } else if (json.has("bio_link")) {
                        val bioLinkError = json.get("bio_link")
                        if (bioLinkError.isJsonArray) {
                            // Only the first array entry is compared, and it must match the
                            // English message exactly; any other wording falls back to the default
                            // mapping.
                            val bioLinkErrorString = bioLinkError.asJsonArray.get(0).asString
                            if (bioLinkErrorString == "Enter a valid URL.") {
                                binding.onError(AccountException.ProfileBioLinkInvalidException)
                            } else {
                                binding.onError(mapDefaultErrorCode(statusCode, errorCode))
                            }
                        } else {
                            binding.onError(mapDefaultErrorCode(statusCode, errorCode))
                        }
                    } else {
                        binding.onError(mapDefaultErrorCode(statusCode, errorCode))
                    }
                }
            }
            else -> binding.onError(mapDefaultErrorCode(statusCode, errorCode))
        }
    }

    override fun onSuccess(statusCode: Int, data: User?, headers: Map<String, String>) {
        binding as UpdateUser.UpdateUserCallback
        if (data == null) {
            binding.onError(ResponseMissingException)
        } else {
            // The returned user is stored before the callback is notified.
            UserAuth.setUser(data)
            binding.onSuccess(data.toMutable())
        }
    }
}
