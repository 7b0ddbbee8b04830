package task

import com.ixdenex.android.util.thread.Priority

/**
 * Work for TaskManager's executor; among waiting tasks the one with the higher priority runs first.
 */
abstract class Task(val priority: Priority) : Runnable
