package com.ixdenex.android.helper.invite;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.network.api.RequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Matches the device's contacts to users by their email addresses. Without the contacts permission
 * (or with no addresses) nothing is sent; the callback may be null.
 */
public class ContactSyncHelper {

    public void sync(Context context, final RequestCallback<JsonObject> callback) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        List<String> emails = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                emails.add(cursor.getString(0));
            }
        }
        if (emails.isEmpty()) {
            return;
        }
        ApiClient.getInstance().findUsersByEmail(emails, new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response, Map<String, String> headers) {
                if (callback != null) callback.onSuccess(response, headers);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject response, Throwable error) {
                if (callback != null) callback.onFailure(statusCode, errorCode, response, error);
            }
        });
    }
}
