/*
 * Holds the fixed, ordered list of card table column names and hands it out through getColumns().
 */
package com.moengage.cards.core.internal.repository.local

private val columns = arrayOf(
    "_id",
    "card_id",
    "category",
    "campaign_state",
    "visibility_status",
    "last_updated_time",
    "campaign_payload",
    "is_pinned",
    "deletion_time",
    "is_new_card",
    "is_deleted",
    "priority"
)

internal fun getColumns(): Array<String> = columns
