/*
 * Wraps the remote API service from ApiClient in RxJava pipelines, and the UI layer reaches them
 * through one shared instance. Each method starts a request and runs it off the main thread with
 * subscribeOn. Inside map it checks the response envelope and either returns the payload or throws
 * ApiException. It then switches to the main thread (loadMapData excepted) and hands the outcome
 * to the caller's subscriber. Shop responses succeed when reponsecode is 0, all others when code
 * is 200. In several methods an int type argument selects between museum, culture and education
 * endpoints, and subscriptions are kept in one CompositeDisposable except in loadMuseumResource.
 */
package com.ixvefen.http;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ixvefen.http.data.CommentPostData;
import com.ixvefen.http.data.CommentPostLike;
import com.ixvefen.http.data.Level3Collect;
import com.ixvefen.http.data.TreasurePostExData;
import com.ixvefen.http.data.TthmissionJoin;
import com.ixvefen.http.models.ARRescourse.MuseumResource;
import com.ixvefen.http.models.BindPhoneData;
import com.ixvefen.http.models.CollectCommentHistory.CollectLevel1List;
import com.ixvefen.http.models.CommentData;
import com.ixvefen.http.models.CommentDetail;
import com.ixvefen.http.models.Culture.CultureBanner;
import com.ixvefen.http.models.CustomConfig;
import com.ixvefen.http.models.ExhibitGroupsBean;
import com.ixvefen.http.models.ExhibitsBean;
import com.ixvefen.http.models.ImageVerifyCodeBean;
import com.ixvefen.http.models.KudanKey;
import com.ixvefen.http.models.Level1List;
import com.ixvefen.http.models.Level1Message;
import com.ixvefen.http.models.Level3List;
import com.ixvefen.http.models.Level3Message;
import com.ixvefen.http.models.Map.MapData;
import com.ixvefen.http.models.Map.MapSearchList;
import com.ixvefen.http.models.Map.MapTopData;
import com.ixvefen.http.models.Museum.Exhibition;
import com.ixvefen.http.models.MyPackage;
import com.ixvefen.http.models.MyTreasureHuntTaskMuseumBean;
import com.ixvefen.http.models.NoReturn;
import com.ixvefen.http.models.Province.City;
import com.ixvefen.http.models.Province.Province;
import com.ixvefen.http.models.SBWrite;
import com.ixvefen.http.models.Shop.MuseumTreasure;
import com.ixvefen.http.models.Shop.ShopHome;
import com.ixvefen.http.models.Shop.ShopItem;
import com.ixvefen.http.models.Shop.ShopKinds;
import com.ixvefen.http.models.SocialEducation.BooksBanner;
import com.ixvefen.http.models.TaskExhibit;
import com.ixvefen.http.models.TreasureHuntTaskData;
import com.ixvefen.http.models.UpdateData;
import com.ixvefen.http.models.User.AliLogin;
import com.ixvefen.http.models.User.LoginData;
import com.ixvefen.http.models.User.OtherLoginData;
import com.ixvefen.http.models.User.UserMessage;
import com.ixvefen.http.models.WechatPay;
import com.ixvefen.mesumeguide.util.pay.PayResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observer;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every public method returns void, so callers learn the outcome only through the subscriber they
 * pass. A passing envelope reaches onSuccess (onNext for the Observer in loadMuseumResource), and
 * an ApiException thrown inside map reaches onError.
 */
public class ApiRepository {
    /**
     * Holds the Disposable that subscribeWith returns for every request method except
     * loadMuseumResource. Because callers share one instance, this single container collects
     * subscriptions started from every screen that uses the repository.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set on the first getInstance call and reused afterwards, so every caller sees the same
     * disposables container.
     */
    private static ApiRepository instance;

    /**
     * Lazy creation: only a call that finds instance still null constructs a new repository, and
     * later calls return the stored one.
     */
    public static ApiRepository getInstance() {
        if (instance == null) {
            instance = new ApiRepository();
        }
        return instance;
    }

