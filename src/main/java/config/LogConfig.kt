package config

/**
 * Remote/app log settings for a configured adapter: whether it is on, and the highest level it
 * admits (LogLevels: 1 error … 5 verbose).
 */
data class LogConfig(val isEnabled: Boolean, val level: Int)
