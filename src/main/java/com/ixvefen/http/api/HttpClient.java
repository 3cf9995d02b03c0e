package com.ixvefen.http.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixvefen.http.ApiClient;
import com.ixvefen.http.ApiException;
import com.ixvefen.http.ApiService;
import com.ixvefen.http.BaseResponse;
import com.ixvefen.http.data.CommentPostData;
import com.ixvefen.http.data.CommentPostLike;
import com.ixvefen.http.data.Level3Collect;
import com.ixvefen.http.models.BeaconInfoData;
import com.ixvefen.http.models.CommentObject;
import com.ixvefen.http.models.ExhibitCommentEntitiy;
import com.ixvefen.http.models.ExhibitData;
import com.ixvefen.http.models.FavoriteExhibitsData;
import com.ixvefen.http.models.IndexSearchMY;
import com.ixvefen.http.models.Level3Message;
import com.ixvefen.http.models.LoginToken;
import com.ixvefen.http.models.MapSearchData;
import com.ixvefen.http.models.MyCommentsData;
import com.ixvefen.http.models.MyTracksData;
import com.ixvefen.http.models.NewsDetailEntity;
import com.ixvefen.http.models.SearchData;
import com.ixvefen.http.models.TopExhibitData;
import com.ixvefen.http.models.UserData;
import com.ixvefen.http.models.WechatPay;
import com.ixvefen.http.models.XunBaoData;
import com.ixvefen.http.postData.CommentExGet;
import com.ixvefen.http.postData.CommentExhibit;
import com.ixvefen.http.postData.FavoriteExhibit;
import com.ixvefen.http.postData.LikeExhibit;
import com.ixvefen.http.postData.Login;
import com.ixvefen.http.postData.PostPay;
import com.ixvefen.http.postData.SystemFeedback;
import com.ixvefen.mesumeguide.util.AppConstants;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Subscriber;

/**
 * The older screens' client. It talks to the same server (AppConstants.baseUrl) through the same
 * OkHttp client as ApiClient: where ApiService has an endpoint for the job that endpoint is used,
 * the rest are plain GETs answered with {"code": 200, "message": ..., "data": ...}. Any other code
 * reaches the subscriber's onError as an ApiException, and so does an HTTP or network failure as
 * its own exception. Results arrive on the main thread.
 *
 * The user is the one that ApiClient names in its Authentication header (AppConstants.userToken).
 * The login token that some screens also pass is that same token and is not sent a second time.
 */
public class HttpClient {

    /**
     * The newer API's type of an exhibit in a museum (2 is education, 3 culture).
     */
    private static final int MUSEUM = 1;
    /**
     * Page size for getComments; page 2 (counted from 0) is server page 3, items 41 to 60.
     */
    private static final int COMMENT_PAGE_SIZE = 20;
    /**
     * Content type passed with the ApiService calls that send a JSON body.
     */
    private static final String JSON = "application/json";
    /**
     * Shared by every call and thread; a Gson instance may be used from several threads at once.
     */
    private static final Gson gson = new Gson();

    /**
     * Phone login sends the number and the code; any other type is a third-party login whose id is
     * the platform's user id and access token joined by a comma.
     */
    public void login(Subscriber<LoginToken> subscriber, Login login) {
        deliver(subscriber, () -> {
            // The constant goes first, so a null type takes the third-party branch.
            if ("phone".equals(login.getType())) {
                return api().loginWithPhone(login.getLoginid(), login.getDynamiccode())
                        .map(result -> new LoginToken(check(result).getData().getAccessToken()));
            }
            // Limit 2 keeps later commas in the token: "123,ab,c" gives id "123" and token "ab,c".
            // The login id must contain a comma.
            String[] id = login.getLoginid().split(",", 2);
            return api().loginWithOtherAccount(id[0], login.getType(), id[1])
                    .map(result -> new LoginToken(check(result).getData().getAccessToken()));
        });
    }

    /**
     * The user's token as the server now has it, asked for again after a purchase.
     */
    public void fetchLoginToken(Subscriber<LoginToken> subscriber) {
        deliver(subscriber, () -> get(url("/member/token"), LoginToken.class));
    }

    public void getUserData(Subscriber<UserData> subscriber) {
        deliver(subscriber, () -> get(url("/member/profile"), UserData.class));
    }

