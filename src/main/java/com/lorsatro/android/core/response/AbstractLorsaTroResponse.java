/*
 * Shared base for response envelopes that holds the status code, object name, request URL and API
 * version read from the JSON. It also holds an error exception attached afterwards through
 * setErrorCodeException. isSuccessful decides from the code alone, and setErrorCodeException uses
 * that result to keep or drop the error. equals, hashCode and toString cover all five fields, so
 * subclasses extend them by calling super.
 */
package com.lorsatro.android.core.response;

import com.lorsatro.android.core.exceptions.ErrorCodeLorsaTroException;

abstract class AbstractLorsaTroResponse implements LorsaTroResponse {

    private static final int SUCCESS_CODE = 200;

    private final int code;
    private final String objectName;
    private final String url;
    private final String apiVersion;
    /**
     * Not final and not a constructor argument, so it stays null until setErrorCodeException runs.
     */
    private ErrorCodeLorsaTroException errorCodeException;

    protected AbstractLorsaTroResponse(final int code,
                                        final String objectName,
                                        final String url,
                                        final String apiVersion) {
        this.code = code;
        this.objectName = objectName;
        this.url = url;
        this.apiVersion = apiVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because classes are compared exactly, two different subclasses with identical envelopes
        // are never equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AbstractLorsaTroResponse response = (AbstractLorsaTroResponse) o;

        if (code != response.code) {
            return false;
        }
        if (objectName != null ? !objectName.equals(response.objectName) : response.objectName != null) {
            return false;
        }
        if (url != null ? !url.equals(response.url) : response.url != null) {
            return false;
        }
        if (apiVersion != null ? !apiVersion.equals(response.apiVersion) : response.apiVersion != null) {
            return false;
        }
        return errorCodeException != null ?
                errorCodeException.equals(response.errorCodeException) : response.errorCodeException == null;

    }

    @Override
    public String getAPIVersion() {
        return apiVersion;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public ErrorCodeLorsaTroException getErrorCodeException() {
        return errorCodeException;
    }

    @Override
    public String getObjectName() {
        return objectName;
    }

    @Override
    public String getRequestURL() {
        return url;
    }

    @Override
    public int hashCode() {
        int result = code;
        result = 31 * result + (objectName != null ? objectName.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (apiVersion != null ? apiVersion.hashCode() : 0);
        result = 31 * result + (errorCodeException != null ? errorCodeException.hashCode() : 0);
        return result;
    }

    @Override
    public boolean isSuccessful() {
        // Only exactly 200 counts as success, so 201 or 204 return false.
        return code == SUCCESS_CODE;
    }

    /**
     * On success the argument is ignored and the field is cleared. Otherwise a new exception is
     * built from the argument's type, message and param but with this response's code, so an error
     * passed in with any code on a 404 response is stored with 404. A null argument on a non-200
     * code throws NullPointerException.
     */
    void setErrorCodeException(ErrorCodeLorsaTroException errorCodeException) {
        if (isSuccessful()) {
            this.errorCodeException = null;
        } else {
            this.errorCodeException = new ErrorCodeLorsaTroException(
                    code,
                    errorCodeException.getType(),
                    errorCodeException.getMessage(),
                    errorCodeException.getParam());
        }
    }

    @Override
    public String toString() {
        return "AbstractLorsaTroResponse{" +
                "code=" + code +
                ", objectName='" + objectName + '\'' +
                ", url='" + url + '\'' +
                ", apiVersion='" + apiVersion + '\'' +
                ", errorCodeException=" + errorCodeException +
                '}';
    }
}
