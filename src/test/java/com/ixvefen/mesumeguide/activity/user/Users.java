package com.ixvefen.mesumeguide.activity.user;

import static com.ixvefen.standin.TestServer.result;

import com.ixvefen.http.api.HttpClient;
import com.ixvefen.http.models.LoginToken;
import com.ixvefen.http.postData.Login;

/** For the older user screens' tests: a signed-in user. */
final class Users {
    private Users() {
    }

    /** Signs a WeChat user in through HttpClient, as LoginActivity's third-party sign-in does. */
    static String signIn(String openId) {
        Login login = new Login();
        login.setType("wx");
        // The login id is the open id and ",access" joined by a comma, for example "wx-qr,access".
        login.setLoginid(openId + ",access");
        return result(LoginToken.class, s -> new HttpClient().login(s, login)).getToken();
    }
}
