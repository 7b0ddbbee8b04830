package network

/**
 * Marks a domain error that means the request never reached the server (no connection, timed
 * out). Callers test `throwable is NoInternetException` to show the offline state or to retry.
 */
interface NoInternetException
