// Stand-in for Groupie (com.xwray.groupie, not served by any registry): OnItemClickListener.
package com.xwray.groupie;

import android.view.View;
import androidx.annotation.NonNull;

public interface OnItemClickListener {
    void onItemClick(@NonNull Item item, @NonNull View view);
}
