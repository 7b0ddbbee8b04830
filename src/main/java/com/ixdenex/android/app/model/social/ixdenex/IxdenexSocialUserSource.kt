/*
 * Collects distinct email addresses from the device contacts provider and calls a social-account
 * API that returns pages of users: suggested users, users matched by an uploaded email list, and
 * further pages fetched by URL. readEmailList builds the EmailListData that uploadEmailList
 * accepts. Each network method moves to the IO dispatcher, awaits its Retrofit call and returns a
 * FindFriendResult holding the body's user list (empty when absent) and its next value.
 * Non-success status codes and common network failures become the imported domain exceptions.
 */
package com.ixdenex.android.app.model.social.ixdenex

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.provider.ContactsContract
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.EmailListData
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import dispatchers.DispatcherProvider
import user.search.FindFriendResult
import user.search.FriendListService
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse
import api.endpoints.SocialAccountApi

class IxdenexSocialUserSource(
    private val socialUserApi: SocialAccountApi,
    private val dispatcherProvider: DispatcherProvider
) : FriendListService {

    override suspend fun readEmailList(context: Context): EmailListData {
        // This runs on the caller's dispatcher, unlike the network methods. toSet keeps first-seen
        // order, so the list stays in the contact sort order, and case-insensitive duplicates are
        // already gone.
        try {
            // Create cursor list
            val emails = getContactEmails(context).toSet().toMutableList()

            // Create the upload object and assign the list
            val data = EmailListData()
            data.emails = emails
            return data
        } catch (ex: Exception) {
            // The stack trace is logged and the same exception is rethrown, so callers still see
            // the original failure, such as a null cursor from the query.
            ex.printStackTrace()
            throw ex
        }
    }

    private fun getContactEmails(context: Context): ArrayList<String> {
        val emails: ArrayList<String> = ArrayList()
        val emailSet: MutableSet<String> = mutableSetOf()
        val cr: ContentResolver = context.contentResolver
        // The selection drops rows with an empty address. Sorting puts contacts whose display name
        // has no '@' before those whose name contains one, then orders by name, then by address
        // ignoring case. A null result fails at the !! operator.
        val cur: Cursor = cr.query(
            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            arrayOf(
                ContactsContract.CommonDataKinds.Email._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_ID,
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID
            ),
            "${ContactsContract.CommonDataKinds.Email.DATA} NOT LIKE ''",
            null,
            "CASE WHEN ${ContactsContract.Contacts.DISPLAY_NAME} NOT LIKE '%@%' THEN 1 ELSE 2 END, ${ContactsContract.Contacts.DISPLAY_NAME}, ${ContactsContract.CommonDataKinds.Email.DATA} COLLATE NOCASE"
        )!!
        // An empty cursor fails moveToFirst, so the result is an empty list.
        if (cur.moveToFirst()) {
            do {
                val name = cur.getString(1)
                // Index 3 is Email.DATA in the projection order, so reordering the projection
                // changes which column is read.
                val emlAddr = cur.getString(3)
                // The set holds lowercased keys and add returns false for a repeat, so only the
                // first case variant is kept.
                if (emailSet.add(emlAddr.lowercase())) {
                    emails.add(emlAddr)
                }
            } while (cur.moveToNext())
        }
        cur.close()
        return emails
    }

    /**
     * Loads the page at the given URL through loadSocialUsersPage.
     */
    override suspend fun fetchEmailPage(nextPageUrl: String): FindFriendResult = withContext(dispatcherProvider.io()) {
        // The call is built before the try, so an exception from creating it bypasses the error
        // mapping below.
        val call = socialUserApi.loadSocialUsersPage(nextPageUrl)
        // Everything in the try reaches the catch: connectivity, connect and unknown-host failures
        // become NoConnectionException, socket timeouts ConnectionTimeoutException, Gson syntax
        // errors JsonFormatException, and anything else, including coroutine cancellation, is
        // rethrown as is.
        try {
            // Execute request
            val response = call.awaitResponse()

            // Map response to usable data
            if (response.isSuccessful) {
                // Map data
                val userPage = response.body() ?: throw ResponseMissingException
                // A missing body throws ResponseMissingException inside the try, and the catch's
                // else branch rethrows it unchanged.
                return@withContext FindFriendResult(
                    userPage.userList ?: emptyList(),
                    userPage.next
                )
            } else {
                // Map error code to proper exceptions
                throw mapErrorCode(response.code(), null) {
                    // The lambda reports whether the request actually sent, read from the raw
                    // response, carried an Authorization header; mapErrorCode gets it with the
                    // status code and null, and its result is thrown.
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        } catch (throwable: Throwable) {
            // Map common network errors to proper exceptions
            when (throwable) {
                is NoConnectivityException, is ConnectException, is UnknownHostException -> throw NoConnectionException
                is SocketTimeoutException -> throw ConnectionTimeoutException
                is JsonSyntaxException -> throw JsonFormatException
                else -> throw throwable
            }
        }
    }

    /**
     * Same request, mapping and error handling as fetchEmailPage, but for the suggested-users
     * endpoint, which takes no arguments.
     */
    override suspend fun fetchFriends(): FindFriendResult = withContext(dispatcherProvider.io()) {
        val call = socialUserApi.listSuggestedUsers()
        try {
            // Execute request
            val response = call.awaitResponse()

            // Map response to usable data
            if (response.isSuccessful) {
                // Map data
                val userPage = response.body() ?: throw ResponseMissingException
                return@withContext FindFriendResult(
                    userPage.userList ?: emptyList(),
                    userPage.next
                )
            } else {
                // Map error code to proper exceptions
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        } catch (throwable: Throwable) {
            // Map common network errors to proper exceptions
            when (throwable) {
                is NoConnectivityException, is ConnectException, is UnknownHostException -> throw NoConnectionException
                is SocketTimeoutException -> throw ConnectionTimeoutException
                is JsonSyntaxException -> throw JsonFormatException
                else -> throw throwable
            }
        }
    }

    /**
     * Same handling as fetchEmailPage, but requests the given URL through listSocialUsers.
     */
    override suspend fun fetchFriendPage(nextPageUrl: String): FindFriendResult = withContext(dispatcherProvider.io()) {
        val call = socialUserApi.listSocialUsers(nextPageUrl)
        try {
            // Execute request
            val response = call.awaitResponse()

            // Map response to usable data
            if (response.isSuccessful) {
                // Map data
                val userPage = response.body() ?: throw ResponseMissingException
                return@withContext FindFriendResult(
                    userPage.userList ?: emptyList(),
                    userPage.next
                )
            } else {
                // Map error code to proper exceptions
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        } catch (throwable: Throwable) {
            // Map common network errors to proper exceptions
            when (throwable) {
                is NoConnectivityException, is ConnectException, is UnknownHostException -> throw NoConnectionException
                is SocketTimeoutException -> throw ConnectionTimeoutException
                is JsonSyntaxException -> throw JsonFormatException
                else -> throw throwable
            }
        }
    }

    /**
     * Sends the email list to findUsersByEmail and maps the reply the same way as the page
     * methods, so matched users come back with a next value.
     */
    override suspend fun uploadEmailList(data: EmailListData): FindFriendResult = withContext(dispatcherProvider.io()) {
        val call = socialUserApi.findUsersByEmail(data)
        try {
            // Execute request
            val response = call.awaitResponse()

            // Map response to usable data
            if (response.isSuccessful) {
                // Map data
                val userPage = response.body() ?: throw ResponseMissingException
                return@withContext FindFriendResult(
                    userPage.userList ?: emptyList(),
                    userPage.next
                )
            } else {
                // Map error code to proper exceptions
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        } catch (throwable: Throwable) {
            // Map common network errors to proper exceptions
            when (throwable) {
                is NoConnectivityException, is ConnectException, is UnknownHostException -> throw NoConnectionException
                is SocketTimeoutException -> throw ConnectionTimeoutException
                is JsonSyntaxException -> throw JsonFormatException
                else -> throw throwable
            }
        }
    }
}
