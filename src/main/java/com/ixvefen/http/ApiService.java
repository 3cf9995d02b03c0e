/*
 * Declares the app's HTTP endpoints for Retrofit, which turns each method into a request: the
 * annotation gives the verb and path, and the parameters become query strings, form fields, path
 * segments, headers or a Gson-serialized body. Relative paths resolve against the base URL that
 * ApiClient.getApiService() reads from AppConstants.baseUrl. Absolute shopapi.example URLs skip
 * that base; once a non-.example base has been seen, ApiClient's interceptor rewrites them to that
 * host, keeping path and query. Every request also passes through that interceptor, which adds the
 * Accept, osType and screenType headers, plus the token and language headers when set. Responses
 * are parsed by Gson into the model types and delivered as RxJava Single or Observable.
 */
package com.ixvefen.http;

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
import com.ixvefen.http.models.Culture.CultureMessage;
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
import com.ixvefen.http.models.ReturnInteger;
import com.ixvefen.http.models.ReturnString;
import com.ixvefen.http.models.SBWrite;
import com.ixvefen.http.models.Shop.MuseumTreasure;
import com.ixvefen.http.models.Shop.ShopHome;
import com.ixvefen.http.models.Shop.ShopItem;
import com.ixvefen.http.models.Shop.ShopKinds;
import com.ixvefen.http.models.SocialEducation.BooksBanner;
import com.ixvefen.http.models.TaskExhibit;
import com.ixvefen.http.models.ThreedData;
import com.ixvefen.http.models.TreasureHuntTaskData;
import com.ixvefen.http.models.UpdateData;
import com.ixvefen.http.models.User.AliLogin;
import com.ixvefen.http.models.User.LoginData;
import com.ixvefen.http.models.User.OtherLoginData;
import com.ixvefen.http.models.User.TreasureScanExhibition;
import com.ixvefen.http.models.User.UserMessage;
import com.ixvefen.http.models.WechatPay;

import io.reactivex.Single;
import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation, and ApiClient.getApiService() calls create on each use, so
 * this interface holds no state. With the synchronous RxJava2 adapter, a request is sent only when
 * the returned Single or Observable is subscribed, on the subscribing thread. Each new
 * subscription sends the request again. Nullable Integer and Double query parameters are left out
 * of the URL when null, so passing null drops a filter such as lv2Id or cityId, while int
 * parameters are always sent. Several methods share one endpoint with different parameters, such
 * as /mcequery/lv1list for lookup by location and search by key.
 */
public interface ApiService {

  /**
   * 微信支付获取预支付订单信息
   */
  @GET("/pay/weixinPrepay")
  Single<WechatPay> getWechatPrepay(
      @Query("type") Integer type, @Query("mceLevel1Id") Integer mceLevel1Id,
      @Query("price") Double price
  );

  /**
   * 使用用户名密码进行登录
   */
  @FormUrlEncoded
  @POST("/user/login")
  Single<LoginData> loginWithUsername(
      @Field("username") String username,
      @Field("password") String password
  );

  /**
   * 第三方账号登录
   */
  @FormUrlEncoded
  @POST("/oauth/login")
  Single<OtherLoginData> loginWithOtherAccount(
      @Field("openId") String openId,
      @Field("shortName") String shortName,
      @Field("accessToken") String accessToken
  );

  /**
   * 按分类获取商品
   */
  @GET("https://shopapi.example/itemsbycate")
  Single<ShopItem> getShopItemsByCategory(
      @Query("cate_id") String cate
  );

  /**
   * 获取商城首页
   */
  @GET("https://shopapi.example/home")
  Single<ShopHome> getShopHome();

  /**
   * 获取商品分类
   */
  @GET("https://shopapi.example/categorys")
  Single<ShopKinds> getShopCategories();

  /**
   * 搜索商品
   */
  @GET(" https://shopapi.example/search")
  Single<ShopItem> searchShopItems(
      @Query("keyword") String keyword
  );

  /**
   * 获取博物馆宝藏商品
   */
  @GET("https://shopapi.example/itemlistth")
  Single<MuseumTreasure> getMuseumTreasures(
      @Query("museum_id") int museumId
  );

  /**
   * 获取支付宝登录信息
   */
  @POST("/getAliInfo")
  Single<AliLogin> getAliLoginInfo();

