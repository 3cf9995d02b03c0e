/*
 * Drives ApiRepository calls against the server from TestServer.get() and checks what reaches the
 * subscriber, using TestServer.await for a result and TestServer.failure for an error. Sign-in
 * goes image code, then SMS code, then login, reading both codes from the server. The token it
 * returns goes into AppConstants.userToken for the member calls that follow. An Events subscriber
 * on the default EventBus collects the LabeledCode events posted for some errors, so tests can
 * count them and read their label and code.
 */
package com.ixvefen.http;

import static com.ixvefen.standin.TestServer.await;
import static com.ixvefen.standin.TestServer.failure;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvefen.http.data.TthmissionJoin;
import com.ixvefen.http.models.BindPhoneData;
import com.ixvefen.http.models.ImageVerifyCodeBean;
import com.ixvefen.http.models.Level1Message;
import com.ixvefen.http.models.MyPackage;
import com.ixvefen.http.models.MyTreasureHuntTaskMuseumBean;
import com.ixvefen.http.models.NoReturn;
import com.ixvefen.http.models.Shop.MuseumTreasure;
import com.ixvefen.http.models.Shop.ShopHome;
import com.ixvefen.http.models.CollectCommentHistory.CollectLevel1List;
import com.ixvefen.http.models.CommentData;
import com.ixvefen.http.models.CommentObject;
import com.ixvefen.http.models.ExhibitsBean;
import com.ixvefen.http.models.Level1List;
import com.ixvefen.http.models.Level3List;
import com.ixvefen.http.models.Level3Message;
import com.ixvefen.http.models.Province.City;
import com.ixvefen.http.models.Province.Province;
import com.ixvefen.http.models.Shop.ShopItem;
import com.ixvefen.http.models.Shop.ShopKinds;
import com.ixvefen.http.models.TreasureHuntTaskData;
import com.ixvefen.http.models.User.LoginData;
import com.ixvefen.http.models.User.UserMessage;
import com.ixvefen.mesumeguide.entity.UserInfoEntity;
import com.ixvefen.mesumeguide.entity.UserPrefsEntity;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.util.LabeledCode;
import com.ixvefen.standin.StandInServer;
import com.ixvefen.standin.TestServer;

import io.realm.Realm;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ApiRepository against the stand-in server: what the subscribers get. */
@RunWith(RobolectricTestRunner.class)
public class ApiRepositoryTest {

    /** Keeps the events that ApiException posts. */
    public static class Events {
        /**
         * Synchronized so that an event added from the posting thread and the test's reads of the
         * list do not race.
         */
        final List<LabeledCode> got = Collections.synchronizedList(new ArrayList<>());

        @Subscribe
        public void on(LabeledCode event) {
            got.add(event);
        }
    }

    /**
     * JUnit makes a new test instance for each test, so this list starts empty and its size counts
     * only the current test's events.
     */
    private final Events events = new Events();

    @Before
    public void setUp() {
        TestServer.get();
        // Each test starts signed out; a token left by an earlier test would otherwise turn its
        // calls into member calls.
        AppConstants.userToken = null;
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this test's Events from collecting the next test's events.
        EventBus.getDefault().unregister(events);
    }

    private static ApiRepository repo() {
        return ApiRepository.getInstance();
    }

    /** Signs in with the image code and the SMS code that the server issued for the phone. */
    private static LoginData.DataBean signIn(String phone) {
        StandInServer server = TestServer.get();
        // The image code must be requested first: the server holds an SMS code for the phone only
        // after the right image code is posted, as signInUsesTheCodesThatTheServerIssued shows.
        await(ImageVerifyCodeBean.DataBean.class, o -> repo().loadImageVerifyCode(o, phone));
        await(NoReturn.class, o -> repo().postVerificationAction(o, phone, server.imageCode(phone)));
        LoginData.DataBean login = await(LoginData.DataBean.class, o -> repo().loginWithCode(o, phone, server.smsCode(phone)));
        // Later repository calls in the test run as this member through the stored token.
        AppConstants.userToken = login.getAccessToken();
        return login;
    }

    private static String label(LabeledCode event) throws ReflectiveOperationException {
        // The label is read by reflection from the private field, while the code comes from
        // getCode.
        java.lang.reflect.Field label = LabeledCode.class.getDeclaredField("label");
        label.setAccessible(true);
        return (String) label.get(event);
    }

