package com.ixvefen.mesumeguide.activity.user;

import static com.ixvefen.standin.TestServer.idleUntil;

import com.ixvefen.http.api.HttpClient;
import com.ixvefen.http.models.LoginToken;
import com.ixvefen.http.postData.Login;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscriber;

/** Signs a WeChat user in through HttpClient, as LoginActivity's third-party sign-in does. */
final class Users {
    private Users() {
    }

    static String signIn(String openId) {
        Login login = new Login();
        login.setType("wx");
        login.setLoginid(openId + ",access");
        AtomicReference<String> token = new AtomicReference<>();
        new HttpClient().login(new Subscriber<LoginToken>() {
            @Override
            public void onNext(LoginToken result) {
                token.set(result.getToken());
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onCompleted() {
            }
        }, login);
        idleUntil(() -> token.get() != null);
        return token.get();
    }
}
