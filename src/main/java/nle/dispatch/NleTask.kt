/*
 * A runnable labelled with a name and task type, both defaulted.
 */
package nle.dispatch

import com.talnenor.ies.nlemediajava.utils.concurrent.NLETaskType

data class NleTask(val name: String = "DEFAULT", val type: NLETaskType = NLETaskType.DEFAULT, val runnable: Runnable)
