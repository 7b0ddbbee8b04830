package app.ui.binding

import com.ixdenex.android.AppTestRunner
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import java.io.File
import java.lang.reflect.Modifier
import java.net.JarURLConnection
import org.robolectric.Robolectric
import androidx.viewbinding.ViewBinding
import com.ixdenex.android.app.ui.screen.social.SharedFragmentsMainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Every view binding with an inflate method inflates its layout and finds each view it looks up:
 * bind throws on a missing id or a view of the wrong class. The bindings are the classes of the two
 * binding packages on the class path (a binding the build leaves out is not there); bind-only ones
 * (no inflate) are not inflated here: those of included layouts are bound by the including binding. Layouts are
 * inflated in the app's own shared-fragments screen, under the theme the manifest gives it: a
 * FragmentContainerView naming a fragment needs a fragment activity, and Hilt views (the upload
 * banner) a Hilt one. Started with no request id, that screen sets no graph, so it shows nothing.
 */
@RunWith(AppTestRunner::class)
class BindingInflateTest {

    @Test
    fun everyBindingInflatesAndBindsItsLayout() {
        val host = Robolectric.buildActivity(SharedFragmentsMainActivity::class.java).create().get()
        val inflater = host.layoutInflater
        val failures = mutableListOf<String>()
        var bound = 0
        for (cls in bindingClasses()) {
            val name = cls.name
            val forms = cls.methods.filter {
                Modifier.isStatic(it.modifiers) && it.name == "inflate" && it.returnType == cls
            }
            if (forms.isEmpty()) continue
            val missing = SKIPPED_WHILE_ABSENT[name]
            if (missing != null && !onClassPath(missing)) continue
            val threeArgs = forms.firstOrNull { it.parameterTypes.contentEquals(THREE_ARGS) }
            val merge = forms.firstOrNull { it.parameterTypes.contentEquals(MERGE_ARGS) }
            val oneArg = forms.firstOrNull { it.parameterTypes.contentEquals(ONE_ARG) }
            val parent = FrameLayout(host)
            try {
                val binding = when {
                    threeArgs != null -> threeArgs.invoke(null, inflater, parent, false)
                    merge != null -> merge.invoke(null, inflater, parent)
                    oneArg != null -> oneArg.invoke(null, inflater)
                    else -> {
                        failures += "$name: no inflate(LayoutInflater[, ViewGroup[, boolean]])"
                        continue
                    }
                } as ViewBinding
                if (merge == null && binding.root.parent != null) failures += "$name: root attached although not asked to"
                bound++
            } catch (e: java.lang.reflect.InvocationTargetException) {
                failures += "$name: ${causeChain(e.targetException)}"
            }
        }
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
        assertTrue("no binding class on the class path", bound > 0)
    }

    /** The binding classes (ViewBinding implementations) of the binding packages, from the class path. */
    private fun bindingClasses(): List<Class<*>> {
        val loader = javaClass.classLoader!!
        return PACKAGES.flatMap { pkg ->
            val path = pkg.replace('.', '/')
            loader.getResources(path).toList().flatMap { url ->
                when (url.protocol) {
                    "file" -> File(url.toURI()).list().orEmpty().toList()
                    "jar" -> (url.openConnection() as JarURLConnection).jarFile.entries().toList()
                        .map { it.name }.filter { it.startsWith("$path/") }.map { it.removePrefix("$path/") }
                    else -> emptyList()
                }
            }.filter { it.endsWith(".class") && '$' !in it && '/' !in it }.map { "$pkg.${it.removeSuffix(".class")}" }
        }.distinct().sorted()
            .map { Class.forName(it, false, loader) }
            .filter { ViewBinding::class.java.isAssignableFrom(it) && !it.isInterface }
    }

    private fun onClassPath(name: String) =
        try {
            Class.forName(name, false, javaClass.classLoader)
            true
        } catch (e: ClassNotFoundException) {
            false
        }

    /** "Error inflating class" hides the real fault in its causes: name each one. */
    private fun causeChain(t: Throwable): String =
        generateSequence(t) { it.cause.takeIf { c -> c !== it } }.joinToString(" <- ")

    private companion object {
        val PACKAGES = listOf("app.ui.binding", "com.ixdenex.android.databinding")
        val THREE_ARGS = arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
        val MERGE_ARGS = arrayOf(LayoutInflater::class.java, ViewGroup::class.java)
        val ONE_ARG = arrayOf<Class<*>?>(LayoutInflater::class.java)

        /**
         * Bindings whose layout cannot inflate for a reason outside it, skipped only while the named
         * class is out of the build.
         */
        val SKIPPED_WHILE_ABSENT = mapOf(
            // feed_while_posting's NavHostFragment starts its graph at FeedWhilePostingFragment, which
            // build-exclude.txt leaves out (its screen is reached only from left-out export screens)
            "com.ixdenex.android.databinding.FeedWhilePostingBinding" to
                "com.ixdenex.android.app.ui.screen.feed.posting.FeedWhilePostingFragment"
        )
    }
}