    public void getFavorites(Subscriber<FavoriteExhibitsData> subscriber, String token) {
        deliver(subscriber, () -> get(url("/member/favorite/exhibit/list"), FavoriteExhibitsData.class));
    }

    public void getTracks(Subscriber<MyTracksData> subscriber, String token) {
        deliver(subscriber, () -> get(url("/member/footprint/exhibit/list"), MyTracksData.class));
    }

    public void getMyComments(Subscriber<MyCommentsData> subscriber, String token) {
        deliver(subscriber, () -> get(url("/member/comment/exhibit/list"), MyCommentsData.class));
    }

    /**
     * Adds each exhibit of the JSON array in exhibit_ids, such as ["42"] or [3,7], to the
     * favourites, one after the other.
     */
    public void favoriteExhibit(Subscriber<String> subscriber, String token, FavoriteExhibit favorite) {
        deliver(subscriber, () -> {
            // Gson reads each element as a String, so [3,7] gives "3" and "7", ready for parseInt.
            List<String> ids = gson.fromJson(favorite.getExhibit_ids(), new TypeToken<List<String>>() {
            }.getType());
            // One request at a time, in array order; a failed one stops the rest, and only the
            // last message reaches the subscriber. An empty array ends in onError with
            // NoSuchElementException.
            return Observable.fromIterable(ids)
                    .concatMapSingle(id -> api().addFavorite(JSON, new Level3Collect(false, Integer.parseInt(id), MUSEUM)))
                    .map(HttpClient::message)
                    .lastOrError();
        });
    }

    /**
     * Likes the exhibit as the newer exhibit screen does: its id goes in commentId.
     */
    public void likeExhibit(Subscriber<String> subscriber, String token, LikeExhibit like) {
        // favoriteId is null, so Gson leaves it out of the body.
        deliver(subscriber, () -> api().likeComment(JSON, new CommentPostLike(null, false, Integer.valueOf(like.getExhibit_id()), MUSEUM))
                .map(HttpClient::message));
    }

    public void commentExhibit(Subscriber<CommentExGet> subscriber, CommentExhibit comment) {
        deliver(subscriber, () -> {
            CommentPostData data = new CommentPostData();
            data.setContent(comment.getContent());
            data.setLv3Id(Integer.parseInt(comment.getExhibit_id()));
            data.setParentId(-1);
            data.setType(MUSEUM);
            // The answer's data is not read; an empty CommentExGet only signals success.
            return api().addComment(JSON, data).map(result -> {
                check(result);
                return new CommentExGet();
            });
        });
    }

    /**
     * Page 0 is the first page of the exhibit's comments (the newer API counts from 1).
     */
    public void getComments(Subscriber<ExhibitCommentEntitiy> subscriber, String exhibitId, int page) {
        deliver(subscriber, () -> api().getCommentList(Integer.parseInt(exhibitId), page + 1, COMMENT_PAGE_SIZE, MUSEUM, -1)
                .map(result -> {
                    List<ExhibitCommentEntitiy.CommentsEntity> comments = new ArrayList<>();
                    for (CommentObject record : check(result).getData().getRecords()) {
                        ExhibitCommentEntitiy.CommentsEntity comment = new ExhibitCommentEntitiy.CommentsEntity();
                        comment.setMember_comment_id(record.getId());
                        comment.setUsername(record.getNickname());
                        comment.setAvatar(record.getAvatar());
                        comment.setContent(record.getContent());
                        // Milliseconds to whole seconds: 1700000000123 gives 1700000000. Values
                        // past 2147483647 seconds overflow the int.
                        comment.setAdddate((int) (record.getCreateTime() / 1000));
                        comment.setLike(record.getStar());
                        comment.setLike(record.isLike());
                        comments.add(comment);
                    }
                    ExhibitCommentEntitiy entity = new ExhibitCommentEntitiy();
                    entity.setComments(comments);
                    return entity;
                }));
    }

    public void getExhibit(Subscriber<ExhibitData> subscriber, String token, String exhibitId) {
        deliver(subscriber, () -> api().getExhibitDetail(Integer.parseInt(exhibitId))
                .map(result -> toExhibitData(check(result).getData())));
    }

    public void submitFeedback(Subscriber<String> subscriber, SystemFeedback feedback) {
        deliver(subscriber, () -> api().submitFeedback(feedback.getContact(), feedback.getContent())
                .map(HttpClient::message));
    }

