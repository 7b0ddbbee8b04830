/*
 * Holds the log tag and the error codes that download services pass to Callback.error; only the
 * pause code leaves a download running.
 */
@file:JvmName("AbsDownloadServiceKt")

package com.ss.android.ugc.cut_downloader

internal const val TAG = "cutui.DownloadService"

const val ERROR_CODE_DOWNLOAD_FAIL_DIR_NULL = 40001
const val ERROR_CODE_DOWNLOAD_FAIL_DIR_EXCEPTION = 40002
const val ERROR_CODE_DOWNLOAD_FAIL_NETWORK_UNAVAILABLE = 40003
const val ERROR_CODE_DOWNLOAD_PAUSE_NETWORK_ERROR = 40004
const val ERROR_CODE_DOWNLOAD_FILE_MOVE_ERROR = 40005
const val ERROR_CODE_DOWNLOAD_FAIL = 40006
