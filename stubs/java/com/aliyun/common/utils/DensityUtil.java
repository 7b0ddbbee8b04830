// Stand-in for the Aliyun SDK's common utilities (com.aliyun.common.utils), not served by any registry: called members only.
package com.aliyun.common.utils;

import android.content.Context;

/** Converts density-independent pixels to pixels with the display's density. */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