    /**
     * Category lookup on the shop API, whose envelope uses reponsecode instead of code. The whole
     * ShopItem envelope, not a data part, goes to onSuccess. For example, reponsecode 0 gives
     * onSuccess(result), while reponsecode 5 throws ApiException(reponsemessage, 5) and the
     * subscriber gets onError.
     */
    public void loadShopItemByCode(DisposableSingleObserver<ShopItem> subscriber, String cateId) {
        // subscribeOn(Schedulers.io()) makes the network call and runs the map check on the IO
        // pool. The later observeOn(mainThread) moves the success or error callback to the Android
        // main thread, where the subscriber may update views.
        disposables.add(ApiClient.getApiService().getShopItemsByCategory(cateId)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            // Every method in this class turns a server-side failure into an error
                            // this way. RxJava catches an exception thrown inside map, stops the
                            // chain and calls onError in place of onSuccess.
                            if (result.getReponsecode() != 0) {
                                throw new ApiException(result.getReponsemessage(), result.getReponsecode());
                            }
                            // The envelope itself is the success value here, because the
                            // subscriber's type is ShopItem rather than a nested DataBean.
                            return result;
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }


    /**
     * Searches shop items by name. The keyword is passed to searchShopItems. Success uses the shop
     * envelope, where reponsecode 0 means success.
     */
    public void loadShopItemByName(DisposableSingleObserver<ShopItem> subscriber, String keyword) {
        // The keyword goes to searchShopItems exactly as given. Nothing here trims it or checks it
        // for emptiness, unlike loadLevel1List and searchMap, which branch on an empty keyword.
        disposables.add(ApiClient.getApiService().searchShopItems(keyword)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            // Same check as loadShopItemByCode: any reponsecode other than 0,
                            // negative values included, fails the request.
                            if (result.getReponsecode() != 0) {
                                throw new ApiException(result.getReponsemessage(), result.getReponsecode());
                            }
                            return result;
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    /**
     * Fetches getExhibitTop for one museum. Only code 200 passes, and the DataBean inside is
     * unwrapped so the subscriber never sees the envelope.
     */
    public void loadMapTop(DisposableSingleObserver<MapTopData.DataBean> subscriber, int museumId) {
        disposables.add(ApiClient.getApiService().getExhibitTop(museumId)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            // Worked case: code 200 sends getData() to onSuccess. Code 500, or any
                            // other value, throws ApiException(message, 500) to onError before
                            // getData() is read.
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }
                            return result.getData();

                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    /**
     * Both branches deliver CultureBanner.DataBean, so one subscriber type serves culture and
     * education banners. A type other than 3 or 2 starts no request, and the subscriber then
     * receives no callback at all.
     */
    public void loadCultureBanner(DisposableSingleObserver<CultureBanner.DataBean> subscriber, int type) {
        // 3: culture, 2: education
        if (type == 3) {
            // Type 3 needs no conversion: after the status check the culture response's own
            // DataBean is passed straight on.
            disposables.add(ApiClient.getApiService().getCultureBanner()
                    .subscribeOn(Schedulers.io())
                    .map(result -> {
                                if (result.getCode() != 200) {
                                    throw new ApiException(result.getMessage(), result.getCode());
                                }
                                return result.getData();

                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber));
        }else if (type == 2) {
            // Type 2 gets a BooksBanner response, a different model, so its map both checks the
            // status and rebuilds the data in culture form.
            disposables.add(ApiClient.getApiService().getEducationBanner()
                    .subscribeOn(Schedulers.io())
                    .map(inputData -> {
                                if (inputData.getCode() != 200) {
                                    throw new ApiException(inputData.getMessage(), inputData.getCode());
                                }
                                // Converts each education banner into a culture banner and keeps
                                // their order. educationId is written into cultureId, and the
                                // media expiration, objectKey and url are copied into a fresh
                                // MediaBean. Two input banners give a two-element list, and an
                                // empty input gives an empty banner list. If getMedia() returned
                                // null, the dereference would throw inside map and reach onError.
                                List<CultureBanner.DataBean.BannerBean> banners = new ArrayList<>();
                                for (BooksBanner.DataBean.BannerBean educationBanner:inputData.getData().getBanner()) {
                                    CultureBanner.DataBean.BannerBean bannerBean = new CultureBanner.DataBean.BannerBean();
                                    bannerBean.setCultureId(educationBanner.getEducationId());
                                    CultureBanner.DataBean.BannerBean.MediaBean mediaBean =
                                            new CultureBanner.DataBean.BannerBean.MediaBean();
                                    mediaBean.setExpiration(educationBanner.getMedia().getExpiration());
                                    mediaBean.setObjectKey(educationBanner.getMedia().getObjectKey());
                                    mediaBean.setUrl(educationBanner.getMedia().getUrl());
                                    bannerBean.setMedia(mediaBean);
                                    banners.add(bannerBean);
                                }
                                // Only the banner list is set on the new DataBean, so any other
                                // field it declares keeps its default value.
                                CultureBanner.DataBean result = new CultureBanner.DataBean();
                                result.setBanner(banners);
                                return result;
                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber));
        }
    }

    /**
     * Shop-style envelope, where reponsecode 0 is success. Unlike loadShopHome, only getData() is
     * delivered, so the subscriber type is MuseumTreasure.DataBean.
     */
    public void loadMuseumTreasure(DisposableSingleObserver<MuseumTreasure.DataBean> subscriber, int museumId) {
        disposables.add(ApiClient.getApiService().getMuseumTreasures(museumId)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            if (result.getReponsecode() != 0) {
                                throw new ApiException(result.getReponsemessage(), result.getReponsecode());
                            }
                            return result.getData();

                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    public void loadUserMessage(DisposableSingleObserver<UserMessage.DataBean> subscriber) {
        // getMemberDetail takes no arguments here, and the member whose details come back is
        // decided entirely by the service call. Code 200 unwraps UserMessage.DataBean.
        disposables.add(ApiClient.getApiService().getMemberDetail()
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }
                            return result.getData();

                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    public void loadAliLoginInfo(DisposableSingleObserver<AliLogin.DataBean> subscriber) {
        // Same request and mapping as loadAliLogin: both call getAliLoginInfo and deliver
        // getData() on code 200, so either method can be used.
        disposables.add(ApiClient.getApiService().getAliLoginInfo()
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }
                            return result.getData();

                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    /**
     * Unlike loadLevel3Message, id and type are both forwarded to a single endpoint,
     * getLevel1Detail, rather than used to pick one. Any type value therefore makes a request.
     */
    public void loadLevel1Message(DisposableSingleObserver<Level1Message.DataBean>  subscriber,
                                  int id, int type) {
        disposables.add(ApiClient.getApiService().getLevel1Detail(id, type)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }
                            return result.getData();

                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    public void loadKudanKey(DisposableSingleObserver<KudanKey.DataBean> subscriber) {
        // Takes no arguments; on code 200 the subscriber gets KudanKey.DataBean, and on any other
        // code it gets the ApiException.
        disposables.add(ApiClient.getApiService().getKudanKey()
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }
                            return result.getData();

                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    /**
     * Delivers the whole ShopHome envelope after the reponsecode-0 check, the same pattern as
     * loadShopItemByCode and loadShopKinds.
     */
    public void loadShopHome(DisposableSingleObserver<ShopHome> subscriber) {
        disposables.add(ApiClient.getApiService().getShopHome()
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            if (result.getReponsecode() != 0) {
                                throw new ApiException(result.getReponsemessage(), result.getReponsecode());
                            }
                            return result;
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    /**
     * Calls getLatestVersion and hands UpdateData.DataBean to the subscriber. No comparison with
     * the installed version is made in this method, so the subscriber decides whether an update
     * applies.
     */
    public void checkUpdate(DisposableSingleObserver<UpdateData.DataBean> subscriber) {
        disposables.add(ApiClient.getApiService().getLatestVersion()
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }
                            return result.getData();

                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    /**
     * Shop category list. The full ShopKinds envelope goes to onSuccess once reponsecode is 0.
     */
    public void loadShopKinds(DisposableSingleObserver<ShopKinds> subscriber) {
        disposables.add(ApiClient.getApiService().getShopCategories()
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            if (result.getReponsecode() != 0) {
                                throw new ApiException(result.getReponsemessage(), result.getReponsecode());
                            }
                            return result;
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    public void loadCustomConfig(DisposableSingleObserver<CustomConfig.DataBean> subscriber, int museumId) {
        // museumId is forwarded unchanged. Code 200 unwraps CustomConfig.DataBean, and any other
        // code becomes onError.
        disposables.add(ApiClient.getApiService().getCustomConfig(museumId)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }
                            return result.getData();

                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    /**
     * Unlike most methods, the final scheduler here is Schedulers.newThread() rather than
     * AndroidSchedulers.mainThread(). The subscriber must not assume it runs on the main thread.
     */
    public void loadMapData(DisposableSingleObserver<MapData.DataBean> subscriber, int museumId) {
        // The status check runs on the IO pool. Afterwards the result hops to a new thread from
        // Schedulers.newThread() instead of the main thread, so any UI work in the subscriber has
        // to be posted back to the main thread by the subscriber itself.
        disposables.add(ApiClient.getApiService().getFloorMaps(museumId)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }
                            return result.getData();
                        }
                )
                .observeOn(Schedulers.newThread())
                .subscribeWith(subscriber));
    }

    /**
     * The service takes the code first and the phone second, the reverse of this method's
     * parameters. A call bindPhone(s, P, C) sends bindPhone(C, P); swapping them would send the
     * phone number as the code.
     */
    public void bindPhone(DisposableSingleObserver<BindPhoneData.DataBean> subscriber, String phone, String code) {
        disposables.add(ApiClient.getApiService().bindPhone(code, phone)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }
                            return result.getData();
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    /**
     * Each type selects its own detail endpoint, and all of them return Level3Message.DataBean: 1
     * uses getExhibitDetail, 3 uses getCultureDetail and 2 uses getEducationDetail. Any other
     * value starts no request and leaves the subscriber without a callback.
     */
    public void loadLevel3Message(DisposableSingleObserver<Level3Message.DataBean> subscriber,
                                  int id, int type) {
        // 1: museum, 3: culture, 2: education
        if (type == 1) {
            // The same id is sent whichever branch runs; only the endpoint changes with type.
            disposables.add(ApiClient.getApiService().getExhibitDetail(id)
                    .subscribeOn(Schedulers.io())
                    .map(result -> {
                                if (result.getCode() != 200) {
                                    throw new ApiException(result.getMessage(), result.getCode());
                                }
                                return result.getData();

                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber));
        } else if (type == 3) {
            disposables.add(ApiClient.getApiService().getCultureDetail(id)
                    .subscribeOn(Schedulers.io())
                    .map(result -> {
                                if (result.getCode() != 200) {
                                    throw new ApiException(result.getMessage(), result.getCode());
                                }
                                return result.getData();

                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber));
        }else if (type == 2) {
            disposables.add(ApiClient.getApiService().getEducationDetail(id)
                    .subscribeOn(Schedulers.io())
                    .map(result -> {
                                if (result.getCode() != 200) {
                                    throw new ApiException(result.getMessage(), result.getCode());
                                }
                                return result.getData();

                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber));
        }
    }

    /**
     * Passes the contact and content straight to submitFeedback. The whole NoReturn envelope is
     * returned once the code is 200.
     */
    public void submitFeedback(DisposableSingleObserver<NoReturn> subscriber, String contact, String content) {
        // Because the envelope itself goes to onSuccess, the subscriber can still read the
        // server's message after a successful reply.
        disposables.add(ApiClient.getApiService().submitFeedback(contact, content)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }
                            return result;
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    /**
     * Returns the whole Province envelope rather than getData(), so the subscriber unpacks it; the
     * code-200 check still applies first.
     */
    public void loadProvinces(DisposableSingleObserver<Province> subscriber) {
        disposables.add(ApiClient.getApiService().getProvinceList()
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }
                            return result;
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    /**
     * The request takes pageNum and pageSize before museumId, which is not the order of this
     * method's parameters. missionId and museumId are Integer, so null can be passed through to the
     * service. This has the same body as loadExhibitGroupsPage.
     */
    public void loadExhibitGroups(DisposableSingleObserver<ExhibitGroupsBean.DataBean> subscriber,
                                  Integer missionId,
                                  Integer museumId,
                                  int pageNum,
                                  int pageSize) {
        // Argument order is missionId, pageNum, pageSize, museumId, to match getExhibitGroups.
        disposables.add(ApiClient.getApiService().getExhibitGroups(missionId, pageNum, pageSize, museumId)
                .subscribeOn(Schedulers.newThread())
                .map(inputData -> {
                            // Schedulers.newThread() in subscribeOn starts a fresh thread for each
                            // subscription instead of reusing the IO pool, so this check runs on
                            // that new thread.
                            if (inputData.getCode() != 200) {
                                throw new ApiException(inputData.getMessage(), inputData.getCode());
                            }
                            return inputData.getData();

                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }


    public void loadComments(DisposableSingleObserver<CommentData.DataBean> subscriber,
                             int lv3Id,
                             int pageNum,
                             int pageSize,
                             int type,
                             int parentId) {
        // All five values are forwarded in parameter order, lv3Id, pageNum, pageSize, type,
        // parentId. No defaults are filled in, so the caller supplies the page values.
        disposables.add(ApiClient.getApiService().getCommentList(lv3Id, pageNum, pageSize, type, parentId)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }
                            return result.getData();

                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    public void loadMyTreasureHuntMuseums(DisposableSingleObserver<MyTreasureHuntTaskMuseumBean.DataBean> subscriber, int pageNum, int pageSize) {
        // Only paging is sent. Like the exhibit-group calls, subscribeOn uses a new thread, and
        // code 200 unwraps MyTreasureHuntTaskMuseumBean.DataBean.
        disposables.add(ApiClient.getApiService().getMyTreasureHuntMuseums(pageNum, pageSize)
                .subscribeOn(Schedulers.newThread())
                .map(inputData -> {
                            if (inputData.getCode() != 200) {
                                throw new ApiException(inputData.getMessage(), inputData.getCode());
                            }
                            return inputData.getData();

                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    /**
     * The keyword decides which endpoint is used. When it is null or empty, the list is filtered
     * by location, city and province. Otherwise a keyword search is used that sends only the size,
     * page, keyword and type, so latitude, longitude, cityId and provinceId are ignored.
     */
    public void loadLevel1List(DisposableSingleObserver<Level1List.DataBean> subscriber,
                               int pageSize,
                               int pageNum,
                               Double latitude,
                               Double longitude,
                               Integer cityId,
                               Integer provinceId,
                               String keyword,
                               int type) {
        // TextUtils.isEmpty is true for both null and "", so either one picks the location
        // endpoint. A keyword of " " is not empty and goes to the keyword search with a blank
        // term.
        if (TextUtils.isEmpty(keyword)) {
            // latitude, longitude, cityId and provinceId are boxed, so null can be sent for any
            // filter the caller does not use. Note that pageSize is passed before pageNum.
            disposables.add(ApiClient.getApiService().getLevel1ListByLocation(pageSize, pageNum, latitude, longitude, cityId, provinceId, type)
                    .subscribeOn(Schedulers.io())
                    .map(result -> {
                                if (result.getCode() != 200) {
                                    throw new ApiException(result.getMessage(), result.getCode());
                                }
                                return result.getData();
                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber));
        } else {
            // The keyword search keeps the same pageSize-then-pageNum order as the location call,
            // and type is still sent.
            disposables.add(ApiClient.getApiService().searchLevel1List(pageSize, pageNum, keyword, type)
                    .subscribeOn(Schedulers.io())
                    .map(result -> {
                                if (result.getCode() != 200) {
                                    throw new ApiException(result.getMessage(), result.getCode());
                                }
                                return result.getData();
                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber));
        }

    }

    /**
     * Password login: the service call used is loginWithUsername, with username and password
     * sent in that order.
     */
    public void loginWithPassword(DisposableSingleObserver<LoginData.DataBean> subscriber, String username, String
            password) {
        // Delivers LoginData.DataBean, the same type loginWithCode produces, so both login flows
        // can share one subscriber implementation.
        disposables.add(ApiClient.getApiService().loginWithUsername(username, password)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }
                            return result.getData();
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    /**
     * Same request and mapping as loadExhibitsPage. The argument order is missionId, pageNum,
     * pageSize, groupId.
     */
    public void loadExhibits(DisposableSingleObserver<ExhibitsBean.DataBean> subscriber,
                             Integer missionId,
                             Integer groupId,
                             int pageNum,
                             int pageSize) {
        // Mission and group are boxed and passed with the page values between them. The request
        // runs on a new thread, and code 200 unwraps ExhibitsBean.DataBean.
        disposables.add(ApiClient.getApiService().getExhibitsInGroup(missionId, pageNum, pageSize, groupId)
                .subscribeOn(Schedulers.newThread())
                .map(inputData -> {
                            if (inputData.getCode() != 200) {
                                throw new ApiException(inputData.getMessage(), inputData.getCode());
                            }
                            return inputData.getData();

                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    /**
     * Unlike the other methods, this one takes a plain Observer subscriber and uses subscribeOn, map,
     * observeOn and subscribeWith. The result of subscribeWith is not added to the shared
     * disposables, so the caller owns the subscription.
     */
    public void loadMuseumResource(Observer<MuseumResource.DataBean> subscriber,
                                   int id,
                                   int type,
                                   String identifyNum) {
        // 1: museum, 2: education, 3: culture
        if (type == 1) {
            // The subscriber is a plain Observer, so success arrives through onNext rather than
            // onSuccess. identifyNum is forwarded with id to the chosen endpoint. If type is not
            // 1, 2 or 3, nothing is subscribed and the Observer never hears anything.
            ApiClient.getApiService().getMuseumResource(id, identifyNum)
                    .subscribeOn(Schedulers.io())
                    .map(
                            inputData -> {
                                if (inputData.getCode() != 200) {
                                    throw new ApiException(inputData.getMessage(), inputData.getCode());
                                }
                                return inputData.getData();
                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber);
        } else if (type == 2) {
            // Type 2 uses the education resource endpoint. The branches here list 2 before 3, but
            // the numbers select the same kinds as elsewhere in this class.
            ApiClient.getApiService().getEducationResource(id, identifyNum)
                    .subscribeOn(Schedulers.io())
                    .map(
                            inputData -> {
                                if (inputData.getCode() != 200) {
                                    throw new ApiException(inputData.getMessage(), inputData.getCode());
                                }
                                return inputData.getData();
                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber);
        } else if (type == 3) {
            // Type 3 uses the culture resource endpoint, with the same status check and getData()
            // unwrap as the other two branches.
            ApiClient.getApiService().getCultureResource(id, identifyNum)
                    .subscribeOn(Schedulers.io())
                    .map(
                            inputData -> {
                                if (inputData.getCode() != 200) {
                                    throw new ApiException(inputData.getMessage(), inputData.getCode());
                                }
                                return inputData.getData();
                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber);
        }
    }

    /**
     * Code-based login. The service method used is loginWithPhone, with the phone number and the
     * one-time SMS code.
     */
    public void loginWithCode(DisposableSingleObserver<LoginData.DataBean> subscriber, String phone, String code) {
        // The phone and code go to loginWithPhone in that order, the same as the parameters. Code
        // 200 delivers the login data.
        disposables.add(ApiClient.getApiService().loginWithPhone(phone, code)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }
                            return result.getData();
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    /**
     * Identical request, threads and mapping to loadExhibitGroups, including the missionId,
     * pageNum, pageSize, museumId argument order. The two methods share no code, so a change to
     * one does not reach the other.
     */
    public void loadExhibitGroupsPage(DisposableSingleObserver<ExhibitGroupsBean.DataBean> subscriber,
                                      Integer missionId,
                                      Integer museumId,
                                      int pageNum,
                                      int pageSize) {
        disposables.add(ApiClient.getApiService().getExhibitGroups(missionId, pageNum, pageSize, museumId)
                .subscribeOn(Schedulers.newThread())
                .map(inputData -> {
                            if (inputData.getCode() != 200) {
                                throw new ApiException(inputData.getMessage(), inputData.getCode());
                            }
                            return inputData.getData();

                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    public void loadCity(DisposableSingleObserver<City> subscriber,
                         Integer provinceId) {
        // provinceId is boxed and passed unchanged, null included. After the code-200 check the
        // whole City envelope goes to onSuccess.
        disposables.add(ApiClient.getApiService().getCityList(provinceId)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }
                            return result;
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }


    public void loadTaskExhibit(DisposableSingleObserver<TaskExhibit.DataBean> subscriber, Integer missionId) {
        // Both paging arguments are fixed at -1 and only missionId varies, so the caller cannot
        // choose a page or a page size.
        disposables.add(ApiClient.getApiService().getMissionExhibitPage(-1, -1, missionId)
                .subscribeOn(Schedulers.newThread())
                .map(inputData -> {
                            if (inputData.getCode() != 200) {
                                throw new ApiException(inputData.getMessage(), inputData.getCode());
                            }
                            return inputData.getData();

                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    /**
     * Type 1 reads getExhibitionList directly and type 3 reads getChapterList. Every other value,
     * 2 or not, falls through to getEducationChapters, so unlike loadLevel3Message this method
     * always makes a request.
     */
    public void loadExhibition(DisposableSingleObserver<Exhibition.DataBean> subscriber,
                               int level1Id,
                               int type) {
        // 1: museum, 3: culture, otherwise education
        if (type == 1) {
            disposables.add(ApiClient.getApiService().getExhibitionList(level1Id)
                    .subscribeOn(Schedulers.io())
                    .map(result -> {
                                if (result.getCode() != 200) {
                                    throw new ApiException(result.getMessage(), result.getCode());
                                }
                                return result.getData();
                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber));
        } else if (type == 3) {
            disposables.add(ApiClient.getApiService().getChapterList(level1Id)
                    .subscribeOn(Schedulers.io())
                    .map(
                            inputData -> {
                                if (inputData.getCode() != 200) {
                                    throw new ApiException(inputData.getMessage(), inputData.getCode());
                                }

                                // Chapter responses (SBWrite) are reshaped into Exhibition form.
                                // Each chapter's id, title and description fill a new
                                // ExhibitionsBean, in the order received, so three chapters become
                                // a three-entry list. Other ExhibitionsBean fields stay at their
                                // defaults.
                                Exhibition.DataBean data = new Exhibition.DataBean();
                                List<Exhibition.DataBean.ExhibitionsBean> exhibitionsBeans = new ArrayList<>();
                                for (SBWrite.DataBean chapter : inputData.getData()) {
                                    Exhibition.DataBean.ExhibitionsBean exhibition = new Exhibition.DataBean.ExhibitionsBean();
                                    exhibition.setExhibitionId(chapter.getId());
                                    exhibition.setTitle(chapter.getTitle());
                                    exhibition.setDescription(chapter.getDescription());
                                    exhibitionsBeans.add(exhibition);
                                }
                                // Only the exhibitions list is set on the new DataBean, so a
                                // subscriber that reads other DataBean fields gets defaults for
                                // culture and education.
                                data.setExhibitions(exhibitionsBeans);
                                return data;
                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber));
        } else {
            disposables.add(ApiClient.getApiService().getEducationChapters(level1Id)
                    .subscribeOn(Schedulers.io())
                    .map(
                            inputData -> {
                                if (inputData.getCode() != 200) {
                                    throw new ApiException(inputData.getMessage(), inputData.getCode());
                                }

                                // Same reshaping as the culture branch, applied to the education
                                // chapter list; an empty chapter list yields an empty exhibitions
                                // list.
                                Exhibition.DataBean data = new Exhibition.DataBean();
                                List<Exhibition.DataBean.ExhibitionsBean> exhibitionsBeans = new ArrayList<>();
                                for (SBWrite.DataBean chapter : inputData.getData()) {
                                    Exhibition.DataBean.ExhibitionsBean exhibition = new Exhibition.DataBean.ExhibitionsBean();
                                    exhibition.setExhibitionId(chapter.getId());
                                    exhibition.setTitle(chapter.getTitle());
                                    exhibition.setDescription(chapter.getDescription());
                                    exhibitionsBeans.add(exhibition);
                                }
                                data.setExhibitions(exhibitionsBeans);
                                return data;
                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber));
        }

    }

    public void postLevel3Collect(DisposableSingleObserver<NoReturn> subscriber,
                                  boolean deleted,
                                  int favoriteId,
                                  int type) {
        // The "application/json" string is passed alongside a Level3Collect body built from
        // deleted, favoriteId and type in parameter order. On code 200 the whole NoReturn envelope
        // is delivered.
        disposables.add(ApiClient.getApiService().addFavorite("application/json", new Level3Collect(deleted, favoriteId, type))
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }
                            return result;
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    public void postCommentLike(DisposableSingleObserver<NoReturn> subscriber,
                                Integer commentId,
                                Integer favoriteId,
                                boolean deleted,
                                Integer favoriteType) {
        // CommentPostLike's constructor takes favoriteId, deleted, commentId, favoriteType, while
        // this method takes commentId first. Keep that mapping when changing either signature,
        // since the Integer arguments would otherwise swap silently.
        disposables.add(ApiClient.getApiService().likeComment("application/json", new CommentPostLike(favoriteId, deleted, commentId, favoriteType))
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }
                            return result;
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    /**
     * An empty keyword means the search is by level1Id and exhibitionId. A non-empty keyword uses
     * the keyword endpoint, where exhibitionId and type are ignored.
     */
    public void searchMap(DisposableSingleObserver<MapSearchList.DataBean> subscriber,
                          int level1Id,
                          int pageNum,
                          int pageSize,
                          String keyword,
                          int exhibitionId,
                          int type) {
        // With an empty keyword, types 1, 3 and 2 all make the same searchExhibits call with
        // level1Id, pageNum, pageSize and exhibitionId. Any other type sends nothing and the
        // subscriber gets no callback.
        if (TextUtils.isEmpty(keyword)) {
            // 1: museum, 3: culture, 2: education
            if (type == 1) {
                disposables.add(ApiClient.getApiService().searchExhibits(level1Id, pageNum, pageSize, exhibitionId)
                        .subscribeOn(Schedulers.io())
                        .map(result -> {
                                    if (result.getCode() != 200) {
                                        throw new ApiException(result.getMessage(), result.getCode());
                                    }
                                    return result.getData();
                                }
                        )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(subscriber));
            } else if (type == 3) {
                disposables.add(ApiClient.getApiService().searchExhibits(level1Id, pageNum, pageSize, exhibitionId)
                        .subscribeOn(Schedulers.io())
                        .map(result -> {
                                    if (result.getCode() != 200) {
                                        throw new ApiException(result.getMessage(), result.getCode());
                                    }
                                    return result.getData();
                                }
                        )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(subscriber));
            }else if (type == 2) {
                disposables.add(ApiClient.getApiService().searchExhibits(level1Id, pageNum, pageSize, exhibitionId)
                        .subscribeOn(Schedulers.io())
                        .map(result -> {
                                    if (result.getCode() != 200) {
                                        throw new ApiException(result.getMessage(), result.getCode());
                                    }
                                    return result.getData();
                                }
                        )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(subscriber));
            }
        } else {
            // Argument order for the keyword endpoint is level1Id, keyword, pageNum, pageSize.
            disposables.add(ApiClient.getApiService().searchExhibitsByKeyword(level1Id, keyword, pageNum, pageSize)
                    .subscribeOn(Schedulers.io())
                    .map(result -> {
                                if (result.getCode() != 200) {
                                    throw new ApiException(result.getMessage(), result.getCode());
                                }
                                return result.getData();
                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber));
        }
    }

    public void loadLevel3List(DisposableSingleObserver<Level3List.DataBean> subscriber,
                               int level1Id,
                               int page,
                               int size,
                               String keyword,
                               Integer sectionFilter,
                               int type) {
        // sectionFilter is used only when there is no keyword. With keyword "bronze" and
        // sectionFilter 4, null is sent; with keyword null or "" and 4, the value 4 is sent. The
        // keyword itself is forwarded either way, even when empty.
        Integer extFilter = TextUtils.isEmpty(keyword) ? sectionFilter : null;

        // 1: museum, 3: culture, 2: education
        if (type == 1) {
            // level1Id is passed twice, filling both of the first two parameters of
            // searchLevel3Exhibits.
            disposables.add(ApiClient.getApiService().searchLevel3Exhibits(level1Id, level1Id, page, size, extFilter, keyword)
                    .subscribeOn(Schedulers.io())
                    .map(result -> {
                                // All three branches deliver Level3List.DataBean from a code-200
                                // reply, so one subscriber handles museum, culture and education
                                // lists alike.
                                if (result.getCode() != 200) {
                                    throw new ApiException(result.getMessage(), result.getCode());
                                }
                                return result.getData();
                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber));
        } else if (type == 3) {
            // The culture search takes level1Id, keyword, page, size and then the filter, an order
            // that differs from the museum call, where keyword comes last.
            disposables.add(ApiClient.getApiService().searchCultureDetails(level1Id, keyword, page, size, extFilter)
                    .subscribeOn(Schedulers.io())
                    .map(result -> {
                                if (result.getCode() != 200) {
                                    throw new ApiException(result.getMessage(), result.getCode());
                                }
                                return result.getData();
                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber));
        }else if (type == 2) {
            // The education search uses the same argument order as the culture search. A type
            // other than 1, 3 or 2 makes no request.
            disposables.add(ApiClient.getApiService().searchEducationDetails(level1Id, keyword, page, size, extFilter)
                    .subscribeOn(Schedulers.io())
                    .map(result -> {
                                if (result.getCode() != 200) {
                                    throw new ApiException(result.getMessage(), result.getCode());
                                }
                                return result.getData();
                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber));
        }
    }

    /**
     * Requests an image verification code for the given phone. The data part of a code-200
     * response is returned.
     */
    public void loadImageVerifyCode(DisposableSingleObserver<ImageVerifyCodeBean.DataBean> subscriber,
                                    String phone) {
        // The phone is the only argument. On code 200 the subscriber gets
        // ImageVerifyCodeBean.DataBean, which it needs before calling postVerificationAction.
        disposables.add(ApiClient.getApiService().sendImageVerifyCode(phone)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }
                            return result.getData();
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    /**
     * Sends the phone number together with the entered image code. A wrong code comes back as a
     * non-200 response and is raised as an ApiException.
     */
    public void postVerificationAction(DisposableSingleObserver<NoReturn> subscriber,
                                       String phone,
                                       String imageCode) {
        disposables.add(ApiClient.getApiService().sendVerifyCode(phone, imageCode)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }
                            return result;
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    public void loadAliLogin(DisposableSingleObserver<AliLogin.DataBean> subscriber) {
        // Same request and mapping as loadAliLoginInfo, delivering AliLogin.DataBean on code 200.
        disposables.add(ApiClient.getApiService().getAliLoginInfo()
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }
                            return result.getData();

                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    /**
     * The openId, shortName and accessToken are passed in order to loginWithOtherAccount. The data
     * part of a code-200 response is returned.
     */
    public void loginWithThirdParty(DisposableSingleObserver<OtherLoginData.DataBean> subscriber,
                                    String openId,
                                    String shortName,
                                    String accessToken) {
        // Code 200 delivers OtherLoginData.DataBean, a different type from the password and code
        // logins.
        disposables.add(ApiClient.getApiService().loginWithOtherAccount(openId, shortName, accessToken)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }
                            return result.getData();
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    /**
     * Sends the avatar, nickName, birthday, personalTitle and gender to updateMemberInfo in that
     * order.
     */
    public void updateMemberInfo(DisposableSingleObserver<NoReturn> subscriber,
                                 String avatar,
                                 String nickName,
                                 String birthday,
                                 String personalTitle,
                                 String gender) {
        // All five strings are forwarded as given; null or empty values are not filtered here, so
        // how an omitted field is treated depends on the service call.
        disposables.add(ApiClient.getApiService().updateMemberInfo(avatar, nickName, birthday, personalTitle, gender)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }
                            return result;
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    /**
     * collectionType picks the favorites (0), history (2) or comments (1) top-level list, and
     * paging and type go to each endpoint unchanged. Any other collectionType sends no request.
     */
    public void loadCollectLevel1List(DisposableSingleObserver<CollectLevel1List.DataBean> subscriber,
                                      int pageNum,
                                      int pageSize,
                                      int type,
                                      int collectionType) {
        // 0: favorites, 2: history, 1: comments
        if (collectionType == 0)

        {
            disposables.add(ApiClient.getApiService().getFavoriteLevel1List(pageNum, pageSize, type)
                    .subscribeOn(Schedulers.io())
                    .map(result -> {
                                if (result.getCode() != 200) {
                                    throw new ApiException(result.getMessage(), result.getCode());
                                }
                                return result.getData();

                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber));
        } else if (collectionType == 2)

        {
            disposables.add(ApiClient.getApiService().getFootprintTopList(pageNum, pageSize, type)
                    .subscribeOn(Schedulers.io())
                    .map(result -> {
                                if (result.getCode() != 200) {
                                    throw new ApiException(result.getMessage(), result.getCode());
                                }
                                return result.getData();

                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber));
        } else if (collectionType == 1) {
            disposables.add(ApiClient.getApiService().getCommentTopList(pageNum, pageSize, type)
                    .subscribeOn(Schedulers.io())
                    .map(result -> {
                                if (result.getCode() != 200) {
                                    throw new ApiException(result.getMessage(), result.getCode());
                                }
                                return result.getData();

                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber));
        }
    }


    /**
     * Here the final else covers 1 and every other value, so the comment-member list is fetched
     * for any collectionType except 0 and 2. mceTopId is the first argument in all three calls.
     */
    public void loadLevel3ListByType(DisposableSingleObserver<Level3List.DataBean> subscriber,
                               int mceTopId,
                               int pageNum,
                               int pageSize,
                               int type,
                               int collectionType) {

        // 0: favorites, 2: history, otherwise comments
        if (collectionType == 0)
        {
            disposables.add(ApiClient.getApiService().getFavoriteDetailList(mceTopId, pageNum, pageSize,type)
                    .subscribeOn(Schedulers.io())
                    .map(result -> {
                                if (result.getCode() != 200) {
                                    throw new ApiException(result.getMessage(), result.getCode());
                                }
                                return result.getData();
                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber));
        }else if (collectionType == 2)

        {
            disposables.add(ApiClient.getApiService().getFootprintDetailList(mceTopId, pageNum, pageSize,type)
                    .subscribeOn(Schedulers.io())
                    .map(result -> {
                                if (result.getCode() != 200) {
                                    throw new ApiException(result.getMessage(), result.getCode());
                                }
                                return result.getData();
                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber));
        }else{
            disposables.add(ApiClient.getApiService().getCommentMemberList(mceTopId, pageNum, pageSize,type)
                    .subscribeOn(Schedulers.io())
                    .map(result -> {
                                if (result.getCode() != 200) {
                                    throw new ApiException(result.getMessage(), result.getCode());
                                }
                                return result.getData();
                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber));
        }
    }

    /**
     * Builds the JSON body field by field, setting the fields in another order than the
     * parameters.
     */
    public void postComment(DisposableSingleObserver<Integer> subscriber,
                            int parentId,
                            String content,
                            int lv3Id,
                            int type) {
        // The body object is filled before the request is built, so all four values are fixed when
        // subscribeOn starts the call.
        CommentPostData data = new CommentPostData();
        data.setContent(content);
        data.setLv3Id(lv3Id);
        data.setParentId(parentId);
        data.setType(type);
        // The content-type string travels with the body as its own argument, as in the other JSON
        // posts in this class.
        disposables.add(ApiClient.getApiService().addComment("application/json", data)
                .subscribeOn(Schedulers.io())
                .map(rootData -> {
                    if (rootData.getCode() != 200) {
                        throw new ApiException(rootData.getMessage(), rootData.getCode());
                    }
                    // The Integer the subscriber receives is the reply's data field, not the
                    // status code, which has already been checked against 200.
                    return rootData.getData();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    public void loadCommentDetail(DisposableSingleObserver<CommentDetail.DataBean> subscriber, int id) {
        // Runs on a new thread, and code 200 unwraps CommentDetail.DataBean for the given id.
        disposables.add(ApiClient.getApiService().getCommentDetail(id)
                .subscribeOn(Schedulers.newThread())
                .map(inputData -> {
                            if (inputData.getCode() != 200) {
                                throw new ApiException(inputData.getMessage(), inputData.getCode());
                            }
                            return inputData.getData();

                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    /**
     * Two steps run in one chain. getAlipayOrderInfo fetches the order string, then the same map
     * hands it to the Alipay SDK, so the subscriber hears nothing until both finish. The activity
     * is needed only to construct PayTask.
     */
    public void payWithAlipay(Activity activity, DisposableSingleObserver<Map<String, String>> subscriber, Integer price, Integer
            shippingId, Double total) {
        disposables.add(ApiClient.getApiService().getAlipayOrderInfo(price, shippingId,total)
                .subscribeOn(Schedulers.newThread())
                .map(result -> {
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }

                            // payV2 blocks until the payment screen returns, and here it runs on
                            // the thread chosen by subscribeOn(Schedulers.newThread()), not on the
                            // main thread. getData() is the order string from the server reply.
                            Map<String, String> result1 = new PayTask(activity).payV2(result.getData(), true);
                            // PayResult wraps the raw map, and only its resultStatus and memo are
                            // read.
                            PayResult resultObj = new PayResult(result1);
                            String resultStatus = resultObj.getResultStatus();

                            // Only "9000" counts as success. Any other status, or a null one
                            // (TextUtils.equals does not throw on null), raises ApiException with
                            // the SDK's memo and code 0 and ends in onError.
                            if (!TextUtils.equals(resultStatus, "9000")) {
                                throw new ApiException(resultObj.getMemo(), 0);
                            }
                            // The raw map from payV2, not the PayResult wrapper, reaches
                            // onSuccess.
                            return result1;
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }


    public void payWithWechat(DisposableSingleObserver<WechatPay.DataBean> subscriber,Integer price, Integer
            shippingId, Double total) {
        // Unlike payWithAlipay, no payment SDK is called here. The prepay data is returned for the
        // caller to pass on, with price, shippingId and total sent in the same order.
        disposables.add(ApiClient.getApiService().getWechatPrepay(price, shippingId,total)
                .subscribeOn(Schedulers.newThread())
                .map(result -> {
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }
                            return result.getData();
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    /**
     * Paging is fixed at -1 and -1, as in loadTaskExhibit. memberId, progressStatus and status are
     * Integer, so null can be passed through to the service.
     */
    public void loadTreasureHuntTask(DisposableSingleObserver<TreasureHuntTaskData.DataBean> subscriber,
                                     Integer museumId,
                                     Integer memberId,
                                     Integer progressStatus,
                                     Integer status) {
        // The argument order is museumId, then the two -1 paging values, then memberId,
        // progressStatus and status.
        disposables.add(ApiClient.getApiService().getTreasureHuntTasks(museumId,-1,-1,memberId,progressStatus,status)
                .subscribeOn(Schedulers.newThread())
                .map(data -> {
                            // The two -1 paging values are fixed, and the boxed filters pass
                            // through unchanged. Code 200 unwraps TreasureHuntTaskData.DataBean,
                            // and any other code becomes onError.
                            if (data.getCode() != 200) {
                                throw new ApiException(data.getMessage(), data.getCode());
                            }

                            return data.getData();
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    public void joinTreasureMission(DisposableSingleObserver<NoReturn> subscriber, TthmissionJoin tthmissionJoin) {
        // The TthmissionJoin object is sent as the JSON body unchanged, so building it is the
        // caller's job. The full NoReturn envelope is delivered on code 200.
        disposables.add(ApiClient.getApiService().joinTreasureHuntMission("application/json", tthmissionJoin)
                .subscribeOn(Schedulers.newThread())
                .map(result -> {
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }
                            return result;
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }



    /**
     * Argument order follows getMyPackage, with museumId before missionId. Both are boxed, so
     * null can be passed through.
     */
    public void loadMyPackage(DisposableSingleObserver<MyPackage.DataBean> subscriber, Integer museumId, Integer missionId) {
        // Runs on a new thread; on code 200 the subscriber receives MyPackage.DataBean.
        disposables.add(ApiClient.getApiService().getMyPackage(museumId,missionId)
                .subscribeOn(Schedulers.newThread())
                .map(result -> {
                            if (result.getCode() != 200) {
                                throw new ApiException(result.getMessage(), result.getCode());
                            }
                            return result.getData();
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    /**
     * Same request, argument order, threads and mapping as loadExhibits: missionId, pageNum,
     * pageSize, then groupId.
     */
    public void loadExhibitsPage(DisposableSingleObserver<ExhibitsBean.DataBean> subscriber,
                             Integer missionId,
                             Integer groupId,
                             int pageNum,
                             int pageSize) {
        disposables.add(ApiClient.getApiService().getExhibitsInGroup(missionId, pageNum, pageSize, groupId)
                .subscribeOn(Schedulers.newThread())
                .map(inputData -> {
                            if (inputData.getCode() != 200) {
                                throw new ApiException(inputData.getMessage(), inputData.getCode());
                            }
                            return inputData.getData();

                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    public void postTreasureExData(DisposableSingleObserver<Boolean> subscriber,Integer museumId,Integer exhibitId,String barCode){
        // museumId, exhibitId and barCode go into the JSON body in that order; the boxed ids may
        // be null.
        TreasurePostExData treasurePostExData = new TreasurePostExData(museumId, exhibitId, barCode);
        disposables.add(ApiClient.getApiService().scanTreasure("application/json", treasurePostExData)
                .subscribeOn(Schedulers.newThread())
                .map(exhibition -> {
                    if (exhibition.getCode() != 200) {
                        throw new ApiException(exhibition.getMessage(), exhibition.getCode());
                    }
                    // The boolean data is the result, and false still counts as success: code 200
                    // with data false calls onSuccess(false). Only a non-200 code calls onError.
                    return exhibition.isData();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }


}
