/*
 * Drives HttpClient calls against the server from TestServer.get() and checks what reaches an
 * HttpCallback once a CallbackRequest or ListRequestCallback wraps it as a Subscriber. Each call
 * is started, and then outcome idles the main looper until the callback holds either a result or
 * an error; result turns an error into a test failure. The phone login borrows ApiRepository for
 * the image and SMS codes. A returned token goes into AppConstants.userToken for the calls that
 * follow.
 */
package com.ixvefen.http.api;

import static com.ixvefen.standin.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.ixvefen.http.ApiException;
import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.callback.CallbackRequest;
import com.ixvefen.http.callback.HttpCallback;
import com.ixvefen.http.callback.ListRequestCallback;
import com.ixvefen.http.models.BeaconInfoData;
import com.ixvefen.http.models.ExhibitCommentEntitiy;
import com.ixvefen.http.models.ExhibitData;
import com.ixvefen.http.models.FavoriteExhibitsData;
import com.ixvefen.http.models.ImageVerifyCodeBean;
import com.ixvefen.http.models.LoginToken;
import com.ixvefen.http.models.NewsDetailEntity;
import com.ixvefen.http.models.NoReturn;
import com.ixvefen.http.models.SearchData;
import com.ixvefen.http.models.UserData;
import com.ixvefen.http.postData.CommentExGet;
import com.ixvefen.http.postData.CommentExhibit;
import com.ixvefen.http.postData.FavoriteExhibit;
import com.ixvefen.http.postData.Login;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.standin.StandInServer;
import com.ixvefen.standin.TestServer;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rx.Subscriber;

