package auth

/**
 * Marks a domain error that needs the user to sign in again (authentication failed, session
 * expired).
 */
interface AuthenticationRequiredException
