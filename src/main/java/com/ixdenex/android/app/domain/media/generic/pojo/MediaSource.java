package com.ixdenex.android.app.domain.media.generic.pojo;

import java.io.Serializable;

/**
 * Two sources are equal when local, id and name all match; any other type falls back to Object
 * identity and so never matches.
 */
public class MediaSource implements Serializable {

    private static final long serialVersionUID = 5512024738161625768L;

    public boolean local;
    public int id;
    public String name;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MediaSource) {
            MediaSource source = (MediaSource) obj;
            return source != null &&
                    local == source.local &&
                    id == source.id &&
                    (name == null ? source.name == null : name.equals(source.name));
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        int result = local ? 1 : 0;
        result = 31 * result + id;
        result = 31 * result + (name == null ? 0 : name.hashCode());
        return result;
    }

}
