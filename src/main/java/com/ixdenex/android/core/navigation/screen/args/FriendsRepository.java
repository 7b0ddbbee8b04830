package com.ixdenex.android.core.navigation.screen.args;

/** The signed-in user's friends, as the comments screen's presenter is handed them. */
public class FriendsRepository {
}
