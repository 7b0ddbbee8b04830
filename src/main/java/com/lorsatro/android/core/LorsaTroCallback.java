package com.lorsatro.android.core;

import com.lorsatro.android.core.exceptions.LorsaTroException;
import com.lorsatro.android.core.model.LorsaTroObject;

/**
 * A callback that receives custom objects from LorsaTro's API.
 */
public interface LorsaTroCallback<T extends LorsaTroObject> {

	/**
	 * Callback for deserialized {@link LorsaTroObject} results.
	 *
	 * <p>Receives the result of an asynchronous operation.</p>
	 *
	 * @param object the object that was returned from the request.
	 * @param e      an exception that tells you why the request failed or null.
	 */
	void done(T object, LorsaTroException e);
}
