package network

/**
 * Marks a domain error that the server side caused (server problem, too many requests, failed
 * upload); work that fails with one of these may be retried.
 */
interface ServerException
