package com.ixdenex.android.app.util

import kotlinx.coroutines.Job

/**
 * JobRegistry is a simple job-tracking mechanic.
 * Client should always remember to cancel the job when required to prevent leakage
 */
class JobRegistry {
    private val jobs: MutableMap<String, Job> = mutableMapOf()

    /**
     * Overwrites any job under the same key without cancelling it.
     */
    fun register(key: String, job: Job) {
        jobs[key] = job
    }

    /**
     * Unknown keys are ignored.
     */
    fun cancel(key: String) {
        jobs[key]?.cancel()
        jobs.remove(key)
    }
}
