package inject

/**
 * Marks a hand-written provider class for the type T it supplies (through its static
 * provide/getKey methods); it has no instance members.
 */
interface ClassKeyProvider<T>
