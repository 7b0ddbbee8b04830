/*
 * Loads saved projects from a folder. Each file there is read with Java object deserialization as
 * an IxdenexProject and normalized. A project that still has clips is kept, and one without clips
 * has its file deleted. A file that fails to read or cast is logged and skipped, and is left on
 * disk. The result is sorted newest timestamp first.
 */
package com.ixdenex.android.data.project;

import com.ixdenex.android.source.MediaSource2;
import com.ixdenex.android.model.IxdenexProject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Treats every file in the source folder as one serialized IxdenexProject.
 */
public class IxdenexProjectLoader implements ProjectLoader {
    @Override
    public List<IxdenexProject> loadProjects(MediaSource2 mediaSource) {
        List<IxdenexProject> projects = new ArrayList<>();
        File folder = new File(mediaSource.getFolderPath());
        File[] files = folder.listFiles();
        // listFiles returns null when the path is missing or not a directory; the method then
        // returns an empty list.
        if (files != null) {
            for (File file : files) {
                try (
                    // Read from disk using FileInputStream
                    FileInputStream fis = new FileInputStream(file);
                    // Read object using ObjectInputStream
                    ObjectInputStream ois = new ObjectInputStream (fis)) {
                    // Read an object
                    IxdenexProject project = (IxdenexProject) ois.readObject();
                    // Normalizing runs before the clip check, so the count tested is the
                    // normalized one.
                    project.normalize(false);
                    if (project.getClips().size() > 0) {
                        // Insertion at the front does not decide the final order, since the whole
                        // list is sorted below.
                        projects.add(0, project);
                    } else {
                        // The delete result is not checked, so a file that cannot be removed is
                        // simply skipped again on the next load.
                        file.delete();
                    }
                } catch (ClassNotFoundException | IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Descending by timestamp because the comparator compares p2 against p1: timestamps 5 and
        // 9 come back as 9, then 5.
        Collections.sort(projects, new IxdenexProjectComparator());
        return projects;
    }

    /**
     * A raw Comparator receives Objects, so compare casts both to IxdenexProject before
     * delegating.
     */
    private class IxdenexProjectComparator implements Serializable, Comparator {
        public int compareProjects(IxdenexProject p1, IxdenexProject p2) {
            return p2.getTimestamp().compareTo(p1.getTimestamp());
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareProjects((IxdenexProject) lhs, (IxdenexProject) rhs);
        }
    }
}
