/*
 * Unit conversions for millis, seconds and minutes.
 */
package com.ixdenex.android.app.data.util

/**
 * Integer division truncates, so 1999 gives 1.
 */
fun Long.millisToSeconds() = this / 1000

/**
 * Keeps the fraction, so 1500 gives 1.5.
 */
fun Int.millisToSecondsDecimal() = this / 1000.0

/**
 * Goes through seconds, so 2 gives 120 and then 120000.
 */
fun Long.minutesToMillis() = minutesToSeconds().secondsToMillis()

fun Long.minutesToSeconds() = this * 60

fun Long.secondsToMillis() = this * 1000