    @Test
    public void listsComeFromTheDataFileFilteredAndPaged() {
        // Province and City keep the whole envelope, so their code and nested data are checked;
        // the other list calls hand over only the data part.
        Province provinces = await(Province.class, o -> repo().loadProvinces(o));
        assertEquals(200, provinces.getCode());
        assertEquals(3, provinces.getData().getRecords().size());
        assertEquals("江苏省", provinces.getData().getRecords().get(1).getProvinceName());
        assertEquals(2, provinces.getData().getRecords().get(1).getMuseumCount());

        City cities = await(City.class, o -> repo().loadCity(o, 32));
        assertEquals(2, cities.getData().getRecords().size());
        assertEquals("苏州市", cities.getData().getRecords().get(1).getCityName());

        // Museums of Suzhou (city 3205), then every museum nearest first from Xi'an, page by page.
        Level1List.DataBean suzhou = await(Level1List.DataBean.class, o -> repo().loadLevel1List(o, 10, 1, -1.0, -1.0, 3205, null, null, 1));
        assertEquals(1, suzhou.getRecords().size());
        assertEquals("苏州园林艺术馆", suzhou.getRecords().get(0).getName());
        // Page 2 with size 2, sorted by distance from the given point, starts with the third
        // nearest museum, whose distance is over 900 000.
        Level1List.DataBean second = await(Level1List.DataBean.class, o -> repo().loadLevel1List(o, 2, 2, 34.26, 108.95, null, null, null, 1));
        assertEquals(2, second.getRecords().size());
        assertEquals("南京城市博物馆", second.getRecords().get(0).getName());
        assertTrue(second.getRecords().get(0).getDistance() > 900_000);
        // A keyword with no point and a last argument of 3 finds the entry by name.
        Level1List.DataBean found = await(Level1List.DataBean.class, o -> repo().loadLevel1List(o, 10, 1, null, null, null, null, "节气", 3));
        assertEquals("二十四节气", found.getRecords().get(0).getName());

        // The exhibits of one exhibition of museum 1, and a keyword search among them all.
        Level3List.DataBean section = await(Level3List.DataBean.class, o -> repo().loadLevel3List(o, 1, 1, 10, "", 12, 1));
        // With an empty keyword the list holds the exhibition's two exhibits, the first being 103.
        assertEquals(2, section.getTotal());
        assertEquals(103, section.getRecords().get(0).getLv3Id());
        Level3List.DataBean search = await(Level3List.DataBean.class, o -> repo().loadLevel3List(o, 1, 1, 10, "宝船", 12, 1));
        assertEquals("郑和宝船模型", search.getRecords().get(0).getName());
    }

    @Test
    public void theFixedExampleHostsReachTheServer() {
        // The beta host that LoginDialogFragment sets, like the shop's hosts, is served by the server.
        AppConstants.baseUrl = "https://api3beta.museum-guide.example";
        // ApiClient is reset after baseUrl changes, and the calls below then check that both the
        // museum list and the shop answer on that host.
        ApiClient.reset();
        assertEquals(3, await(Province.class, o -> repo().loadProvinces(o)).getData().getRecords().size());
        // The shop replies with its own reponsecode of 0, not the code 200 of the museum envelope.
        assertEquals(0, await(ShopKinds.class, o -> repo().loadShopKinds(o)).getReponsecode());
    }

    @Test
    public void aDetailCarriesTheItem() {
        // Exhibit 101 is read with a second argument of 1 and entry 301 with 3; read while signed
        // out, the exhibit is not a favourite.
        Level3Message.DataBean exhibit = await(Level3Message.DataBean.class, o -> repo().loadLevel3Message(o, 101, 1));
        assertEquals("青瓷莲花尊", exhibit.getName());
        assertEquals(101, exhibit.getExhibitId());
        assertEquals(11, exhibit.getExhibitionId());
        assertTrue(exhibit.isTreasureHunt());
        assertFalse(exhibit.isFavorite());
        Level3Message.DataBean culture = await(Level3Message.DataBean.class, o -> repo().loadLevel3Message(o, 301, 3));
        assertEquals("立春", culture.getName());
        assertEquals("南京城市博物馆", await(Level1Message.DataBean.class, o -> repo().loadLevel1Message(o, 1, 1)).getName());
    }