  /**
   * 发送图片验证码
   */
  @FormUrlEncoded
  @POST("/send/imageverifycode")
  Single<ImageVerifyCodeBean> sendImageVerifyCode(
      @Field("phone") String phone
  );

  /**
   * 通过验证码登录
   */
  @FormUrlEncoded
  @POST("/phone/login")
  Single<LoginData> loginWithPhone(
      @Field("phone") String phone,
      @Field("verifyCode") String verifyCode
  );

  /**
   * 发送短信验证码
   */
  @FormUrlEncoded
  @POST("/sms/verifycode")
  Single<NoReturn> sendVerifyCode(
      @Field("phone") String phone,
      @Field("imgCode") String imgCode
  );

  /**
   * 获取用户信息
   */
  @GET("/member/detail")
  Single<UserMessage> getMemberDetail(
  );

  /**
   * 用户绑定手机号
   */
  @FormUrlEncoded
  @POST("/member/bind/phone")
  Single<BindPhoneData> bindPhone(
      @Field("dynamicCode") String dynamicCode,
      @Field("phone") String phone
  );

  /**
   * 更新会员信息
   */
  @FormUrlEncoded
  @PUT("/member/update")
  Single<NoReturn> updateMemberInfo(
      @Field("avatar") String avatar,
      @Field("nickName") String nickName,
      @Field("birthday") String birthday,
      @Field("personalTitle") String personalTitle,
      @Field("gender") String gender
  );

  /**
   * 获取省份列表
   */
  @GET("/province/provinceList")
  Single<Province> getProvinceList();

  /**
   * 根据省份获取城市列表
   */
  @GET("/province/cityList")
  Single<City> getCityList(
      @Query("provinceId") Integer pid
  );

  /**
   * 获取最新版本
   */
  @GET("/system/lastedversion")
  Single<UpdateData> getLatestVersion();

  /**
   * 获取博物馆自定义配置
   */
  @GET("/customize/museum")
  Single<CustomConfig> getCustomConfig(
      @Query("museumId") int museumId
  );

  /**
   * 获取博物馆展览列表
   */
  @GET("/museum/{museumId}/exhibition/list")
  Single<Exhibition> getExhibitionList(
      @Path(encoded = true, value = "museumId") int museumId
  );


  /**
   * 获取kudan Key
   */
  @GET("/kudan/key")
  Single<KudanKey> getKudanKey();


  /**
   * 获取baggroup列表
   */
  @GET("/thuser/baggroup/pagelist")
  Single<ExhibitGroupsBean> getExhibitGroups(
      @Query("missionId") int missionId,
      @Query("index") Integer index,
      @Query("size") Integer size,
      @Query("lv1Id") Integer lv1Id
  );

  /**
   * 获取任务包数据
   */
  @GET("/thuser/baggroup/exhibitpagelist")
  Single<ExhibitsBean> getExhibitsInGroup(
      @Query("missionId") int missionId,
      @Query("index") Integer index,
      @Query("size") Integer size,
      @Query("groupId") Integer groupId
  );

  /**
   * 获取我的博物馆
   */
  @GET("/thuser/museum/pagelist")
  Single<MyTreasureHuntTaskMuseumBean> getMyTreasureHuntMuseums(
      @Query("index") int index,
      @Query("size") int size
  );

  /**
   * 获取任务列表
   */
  @GET("/thmission/pagelist")
  Single<TreasureHuntTaskData> getTreasureHuntTasks(
      @Query("museumId") int museumId,
      @Query("index") Integer index,
      @Query("size") Integer size,
      @Query("memberId") Integer memberId,
      @Query("progressStatus") Integer progressStatus,
      @Query("status") Integer status
  );

  /**
   * 加入寻宝任务
   */
  @POST("/thmission/join")
  Single<NoReturn> joinTreasureHuntMission(
      @Header("content-type") String contentType,
      @Body TthmissionJoin tthmissionJoin
  );

  /**
   * 寻宝扫描展品
   */
  @POST("/thuser/scan")
  Single<TreasureScanExhibition> scanTreasure(
      @Header("content-type") String contentType,
      @Body TreasurePostExData treasureScanData
  );

  /**
   * 获取文化轮播图
   */
  @GET("/culture/banner")
  Single<CultureBanner> getCultureBanner();

  /**
   * 获取文化详情列表
   */
  @GET("/culture/detail/list")
  Single<Level3List> searchCultureDetails(
      @Query(encoded = true, value = "lv1Id") int cultureId,
      @Query("keyword") String keyword,
      @Query("index") int index,
      @Query("size") int size,
      @Query("lv2Id") Integer categoryId
  );

