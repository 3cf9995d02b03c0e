// Stand-in for Umeng's WBShareCallBackActivity (see com/umeng/socialize/UMShareAPI.java): the
// screen that Weibo answers a share to; with no Weibo installed nothing answers.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
