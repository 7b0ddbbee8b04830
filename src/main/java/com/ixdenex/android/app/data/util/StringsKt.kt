/*
 * Extension helpers for text: styling a word in a SpannableString, pulling hashtags and mentions
 * out with regexes, converting to lower snake case, and working with index ranges. findRangeOf
 * feeds startAndEndIndexExcluding, which turns the matched spans into the gaps around them.
 */
package com.ixdenex.android.app.data.util

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import java.util.Locale

/**
 * Styles only the first occurrence of clickableWord, and does nothing if the word is absent. The
 * color span is always set, while the clickable and bold spans are set only when their flags are
 * true.
 */
fun SpannableString.applyClickableSpan(
    clickableWord: String,
    isClickable: Boolean = true,
    color: Int,
    underlineEnabled: Boolean = true,
    bold: Boolean = false,
    onClick: (View) -> Unit
) {
    val start = this.indexOf(clickableWord)

    if (start < 0)
        return

    val end = start + clickableWord.length
    val colorSpan = ForegroundColorSpan(color)
    if (isClickable)
        this.setSpan(
            UnderlineClickableSpan(
                showUnderline = underlineEnabled,
                onClick = onClick
            ),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

    this.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    if (bold)
        this.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/**
 * Matches '#' followed by any run of word characters or letters. A bare '#' fails the length
 * check, so "hi #cat #" gives ["#cat"].
 */
@Suppress("RegExpRedundantEscape")
fun String.extractHashtags(): ArrayList<String> {
    val hashtags = ArrayList<String>()
    """#[\w\p{L}]*""".toRegex().findAll(this).forEach {
        if (it.value.length > 1) {
            hashtags += it.value
        }
    }
    return hashtags
}

@Suppress("RegExpRedundantEscape")
fun String.extractMentions(): ArrayList<String> {
    val mentions = ArrayList<String>()
    """@[\w.\-\p{L}]*""".toRegex().findAll(this).forEach {
        if (it.value.length > 1)
            mentions += it.value
    }

    return mentions
}

/**
 * True only when the whole string is one hashtag: "#tag" is true, while "x #tag" and "#a #b" are
 * false.
 */
fun String.containsHashtag(): Boolean {
    return this.extractHashtags().any {
        if (it == this)
            return@containsHashtag true
        else
            return@any false
    }
}

/**
 * Uses the same whole-string rule, applied to mentions.
 */
fun String.containsMention(): Boolean {
    return this.extractMentions().any {
        if (it == this)
            return@containsMention true
        else
            return@any false
    }
}

// Changes the case of letters and inserts the separator before upper case letters and in place of other characters.
private fun toDelimitedCase(input: String, separator: Char, ignore: CharArray, upperCase: Boolean): String {
    // Only ASCII letters and digits are kept; each other character not in ignore, including
    // non-ASCII letters, becomes one separator. A separator goes before a capital only after a
    // lower-case letter or digit, so "myHTTPValue" gives "my_httpvalue" and "Foo Bar" gives
    // "foo_bar".
    if (input.isEmpty())
        return input

    val size = input.length
    val sb = StringBuilder(size)
    var curr = '\u0000'
    var lastClass = false
    var isConsumming = true

    for (i in 0 until size) {
        curr = input[i]

        // Ignored characters are copied unchanged and reset the state, so with '.' ignored "a.B"
        // gives "a.b".
        if (ignore.toTypedArray().any { it == curr }) {
            sb.append(curr)
            isConsumming = true
            lastClass = false
            continue
        }

        if (curr in '0'..'9') {
            sb.append(curr)
            isConsumming = false
            lastClass = false
        } else if (curr in 'a'..'z') {

            sb.append(if (upperCase) Character.toUpperCase(curr) else curr)
            isConsumming = false
            lastClass = false

        } else if (curr in 'A'..'Z') {

            if (!isConsumming && !lastClass)
                sb.append(separator)

            sb.append(if (upperCase) curr else Character.toLowerCase(curr))
            isConsumming = false
            lastClass = true

        } else {

            if (!isConsumming || !lastClass)
                sb.append(separator)
            isConsumming = true
            lastClass = false

        }
    }

    return sb.toString()
}

private fun toDelimitedLowerCase(input: String, separator: Char, ignore: CharArray) =
        toDelimitedCase(input, separator, ignore, false)

/**
 * Locale.US keeps results the same whatever the device's default locale, for example Turkish
 * casing of 'I'.
 */
fun String.toLowerCaseUs() = lowercase(Locale.US)

/**
 * Only lowercases the text and replaces spaces, without splitting camel case: "My Name" gives
 * "my_name", but "myName" gives "myname".
 */
fun String.toSnakeCase() = this.toLowerCaseUs().replace(" ", "_")

fun String.toSnakeCaseIgnoring(vararg ignore: Char): String = toDelimitedLowerCase(
    this, '_',
    ignore = ignore
)

/**
 * Returns the start and inclusive end of the first occurrence, so "hello" with "ll" gives (2, 3).
 * A null, blank or missing sub gives (-1, -1).
 */
fun String.findRangeOf(sub: String?): Pair<Int, Int> {
    if (sub.isNullOrBlank()) return Pair(-1, -1)

    val findIndex = this.indexOf(sub)
    return if (findIndex != -1) {
        val endIndex = findIndex + sub.length - 1
        return Pair(findIndex, endIndex)
    } else
        return Pair(-1, -1)
}

// Index ranges of the receiver that lie between the occurrences of the given texts.
fun String.startAndEndIndexExcluding(textToBeIgnored: List<String>): List<IntRange> {
    if (textToBeIgnored.isEmpty()) return emptyList()

    val durationRanges = mutableListOf<IntRange>()
    val ignoredRanges = mutableListOf<IntRange>()

    // Rejects a range if either end lies inside one already added, or if it covers a single index.
    // This keeps the leading gap from being added once per ignored range.
    val addItem: (Int, Int) -> Unit = { lower, upper ->
        var overlapIndex = -1
        for ((i, range) in durationRanges.withIndex()) {
            if (range.contains(lower) || range.contains(upper)) {
                overlapIndex = i
                break
            }
        }

        if (overlapIndex == -1 && lower != upper)
            durationRanges.add(IntRange(lower, upper))
    }

    // Only the first occurrence of each text counts; texts that are missing or match a single
    // character are skipped.
    textToBeIgnored.forEach {
        val (indexFrom, indexUpTo) = this.findRangeOf(it)
        if (indexFrom != -1 && indexUpTo != -1 && indexFrom != indexUpTo) {
            ignoredRanges.add(IntRange(indexFrom, indexUpTo))
        }
    }

    if (ignoredRanges.size > 1)
        ignoredRanges.sortBy { it.first }

    // For "Hello world foo" with ["world"] (6..10), this adds 0..5 and then 11..14.
    ignoredRanges.forEachIndexed { index, durationRange ->

        if (durationRange.first > 0) {
            addItem(0, durationRange.first - 1)
        }

        val validRangeStart = durationRange.last + 1
        ignoredRanges.getOrElse(index + 1) { null }?.let {
            addItem(validRangeStart, it.first - 1)
        } ?: kotlin.run {
            // Because the comparison is strict, a single trailing character after the last ignored
            // text is not emitted.
            if (validRangeStart < this.lastIndex) {
                addItem(validRangeStart, this.lastIndex)
            }
        }
    }

    return durationRanges
}