    /**
     * The signed Alipay order info for the purchase of the museum whose id is in pay.
     */
    public void postAlipay(Subscriber<String> subscriber, PostPay pay) {
        // The price is sent as the caller gave it; the order info string comes back unchanged.
        deliver(subscriber, () -> api().getAlipayOrderInfo(MUSEUM, Integer.valueOf(pay.getId()), pay.getPrice())
                .map(result -> check(result).getData()));
    }

    /**
     * The WeChat prepay parameters, moved to the top level where PayActivity reads them.
     */
    public void postWechatPay(Subscriber<WechatPay> subscriber, PostPay pay) {
        deliver(subscriber, () -> api().getWechatPrepay(MUSEUM, Integer.valueOf(pay.getId()), pay.getPrice())
                .map(result -> gson.fromJson(gson.toJsonTree(check(result).getData()), WechatPay.class)));
    }

    /**
     * key is the museum's search key (AppConstants.SEARCH_KEY).
     */
    public void search(Subscriber<SearchData> subscriber, String key, String name) {
        // HttpUrl.Builder encodes query values, so key and name may hold spaces or non-ASCII text.
        deliver(subscriber, () -> get(url("/exhibit/search").addQueryParameter("key", key)
                .addQueryParameter("name", name), SearchData.class));
    }

    public void getSuggestions(Subscriber<IndexSearchMY> subscriber, String key) {
        deliver(subscriber, () -> get(url("/exhibit/suggest").addQueryParameter("key", key), IndexSearchMY.class));
    }

    /**
     * token is the museum's map key (AppConstants.TOKEN), not a login token.
     */
    public void searchMap(Subscriber<MapSearchData> subscriber, String token, String keyword) {
        deliver(subscriber, () -> get(url("/map/exhibit/search").addQueryParameter("token", token)
                .addQueryParameter("keyword", keyword), MapSearchData.class));
    }

    public void getTopExhibits(Subscriber<TopExhibitData> subscriber, String token) {
        deliver(subscriber, () -> get(url("/map/exhibit/top").addQueryParameter("token", token), TopExhibitData.class));
    }

    public void getNewsDetail(Subscriber<NewsDetailEntity> subscriber, Long newsId) {
        // A null newsId is sent as the text "null".
        deliver(subscriber, () -> get(url("/news/detail").addQueryParameter("newsId", String.valueOf(newsId)),
                NewsDetailEntity.class));
    }

    public void getXunBaoData(Subscriber<XunBaoData> subscriber, int museumId) {
        deliver(subscriber, () -> get(url("/museum/" + museumId + "/xunbao/list"), XunBaoData.class));
    }

    public void getBeaconInfo(Subscriber<BeaconInfoData> subscriber, int museumId) {
        deliver(subscriber, () -> get(url("/museum/" + museumId + "/beacon"), BeaconInfoData.class));
    }

