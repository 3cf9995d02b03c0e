// Stand-in for JPush's SMS SDK (cn.jpush.sms), which no registry here serves. DRAFT.
package cn.jpush.sms;

import cn.jpush.sms.listener.SmscodeListener;

public class SMSSDK {
    private static final SMSSDK INSTANCE = new SMSSDK();

    public static SMSSDK getInstance() {
        return INSTANCE;
    }

    public void setIntervalTime(long intervalTime) {
    }

    public void getSmsCodeAsyn(String phone, String templateId, SmscodeListener listener) {
        listener.getCodeSuccess("");
    }
}
