// Stand-in for DeepLinkDispatch (com.airbnb:deeplinkdispatch, not served): finds the entry for an
// incoming uri and calls its @DeepLink method (static, (Context) or (Context, Bundle), returning an
// Intent or a TaskStackBuilder) with the uri's parameters and the source intent's extras.
package com.airbnb.deeplinkdispatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.TaskStackBuilder
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier

open class BaseDeepLinkDelegate @JvmOverloads constructor(
    val registries: List<BaseRegistry>,
    val configurablePathSegmentReplacements: Map<String, String> = emptyMap(),
    val errorHandler: ErrorHandler? = null
) {
    fun findEntry(uriString: String): DeepLinkEntry? {
        val uri = DeepLinkUri.parse(uriString) ?: return null
        val matches = registries.mapNotNull { it.idxMatch(uri, configurablePathSegmentReplacements) }.sorted()
        if (matches.size > 1 && matches[0].compareTo(matches[1]) == 0) {
            errorHandler?.duplicateMatch(uriString, matches.subList(0, 2))
        }
        return matches.firstOrNull()
    }

    /**
     * This stub only starts the result and returns it. The library's dispatchFrom also posts a
     * local broadcast reporting each dispatch's success or failure and its uri.
     */
    open fun dispatchFrom(activity: Activity?, sourceIntent: Intent?): DeepLinkResult {
        requireNotNull(activity) { "activity can not be null" }
        val result = createResult(activity, sourceIntent, findEntry(sourceIntent?.dataString ?: ""))
        when {
            result.taskStackBuilder != null -> result.taskStackBuilder.startActivities()
            result.intent != null -> activity.startActivity(result.intent)
        }
        return result
    }

    fun createResult(activity: Activity, sourceIntent: Intent?, deepLinkEntry: DeepLinkEntry?): DeepLinkResult {
        val uriString = sourceIntent?.dataString
        if (sourceIntent == null || uriString == null) {
            return DeepLinkResult(false, uriString, "No Uri in given activity's intent.")
        }
        if (deepLinkEntry == null) {
            return DeepLinkResult(false, uriString, "DeepLinkEntry cannot be found", deepLinkEntry = null)
        }
        val extras = Bundle(sourceIntent.extras ?: Bundle())
        deepLinkEntry.parameters.forEach { (key, value) -> extras.putString(key, value) }
        DeepLinkUri.parse(uriString)?.queryParameters?.forEach { (key, value) ->
            if (!extras.containsKey(key)) extras.putString(key, value)
        }
        extras.putBoolean(DeepLink.IS_DEEP_LINK, true)
        extras.putString(DeepLink.URI, uriString)
        return try {
            when (deepLinkEntry.type) {
                DeepLinkEntry.Type.CLASS -> {
                    val intent = Intent(activity, deepLinkEntry.activityClass).putExtras(extras)
                    intent.action = sourceIntent.action
                    intent.data = sourceIntent.data
                    DeepLinkResult(true, uriString, "", intent = intent, deepLinkEntry = deepLinkEntry)
                }
                DeepLinkEntry.Type.METHOD -> {
                    val value = invoke(activity, deepLinkEntry, extras)
                    when (value) {
                        is TaskStackBuilder -> DeepLinkResult(true, uriString, "", taskStackBuilder = value, deepLinkEntry = deepLinkEntry)
                        is Intent -> {
                            if (value.action == null) value.action = sourceIntent.action
                            if (value.data == null) value.data = sourceIntent.data
                            value.putExtras(extras)
                            DeepLinkResult(true, uriString, "", intent = value, deepLinkEntry = deepLinkEntry)
                        }
                        else -> DeepLinkResult(false, uriString, "Destination is null", deepLinkEntry = deepLinkEntry)
                    }
                }
            }
        } catch (e: NoSuchMethodException) {
            DeepLinkResult(false, uriString, "Deep link to non-existent method: ${deepLinkEntry.method}", deepLinkEntry = deepLinkEntry)
        } catch (e: IllegalAccessException) {
            DeepLinkResult(false, uriString, "Could not deep link to method: ${deepLinkEntry.method}", deepLinkEntry = deepLinkEntry)
        } catch (e: InvocationTargetException) {
            DeepLinkResult(false, uriString, "Could not deep link to method: ${deepLinkEntry.method}", deepLinkEntry = deepLinkEntry)
        }
    }

    private fun invoke(context: Context, entry: DeepLinkEntry, extras: Bundle): Any? {
        val name = entry.method ?: throw NoSuchMethodException("null")
        val owner = entry.activityClass
        val withBundle = owner.methods.firstOrNull {
            it.name == name && it.parameterTypes.size == 2 &&
                Context::class.java.isAssignableFrom(it.parameterTypes[0]) && it.parameterTypes[1] == Bundle::class.java
        }
        val contextOnly = owner.methods.firstOrNull {
            it.name == name && it.parameterTypes.size == 1 && Context::class.java.isAssignableFrom(it.parameterTypes[0])
        }
        val method = withBundle ?: contextOnly ?: throw NoSuchMethodException(name)
        // Kotlin objects' @JvmStatic methods are static; otherwise call on the object's INSTANCE.
        val receiver = if (Modifier.isStatic(method.modifiers)) null
        else owner.getField("INSTANCE").get(null)
        return if (method == withBundle) method.invoke(receiver, context, extras) else method.invoke(receiver, context)
    }
}
