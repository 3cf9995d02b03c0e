// Stand-in for JPush SMS's SmscodeListener (see cn/jpush/sms/SMSSDK.java): the answer to a request
// for a code.
package cn.jpush.sms.listener;

public interface SmscodeListener {
    void getCodeSuccess(String uuid);

    void getCodeFail(int errCode, String errMsg);
}