  /**
   * 获取文化详情
   */
  @GET("/culture/detail")
  Single<Level3Message> getCultureDetail(
      @Query("cultureDetailId") int cultureDetailId
  );

  /**
   * 获取文化内容博物馆列表
   */
  @GET("/museum/list")
  Single<CultureMessage> getMuseumList(
      @Query("cultureDetailId") int id
  );

  /**
   * 获取教育资源
   */
  @GET("/resource/education/{educationId}")
  Observable<MuseumResource> getEducationResource(
      @Path("educationId") int id,
      @Query("identifyNum") String code
  );

  /**
   * 获取文化资源
   */
  @GET("/resource/culture/{cultureId}")
  Observable<MuseumResource> getCultureResource(
      @Path("cultureId") int id,
      @Query("identifyNum") String code
  );

  /**
   * 获取博物馆资源
   */
  @GET("/resource/museum/{museumId}")
  Observable<MuseumResource> getMuseumResource(
      @Path("museumId") int id,
      @Query("identifyNum") String code
  );

  /**
   * 获取3D信息
   */
  @GET("/resource/get3DCfg")
  Single<ThreedData> get3DConfig(
      @Query("mceLv3Id") int id,
      @Query("type") int type
  );

  /**
   * 获取任务展品列表
   */
  @GET("/thmission/exhibit/pagelist")
  Single<TaskExhibit> getMissionExhibitPage(
      @Query("index") int index,
      @Query("size") int size,
      @Query("missionId") int missionId
  );


  /**
   * 获取教育轮播图
   */
  @GET("/education/banner")
  Single<BooksBanner> getEducationBanner();

  /**
   * 获取教育详情列表
   */
  @GET("/education/detail/list")
  Single<Level3List> searchEducationDetails(
      @Query(encoded = true, value = "lv1Id") int educationId,
      @Query("keyword") String keyword,
      @Query("index") int index,
      @Query("size") int size,
      @Query("lv2Id") Integer categoryId
  );

  /**
   * 获取教育详情
   */
  @GET("/education/detail")
  Single<Level3Message> getEducationDetail(
      @Query("educationDetailId") int eduId
  );

  /**
   * 获取教育章节列表
   */
  @GET("/education/chapter/{educationId}/list")
  Single<SBWrite> getEducationChapters(
      @Path(encoded = true, value = "educationId") int id
  );

  /**
   * 获取第一级目录列表
   */
  @GET("/mcequery/lv1list")
  Single<Level1List> getLevel1ListByLocation(
      @Query("size") int size,
      @Query("index") int index,
      @Query("latitude") Double latitude,
      @Query("longitude") Double longitude,
      @Query("cityId") Integer cityId,
      @Query("provinceId") Integer provinceId,
      @Query("type") int type
  );

  /**
   * 搜索第一级目录
   */
  @GET("/mcequery/lv1list")
  Single<Level1List> searchLevel1List(
      @Query("size") int size,
      @Query("index") int index,
      @Query("searchKey") String searchKey,
      @Query("type") int type
  );

  /**
   * 获取第一级目录详情
   */
  @GET("/mcequery/lv1detail")
  Single<Level1Message> getLevel1Detail(
      @Query("lv1Id") int id,
      @Query("type") int type
  );

  /**
   * 提交评论
   */
  @POST("/docomment/add")
  Single<ReturnInteger> addComment(
      @Header("content-type") String contentType, @Body CommentPostData data
  );

  /**
   * 获取会员评论列表
   */
  @GET("/comment/member/comment/list")
  Single<Level3List> getCommentMemberList(
      @Query("mceTopId") int mceTopId,
      @Query("index") int index,
      @Query("size") int size,
      @Query("type") int type
  );

  /**
   * 匿名点赞评论
   */
  @POST("/comment/comment/{commentId}/anonymous/like")
  Single<NoReturn> likeAnonymousComment(
      @Path("commentId") int commentId
  );

  /**
   * 点赞
   */
  @POST("/dolike/like")
  Single<NoReturn> likeComment(
      @Header("content-type") String contentType, @Body CommentPostLike data
  );

  /**
   * 获取楼层地图
   */
  @GET("/museum/{museumId}/floor/map/list")
  Single<MapData> getFloorMaps(
      @Path("museumId") int museumId
  );

