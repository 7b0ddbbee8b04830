package api.endpoints

/**
 * The endpoint ApiServices hands out for ClipApi; no caller uses a member of it.
 */
interface ClipApi
