package com.ixdenex.android.util.thread

/** A background task with its [priority]. */
abstract class PriorityTask(val priority: Priority) : Runnable
