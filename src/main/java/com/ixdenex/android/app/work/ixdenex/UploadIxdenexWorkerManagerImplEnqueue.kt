/*
 * Enqueuing here only serializes the request to JSON and saves it in the draft repository, keyed
 * by upload request id and project source id.
 */
package com.ixdenex.android.app.work.ixdenex

suspend fun UploadIxdenexWorkerManagerImpl.enqueueParameters(parameters: UploadIxdenexWorkerManager.Parameters) {

    val uploadRequestId = parameters.request.uploadRequestId
    val projectSource = parameters.request.projectSource
    val requestJson = uploadRequestMoshiAdapter.toJson(parameters.request)

    // Store upload request
    draftRepository.saveUploadIxdenexRequest(uploadRequestId, projectSource.id, requestJson)
}
