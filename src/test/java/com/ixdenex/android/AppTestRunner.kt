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
 * a free port for each sandbox, where AppLaunch starts that sandbox's server.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        val port = ports.getOrPut(sandbox) { ServerSocket(0).use { it.localPort } }
        System.setProperty("ixdenex.api.base", "http://localhost:$port/v1/")
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    private companion object {
        val ports = HashMap<Sandbox, Int>()
    }
}
