/* Stand-in for the NLE editor's native library (libNLEEditorJni, the vendor's renderer, which no
 * registry serves): NleLibraryLoader loads it before the editor core is made. It holds no
 * functions; the NLE classes the app calls are the Kotlin stand-ins in stubs/java. Built by the
 * pom for the machine's architecture and put on the tests' java.library.path. */
