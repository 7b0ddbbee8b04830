package com.ixdenex.android.app.model.network.upload;

import com.ixdenex.android.api.domain.pojo.user.User;
import com.ixdenex.android.api.domain.pojo.video.Video;
import com.ixdenex.android.app.model.pojo.UploadRequest;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;

/**
 * Provides a central way to handle upload data based on the type of upload request.
 */
public class IxdenexMediaUploadInteractor implements UploadHandler {

    public enum UploadType {
        IXDENEX(Video.class),
        PROFILE_PIC(User.class);

        Class<?> dataType;
        UploadType(Class<?> dataType) {
            this.dataType = dataType;
        }

        /**
         * Matches on the exact runtime class, so a subclass of Video or User resolves to null
         * rather than to its parent's type. Null data also yields null.
         */
        static UploadType getType(Object data) {
            if (data == null) {
                return null;
            }

            UploadType[] types = values();
            Class<?> cls = data.getClass();
            for (UploadType uploadType : types) {
                if (uploadType.dataType == cls) {
                    return uploadType;
                }
            }
            return null;
        }
    }

    // Holds the set of handlers for various upload types
    private final Map<UploadType, UploadHandler> handlers = new HashMap<>();

    /**
     * Each upload type has at most one handler. A type with none raises AssertionError instead of
     * silently dropping the request.
     */
    @Override
    public void handle(UploadRequest data, UploadHandler.UploadCallback callback) {
        // Resolve the upload type of the data and check if a handler exists for it
        UploadType uploadType = UploadType.getType(data.data);
        Logger.debug("UPLOADER - Requesting For " + uploadType);
        if (!handlers.containsKey(uploadType)) {
            throw new AssertionError("UploadHandler doesn't exist for the data type");
        }

        UploadHandler handler = handlers.get(uploadType);
        handler.handle(data, callback);
    }

    /**
     * Attaches a new {@link UploadHandler} to the interactor, matched to the {@code UploadType}
     *
     * @param type the upload type used to match the upload handler
     * @param handler the upload handler used to handle the data for the upload type
     */
    public void addHandler(UploadType type, UploadHandler handler) {
        Logger.debug("UPLOADER - Adding Handler: " + (handler == null));
        if (type == null) {
            throw new AssertionError("Invalid keys. See @UploadType for list of valid types");
        }

        // Registration is one-shot per type: adding a second handler throws, so a handler cannot
        // be replaced once set.
        if (handlers.containsKey(type)) {
            throw new AssertionError("Already have handler for that key");
        }

        handlers.put(type, handler);
    }

}
