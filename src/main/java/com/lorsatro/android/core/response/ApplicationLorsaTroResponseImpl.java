/*
 * Concrete application response that Jackson builds through the annotated constructor. It passes
 * code, object, url and api to the base envelope and keeps the data object as the Application.
 * Equality, hashing and toString add the app field on top of the base class versions.
 */
package com.lorsatro.android.core.response;

import com.lorsatro.android.core.model.Application;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The application response
 */
class ApplicationLorsaTroResponseImpl extends AbstractLorsaTroResponse implements ApplicationLorsaTroResponse {

    private final Application app;

    @JsonCreator
    ApplicationLorsaTroResponseImpl(@JsonProperty("code") int code,
                                     @JsonProperty("object") String objectName,
                                     @JsonProperty("url") String url,
                                     @JsonProperty("api") String apiVersion,
                                     @JsonProperty("data") Application app) {
        super(code, objectName, url, apiVersion);
        this.app = app;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The envelope fields, including any attached error exception, must match before the app
        // is compared.
        if (!super.equals(o)) {
            return false;
        }

        ApplicationLorsaTroResponseImpl that = (ApplicationLorsaTroResponseImpl) o;

        // This double negation of the usual null-safe comparison is true when both apps are null
        // or equal.
        return !(app != null ? !app.equals(that.app) : that.app != null);

    }

    @Override
    public Application getApplication() {
        return app;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (app != null ? app.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ApplicationLorsaTroResponseImpl{" +
                "app=" + app + "} " + super.toString();
    }

}
