package com.ixvefen.mesumeguide.activity.user;

import static com.ixvefen.standin.TestServer.idleUntil;

import com.ixvefen.http.api.HttpClient;
import com.ixvefen.http.models.LoginToken;
import com.ixvefen.http.postData.Login;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import rx.Subscriber;

/** For the older user screens' tests: HttpClient's calls, waited for, and a signed-in user. */
final class Users {
    private Users() {
    }

    /** Signs a WeChat user in through HttpClient, as LoginActivity's third-party sign-in does. */
    static String signIn(String openId) {
        Login login = new Login();
        login.setType("wx");
        login.setLoginid(openId + ",access");
        return result((Subscriber<LoginToken> s) -> new HttpClient().login(s, login)).getToken();
    }

    static <T> T result(Consumer<Subscriber<T>> call) {
        AtomicReference<T> value = new AtomicReference<>();
        call.accept(new Subscriber<T>() {
            @Override
            public void onNext(T result) {
                value.set(result);
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onCompleted() {
            }
        });
        idleUntil(() -> value.get() != null);
        return value.get();
    }
}
