/*
 * Final model class with no fields, so Gson maps nothing into it.
 */
package com.ixdenex.android.app.model.pojo;

public final class SnoopChallengeEntriesResult {
}
