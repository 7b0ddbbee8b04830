// Stand-in for the ByteDance VESDK (not served by any registry): called members only.
package com.ss.android.ttve.model;

import java.util.List;

public class MVInfoBean {
    public int width;
    public int height;
    public int fps;
    public List<MVResourceBean> resources;
}
