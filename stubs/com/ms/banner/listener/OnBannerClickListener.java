// Stand-in for the com.ms.banner library, which no registry here serves: the tap on a banner page.
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {
    void onBannerClick(List datas, int position);
}
