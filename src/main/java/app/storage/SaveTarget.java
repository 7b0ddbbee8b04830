package app.storage;

import java.io.File;

/**
 * Where FileOperations.saveMedia puts a file: a named folder of the shared storage (FolderTarget),
 * or a directory, with a folder to use when that directory cannot be written (DirectoryTarget).
 */
public abstract class SaveTarget {

    private SaveTarget() {
    }

    public static final class FolderTarget extends SaveTarget {
        private final String folder;

        public FolderTarget(String folder) {
            this.folder = folder;
        }

        public String getFolder() {
            return folder;
        }
    }

    public static final class DirectoryTarget extends SaveTarget {
        private final File directory;
        private final FolderTarget fallback;

        public DirectoryTarget(File directory, FolderTarget fallback) {
            this.directory = directory;
            this.fallback = fallback;
        }

        public File getDirectory() {
            return directory;
        }

        public FolderTarget getFallback() {
            return fallback;
        }
    }
}
