/*
 * Executor that also accepts labelled NleTask objects through dispatch.
 */
package nle.dispatch

import java.util.concurrent.Executor

interface TaskDispatcher: Executor {
    fun dispatch(task: NleTask)
}