    @Test
    public void signInUsesTheCodesThatTheServerIssued() {
        StandInServer server = TestServer.get();
        String phone = "13900000001";
        String picture = await(ImageVerifyCodeBean.DataBean.class, o -> repo().loadImageVerifyCode(o, phone)).getVerifyCodeImage();
        // The first four decoded bytes are the PNG signature, so the picture is a PNG image.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'},
                java.util.Arrays.copyOf(Base64.getDecoder().decode(picture), 4));
        // Choosing 1111 only when the real code is 0000 makes the posted code differ from the real
        // one in every case.
        String wrong = "0000".equals(server.imageCode(phone)) ? "1111" : "0000";
        assertEquals("wrong image code", failure(NoReturn.class, o -> repo().postVerificationAction(o, phone, wrong)).getMessage());
        // A wrong image code leaves no SMS code issued for the phone.
        assertNull(server.smsCode(phone));

        LoginData.DataBean login = signIn(phone);
        UserMessage.DataBean me = await(UserMessage.DataBean.class, o -> repo().loadUserMessage(o));
        assertEquals(phone, me.getPhone());

        await(NoReturn.class, o -> repo().updateMemberInfo(o, null, "Lin", "1995-05-05", null, "2"));
        // After the update, a fresh loadUserMessage returns the new nickname.
        assertEquals("Lin", await(UserMessage.DataBean.class, o -> repo().loadUserMessage(o)).getNickName());

        // Binding another phone takes an SMS code issued for that phone.
        String other = "13900000002";
        await(ImageVerifyCodeBean.DataBean.class, o -> repo().loadImageVerifyCode(o, other));
        await(NoReturn.class, o -> repo().postVerificationAction(o, other, server.imageCode(other)));
        // The SMS code must be the one issued for the new phone; x is rejected with the server's
        // message.
        assertEquals("wrong SMS code", failure(BindPhoneData.DataBean.class, o -> repo().bindPhone(o, other, "x")).getMessage());
        await(BindPhoneData.DataBean.class, o -> repo().bindPhone(o, other, server.smsCode(other)));
        assertEquals(other, await(UserMessage.DataBean.class, o -> repo().loadUserMessage(o)).getPhone());

