package com.ixvefen.mesumeguide;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * @function 微博回调
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
