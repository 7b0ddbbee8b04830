/*
 * Holds process-wide login state. The auth token lives in the default preferences under
 * user_token, while the current User and its converted IxdenexUser are cached in memory only.
 * initialize must run first, with the Ixdenex application as context, because every other static
 * method goes through getInstance, which throws until then. AppPreferences.init must also have
 * run, since token reads and writes use it. setUser forwards the user to the application's
 * user-info facade, caches a converted IxdenexUser, and then stores the User.
 */
package com.ixdenex.android.app.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixdenex.android.Ixdenex;
import com.ixdenex.android.app.data.user.UserInfoUpdateListener;
import com.ixdenex.android.app.model.converter.UserModelConverter;
import com.ixdenex.android.domain.entity.social.user.User;
import com.ixdenex.android.model.IxdenexUser;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class UserAuth {
    private static UserAuth instance;

    private IxdenexUser ixdenexUser;
    private User user;

    /**
     * Taken once from the application at construction; it receives every User passed to setUser,
     * null included.
     */
    private final UserInfoUpdateListener repository;

    private UserAuth(Context context) {
        // The context must be the Ixdenex application object, or this cast throws.
        repository = ((Ixdenex) context).getUserInfoFacade();
    }
    
    /**
     * May return null, since the cached user is unset until setIxdenexUser or setUser runs.
     */
    public static IxdenexUser getIxdenexUser() {
        return getInstance().getCachedIxdenexUser();
    }

    @Nullable
    private IxdenexUser getCachedIxdenexUser() {
        return ixdenexUser;
    }

    private static UserAuth getInstance() {
        if (instance == null) {
            throw new IllegalStateException("UserAuth.initialize must be called inside Application class");
        }
        return instance;
    }

    @Nullable
    public static User getUser() {
        return getInstance().getCachedUser();
    }

    @Nullable
    private User getCachedUser() {
        return user;
    }

    @Nullable
    public static String getToken() {
        return getInstance().getStoredToken();
    }

    @Nullable
    private String getStoredToken() {
        return AppPreferences.getInstance().getPreferences()
            .getString("user_token", null);
    }

    @Nullable
    public static String getUserId() {
        return getInstance().readUserId();
    }

    @Nullable
    private String readUserId() {
        User user = getUser();
        // An id is returned only with both a cached user and a non-null token; an empty stored
        // token still counts here, though isLoggedIn treats it as logged out.
        String token = getToken();
        if (user != null && token != null) {
            return user.getId();
        } else {
            return null;
        }
    }

    /**
     * Only the first call builds the instance; later calls return it and ignore their context.
     * Callers must handle the two declared checked exceptions.
     */
    public static UserAuth initialize(Context context) throws GeneralSecurityException, IOException {
        if (instance == null) {
            instance = new UserAuth(context);
        }

        return instance;
    }

    public static boolean isLoggedIn() {
        return getInstance().hasStoredToken();
    }

    private boolean hasStoredToken() {
        String token = AppPreferences.getInstance().getPreferences()
                .getString("user_token", null);
        // Both null and empty tokens count as logged out.
        return !TextUtils.isEmpty(token);
    }

    public static void saveToken(String token) {
        getInstance().storeToken(token);
    }

    private void storeToken(String token) {
        AppPreferences.getInstance().newEditor().putString("user_token", token).apply();
    }

    public static void setUser(User user) {
        // The id is persisted under pref_user_id only for non-null users; a null user leaves the
        // earlier stored id untouched.
        if (user != null) {
            AppPreferences.getInstance().newEditor()
                    .putString("pref_user_id", user.getId()).apply();
        }
        getInstance().updateUser(user);
    }

    public static void setIxdenexUser(IxdenexUser ixdenexUser) {
        getInstance().updateIxdenexUser(ixdenexUser);
    }

    private void updateUser(User user) {
        // The converted IxdenexUser is stored before this.user, so during this call getUser still
        // returns the previous user.
        repository.updateUser(user);
        UserModelConverter converter = new UserModelConverter();
        setIxdenexUser(converter.toIxdenexUser(converter.toPojoUser(user)));
        this.user = user;
    }

    private void updateIxdenexUser(IxdenexUser ixdenexUser) {
        this.ixdenexUser = ixdenexUser;
        final String username;
        if (ixdenexUser != null) {
            username = ixdenexUser.getUsername();
        } else {
            // The placeholder only affects the debug log line, since the cached value is already
            // null.
            username = "{N/A}";
        }
        timber.log.Timber.d("Updating to %s", username);
    }
}
