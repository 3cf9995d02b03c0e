// Stand-in for the com.ms.banner library, which no registry here serves: makes the view of one
// banner page.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {
    View createView(Context context, int position, T data);
}
