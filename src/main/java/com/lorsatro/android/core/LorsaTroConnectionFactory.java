package com.lorsatro.android.core;

/**
 * Factory for instantiating LorsaTro connections.
 */
public final class LorsaTroConnectionFactory {
	/**
	 * Private, so the class is used only through its static factory method.
	 */
	private LorsaTroConnectionFactory() {
		// static class.
	}

	/**
	 * Create a {@link LorsaTroConnection} instance that will send requests to the specified
	 * application.
	 *
	 * @param publicKey    the public key.
	 * @param privateKey   the private key.
	 * @param serviceURL   the service URL.
	 * @return the {@link LorsaTroConnection} instance.
	 */
	public static LorsaTroConnection createConnection(String publicKey, String privateKey,
													   String serviceURL) {
		// Each call builds a new connection; the keys and URL are passed on unchecked.
		return new LorsaTroConnectionImpl(publicKey, privateKey, serviceURL);
	}
}
