package com.lorsatro.android.core;

import com.lorsatro.android.core.exceptions.LorsaTroException;
import com.lorsatro.android.core.model.LorsaTroObject;

import java.util.List;

/**
 * A callback that receives list of {@link LorsaTroObject} from the API.
 * @see LorsaTroCallback
 */
public interface LorsaTroListCallback<T extends LorsaTroObject> {
	/**
	 * Callback for result of list of {@link LorsaTroObject} types.
	 * @param responseList the list of objects that was returned from the request.
	 * @param e an exception that tells you why the request failed or null.
	 */
	void onResponse(List<T> responseList, LorsaTroException e);
}
