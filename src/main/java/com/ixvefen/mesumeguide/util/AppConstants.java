package com.ixvefen.mesumeguide.util;

import com.ixvefen.http.models.CustomConfig;
import com.ixvefen.http.models.FloorMap;
import com.ixvefen.http.models.ShopCateData;
import com.ixvefen.http.models.ShopItemData;
import com.ixvefen.http.models.UserData;
import com.ixvefen.http.models.XunBaoData;
import com.ixvefen.mesumeguide.entity.UserInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide settings and state shared by the screens.
 */
public class AppConstants {
    /**
     * The app's server: the system property "museum.baseUrl", else the server on this machine.
     */
    public static String baseUrl = System.getProperty("museum.baseUrl", "http://127.0.0.1:8080/");
    /**
     * The signed-in user's token, empty when no one is signed in: both sign-ins set it, the
     * "Authentication" header sends it and the screens check it.
     */
    public static String userToken;
    /**
     * Like every field here, it is static and never saved. It lasts only as long as the process,
     * so a restarted process starts signed out, with these defaults.
     */
    public static int userId;
    /**
     * Starts as "cn", one of the keys of languageNameMap.
     */
    public static String language = "cn";
    public static String screenType = "phone";
    public static UserInfoEntity userInfo;
    // the profile that the older sign-in (LoginActivity) fetches
    public static UserData userData;

    // the user's place, for the museum list's distances
    public static Double latitude;
    /**
     * Boxed, so both stay null until a place is set.
     */
    public static Double longitude;

    // the museum chosen in a list
    public static String museumName;
    public static String selectedName;
    public static String logoUrl;
    public static String payBgUrl;
    public static double price;
    public static double originalPrice;
    public static boolean isFree;
    public static boolean isChild;
    public static boolean isTreasure;
    public static boolean isReward;
    public static int pushPage;
    /**
     * Null until something sets it.
     */
    public static CustomConfig.DataBean customConfig;
    /**
     * Can be reassigned. The final lists and maps are only changed in place, so references held
     * elsewhere stay current.
     */
    public static List<String> languageCodes = new ArrayList<>();
    public static final List<String> languageNames = new ArrayList<>();
    /**
     * Filled by the static block below. Looking up a code it lacks returns null.
     */
    public static final Map<String, String> languageNameMap = new HashMap<>();

    static {
        languageNameMap.put("cn", "中文");
        languageNameMap.put("en", "English");
    }

    // analytics
    public static String currentEventId;
    public static String currentEventKey;
    public static String eventName;
    public static String eventLabel;
    public static final String EVENT_GROUP = "云观博";
    public static final String EVENT_DETAIL = "detail";
    public static final String EVENT_BEHAVIOUR = "behaviour";
    public static final String EVENT_CLICK = "click";
    public static final String totalEventId = "event_total";

    // the AR screen (arscan.ArMainActivity) and its pages
    public static String title;
    // 1: the AR screen was opened for one item, so closing its page keeps the screen open
    public static int openMode;
    public static boolean takeScreenshot;
    public static String screenshotPath;
    public static String shareImagePath;
    /**
     * Both start at -1, which no list index equals.
     */
    public static int currentPosition = -1;
    public static int currentSubPosition = -1;
    /**
     * Holds any object, for as long as the process lives.
     */
    public static final List<Object> cacheList = new ArrayList<>();

    // the treasure hunt: the mission, 1 joined and running, 2 over, 3 none found
    public static int taskId;
    /**
     * Starts at 0, the value of DEFAULT_STATUS, which is none of the states listed above.
     */
    public static int taskMode;
    public static boolean refreshPackage;
    public static final int DEFAULT_STATUS = 0;

    // the older map screens: the museum's map key, its floors and the folder of their maps, the
    // analytics label; the side of the older QR code screen's code, in px
    public static String TOKEN;
    /**
     * Final, so it is cleared and refilled in place, never replaced.
     */
    public static final List<FloorMap> MAP_LIST = new ArrayList<>();
    public static String MAP_DIR;
    public static String EVENT_LABEL;
    public static final int QR_SIZE = 300;

    // the older shop screens (activity.shop): categories, the chosen ones, the tabs, the search
    public static final List<ShopCateData.Categorys> loadedCategories = new ArrayList<>();
    public static final List<ShopCateData.Categorys.Child> childCategories = new ArrayList<>();
    public static final List<ShopItemData.Items> shopItems = new ArrayList<>();
    public static String defaultCateId = "";
    public static String currentCateId;
    public static String selectedCategoryName;
    public static String childCateName;
    public static String childCateId;
    public static String childCatePosition;
    public static String searchKeyword;
    public static final List<String> shopTabTitles = new ArrayList<>();
    public static final List<String> shopTabIds = new ArrayList<>();
    public static final List<String> storeTabTitles = new ArrayList<>();
    public static final List<String> storeTabIds = new ArrayList<>();
    public static int currentTabIndex;
    public static String selectedShopTab;

    // the AR screen's exhibit pages (arscan.fragment): the 3D and AR round trips, the exhibit shown
    public static boolean arActive;
    public static int arMode;
    public static String fbx3dUrl;
    public static String currentExhibitId;
    // set to refresh the exhibit list once when it is shown again
    public static boolean refreshOnResume;
    public static final String EVENT_LV3_SEARCH = "lv3_search";
    public static final String EVENT_SEARCH = "search";
    public static final String VIDEO_STAT_EVENT = "video";
    // the 3D page that ThreedFragment shows over the camera: a placeholder, a solid circle with the
    // word "3D" (the first commit has no viewer script, and no WebGL viewer can be had)
    public static final String THREED_HTML = "<html><body style=\"background:transparent\"><div style=\"margin:40% auto;"
            + "width:160px;height:160px;line-height:160px;border-radius:50%;background:#1e5aa0;color:#fff;"
            + "font:bold 64px sans-serif;text-align:center\">3D</div></body></html>";

    // the older screens' museum (the AR camera, exhibit, search, shop and pay screens)
    public static int museumId;
    public static String museumLogoUrl;
    // the museum's downloaded resources are in resourceRoot + museumFolder
    public static String resourceRoot;
    public static String museumFolder;
    public static String downloadDir;
    // the museum's search key and analytics label
    public static String SEARCH_KEY;
    public static String TRACK_TAG;
    public static boolean guideEnabled;
    public static List<String> exhibitList = new ArrayList<>();
    public static List<XunBaoData.ResEntity> xunBaoItems = new ArrayList<>();
    public static String scanLock = "";
    public static double followMode;
    public static String currentExhibitName;
    // the names of the exhibits opened, and their ids, counted for the donate prompt
    public static Map<String, String> exhibitNames = new HashMap<>();
    public static List<String> viewedExhibitIds = new ArrayList<>();
    // the analytics label and the channel of the older exhibit page (ExhibitCollectionActivity)
    public static String appChannel;
    public static int channelType;
    public static String picturePath;
    public static boolean returnedFromFragment;
    public static boolean openIndexSearch;
    public static boolean needRefresh;
    public static long startTime;
    public static double alipayPrice;
    public static String alipayId;
    public static double wechatPrice;
    public static String wechatId;
}
