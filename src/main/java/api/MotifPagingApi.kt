package api

/**
 * The paging endpoint bound in ContentApiModule. No caller uses a member of it.
 */
interface MotifPagingApi
