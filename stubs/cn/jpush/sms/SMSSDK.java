// Stand-in for JPush's SMS SDK (cn.jpush.sms), which no registry here serves. JPush's SMS service
// is played by the stand-in server that AppConstants.baseUrl names (POST jpush/sms/code): it issues
// the code for the phone, and its phone sign-in takes that code and no other. The answer comes on
// the main thread.
package cn.jpush.sms;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.sms.listener.SmscodeListener;

import com.ixvefen.mesumeguide.util.AppConstants;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class SMSSDK {
    private static final SMSSDK INSTANCE = new SMSSDK();

    public static SMSSDK getInstance() {
        return INSTANCE;
    }

    public void setIntervalTime(long intervalTime) {
    }

    public void getSmsCodeAsyn(String phone, String templateId, SmscodeListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(new URL(AppConstants.baseUrl), "jpush/sms/code").openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(("phone=" + URLEncoder.encode(phone, "UTF-8") + "&temp_id=" + templateId).getBytes(StandardCharsets.UTF_8));
                }
                JSONObject answer;
                try (InputStream in = connection.getInputStream()) {
                    answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                if (answer.getInt("code") == 200) {
                    String msgId = answer.getJSONObject("data").getString("msgId");
                    main.post(() -> listener.getCodeSuccess(msgId));
                } else {
                    main.post(() -> listener.getCodeFail(answer.optInt("code"), answer.optString("message")));
                }
            } catch (Exception e) {
                main.post(() -> listener.getCodeFail(-1, String.valueOf(e)));
            }
        }).start();
    }
}
