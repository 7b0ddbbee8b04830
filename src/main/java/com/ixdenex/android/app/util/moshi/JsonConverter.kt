package com.ixdenex.android.app.util.moshi

/**
 * Marks a Moshi adapter object (a class with @FromJson/@ToJson methods) that is handed to the
 * Moshi builder, e.g. PrivacyCodeAdapter.
 */
interface JsonConverter
