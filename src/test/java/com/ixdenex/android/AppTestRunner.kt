package com.ixdenex.android

import java.lang.reflect.Method
import java.net.ServerSocket
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric as the device for tests that start the real Application: like Android, it creates
 * the manifest's content providers (FirebaseInitProvider sets up Firebase) before the
 * Application's onCreate. Robolectric's own runner leaves them out. The Application builds its
 * API clients in onCreate, so the stand-in server's address (`ixdenex.api.base`) is set before it:
 * a free port for each sandbox, where AppLaunch starts that sandbox's server. Retrofit delivers
 * Callback results on the main thread, as on a device (see [retrofitAsOnDevice]).
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        val port = ports.getOrPut(sandbox) { ServerSocket(0).use { it.localPort } }
        System.setProperty("ixdenex.api.base", "http://localhost:$port/v1/")
        retrofitAsOnDevice(sandbox.robolectricClassLoader)
        newBranchAndAnalytics(sandbox.robolectricClassLoader)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    /**
     * Retrofit picks its platform once, when its Platform class is first used, by the VM's name: on Android's
     * (Dalvik) it delivers Callback results on the main looper, elsewhere on OkHttp's threads. The sandbox runs on
     * the JVM, so its Retrofit Platform is set up here, before the Application uses Retrofit, under Android's VM
     * name, which nothing else sees; the main looper it posts to is prepared first, as Robolectric prepares it.
     */
    private fun retrofitAsOnDevice(loader: ClassLoader) {
        val looper = loader.loadClass("android.os.Looper")
        if (looper.getMethod("myLooper").invoke(null) == null) looper.getMethod("prepareMainLooper").invoke(null)
        val vmName = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform", true, loader)
        } finally {
            System.setProperty("java.vm.name", vmName)
        }
    }

    /**
     * Branch keeps its instance, and with it an earlier test's Application and its session call (maybe still waiting for
     * an answer), in statics that outlive a test in this JVM, and so does the app's Analytics graph that makes it (its
     * BranchPlatform asks for the instance once); a device's process starts with neither. Left over, the new
     * Application's launch waits for that session forever, so both go before the Application is made.
     */
    private fun newBranchAndAnalytics(loader: ClassLoader) {
        loader.loadClass("io.branch.referral.Branch").getDeclaredMethod("shutDown")
            .apply { isAccessible = true }.invoke(null)
        loader.loadClass("analytics.Analytics").getDeclaredField("instance")
            .apply { isAccessible = true }.set(null, null)
    }

    private companion object {
        val ports = HashMap<Sandbox, Int>()
    }
}
