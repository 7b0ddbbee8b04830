/*
 * Collects non-null extras plus request, result and tracking values, then flattens them into an
 * Android Bundle. The Builder writes into a single RequestArgs instance, and build returns that
 * same instance. As a result, toBundle reflects every builder call made before it runs.
 */
package app.common.args

import android.os.Bundle
import androidx.core.os.bundleOf

class RequestArgs {
    val extras: Map<String, Any>
        get() = extrasMap

    var requestId = 32767
        private set
    var resultId = 32767
        private set
    var track = true
        private set

    private val extrasMap: HashMap<String, Any> = HashMap()

    companion object

    class Builder {
        private val args = RequestArgs()

        /**
         * Null items are dropped rather than stored, and a repeated label replaces the earlier
         * value.
         */
        fun putExtra(label: String, item: Any?): Builder {
            if (item != null) {
                args.extrasMap[label] = item
            }
            return this
        }

        fun build(): RequestArgs {
            return args
        }

        /**
         * Binds this request to the given id.
         */
        fun withRequestId(code: Int): Builder {
            args.requestId = code
            return this
        }

        /**
         * Sets the id used when these args request a result.
         */
        fun withResultId(code: Int): Builder {
            args.resultId = code
            return this
        }
    }

    /**
     * Converts this object to a bundle.
     */
    fun toBundle(): Bundle {
        // Extras go in first, so an extra labelled request_id, result_id or TRACK is overwritten
        // by the fixed entries below; bundleOf throws for value types a Bundle cannot hold.
        val bundle = bundleOf(*extrasMap.toList().toTypedArray())
        bundle.putInt("request_id", requestId)
        bundle.putInt("result_id", resultId)
        bundle.putBoolean("TRACK", track)
        return bundle
    }
}
