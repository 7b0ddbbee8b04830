package motiflist

import api.MotifPagingApi

/**
 * The paging binding over the MotifListApi service. Nothing calls a member of it yet.
 */
class MotifListPagingRepository(private val motifListApi: MotifListApi) : MotifPagingApi
