package com.ixdenex.android.data.project;

import com.ixdenex.android.file.CacheManager;
import com.ixdenex.android.network.download.DownloadManager;

/** The project repository over a cache manager's folders (for services, which hold no screen). */
public class ProjectRepositoryImpl extends ProjectRepository {
    public ProjectRepositoryImpl(CacheManager cacheManager) {
        super(new ProjectStore(cacheManager.getProjectDirectory()), DownloadManager.getInstance(), cacheManager.getCacheDirectory());
    }
}