    /**
     * Downloads the URL in params[0]; the other params are the caller's. Unlike the other calls,
     * the body reaches the subscriber on the I/O thread, since it is still to be read.
     */
    public void downloadFile(Subscriber<ResponseBody> subscriber, String... params) {
        emit(Single.fromCallable(() -> {
            // params must hold at least the URL; with none, params[0] throws before any request is
            // made.
            Response response = ApiClient.getHttpClient().newCall(new Request.Builder().url(params[0]).build()).execute();
            if (!response.isSuccessful()) {
                // Closed here because the body is not handed on; on success the subscriber owns
                // the body and must close it.
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            // Returned unread, so the caller reads it while the connection is still open.
            return response.body();
        }).subscribeOn(Schedulers.io()), subscriber);
    }

    /**
     * The newer exhibit detail in the older shape: the audio tracks that have an address, by language,
     * the first video and the image URLs, each relative to the site, as the older screens put their
     * host before it.
     */
    private static ExhibitData toExhibitData(Level3Message.DataBean detail) {
        JsonObject exhibit = new JsonObject();
        exhibit.addProperty("name", detail.getName());
        exhibit.addProperty("description", detail.getDescription());
        JsonArray audio = new JsonArray();
        Level3Message.DataBean.AudioBean tracks = detail.getAudio();
        // Only tracks with a non-empty URL are listed, mandarin before dialect; with neither,
        // audio is an empty array.
        if (tracks != null && tracks.getMandarin() != null && !TextUtils.isEmpty(tracks.getMandarin().getUrl())) {
            audio.add(audioTrack("mandarin", site(tracks.getMandarin().getUrl())));
        }
        if (tracks != null && tracks.getDialect() != null && !TextUtils.isEmpty(tracks.getDialect().getUrl())) {
            audio.add(audioTrack("dialect", site(tracks.getDialect().getUrl())));
        }
        exhibit.add("audio", audio);
        // The older shape holds a flag as 1 or 0, not a boolean.
        exhibit.addProperty("is_favorited", detail.isFavorite() ? 1 : 0);
        exhibit.addProperty("_3d_url", site(detail.getFbx3D()));
        JsonObject video = new JsonObject();
        // Starts as "" so an exhibit without video reads as none; img is then absent.
        video.addProperty("videourl", "");
        if (detail.getVideo() != null && !detail.getVideo().isEmpty()) {
            Level3Message.DataBean.VideoBeanX first = detail.getVideo().get(0);
            video.addProperty("videourl", first.getVideo() == null ? "" : site(first.getVideo().getUrl()));
            // A missing thumbnail sets img to JSON null.
            video.addProperty("img", first.getThumbnail() == null ? null : site(first.getThumbnail().getUrl()));
        }
        exhibit.add("video", video);
        exhibit.addProperty("share_url", site(detail.getShareLink()));
        exhibit.addProperty("like", detail.getStar());
        JsonArray images = new JsonArray();
        if (detail.getImages() != null) {
            for (Level3Message.DataBean.ImagesBean image : detail.getImages()) {
                images.add(site(image.getUrl()));
            }
        }
        exhibit.add("images", images);
        // Built as JSON and read back through Gson, so the older model's field names decide the
        // mapping.
        return gson.fromJson(exhibit, ExhibitData.class);
    }

    /**
     * The URL without its scheme and host ("files/a.jpg" for "http://host/files/a.jpg"), and ""
     * for none, which the older screens take for no 3D model or no video.
     */
    private static String site(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return url == null ? "" : parsed == null ? url : url.substring(parsed.resolve("/").toString().length());
    }

    private static JsonObject audioTrack(String type, String url) {
        JsonObject track = new JsonObject();
        track.addProperty("audiotype", type);
        track.addProperty("filename", url);
        return track;
    }

    private static ApiService api() {
        return ApiClient.getApiService();
    }

    private static HttpUrl.Builder url(String path) {
        return HttpUrl.get(AppConstants.baseUrl).resolve(path).newBuilder();
    }

    private static <T> Single<T> get(HttpUrl.Builder url, Class<T> type) {
        // The URL is built and the request sent only on subscription, on the I/O thread.
        return Single.fromCallable(() -> {
            // try-with-resources closes the response even when the status check or parsing throws.
            try (Response response = ApiClient.getHttpClient().newCall(new Request.Builder().url(url.build()).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                // getParameterized parses data as type rather than as a generic map.
                Envelope<T> envelope = gson.fromJson(response.body().charStream(),
                        TypeToken.getParameterized(Envelope.class, type).getType());
                // With code 200 and no data the result is null, which RxJava 2 does not emit, so
                // onError gets a NullPointerException.
                return check(envelope).data;
            }
        });
    }

    /**
     * Returns its argument so it can be chained inside map.
     */
    private static <R extends BaseResponse> R check(R response) {
        if (response.getCode() != 200) {
            throw new ApiException(response.getMessage(), response.getCode());
        }
        return response;
    }

    private static String message(BaseResponse response) {
        String message = check(response).getMessage();
        return message != null ? message : "";
    }

    /**
     * Builds and runs the request on the I/O thread and hands the result to the subscriber on the
     * main thread.
     */
    private static <T> void deliver(Subscriber<? super T> subscriber, Callable<? extends SingleSource<? extends T>> request) {
        // defer builds the request on subscription, on the I/O thread, so exceptions thrown while
        // building, such as NumberFormatException from an id, reach onError and not the caller.
        emit(Single.<T>defer(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), subscriber);
    }

    private static <T> void emit(Single<T> single, Subscriber<? super T> subscriber) {
        // Exactly one of onNext with onCompleted, or onError, per call. The Disposable is not
        // kept, so nothing here cancels a running request.
        single.subscribe(result -> {
            subscriber.onNext(result);
            subscriber.onCompleted();
        }, subscriber::onError);
    }

    /**
     * The answer of the plain endpoints.
     */
    private static class Envelope<T> extends BaseResponse {
        /**
         * Set by Gson through reflection; there is no setter.
         */
        private T data;
    }
}