/** HttpClient against the stand-in server: what the screens' callbacks get. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Before
    public void setUp() {
        // Each test starts signed out, whatever an earlier test stored.
        TestServer.get();
        AppConstants.userToken = null;
    }

    @Test
    public void aSearchListsTheMuseumsExhibits() {
        SearchData found = result(SearchData.class, s -> new HttpClient().search(s, "nanjing", "瓷"));
        assertEquals(1, found.getRes().size());
        assertEquals("101", found.getRes().get(0).getExhibit_id());
        assertEquals("青瓷莲花尊", found.getRes().get(0).getName());
    }

    @Test
    public void whatAMemberPostsIsListedBack() {
        Login login = new Login();
        login.setType("wx");
        // A login of type wx with this id returns the token that the favourite and comment calls
        // use.
        login.setLoginid("openid-http-1,access");
        AppConstants.userToken = result(LoginToken.class, s -> new HttpClient().login(s, login)).getToken();
        FavoriteExhibit favorite = new FavoriteExhibit();
        // Favourites are sent as one JSON array string and come back with the later id, 103,
        // first.
        favorite.setExhibit_ids("[101,103]");
        result(String.class, s -> new HttpClient().favoriteExhibit(s, null, favorite));
        FavoriteExhibitsData favorites = result(FavoriteExhibitsData.class, s -> new HttpClient().getFavorites(s, null));
        assertEquals("103", favorites.getRes().get(0).getExhibit_id());
        assertEquals("101", favorites.getRes().get(1).getExhibit_id());

        CommentExhibit comment = new CommentExhibit();
        comment.setContent("砖上有名字");
        comment.setExhibit_id("103");
        result(CommentExGet.class, s -> new HttpClient().commentExhibit(s, comment));
        // Page 0 of exhibit 103's comments starts with the comment just posted.
        ExhibitCommentEntitiy page = result(ExhibitCommentEntitiy.class, s -> new HttpClient().getComments(s, "103", 0));
        assertEquals("砖上有名字", page.getComments().get(0).getContent());
    }

    @Test
    public void aPhoneLoginGivesTheTokenThatLaterCallsUse() {
        StandInServer server = TestServer.get();
        String phone = "13910000001";
        // The image and SMS codes come from the repository flow, so HttpClient's phone login can
        // send the SMS code as its dynamic code.
        await(ImageVerifyCodeBean.DataBean.class, o -> ApiRepository.getInstance().loadImageVerifyCode(o, phone));
        await(NoReturn.class, o -> ApiRepository.getInstance().postVerificationAction(o, phone, server.imageCode(phone)));
        Login login = new Login();
        login.setType("phone");
        login.setLoginid(phone);
        login.setDynamiccode(server.smsCode(phone));
        AppConstants.userToken = result(LoginToken.class, s -> new HttpClient().login(s, login)).getToken();
        assertEquals(phone, result(UserData.class, s -> new HttpClient().getUserData(s)).getPhone());
    }

    @Test
    public void anExhibitsMediaAreSiteRelative() {
        ExhibitData exhibit = result(ExhibitData.class, s -> new HttpClient().getExhibit(s, null, "101"));
        // Image and audio paths are relative to the site, and the video and 3D fields come back as
        // empty strings.
        assertEquals("files/item-101.jpg", exhibit.getImages().get(0));
        assertEquals("files/item-101.mp3", exhibit.getAudio().get(0).getFilename());
        assertEquals("", exhibit.getVideo().getVideourl());
        assertEquals("", exhibit.get_3d_url());
    }

    @Test
    public void theBeaconFileComesThroughTheExampleHostWithItsMd5() throws Exception {
        BeaconInfoData info = result(BeaconInfoData.class, s -> new HttpClient().getBeaconInfo(s, 1));
        // The future carries the body from the Subscriber's thread to the test, which waits at
        // most 30 s for it.
        CompletableFuture<byte[]> file = new CompletableFuture<>();
        new HttpClient().downloadFile(new Subscriber<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    file.complete(body.bytes());
                } catch (java.io.IOException e) {
                    file.completeExceptionally(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                file.completeExceptionally(e);
            }

            @Override
            public void onCompleted() {
            }
        }, "https://download.example/" + info.getUrl());
        byte[] bytes = file.get(30, TimeUnit.SECONDS);
        // The MD5 of the downloaded bytes, as 32 zero-padded hex digits, equals the file_md5 from
        // the beacon info.
        assertEquals(info.getFile_md5(), String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes))));
        assertTrue(new String(bytes, "UTF-8").contains("\"exhibit_id\": \"101\""));
    }

    @Test
    public void aServerErrorReachesOnFailureAndCallbackRequestShowsIt() {
        // News 99 has no entry, so the error reaches onFailure as ApiException, and
        // CallbackRequest also shows its message as a toast.
        Object got = outcome(NewsDetailEntity.class, CallbackRequest::new, RuntimeEnvironment.getApplication(),
                s -> new HttpClient().getNewsDetail(s, 99L));
        assertTrue(got instanceof ApiException);
        assertEquals("no such news 99", ((Throwable) got).getMessage());
        assertEquals("no such news 99", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aListRequestCallbackAlsoShowsTheFailure() {
        assertTrue(outcome(NewsDetailEntity.class, ListRequestCallback::new, RuntimeEnvironment.getApplication(),
                s -> new HttpClient().getNewsDetail(s, 99L)) instanceof ApiException);
        // ListRequestCallback shows the same toast for a failure.
        assertEquals("no such news 99", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClosedScreenGetsOnlyWhatAListRequestCallbackDelivers() {
        // The activity is finished before the call starts.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        screen.finish();
        AtomicBoolean handed = new AtomicBoolean();
        AtomicReference<Object> got = new AtomicReference<>();
        // onCompleted is overridden only to signal that the call has ended, since this callback
        // gets nothing to wait on.
        new HttpClient().getNewsDetail(new CallbackRequest<NewsDetailEntity>(callback(got), screen) {
            @Override
            public void onCompleted() {
                handed.set(true);
            }
        }, 1L);
        idleUntil(handed::get);
        // CallbackRequest gave nothing to the finished screen's callback, while
        // ListRequestCallback on the same screen still delivers the news item.
        assertNull(got.get());
        assertTrue(outcome(NewsDetailEntity.class, ListRequestCallback::new, screen,
                s -> new HttpClient().getNewsDetail(s, 1L)) instanceof NewsDetailEntity);
    }

    /**
     * Success and failure land in the same reference, so a waiter sees whichever one arrives.
     */
    private static <T> HttpCallback<T> callback(AtomicReference<Object> got) {
        return new HttpCallback<T>() {
            @Override
            public void onSuccess(T result) {
                got.set(result);
            }

            @Override
            public void onFailure(Throwable e) {
                got.set(e);
            }
        };
    }

    /** Starts the call with the wrapper over a callback and idles the main looper until that gets something. */
    private static <T> Object outcome(Class<T> type, BiFunction<HttpCallback<T>, Context, Subscriber<T>> wrapper,
                                      Context context, Consumer<Subscriber<T>> call) {
        AtomicReference<Object> got = new AtomicReference<>();
        // The wrapper is built over the callback and the context, then handed to the call as its
        // Subscriber.
        call.accept(wrapper.apply(callback(got), context));
        idleUntil(() -> got.get() != null);
        return got.get();
    }

    /** What a CallbackRequest on the application hands to its callback's onSuccess. */
    private static <T> T result(Class<T> type, Consumer<Subscriber<T>> call) {
        Object got = outcome(type, CallbackRequest::new, RuntimeEnvironment.getApplication(), call);
        if (got instanceof Throwable) {
            // A failed call becomes a test failure with the error as its cause, so tests of
            // success paths need no checks of their own.
            throw new AssertionError("the call failed: " + got, (Throwable) got);
        }
        // The cast checks the result against the expected type.
        return type.cast(got);
    }

    private static void idleUntil(BooleanSupplier done) {
        // The deadline is 30 000 ms after the start; if no answer has come by then, the assertion
        // fails.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer within 30 s", System.currentTimeMillis() < end);
            // Idling runs what is queued on the main looper, and the 1 ms park then gives the
            // network threads time before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(1_000_000);
        }
    }
}
