/*
 * Turns the listener-based draft save into a suspending call. The call returns the saved draft or
 * throws a domain exception built from the error code. The start callback does nothing.
 */
package app.editor.data

import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.error.BaseDomainException
import kotlinx.coroutines.isActive
import logging.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun DraftRepository.saveDraftAwait(draft: Draft): Draft =
    suspendCancellableCoroutine { cont ->
        this@saveDraftAwait.saveDraft(draft, object : DraftRepository.DraftSaveListener {
            override fun onStart() {
            }

            override fun onDraftSaved(draft: Draft) {
                // Skips resuming once the caller's context is no longer active, for example after
                // cancellation.
                if (cont.context.isActive) {
                    cont.resume(draft)
                }
            }

            override fun onError(code: Int) {
                // Any throwable raised while resuming, such as from a second resume, is logged and
                // dropped rather than reaching the repository.
                try {
                    if (cont.context.isActive) {
                        cont.resumeWithException(BaseDomainException(code))
                    }
                } catch (ex: Throwable) {
                    Logger.d(ex, "Sinking Error")
                }
            }
        })
    }
