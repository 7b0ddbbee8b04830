package com.ixdenex.android.file;

import android.content.Context;

import com.ixdenex.android.core.AppContext;
import com.ixdenex.android.util.AppSettings;

import java.io.File;

/** The app's folders (cache, saved projects, exports) seen from a screen or service. */
public class ActivityContext extends AppContext implements CacheManager {

    public ActivityContext(Context context) {
        super(context);
        setOutputDirectory(AppSettings.getInstance().outputDirectory);
        setProjectDirectory(AppSettings.getInstance().projectDirectory);
    }

    @Override
    public CachedFile createFile(File directory, String name) {
        directory.mkdirs();
        return new CachedFile(new File(directory, name));
    }
}