        // A password login to a second account yields a user id other than the phone member's, and
        // a wrong password fails as ApiException.
        LoginData.DataBean visitor = await(LoginData.DataBean.class, o -> repo().loginWithPassword(o, "visitor", "museum"));
        assertTrue(visitor.getUserId() != login.getUserId());
        assertTrue(failure(LoginData.DataBean.class, o -> repo().loginWithPassword(o, "visitor", "guess")) instanceof ApiException);
    }

    @Test
    public void whatAMemberPostsIsListedBack() {
        signIn("13900000003");
        // A parent id of -1 posts a top-level comment and returns its id; passing that id in the
        // next call posts a reply to it.
        int id = await(Integer.class, o -> repo().postComment(o, -1, "釉色真好看", 101, 1));
        await(Integer.class, o -> repo().postComment(o, id, "同感", 101, 1));
        // Liking the comment by its id gives it a star count of 1 and makes isLike true for this
        // member.
        await(NoReturn.class, o -> repo().postCommentLike(o, null, id, false, null));

        CommentObject comment = await(CommentData.DataBean.class, o -> repo().loadComments(o, 101, 1, 10, 1, -1)).getRecords().get(0);
        assertEquals("釉色真好看", comment.getContent());
        assertEquals(1, comment.getStar());
        assertTrue(comment.isLike());
        assertEquals("同感", comment.getSubComments().get(0).getContent());
        // The reply carries the nickname of the member whose comment it answers.
        assertEquals(comment.getNickname(), comment.getSubComments().get(0).getReplyMemberNickName());
        // Passing the comment id as the last argument lists its replies, here the single reply.
        CommentData.DataBean replies = await(CommentData.DataBean.class, o -> repo().loadComments(o, 101, 1, 3, 1, id));
        assertEquals(1, replies.getRecords().size());

        // Collecting and liking exhibit 103 shows up on its detail, in the collected-museum list
        // as museum 1, and in the lists of types 0 and 2.
        await(NoReturn.class, o -> repo().postLevel3Collect(o, false, 103, 1));
        await(NoReturn.class, o -> repo().postCommentLike(o, 103, null, false, 1));
        Level3Message.DataBean seen = await(Level3Message.DataBean.class, o -> repo().loadLevel3Message(o, 103, 1));
        assertTrue(seen.isFavorite());
        assertTrue(seen.isLike());
        CollectLevel1List.DataBean favourites = await(CollectLevel1List.DataBean.class, o -> repo().loadCollectLevel1List(o, 1, 10, 1, 0));
        assertEquals(1, favourites.getRecords().get(0).getMceTopId());
        Level3List.DataBean inMuseum = await(Level3List.DataBean.class, o -> repo().loadLevel3ListByType(o, 1, 1, 10, 1, 0));
        assertEquals(103, inMuseum.getRecords().get(0).getLv3Id());
        Level3List.DataBean footprints = await(Level3List.DataBean.class, o -> repo().loadLevel3ListByType(o, 1, 1, 10, 1, 2));
        assertEquals(103, footprints.getRecords().get(0).getLv3Id());
        Level3List.DataBean commented = await(Level3List.DataBean.class, o -> repo().loadLevel3ListByType(o, 1, 1, 10, 1, 1));
        // Type 1 lists both posted comments; the reply, whose id is one past the first comment's,
        // comes first.
        assertEquals(2, commented.getTotal());
        assertEquals(id + 1, commented.getRecords().get(0).getCommentId());

        await(NoReturn.class, o -> repo().submitFeedback(o, "13900000003", "地图能再大一点吗"));
        List<com.google.gson.JsonObject> feedback = TestServer.get().feedback();
        // The last feedback entry is checked, because the server's list may already hold entries
        // from other tests.
        assertEquals("地图能再大一点吗", feedback.get(feedback.size() - 1).get("content").getAsString());
    }

    @Test
    public void theShopAnswersInItsOwnEnvelope() {
        ShopKinds kinds = await(ShopKinds.class, o -> repo().loadShopKinds(o));
        assertEquals(0, kinds.getReponsecode());
        assertEquals("书签", kinds.getData().getCategorys().get(0).getChild().get(0).getName());
        ShopItem bookmarks = await(ShopItem.class, o -> repo().loadShopItemByName(o, "书签"));
        // Items are found by a category's name or by its code: the name 书签 yields two items and
        // code 1 yields three.
        assertEquals(2, bookmarks.getData().getItems().size());
        assertEquals(3, await(ShopItem.class, o -> repo().loadShopItemByCode(o, "1")).getData().getItems().size());
        assertEquals(3, await(ShopHome.class, o -> repo().loadShopHome(o)).getData().getItems().size());
        assertEquals(2, await(MuseumTreasure.DataBean.class, o -> repo().loadMuseumTreasure(o, 1)).getItems().size());
        // An unknown code comes back as ApiException carrying the server's message, the same as
        // with the museum envelope.
        Throwable error = failure(ShopItem.class, o -> repo().loadShopItemByCode(o, "99"));
        assertTrue(error instanceof ApiException);
        assertEquals("no such category", error.getMessage());
    }

    @Test
    public void anErrorEnvelopeBecomesApiException() throws ReflectiveOperationException {
        Throwable missing = failure(Level3Message.DataBean.class, o -> repo().loadLevel3Message(o, 999, 1));
        assertTrue(missing instanceof ApiException);
        assertEquals("no such item 999", missing.getMessage());

        // Museum 2 is paid for by nobody: its exhibits answer "not paid".
        Throwable locked = failure(Level3Message.DataBean.class, o -> repo().loadLevel3Message(o, 105, 1));
        assertTrue(locked instanceof ApiException);
        // Only the unpaid item posted an event; the missing item's ApiException posted none, so
        // the count after both failures is 1.
        assertEquals(1, events.got.size());
        assertEquals("no_pay", label(events.got.get(0)));
        assertEquals(5002006, events.got.get(0).getCode());
    }

    @Test
    public void aTokenErrorClearsTheUserAndPostsItsEvent() throws ReflectiveOperationException {
        // Realm writes need a transaction, so one user record and one prefs record are stored
        // inside it, and the stored user becomes AppConstants.userInfo.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(new UserInfoEntity());
        realm.copyToRealmOrUpdate(new UserPrefsEntity());
        realm.commitTransaction();
        AppConstants.userInfo = realm.where(UserInfoEntity.class).findFirst();
        // A token the server did not issue makes the member call fail with a token error.
        AppConstants.userToken = "a token from an earlier run";

        assertTrue(failure(UserMessage.DataBean.class, o -> repo().loadUserMessage(o)) instanceof ApiException);
        // One failed call is enough to clear the token, the current user and both Realm tables.
        assertNull(AppConstants.userToken);
        assertNull(AppConstants.userInfo);
        assertNull(realm.where(UserInfoEntity.class).findFirst());
        assertNull(realm.where(UserPrefsEntity.class).findFirst());
        assertEquals(1, events.got.size());
        assertEquals("token_error", label(events.got.get(0)));
        assertEquals(5002002, events.got.get(0).getCode());
    }

    @Test
    public void theMarkerSetIsServedWithItsMd5() throws Exception {
        Level1List.DataBean.RecordsBean.ResourceBean resource =
                await(Level1List.DataBean.class, o -> repo().loadLevel1List(o, 10, 1, null, null, 3201, null, null, 1)).getRecords().get(0).getResource();
        // The marker file is fetched straight from the resource URL with a plain OkHttpClient, not
        // through the repository.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(resource.getUrl()).build()).execute()) {
            byte[] bytes = response.body().bytes();
            // BigInteger(1, digest) reads the digest as a positive number, and %032x pads it to 32
            // hex digits, so a digest with leading zero bytes still matches the server's text.
            String md5 = String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
            assertTrue(new String(bytes, "UTF-8").contains("nj-101"));
            assertEquals(md5, resource.getMd5Sum());
            // The ETag header is the same MD5 in double quotes.
            assertEquals("\"" + md5 + "\"", response.header("ETag"));
        }
    }

    @Test
    public void aTreasureHuntIsJoinedAndFinished() {
        int user = signIn("13900000004").getUserId();
        TreasureHuntTaskData.DataBean before = await(TreasureHuntTaskData.DataBean.class, o -> repo().loadTreasureHuntTask(o, 1, null, null, null));
        // Before joining, the task shows progress status 0, and posting exhibit data for it fails.
        assertEquals(0, before.getRecords().get(0).getProgressStatus());
        assertTrue(failure(Boolean.class, o -> repo().postTreasureExData(o, 1, 101, "code")) instanceof ApiException);

        await(NoReturn.class, o -> repo().joinTreasureMission(o, new TthmissionJoin(user, 1)));
        for (int exhibit : new int[]{101, 102, 103}) {
            // Each of the first three finds returns false; the fourth, exhibit 104, returns true,
            // and the task's status then becomes 2.
            assertFalse(await(Boolean.class, o -> repo().postTreasureExData(o, 1, exhibit, "code")));
        }
        ExhibitsBean.DataBean firstFloor = await(ExhibitsBean.DataBean.class, o -> repo().loadExhibitsPage(o, 1, 1, 1, 10));
        // The second exhibit of floor 1 now has status 1.
        assertEquals(1, firstFloor.getRecords().get(1).getStatus());
        assertTrue(await(Boolean.class, o -> repo().postTreasureExData(o, 1, 104, "code")));

        TreasureHuntTaskData.DataBean.RecordsBean after =
                await(TreasureHuntTaskData.DataBean.class, o -> repo().loadTreasureHuntTask(o, 1, null, null, null)).getRecords().get(0);
        assertEquals(2, after.getProgressStatus());
        // At least one rather than exactly one, as other tests' members may finish the same task.
        assertTrue(after.getUserCompleteCount() >= 1);
        assertEquals("南京城市博物馆",
                await(MyTreasureHuntTaskMuseumBean.DataBean.class, o -> repo().loadMyTreasureHuntMuseums(o, 1, 10)).getRecords().get(0).getMuseumName());
        // The package call only has to return data.
        assertNotNull(await(MyPackage.DataBean.class, o -> repo().loadMyPackage(o, 1, 1)));
    }
}
