/*
 * Domain error that carries the project it concerns next to the numeric code passed up to
 * BaseDomainException, so handlers can react per project.
 */
package com.ixdenex.android.app.domain.project.error;

import com.ixdenex.android.domain.error.BaseDomainException;
import com.ixdenex.android.model.IxdenexProject;

public class BaseProjectException extends BaseDomainException {
    private final IxdenexProject project;

    public BaseProjectException(int code, IxdenexProject project) {
        super(code);
        this.project = project;
    }

    public IxdenexProject getProject() {
        return project;
    }
}
