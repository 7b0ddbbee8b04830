/*
 * A static helper that builds and sends one analytics event per finished export. The event carries
 * the project id and which export flow ran.
 */
package com.ixdenex.android.view.ui.create;

import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.app.domain.project.pojo.ProjectMetadata;
import com.ixdenex.android.model.IxdenexProject;

/**
 * Analytics event of a finished export of the older editor: which export flow ran.
 */
final class ExportAnalytics {

    private ExportAnalytics() {
    }

    static void trackExport(boolean newExportFlow, IxdenexProject project, ProjectMetadata metadata, boolean send) {
        // With send false nothing is read or sent, so project and metadata are not touched then.
        if (!send) {
            return;
        }
        Analytics.getInstance().event("Export Project")
                .put("project_id", project.getId())
                .put("new_export_flow", newExportFlow)
                .put("type", metadata.getType() == null ? null : metadata.getType().name())
                .send();
    }
}