  /**
   * 获取展品列表
   */
  @GET("/museum/exhibit/list")
  Single<MapSearchList> searchExhibits(
      @Query("lv1Id") int lv1Id,
      @Query("index") int index,
      @Query("size") int size,
      @Query("exhibitionId") int exhibitionId
  );

  /**
   * 按关键词搜索展品
   */
  @GET("/museum/exhibit/list")
  Single<MapSearchList> searchExhibitsByKeyword(
      @Query("lv1Id") int lv1Id,
      @Query("keyword") String keyword,
      @Query("index") int index,
      @Query("size") int size
  );

  /**
   * 获取展品列表
   */
  @GET("/museum/exhibit/list")
  Single<Level3List> searchLevel3Exhibits(
      @Query("lv1Id") int lv1Id,
      @Query(encoded = true, value = "lv1Id") int encodedLv1Id,
      @Query("index") int index,
      @Query("size") int size,
      @Query("lv2Id") Integer categoryId,
      @Query("keyword") String keyword
  );

  /**
   * 获取展品详情
   */
  @GET("/museum/exhibit/{exhibitId}")
  Single<Level3Message> getExhibitDetail(
      @Path("exhibitId") int exhibitId
  );

  /**
   * 获取热门展品
   */
  @GET("/museum/{museumId}/exhibit/top")
  Single<MapTopData> getExhibitTop(
      @Path(encoded = true, value = "museumId") int museumId
  );

  /**
   * 获取足迹列表
   */
  @GET("/member/footprint/MceTopList")
  Single<CollectLevel1List> getFootprintTopList(
      @Query("index") int index,
      @Query("size") int size,
      @Query("type") int type
  );


  /**
   * 获取足迹详情列表
   */
  @GET("/member/footprint/type/{mceTopId}/detail/list")
  Single<Level3List> getFootprintDetailList(
      @Path("mceTopId") int mceTopId,
      @Query("index") int index,
      @Query("size") int size,
      @Query("type") int type
  );

  /**
   * 获取评论过的第一级目录列表
   */
  @GET("/member/comment/mceTopList")
  Single<CollectLevel1List> getCommentTopList(
      @Query("index") int index,
      @Query("size") int size,
      @Query("type") int type
  );

  /**
   * 收藏
   */
  @POST("/doFavorite")
  Single<NoReturn> addFavorite(
      @Header("content-type") String contentType, @Body Level3Collect level3Collect
  );

  /**
   * 获取收藏列表
   */
  @GET("/member/favorite/mceTopList")
  Single<CollectLevel1List> getFavoriteLevel1List(
      @Query("index") int index,
      @Query("size") int size,
      @Query("type") int type
  );

  /**
   * 获取收藏详情列表
   */
  @GET("/member/favorite/type/{mceTopId}/detail/list")
  Single<Level3List> getFavoriteDetailList(
      @Path("mceTopId") int mceTopId,
      @Query("index") int index,
      @Query("size") int size,
      @Query("type") int type
  );

  /**
   * 获取支付宝订单信息
   */
  @GET("/pay/alipayAppOrderInfo")
  Single<ReturnString> getAlipayOrderInfo(
      @Query("type") Integer type, @Query("mceLevel1Id") Integer mceLevel1Id,
      @Query("price") Double price
  );

  /**
   * 获取文化章节列表
   */
  @GET("/culture/chapter/list")
  Single<SBWrite> getChapterList(
      @Query("id") int cid
  );

  /**
   * 反馈意见
   */
  @FormUrlEncoded
  @POST("/feedback/add")
  Single<NoReturn> submitFeedback(
      @Field("contact") String contact,
      @Field("content") String content
  );


  /**
   * 获取我的背包
   */
  @GET("/thuser/list")
  Single<MyPackage> getMyPackage(
      @Query("museumId") Integer id, @Query("missionId") Integer missionId
  );

  /**
   * 获取评论详情
   */
  @GET("/comment/member/comment/{commentId}")
  Single<CommentDetail> getCommentDetail(
      @Path("commentId") int commentId
  );

  /**
   * 获取评论列表
   */
  @GET("/docomment/listbasic")
  Single<CommentData> getCommentList(
      @Query("lv3Id") int id,
      @Query("index") int index,
      @Query("size") int size,
      @Query("type") int type,
      @Query("parentId") int parentId
  );
}
