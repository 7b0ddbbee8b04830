package com.lorsatro.android.core.model;

import com.fasterxml.jackson.annotation.k_2;
import com.fasterxml.jackson.databind.annotation.b_2;

@k_2(ignoreUnknown=true)
@b_2(as=ImageFilesImpl.class)
public interface ImageFiles {
    public String getImageURL();

    public String getPresetImage();

    public String getThumbnailImageURL();
}
