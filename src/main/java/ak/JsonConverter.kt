package ak

/**
 * Marks a Moshi adapter object (a class with @FromJson/@ToJson methods) that is handed to the
 * Moshi builder, e.g. PrivacyCodeAdapter.
 */
interface JsonConverter
