/*
 * Runs the camera screen that recognises exhibits through the AR image tracker and Bluetooth
 * beacons, then plays an alpha video over the scene or opens an exhibit fragment. setup loads
 * marker, video and name files on a worker thread and binds PlayService; only when that binding
 * connects are the tracker started and the buttons wired. A detection in TrackableListener shows
 * the name and schedules either PlayVideoTask or HideExhibitionTask, which pin the video to the
 * tracked image or to the camera depending on follow mode. Beacon info is fetched over HTTP,
 * downloaded, checked by MD5 and fed to a scanner whose matches update the same name overlay. A
 * separate chain asks for screen capture permission, mirrors the display into an ImageReader and
 * saves one frame as a PNG.
 */
package com.ixvefen.mesumeguide.activity.ar;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.ixvefen.mesumeguide.util.FileDownloader;
import com.ixvefen.http.api.HttpClient;
import com.ixvefen.http.models.BeaconInfoData;
import com.ixvefen.http.models.Ibeacon;
import com.ixvefen.http.models.XunBaoData;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.home.HelpActivity;
import com.ixvefen.mesumeguide.activity.home.IndexSearchActivity;
import com.ixvefen.mesumeguide.activity.home.ShareArPhotoActivity;
import com.ixvefen.mesumeguide.activity.map.MapGuideActivity;
import com.ixvefen.mesumeguide.activity.start.HomeActivity;
import com.ixvefen.util.AnalyticsUtil;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.util.FileHashUtil;
import com.ixvefen.util.NetWorkBroadcastReceiver;
import com.tendcloud.tenddata.TCAgent;
import com.ztftrue.bluetooth.BleClass;
import com.ztftrue.bluetooth.BleUtil;
import com.ztftrue.bluetooth.BlueToothSacn;

import okhttp3.ResponseBody;

import eu.kudan.kudan.ARActivity;
import eu.kudan.kudan.ARAlphaVideoNode;
import eu.kudan.kudan.ARCamera;
import eu.kudan.kudan.ARImageTrackable;
import eu.kudan.kudan.ARImageTrackableListener;
import eu.kudan.kudan.ARImageTracker;
import eu.kudan.kudan.ARRenderer;
import eu.kudan.kudan.ARTrackableSet;
import eu.kudan.kudan.ARVideoTexture;
import eu.kudan.kudan.ARVideoTextureListener;

import rx.Subscriber;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity built on the AR library's ARActivity; its fields hold the video, tracking, fragment and
 * capture state that the listeners and timer tasks below share through the UI thread.
 */
public class ARCameraViewActivity extends ARActivity implements View.OnClickListener {
	Context appContext;

	//	普通变量
	protected boolean canUpdateTip = true;
	// Ibeacon标签列表
	private List<Ibeacon.IbeaconsEntity> ibeaconList = new ArrayList<Ibeacon.IbeaconsEntity>();
	/**
	 * Set when bluetoothReceiver is registered in setup, so onDestroy unregisters it only in that
	 * case.
	 */
	private boolean isReceiverRegistered = false;
	/**
	 * Taken at field initialisation and used for every fragment transaction in this activity.
	 */
	FragmentManager fragmentManager = getFragmentManager();
	public String extraText = "";

	/**
	 * 1 only on the very first app launch (see onCreate); the first detection with video plays the
	 * hand hint and then clears it.
	 */
	private int isFirstLaunch = 1;
	/**
	 * Shares the same first-launch rule; setup clears it after showing the prompt once.
	 */
	private int showBluetoothPrompt = 1; // 蓝牙未开启提示
	/**
	 * Starts at 1 and becomes 0 once any exhibition fragment is shown, after which didDetect no
	 * longer reports a found exhibit to AnalyticsUtil.
	 */
	private int showExhibitionTip = 1;

	/**
	 * 1 means the next screenshot tap must request capture permission; 0 means a projection intent
	 * is already expected, and a refused request sets it back to 1.
	 */
	private int photoStep = 1;
	public PlayService playService;

	ARImageTracker imageTracker;

	ARImageTrackable currentTrackable;
	ARVideoTexture videoTexture;
	ARAlphaVideoNode videoNode;
	private ARCamera arCamera;

	MediaProjectionManager projectionManager;
	private Image screenImage;
	private MediaProjection mediaProjection;

	/**
	 * Binding completes the startup begun in setup: the tracker starts and the buttons get their
	 * listeners only here, so until PlayService connects the overlay controls do nothing.
	 */
	ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			PlayService.PlayBinder binder = (PlayService.PlayBinder) service;
			playService = binder.getService();
			// imageTracker stays null when the worker thread in setup did not reach it, in which
			// case the load failure toast is shown instead.
			if (imageTracker != null) {
				imageTracker.start();

				scanTipView.setVisibility(View.VISIBLE);
				closeArLayout.setOnClickListener(ARCameraViewActivity.this);
				museumLogoView.setOnClickListener(ARCameraViewActivity.this);
				helpLayout.setOnClickListener(ARCameraViewActivity.this);
				searchLayout.setOnClickListener(ARCameraViewActivity.this);
				selectLayout.setOnClickListener(ARCameraViewActivity.this);
				pizzaLayout.setOnClickListener(ARCameraViewActivity.this);
				scanMessageLayout.setOnClickListener(ARCameraViewActivity.this);
				scanMessageLayoutEn.setOnClickListener(ARCameraViewActivity.this);
				screenshotButton.setOnClickListener(ARCameraViewActivity.this);
				sharePhotoLayout.setOnClickListener(ARCameraViewActivity.this);

				progressBar.setVisibility(View.GONE);
			} else {
				Toast.makeText(ARCameraViewActivity.this, getString(R.string.load_re_fail), Toast.LENGTH_LONG).show();
			}
		}
	};
	/**
	 * Exhibit id derived from the trackable name with any "_0..." suffix removed; it keys
	 * exhibitNames.
	 */
	String trackableName = "";
	/**
	 * Full trackable name, used as the key into videoInfos.
	 */
	String rawTrackableName = "";
	/**
	 * True from the moment a video node starts until it finishes or is closed; touches and new
	 * detections are ignored while set.
	 */
	boolean isVideoPlaying = false;
	private long lastTapTime = 0;

	Handler handler = new Handler();
	/**
	 * Hides both navigation bars; posted with a 5000 ms delay and removed before each re-post so
	 * only one hide is pending.
	 */
	Runnable hideTipTask = new Runnable() {
		@Override
		public void run() {
			hideTopBar();
		}
	};
	ClearCacheTask cacheTask;

	/**
	 * Registered only when Bluetooth was off at setup; turning Bluetooth on later starts the
	 * beacon download and scan chain.
	 */
	private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction() == null) {
				return;
			}
			String action = intent.getAction();
			switch (action) {
				// 蓝牙状态发生变化
				case BluetoothAdapter.ACTION_STATE_CHANGED:
					// Falls back to 0 when the extra is absent, which matches none of the cases
					// below.
					int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
					switch (blueState) {
						// 蓝牙正在关闭
						case BluetoothAdapter.STATE_TURNING_OFF:
							scanMessageLayout.setVisibility(View.INVISIBLE);
							break;
						// 蓝牙已关闭
						case BluetoothAdapter.STATE_OFF:
							// Scanner exists only once a beacon file was downloaded and
							// startBeaconScan ran.
							if (beaconScanner != null) {
								beaconScanner.exit();
							}
							break;
						// 蓝牙正在开启
						case BluetoothAdapter.STATE_TURNING_ON:
							Log.d("TAG", "TURNING_ON");
							break;
						// 蓝牙已开启
						case BluetoothAdapter.STATE_ON:
							// Fetches beacon info again; the download callback then starts a new
							// scan.
							downloadBeaconData();
							Toast.makeText(context, getString(R.string.blue_open), Toast.LENGTH_LONG).show();
					}
					break;
			}
		}
	};
	TextView scanTipView;
	LinearLayout scanMessageLayout;
	TextView scanMessageText;
	LinearLayout scanMessageLayoutEn;
	TextView scanMessageTextEn;
	ProgressBar progressBar;


	ImageView screenshotButton;
	RelativeLayout screenRelativeLayout;
	private ImageView photoScreenView;
	private FrameLayout sharePhotoLayout;
	private FrameLayout closeArLayout;
	private ImageView handsView;
	private ImageView handsView2;
	private ImageView handsEnView;
	FrameLayout mainLayout;
	FrameLayout fragmentContainer;
	FrameLayout fragment3DContainer;
	private ImageView bgPhotoView;

	ImageView museumLogoView;

	RelativeLayout topLayout;
	LinearLayout helpLayout;
	LinearLayout pizzaLayout;
	LinearLayout searchLayout;
	LinearLayout selectLayout;
	LinearLayout bottomLayout;

	private ExhibitionFragment exhibitionFragment;
	private IntroFragment museumFragment;
	private Fragment3D fragment3D;

	protected String exhibitId;
	String distanceText = "";
	double distance = 0.0d;
	/**
	 * Compared with each matched beacon's exhibit id so a beacon only re-shows its name when it
	 * differs; set back to this same literal when the name overlay is hidden, so the next match
	 * counts as new.
	 */
	private String lastExhibitId = "11111"; // 最后的展位ID
	ARTrackableSet trackableSet;

	SaveImageTask saveTask;
	/**
	 * Filled from videonew.json in setup, keyed by the object's "name", which must equal the raw
	 * trackable name for a video to play.
	 */
	HashMap<String, VideoInfo> videoInfos = new HashMap<String, VideoInfo>();
	// 保存展品名称的集合
	HashMap<String, String> exhibitNames = new HashMap<String, String>();
	VideoInfo currentVideoInfo;
	/**
	 * Passed as the "menu" extra to ShareArPhotoActivity.
	 */
	String shareMenu = "screen";

	/**
	 * Order matters: the locale is applied before the layout is inflated, and bindViews must run
	 * before any view field is touched.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this;
		// Changes the resource configuration so strings in the inflated layout come from
		// AppConstants.language.
		applyLocale();
		setContentView(R.layout.activity_main);
		// 显示蓝牙已关闭对话框
		if (getSharedPreferences("first", Context.MODE_PRIVATE).getBoolean("isFirst", true)) {
			// Both flags read the "isFirst" preference before it is written false below, so each
			// is 1 only on the first launch and 0 on every later one.
			showBluetoothPrompt = 1;
		} else {
			showBluetoothPrompt = 0;
		}
		// 第一次启动显示对话框
		if (getSharedPreferences("first", Context.MODE_PRIVATE).getBoolean("isFirst", true)) {
			isFirstLaunch = 1;
			// Written in both branches, so after this call every later launch reads false.
			appContext.getSharedPreferences("first", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).apply();
		} else {
			isFirstLaunch = 0;
			appContext.getSharedPreferences("first", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).apply();

		}
		bindViews();

		// 创建网络监听对象
		netReceiver = new NetWorkBroadcastReceiver();
		// 注册网络监听
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// Unregistered unconditionally in onDestroy, so this registration must always happen.
		registerReceiver(netReceiver, intentFilter);

		// Starts the first 5 s countdown that hides the navigation bars.
		scheduleHideTip();

		Glide.with(this).load(AppConstants.museumLogoUrl).into(museumLogoView);

		// For this one museum name the request is issued with id 4, because loadXunBaoData reads
		// museumId when it builds the call; the id is then set to 25.
		if (AppConstants.museumName.equals("示范展厅")) {
			AppConstants.museumId = 4;
			loadXunBaoData();
			AppConstants.museumId = 25;
		} else
			loadXunBaoData();
	}

	/**
	 * Asynchronous request whose result replaces the shared AppConstants.xunBaoItems list; errors
	 * and completion are ignored, leaving the list unchanged on failure.
	 */
	private void loadXunBaoData() {
		Subscriber callback = new Subscriber() {
			@Override
			public void onNext(Object result) {
				loadData((XunBaoData) result);
			}

			public void loadData(XunBaoData result) {
				// Cleared before adding so repeated loads do not accumulate entries.
				AppConstants.xunBaoItems.clear();
				AppConstants.xunBaoItems.addAll(result.getRes());
			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onCompleted() {

			}
		};
		// The museum id is passed by value here, which is what lets onCreate switch it right after
		// this call.
		new HttpClient().getXunBaoData(callback, AppConstants.museumId);
	}

	/**
	 * Re-shows the scan prompt each time the screen returns; onPause hides it along with the name
	 * overlay.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		sharePhotoLayout.refreshDrawableState();
		// 显示扫描提示
		scanTipView.setVisibility(View.VISIBLE);
	}

	/**
	 * Only the Chinese name overlay is hidden here; the English one keeps its state.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// 隐藏展品名称
		scanMessageLayout.setVisibility(View.INVISIBLE);
		scanTipView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Releases what this activity set up: the pending hide task, the Bluetooth receiver if
	 * registered, the scanner, the service binding if connected, the projection and the network
	 * receiver.
	 */
	@Override
	public void onDestroy() {
		// Clears the shared flag that handleBackIntercept sets when back closes a fragment.
		AppConstants.returnedFromFragment = false;

		// 删除定时任务
		handler.removeCallbacks(hideTipTask);
		// 取消注册蓝牙接收器
		if (isReceiverRegistered) {
			unregisterReceiver(bluetoothReceiver);
		}
		// 停止蓝牙扫描
		if (beaconScanner != null) {
			beaconScanner.exit();
		}

		// playService is non-null only after onServiceConnected, so unbinding is skipped when the
		// connection never completed.
		if (playService != null) {
			unbindService(serviceConnection);
		}
		if (mediaProjection != null) {
			mediaProjection.stop();
		}
		// Always registered in onCreate, so it is always unregistered here.
		unregisterReceiver(netReceiver);
		super.onDestroy();
	}

	/**
	 * Looks up every view this activity touches and creates both main fragments up front, which is
	 * why dispatchTouchEvent can call isVisible on them without null checks.
	 */
	private void bindViews() {
		bgPhotoView = findViewById(R.id.bg_photo);
		photoScreenView = findViewById(R.id.photo_screen);
		sharePhotoLayout = findViewById(R.id.share_photo);
		screenRelativeLayout = findViewById(R.id.screen_relative);
		screenshotButton = findViewById(R.id.screenshot);

		handsView = findViewById(R.id.hands);
		handsView2 = findViewById(R.id.hands2);
		handsEnView = findViewById(R.id.hands_en);

		museumLogoView = findViewById(R.id.museum_logo);

		topLayout = findViewById(R.id.top_layout);
		helpLayout = findViewById(R.id.help);
		pizzaLayout = findViewById(R.id.pizza);
		searchLayout = findViewById(R.id.search);
		selectLayout = findViewById(R.id.selectButton);
		bottomLayout = findViewById(R.id.bottom_layout);

		scanTipView = findViewById(R.id.scan_text_tip);
		scanMessageLayout = findViewById(R.id.scan_text_message);
		scanMessageLayoutEn = findViewById(R.id.scan_text_message_en);
		scanMessageText = findViewById(R.id.scan_textView_message);
		scanMessageTextEn = findViewById(R.id.scan_textView_message_en);
		progressBar = findViewById(R.id.progressBar);


		mainLayout = findViewById(R.id.activity_main);
		fragmentContainer = findViewById(R.id.fragment);
		fragment3DContainer = findViewById(R.id.fragment3D);

		closeArLayout = findViewById(R.id.close_ar);
		// Created once here; showExhibitionFragment and onClick recreate them only if they were
		// nulled.
		exhibitionFragment = new ExhibitionFragment();
		museumFragment = new IntroFragment();

		// 根据应用设置控制导览按钮是否显示
		if (!AppConstants.guideEnabled) {
			searchLayout.setVisibility(View.GONE);
			pizzaLayout.setVisibility(View.GONE);


		}

	}

	/**
	 * Callback from the AR base class; shows the spinner and moves file loading to a worker thread
	 * so the UI stays responsive.
	 */
	@Override
	public void setup() {
		progressBar.setVisibility(View.VISIBLE);
		scanTipView.setVisibility(View.INVISIBLE);
		// Worker thread: marker set, tracker registration, video definitions, exhibit names,
		// Bluetooth handling, and finally the service binding that starts tracking.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 加载图像识别库
				trackableSet = new ARTrackableSet();
				imageTracker = ARImageTracker.getInstance();

				String path = AppConstants.resourceRoot + AppConstants.museumFolder
						+ "/museum.KARMarker";
				File trackerFile = new File(path);
				// A missing marker file clears the folder's "ArMd5" preference and shows the load
				// failure toast; tracking then has no trackables.
				if (trackerFile.exists()) {
					trackableSet.loadFromPath(path);
				} else {
					// The same preference reset is repeated for a missing video definition file
					// and a missing names file.
					SharedPreferences sharedPreferences = getSharedPreferences(AppConstants.museumFolder, MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("ArMd5", "");
					editor.apply();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ARCameraViewActivity.this, getString(R.string.load_re_fail), Toast.LENGTH_LONG).show();
						}
					});
				}
				if (trackableSet == null) {
					return;
				}
				// Every trackable gets its own TrackableListener, so detection callbacks carry the
				// trackable that fired.
				for (ARImageTrackable trackable : trackableSet.getTrackables()) {
					trackable.addListener(new TrackableListener());
					if (imageTracker != null) {
						imageTracker.addTrackable(trackable);
					}
				}
				if (imageTracker == null) {
					return;
				}
				// 加载视频参数JSON
				StringBuilder videoJsonBuilder = new StringBuilder();
				// 新视频定义文件格式
				File videonewFile = new File(AppConstants.resourceRoot + AppConstants.museumFolder + "/videonew.json");
				// 旧版本的视频定义文件
				File videoFile = new File(AppConstants.resourceRoot + AppConstants.museumFolder + "/video.json");
				// Only videonew.json is parsed; a read or JSON error is printed and leaves
				// videoInfos with whatever entries were added before it.
				if (videonewFile.exists()) {
					try {
						InputStreamReader reader = new InputStreamReader(new FileInputStream(videonewFile));
						BufferedReader bufferedReader = new BufferedReader(reader);
						String temp;
						while ((temp = bufferedReader.readLine()) != null) {
							videoJsonBuilder.append(temp);
						}
						String video = videoJsonBuilder.toString();
						JSONObject obj = new JSONObject(video);
						JSONArray videos = obj.getJSONArray("objects");
						for (int i = 0; i < videos.length(); i++) {
							JSONObject videoObj = videos.getJSONObject(i);
							// Missing numeric fields become NaN through optDouble; an entry whose
							// name repeats overwrites the earlier one.
							videoInfos.put(videoObj.optString("name"),
									new VideoInfo(videoObj.optString("videoname"), videoObj.optDouble("x"), videoObj.optDouble("y"), videoObj
											.optDouble("z"), videoObj.optDouble("scale"), videoObj.optDouble("isfollow"), videoObj.optDouble("takephoto")));
						}
					} catch (IOException | JSONException e) {
						e.printStackTrace();
					}
				} else if (videoFile.exists()) {
					// The older video.json format is detected but not loaded, so no videos play
					// and only a toast appears.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ARCameraViewActivity.this, getString(R.string.load_old_fail), Toast.LENGTH_LONG).show();
						}
					});

				} else {
					// Neither video file exists: the same preference reset and failure toast as
					// for a missing marker file.
					SharedPreferences sharedPreferences = getSharedPreferences(AppConstants.museumFolder, MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("ArMd5", "");
					editor.apply();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ARCameraViewActivity.this, getString(R.string.load_re_fail), Toast.LENGTH_LONG).show();
						}
					});
				}

				// Names are loaded after videos; both maps are filled before tracking starts in
				// onServiceConnected.
				loadNameMap();

				// If the device has no adapter or it is off, no beacon data is fetched now; the
				// receiver below starts it once Bluetooth turns on.
				if (BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
					downloadBeaconData();
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 显示蓝牙未打开提示
							if (showBluetoothPrompt == 1) {
								if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
									Toast.makeText(ARCameraViewActivity.this, getString(R.string.blueclose), Toast.LENGTH_LONG).show();
								} else
									Toast.makeText(ARCameraViewActivity.this, getString(R.string.blue_close_nogs), Toast.LENGTH_LONG).show();
								showBluetoothPrompt = 0;
							}
						}
					});
					// Guarded so setup running again cannot register the receiver twice.
					if (!isReceiverRegistered) {
						isReceiverRegistered = true;
						registerReceiver(bluetoothReceiver, createBluetoothFilter());
					}

				}

				// Binding is posted to the UI thread and is the last step, so onServiceConnected
				// runs only after all files above are loaded.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(ARCameraViewActivity.this, PlayService.class);
						bindService(intent, serviceConnection, BIND_AUTO_CREATE);
					}
				});
			}
		}).start();


		// One-shot flag: consumed here so the index search opens only once per request.
		if (AppConstants.openIndexSearch) {
			AppConstants.openIndexSearch = false;
			startActivityOf(IndexSearchActivity.class);
		}
	}

	/**
	 * Reads names.json into exhibitNames, keyed by "id", choosing "shownameE" for English and
	 * "showname" otherwise; a missing file clears the "ArMd5" preference and shows the failure
	 * toast.
	 */
	private void loadNameMap() {
		StringBuilder nameJsonBuilder = new StringBuilder();
		File nameFile = new File(AppConstants.resourceRoot + AppConstants.museumFolder + "/names.json");
		if (nameFile.exists()) {
			try {
				InputStreamReader reader = new InputStreamReader(new FileInputStream(nameFile));
				BufferedReader bufferedReader = new BufferedReader(reader);
				String temp;
				while ((temp = bufferedReader.readLine()) != null) {
					nameJsonBuilder.append(temp);
				}
				String name = nameJsonBuilder.toString();
				JSONObject obj = new JSONObject(name);
				JSONArray names = obj.getJSONArray("objects");
				for (int i = 0; i < names.length(); i++) {
					JSONObject nameObj = names.getJSONObject(i);
					// Only "en" selects English names; every other language code takes the Chinese
					// field.
					if (AppConstants.language.equals("en")) {
						exhibitNames.put(nameObj.optString("id"), nameObj.optString("shownameE"));
					} else
						exhibitNames.put(nameObj.optString("id"), nameObj.optString("showname"));
				}
			} catch (IOException | JSONException e) {
				e.printStackTrace();
			}
		} else {
			SharedPreferences sharedPreferences = getSharedPreferences(AppConstants.museumFolder, MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("ArMd5", "");
			editor.apply();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ARCameraViewActivity.this, getString(R.string.load_re_fail), Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Created in startBeaconScan after a verified beacon file has been parsed.
	 */
	BlueToothSacn beaconScanner;

	/**
	 * Restarts the video pinned to the last detected trackable; any running or still visible video
	 * is stopped first and the name overlay is shown again before the new node is created.
	 */
	public void resumeTrackedVideo() {
		if (currentTrackable != null) {
			if (isVideoPlaying) {
				videoTexture.reset();
				videoNode.setVisible(false);
				if(AppConstants.language.equals("en"))
					scanMessageLayoutEn.setVisibility(View.VISIBLE);
				else
				scanMessageLayout.setVisibility(View.VISIBLE);
				isVideoPlaying = false;
			}
			// Second check covers a node left visible after isVideoPlaying was already cleared.
			if (videoNode != null && videoNode.getVisible()) {
				videoTexture.reset();
				videoNode.setVisible(false);
				if(AppConstants.language.equals("en"))
					scanMessageLayoutEn.setVisibility(View.VISIBLE);
				else
					scanMessageLayout.setVisibility(View.VISIBLE);
				isVideoPlaying = false;
			}
			// Builds a fresh texture and node each time; the previous node stays attached to the
			// world but hidden.
			playVideoOnTrackable(currentTrackable);
		}
	}

	/**
	 * Same teardown as resumeTrackedVideo, but the new video is attached to the camera, so it
	 * stays on screen when the image is lost.
	 */
	private void resumeVideoAfterLoss() {
		if (imageTracker != null) {
			if (isVideoPlaying) {
				videoTexture.reset();
				videoNode.setVisible(false);
				if(AppConstants.language.equals("en"))
					scanMessageLayoutEn.setVisibility(View.VISIBLE);
				else
					scanMessageLayout.setVisibility(View.VISIBLE);
				isVideoPlaying = false;
			}
			if (videoNode != null && videoNode.getVisible()) {
				videoTexture.reset();
				videoNode.setVisible(false);
				if(AppConstants.language.equals("en"))
					scanMessageLayoutEn.setVisibility(View.VISIBLE);
				else
				scanMessageLayout.setVisibility(View.VISIBLE);
				isVideoPlaying = false;
			}
			// Needs currentVideoInfo from the last detection; it returns at once when that is
			// null.
			playVideoOnCamera();
		}
	}


	/**
	 * Slides a hand icon in from one view-width down and right, back out, then repeats the motion
	 * on the second hand icon.
	 */
	private void playPulseHint() {
		final Animation translateAnimation = new TranslateAnimation(

				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,

				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

		final Animation translateAnimation_2 = new TranslateAnimation(

				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,

				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

		// 600 ms with one repeat in reverse mode gives a 1.2 s in-and-out motion per icon.
		translateAnimation.setDuration(600);
		translateAnimation.setInterpolator(new LinearInterpolator());
		translateAnimation.setRepeatCount(1);
		translateAnimation.setRepeatMode(Animation.REVERSE);

		translateAnimation_2.setDuration(600);
		translateAnimation_2.setInterpolator(new LinearInterpolator());
		translateAnimation_2.setRepeatCount(1);

		translateAnimation_2.setRepeatMode(Animation.REVERSE);
		// When the first icon's animation ends, the second icon runs the other animation, chaining
		// the two.
		translateAnimation_2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				handsView2.setAnimation(translateAnimation);
				handsView2.startAnimation(translateAnimation);
				handsView2.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		// Only "cn" uses the Chinese hand icon; all other languages use the English one.
		if (AppConstants.language.equals("cn")) {
			handsView.setAnimation(translateAnimation_2);
			handsView.startAnimation(translateAnimation_2);
			handsView.setVisibility(View.INVISIBLE);
		} else {
			handsEnView.setAnimation(translateAnimation_2);
			handsEnView.startAnimation(translateAnimation_2);
			handsEnView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shows the exhibit name for a detected trackable and records both the full and the stripped
	 * trackable name used by later lookups.
	 */
	public void showExhibitName(ARImageTrackable trackable) {
		String shownName;
		trackableName = trackable.getName();

		rawTrackableName = trackable.getName();
		// Strips from the last underscore when the name contains "_0"; for example "A12_01"
		// becomes "A12", while rawTrackableName keeps "A12_01".
		if (trackableName.contains("_0")) {
			trackableName = trackableName.substring(0, trackableName.lastIndexOf('_'));
		}
		// Nothing is shown when the id has no name or an empty name, which also guarantees at
		// least one character for the trimming below.
		if (!(exhibitNames.get(trackableName) == null) && !exhibitNames.get(trackableName).equals("")) {
			if (AppConstants.language.equals("cn")) {
				scanMessageLayout.setVisibility(View.VISIBLE);
				// Brackets become vertical presentation forms because the Chinese name is drawn
				// one character per line.
				shownName = exhibitNames.get(trackableName).replace("（", "︵").replace("）", "︶").replace("(", "︵").replace(")", "︶");
				StringBuilder name = new StringBuilder();
				for (int i = 0; i < shownName.length(); i++) {
					name.append(shownName.charAt(i));
					name.append("\n");
				}
				// Removes the trailing newline; for "AB" the text becomes "A\nB".
				name.delete(name.length() - 1, name.length());
				scanMessageText.setText(name);
				// shareExhibitName is the name without line breaks and is set only in this Chinese
				// branch; playVideoOnCamera uses it as the analytics key.
				shareExhibitName = name.toString();
				shareExhibitName = shareExhibitName.replace("\n", "");
			} else {
				shownName = exhibitNames.get(trackableName);
				scanMessageLayoutEn.setVisibility(View.VISIBLE);
				scanMessageTextEn.setText(shownName);
			}
		}
	}

	/**
	 * Looks up by the raw trackable name, so a marker with a suffix needs its own entry in
	 * videonew.json.
	 */
	private boolean loadVideoInfo() {
		currentVideoInfo = videoInfos.get(rawTrackableName);
		return currentVideoInfo != null;
	}

	/**
	 * Each finger lift while no video plays shows the bars and restarts the 5 s hide countdown.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (isVideoPlaying) {
			// 如果视频文件正在播放，则不显示界面设置
			return super.onTouchEvent(event);
		}
		// Only ACTION_UP restarts the timer; down and move events pass straight to the base class.
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// 删除定时任务
				handler.removeCallbacks(hideTipTask);
				// 显示顶部导航栏
				showTopBar();
				// (重新)启动定时任务，5秒之后隐藏顶部导航栏
				handler.postDelayed(hideTipTask, 5000);
				break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Attaches a video node to the trackable's world so it follows the printed image; the node's
	 * scale and position come from the current VideoInfo.
	 */
	private void playVideoOnTrackable(ARImageTrackable trackable) {
		final ARVideoTexture texture = new ARVideoTexture();
		if (currentVideoInfo == null) {
			return;
		}
		hideTopBar();
		isVideoPlaying = true;

		if(AppConstants.language.equals("en"))
			scanMessageLayoutEn.setVisibility(View.GONE);
		else
			scanMessageLayout.setVisibility(View.GONE);


		// takephoto equal to 1 shows the screenshot controls for this video.
		if (!String.valueOf(currentVideoInfo.getTakePhoto()).equals("")
				&& currentVideoInfo.getTakePhoto() == 1) {
			screenRelativeLayout.setVisibility(View.VISIBLE);
		}
		try {
		// A missing video file is only printed; the node is still created and shown.
		texture.loadFromPath(AppConstants.resourceRoot
				+ AppConstants.museumFolder + "/" + currentVideoInfo.getVideoName());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The event is recorded twice with label and name swapped, keyed by the video file name.
		HashMap<String, String> map = new HashMap<>();
		map.put(currentVideoInfo.getVideoName(), currentVideoInfo.getVideoName());
		TCAgent.onEvent(appContext, "AR", AppConstants.museumName, map);
		TCAgent.onEvent(appContext, AppConstants.museumName, "AR", map);

		final ARAlphaVideoNode node = new ARAlphaVideoNode(texture);
		// Parenting to the trackable world makes x, y and z relative to the image.
		trackable.getWorld().addChild(node);
		videoTexture = texture;
		videoNode = node;
		// "node"即要播放的视频节点，可根据设定修改大小和位置
		node.scaleByUniform(currentVideoInfo.getScale());
		node.setPosition(currentVideoInfo.getX(), currentVideoInfo.getY(), currentVideoInfo.getZ());
		node.setVisible(true);
		// On finish the node is hidden, the references cleared and the exhibition fragment opened,
		// returning the screen to scanning.
		texture.addListener(new ARVideoTextureListener() {

			@Override
			public void videoDidFinish(ARVideoTexture finishedTexture) {
				texture.reset();
				videoTexture = null;
				node.setVisible(false);
				closeArLayout.setVisibility(View.GONE);
				scanMessageLayout.setClickable(true);
				isVideoPlaying = false;
				videoNode = null;
				showExhibitionFragment();
				scanTipView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Attaches the video to the camera instead of the image, oriented for the current display
	 * rotation, so it stays fixed on screen after the image is lost.
	 */
	private void playVideoOnCamera() {
		final ARVideoTexture texture = new ARVideoTexture();
		if (currentVideoInfo == null) {
			return;
		}
		hideTopBar();
		isVideoPlaying = true;
		if (AppConstants.language.equals("en"))
			scanMessageLayoutEn.setVisibility(View.GONE);
		else
			scanMessageLayout.setVisibility(View.GONE);
		if (!String.valueOf(currentVideoInfo.getTakePhoto()).equals("") && currentVideoInfo.getTakePhoto() == 1) {
			screenRelativeLayout.setVisibility(View.VISIBLE);
		}
		// Position reuses the same x, y, z fields as the tracked case, here relative to the
		// camera.
		Quaternion quaternion = currentRotationQuaternion();
		Vector3f vector3f = new Vector3f(currentVideoInfo.getX(), currentVideoInfo.getY(), currentVideoInfo.getZ());

		try {
		texture.loadFromPath(AppConstants.resourceRoot
				+ AppConstants.museumFolder + "/" + currentVideoInfo.getVideoName());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		final ARAlphaVideoNode node = new ARAlphaVideoNode(texture);
		node.setOrientation(quaternion);
		node.setPosition(vector3f);
		node.setName(currentVideoInfo.getVideoName());
		node.setVideoTexture(texture);
		// Keyed by shareExhibitName, which showExhibitName sets only for Chinese names.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(shareExhibitName, shareExhibitName);
		TCAgent.onEvent(appContext, "AR", AppConstants.museumName, map);
		TCAgent.onEvent(appContext, AppConstants.museumName, "AR", map);
		// Camera children move with the view, which is what keeps this video in place.
		getARView().getContentViewPort().getCamera().addChild(node);

		videoTexture = texture;
		videoNode = node;
		// "node"即要播放的视频节点，可根据设定修改大小和位置
		node.scaleByUniform(currentVideoInfo.getScale());
		node.setVisible(true);
		scanTipView.setVisibility(View.INVISIBLE);
		// Besides the teardown of the tracked case, finishing also hides the screenshot controls
		// shown for photo-enabled videos.
		texture.addListener(new ARVideoTextureListener() {

			@Override
			public void videoDidFinish(ARVideoTexture finishedTexture) {
				texture.reset();
				videoTexture = null;
				node.setVisible(false);
				isVideoPlaying = false;
				closeArLayout.setVisibility(View.GONE);
				scanMessageLayout.setClickable(true);
				videoNode = null;
				showExhibitionFragment();
				screenRelativeLayout.setVisibility(View.INVISIBLE);
				screenshotButton.setVisibility(View.INVISIBLE);
				scanTipView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 into a MuseumGuide folder on external storage,
	 * replacing any earlier photo of the same exhibit.
	 */
	public void saveBitmapToFile(Bitmap bitmap) {
		File photoDir = new File(Environment.getExternalStorageDirectory(), "MuseumGuide");
		if (!photoDir.exists()) {
			photoDir.mkdir();
		}
		// File name is the current exhibit id, so each exhibit keeps one photo.
		String photoName = AppConstants.currentExhibitId + ".jpg";
		File file = new File(photoDir, photoName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the display rotation to a z-axis rotation for camera-attached videos: 0 gives π/2, 1
	 * gives identity, 2 gives -π/2, 3 gives π.
	 */
	private static Quaternion currentRotationQuaternion() {
		int rotation = ((WindowManager) ARRenderer.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
		float[] euler = new float[]{0, 0, 0};
		Quaternion quaternion = Quaternion.IDENTITY;
		// Rotation values 0 to 3 are the Surface quarter turns; any other value falls back to
		// identity.
		switch (rotation) {
			case 0:
				euler[2] = FastMath.HALF_PI;
				quaternion = new Quaternion(euler);
				break;
			case 1:
				quaternion = Quaternion.IDENTITY;
				break;
			case 2:
				euler[2] = -FastMath.HALF_PI;
				quaternion = new Quaternion(euler);
				break;
			case 3:
				euler[2] = FastMath.PI;
				quaternion = new Quaternion(euler);
				break;
			default:
				quaternion = Quaternion.IDENTITY;
				break;
		}
		return quaternion;
	}

	/**
	 * Every click first hides the navigation bars and reports a user action, then dispatches by
	 * view id.
	 */
	@Override
	public void onClick(View view) {
		hideTopBar();
		AnalyticsUtil.onUserAction();
		switch (view.getId()) {
			// Opens the home screen in guide mode and closes this activity.
			case R.id.selectButton:
				startActivity(new Intent(appContext, HomeActivity.class).putExtra("guide", true));
				finish();
				break;
			case R.id.search:
				if (AppConstants.exhibitList.size() == 0) {
					Toast.makeText(appContext, getString(R.string.noindexsearch), Toast.LENGTH_LONG).show();
				} else
					startActivityOf(IndexSearchActivity.class);
				break;
			// The intro fragment is shown again if already added, otherwise replaces the fragment
			// container; the camera overlay is hidden meanwhile.
			case R.id.museum_logo:
				if (museumFragment == null) {
					museumFragment = new IntroFragment();
				}
				if (museumFragment.isAdded()) {
					fragmentManager.beginTransaction().show(museumFragment).commit();
				} else {
					fragmentManager.beginTransaction().replace(R.id.fragment, museumFragment).commit();
				}
				mainLayout.setVisibility(View.GONE);
				break;

			case R.id.pizza:
				if (AppConstants.exhibitList.size() == 0) {
					Toast.makeText(appContext, getString(R.string.nomap), Toast.LENGTH_LONG).show();
				} else {
					TCAgent.onEvent(appContext, "臻品", AppConstants.museumName);
					TCAgent.onEvent(appContext, AppConstants.museumName, "臻品");
					startActivityOf(MapGuideActivity.class);
				}
				break;
			// Both branches stop and detach a video whenever a texture exists; the close button is
			// hidden in every case.
			case R.id.close_ar:
				if (isVideoPlaying) {
					try {
						if (videoTexture != null) {
							videoTexture.reset();
							videoTexture = null;
							videoNode.setVisible(false);
							scanTipView.setVisibility(View.VISIBLE);
							scanMessageLayout.setClickable(true);
							isVideoPlaying = false;
							videoNode = null;
							screenRelativeLayout.setVisibility(View.INVISIBLE);
							showExhibitionFragment();
						}
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				} else {
					// Covers a texture left over after isVideoPlaying was cleared.
					if (videoTexture != null) {
						videoTexture.reset();
						videoTexture = null;
						videoNode.setVisible(false);
						scanTipView.setVisibility(View.VISIBLE);
						scanMessageLayout.setClickable(true);
						isVideoPlaying = false;
						videoNode = null;
						screenRelativeLayout.setVisibility(View.INVISIBLE);
						showExhibitionFragment();
					}
				}
				closeArLayout.setVisibility(View.GONE);
				break;
			case R.id.scan_text_message:
				handsView.setVisibility(View.INVISIBLE);
				handsView2.setVisibility(View.INVISIBLE);
				showExhibitionFragment();
				break;
			case R.id.scan_text_message_en:
				handsView.setVisibility(View.INVISIBLE);
				handsView2.setVisibility(View.INVISIBLE);
				showExhibitionFragment();
				break;
			// Glide's disk cache is cleared on a background task before the share screen opens.
			case R.id.share_photo:
				cacheTask = new ClearCacheTask();
				cacheTask.execute();
				startActivity(new Intent(appContext, ShareArPhotoActivity.class).putExtra("menu", shareMenu).putExtra
								("url", "https://share.example/")
						.putExtra("nameMain", "掌上展馆")
						.putExtra("desC", "AR合影")
				);
				// A playing video is stopped so it does not continue behind the share screen.
				if (isVideoPlaying) {
					videoTexture.reset();
					videoTexture = null;
					closeArLayout.setVisibility(View.GONE);
					sharePhotoLayout.setVisibility(View.INVISIBLE);
					screenRelativeLayout.setVisibility(View.INVISIBLE);
					videoNode.setVisible(false);
					videoNode = null;
					isVideoPlaying = false;
				}
				break;
			case R.id.help:
				startActivityOf(HelpActivity.class);
				break;
			// Screen capture needs API 21; older devices hide the photo controls and get a toast
			// instead.
			case R.id.screenshot:
				// AR合影
				if (Build.VERSION.SDK_INT >= 21) {
					// On the first tap the capture permission is requested, and the capture starts
					// from onActivityResult. Later taps capture straight away, using the
					// projection already obtained; if it was refused, the next tap asks again.
					if (photoStep == 1) {
						requestScreenCapture();
						// Set before permission is granted; onActivityResult restores 1 on
						// refusal.
						photoStep = 0;
					} else {

						Toast.makeText(appContext, getString(R.string.ar_photo), Toast.LENGTH_SHORT).show();
						screenRelativeLayout.setVisibility(View.GONE);
						scheduleScreenCapture();
					}

				} else {
					// Hides the controls permanently on devices without MediaProjection.
					screenRelativeLayout.setVisibility(View.GONE);
					screenshotButton.setVisibility(View.GONE);
					Toast.makeText(appContext, getString(R.string.ar_nophoto), Toast.LENGTH_SHORT).show();
				}

				break;
		}
	}

	// 使顶部导航栏显示一定时间，停顿时间到了隐藏导航栏
	public void scheduleHideTip() {
		handler.postDelayed(hideTipTask, 5000);
	}

	// 隐藏顶部导航栏
	public void hideTopBar() {
		topLayout.setVisibility(View.INVISIBLE);
		bottomLayout.setVisibility(View.INVISIBLE);
	}

	// 显示顶部导航栏
	public void showTopBar() {
		topLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Opens the given activity without extras on top of this one.
	 */
	public void startActivityOf(Class toActivity) {
		startActivity(new Intent(appContext, toActivity));
	}

	// 下载Ibeacon数据
	private void downloadIbeaconFile(String... params) {
		// params must be url, target folder, expected MD5 and file name in that order;
		// FileDownloader and the hash check read them by position.
		Subscriber calLback = new Subscriber() {
			@Override
			public void onNext(Object result) {
				loadResponse((ResponseBody) result);

			}

			public void loadResponse(ResponseBody result) {
				FileDownloader file = new FileDownloader();
				boolean ibeaconLoadSuccess = false;
				StringBuilder jsonBuilder;
				// A failed save returns without scanning.
				if (file.saveResponse(result, params)) {
					// MD5 of the saved file is compared case-insensitively with the server value;
					// a mismatch ends the chain with no scan.
					ibeaconLoadSuccess = FileHashUtil.md5(AppConstants.downloadDir + params[3]).equalsIgnoreCase(params[2]);
					jsonBuilder = new StringBuilder();
				} else {
					return;
				}
				if (ibeaconLoadSuccess) {
					try {
						File targetFile = new File(AppConstants.downloadDir, params[3]);
						if (targetFile.exists()) {
							InputStreamReader reader = new InputStreamReader(new FileInputStream(targetFile));
							BufferedReader bufferedReader = new BufferedReader(reader);
							String temp;
							while ((temp = bufferedReader.readLine()) != null) {
								jsonBuilder.append(temp);
							}
						} else {
							return;
						}

					} catch (IOException e1) {
						e1.printStackTrace();
					}

				} else {
					return;
				}
				String json = jsonBuilder.toString();
				Gson gson = new Gson();
				Ibeacon beaconObj = gson.fromJson(json, Ibeacon.class);
				// Entries are appended, so each completed download adds its beacons to those
				// already in the list.
				ibeaconList.addAll(beaconObj.getIbeacons());
				// Scanner creation is posted to the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						startBeaconScan();
					}
				});

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onCompleted() {

			}
		};

		HttpClient mClient = new HttpClient();
		mClient.downloadFile(calLback, params);
	}

	// 创建蓝牙广播过滤器
	private IntentFilter createBluetoothFilter() {
		IntentFilter intentFilter = new IntentFilter();
		// 添加蓝牙打开或关闭动作过滤器
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		// 添加自定义广播动作
		intentFilter.addAction("com.ixvefen.mypush");
		return intentFilter;
	}

	// 下载蓝牙配置文件
	private void downloadBeaconData() {
		// Fetches beacon info for the current museum, then downloads the file named by its URL.
		Subscriber callback = new Subscriber() {
			@Override
			public void onNext(Object result) {
				loadBeaconInfo((BeaconInfoData) result);
			}

			public void loadBeaconInfo(BeaconInfoData result) {
				String url = result.getUrl();
				if (url == null) return;
				// File name is the last path segment; for "a/b/beacons.json" it is "beacons.json".
				String fileName = result.getUrl().substring(url.lastIndexOf('/') + 1);
				File ibeaconFile = new File(AppConstants.downloadDir + fileName);
				// An existing copy is deleted so the MD5 check reads the new download.
				if (ibeaconFile.exists()) {
					ibeaconFile.delete();
				}
				String downloadUrl = "https://download.example/" + result.getUrl();
				// Argument order matches what downloadIbeaconFile reads by index.
				downloadIbeaconFile(downloadUrl, AppConstants.downloadDir, result.getFile_md5(), fileName);
			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onCompleted() {

			}
		};
		new HttpClient().getBeaconInfo(callback, AppConstants.museumId);
	}

	/**
	 * Starts scanning and compares each reported device with every beacon entry, updating the name
	 * overlay on a match.
	 */
	private void startBeaconScan() {
		// The scanner reports lists of devices through the callback set below.
		beaconScanner = new BlueToothSacn(3, 5, this);
		beaconScanner.setCallBack(new BlueToothSacn.CallBack() {
			@Override
			public void callBlueTooth(final List<BleClass> bleClasses) {
				if (bleClasses != null) {
					if (bleClasses.size() > 0) {
						for (BleClass bleClass : bleClasses) {
							for (final Ibeacon.IbeaconsEntity beacon : ibeaconList) {
								// Estimated distance from signal strength with constants 80 and 2,
								// matching the values passed to BleUtil below: RSSI -100 gives
								// 10^((100-80)/20) = 10, RSSI -80 gives 1.
								double dValue = Math.pow(10.000d, ((Math.abs(bleClass.getRssi()) - 80.000000f) / (10.000f * 2.000000f)));
								distanceText = beacon.getDistance();

								if (distanceText == null || distanceText.equals("")) {
									distance = 0.0d;
								} else {
									// Takes the text after the first comma; "1,3.5" yields a
									// threshold of 3.5.
									distance = Double.parseDouble(distanceText.substring(distanceText.indexOf(',') + 1, distanceText.length()));
								}

								// A match needs equal UUID ignoring case, equal minor and major,
								// and a configured distance above the estimate; for threshold 3.5
								// and RSSI -90 the estimate is about 3.16, so it matches.
								if (!(beacon.getUuid().toUpperCase().equals(bleClass.getUuid().toUpperCase()) && (Integer.valueOf(beacon.getMinor()).intValue() == bleClass.getMinor()) && (Integer.valueOf(beacon.getMajor()).intValue() == bleClass.getMajor())) || !(distance > dValue)) {
									runOnUiThread(new Runnable() {
										public void run() {
											if (canUpdateTip) {
												scanTipView.setVisibility(View.VISIBLE);
												scanMessageLayout.setVisibility(View.INVISIBLE);
											}
										}
									});
								} else {
									// A match for a new exhibit records it and shows its name,
									// unless a tracked image has set canUpdateTip to false;
									// returning ends this callback at the first match.
									if (!lastExhibitId.equals(beacon.getExhibit_id())) {
										lastExhibitId = exhibitId = beacon.getExhibit_id();
										runOnUiThread(new Runnable() {
											public void run() {
												exhibitId = beacon.getExhibit_id();
												if (canUpdateTip) {
													AnalyticsUtil.onExhibitFound();
													scanMessageText.setText(beacon.getExhibit_name().replace("（", "︵").replace("）", "︶").replace("(", "︵").replace(")", "︶"));
													scanTipView.setVisibility(View.INVISIBLE);
													scanMessageLayout.setVisibility(View.VISIBLE);
													scanTipView.setVisibility(View.INVISIBLE);
												}
											}
										});
										return;
									} else if (lastExhibitId.equals(beacon.getExhibit_id())) {
										// Same exhibit as last time: if its name was hidden, the
										// last id is reset so the next callback shows it again.
										if (scanMessageLayout.getVisibility() == View.INVISIBLE) {
											lastExhibitId = "11111";
										}
										return;
									}
								}
							}
						}
					}
				}
			}
		}
		);
		// Sets the scanner utility's constants to the same 80 and 2 used in the estimate above.
		BleUtil.setA_Value(80);
		BleUtil.setN_Value(2);
		beaconScanner.scan();
	}

	/**
	 * Time of the last back press that only showed the exit toast; starting at 0 makes the first
	 * press always toast.
	 */
	private long lastBackPressTime;

	/**
	 * Back first closes any visible fragment; only with none left does a second press within 3000
	 * ms finish the activity and end the process.
	 */
	@Override
	public void onBackPressed() {
		if (handleBackIntercept()) {
			// For example, presses at 10.0 s and 12.5 s exit, while presses at 10.0 s and 13.5 s
			// just toast again.
			if (System.currentTimeMillis() - lastBackPressTime > 3000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();

			} else {
				finish();
				System.exit(0);
			}

		}
	}

	/**
	 * Closes the topmost fragment in order 3D, intro, exhibition and returns false; it returns
	 * true only when none is visible.
	 */
	public boolean handleBackIntercept() {
		if (fragment3D != null && fragment3D.isVisible()) {
			removeFragment3D();
			return false;
		} else if (museumFragment != null && museumFragment.isVisible()) {
			AppConstants.returnedFromFragment = true;
			hideMuseumFragment();
			return false;
		} else if (exhibitionFragment != null && exhibitionFragment.isVisible()) {
			AppConstants.returnedFromFragment = true;
			// Stops audio from the bound service before the exhibition fragment is removed.
			playService.stop();
			removeExhibitionFragment();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Touch coordinates for the edge swipe in dispatchTouchEvent, in pixels.
	 */
	float touchDownX = 0.0f;
	float touchDownY = 0.0f;
	float touchUpX = 0.0f;
	float touchUpY = 0.0f;

	/**
	 * Removal happens only when the fragment is added, so the overlay is made visible again only
	 * in that case.
	 */
	public void removeExhibitionFragment() {
		if (exhibitionFragment.isAdded()) {
			fragmentManager.beginTransaction().remove(exhibitionFragment).commit();
			mainLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * While the exhibition or intro fragment is visible, a rightward swipe from the left edge acts
	 * as back; the event still reaches the views either way.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (exhibitionFragment.isVisible() || museumFragment.isVisible()) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchUpX = 0.0f;
					touchUpY = 0.0f;
					touchDownX = ev.getX();
					touchDownY = ev.getY();
					break;
				case MotionEvent.ACTION_UP:
					touchUpX = ev.getX();
					touchUpY = ev.getY();
					// The swipe must start within 200 px of the left edge, move right over 300 px
					// and drift under 500 px vertically; down at (150, 800) and up at (500, 900)
					// qualifies.
					if (touchDownX < 200) {
						// 判断为右移操作
						if (touchUpX - touchDownX > 300 &&
								Math.abs(touchUpY - touchDownY) < 500) {
							//右移
							handleBackIntercept();
						}
					}
					break;
			}

		}
		// Never consumes the event, so a swipe can also reach the fragment's own views.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Hides rather than removes, so the intro fragment keeps its state for the next logo tap.
	 */
	public void hideMuseumFragment() {
		fragmentManager.beginTransaction().hide(museumFragment).commit();
		mainLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Restores the regular fragment container and removes the 3D fragment; the field keeps the
	 * instance for showFragment3D to reuse.
	 */
	public void removeFragment3D() {
		fragmentContainer.setVisibility(View.VISIBLE);
		fragment3DContainer.setVisibility(View.INVISIBLE);
		fragmentManager.beginTransaction().remove(fragment3D).commit();
	}

	/**
	 * Swaps the regular fragment container for the 3D one and shows or inserts the single
	 * Fragment3D instance.
	 */
	public void showFragment3D() {
		if (fragment3D == null) {
			fragment3D = new Fragment3D();
		}
		fragmentContainer.setVisibility(View.GONE);
		fragment3DContainer.setVisibility(View.VISIBLE);
		if (fragment3D.isAdded()) {
			fragmentManager.beginTransaction().show(fragment3D).commit();
		} else {
			fragmentManager.beginTransaction().replace(R.id.fragment3D, fragment3D).commit();
		}
	}

	/**
	 * Shows the exhibit detail over the camera view; reached from taps, finished or closed videos,
	 * lost images and detections without video.
	 */
	public void showExhibitionFragment() {
		if (exhibitionFragment == null) {
			exhibitionFragment = new ExhibitionFragment();
		}
		fragmentContainer.setVisibility(View.VISIBLE);
		// Cleared on first show, which stops later found-exhibit analytics in didDetect.
		showExhibitionTip = 0;
		// An added fragment that is already visible needs no transaction; only the container and
		// overlay visibility change.
		if (exhibitionFragment.isAdded() && exhibitionFragment.isHidden()) {
			fragmentManager.beginTransaction().show(exhibitionFragment).commit();
		} else if (!exhibitionFragment.isAdded()) {
			fragmentManager.beginTransaction().replace(R.id.fragment, exhibitionFragment, "exhibitionFragment").commit();
		}
		mainLayout.setVisibility(View.GONE);
		AnalyticsUtil.onUserAction();

	}

	/**
	 * Consumes both halves of the back key and calls onBackPressed only on release, so one press
	 * triggers it once.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				onBackPressed();
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * Set by showExhibitName and used as the analytics key for camera-attached videos.
	 */
	private String shareExhibitName;

	/**
	 * Sets the configuration locale from AppConstants.language on the activity's resources.
	 */
	public void applyLocale() {
		Locale locale = new Locale(AppConstants.language);
		Resources resources = getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		Configuration config = resources.getConfiguration();
		// API 24 and later use setLocale; older releases assign the locale field directly.
		if (Build.VERSION.SDK_INT >= 24) {
			config.setLocale(locale);
		} else
			config.locale = locale;
		resources.updateConfiguration(config, dm);
	}

	/**
	 * Starts the system capture permission screen with request code 10 and prepares a 1080x1920
	 * RGBA reader holding at most two images.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void requestScreenCapture() {
		projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		// The result arrives in onActivityResult, which starts the capture.
		startActivityForResult(projectionManager.createScreenCaptureIntent(), 10);
		// Each tap with photoStep 1 creates a new reader, replacing the previous one.
		imageReader = ImageReader.newInstance(1080, 1920, PixelFormat.RGBA_8888, 2);
	}

	/**
	 * Hides the overlay controls so they are not in the photo, then mirrors the screen into the
	 * reader's surface.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void startScreenMirror() {
		screenRelativeLayout.setVisibility(View.GONE);
		closeArLayout.setVisibility(View.GONE);
		bgPhotoView.setVisibility(View.INVISIBLE);
		screenshotButton.setVisibility(View.INVISIBLE);
		scanTipView.setVisibility(View.INVISIBLE);
		try {
			// Blocks the UI thread for 100 ms after the visibility changes, so the capture
			// runnable due at 30 ms runs after it.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		DisplayMetrics metrics = new DisplayMetrics();
		Display display = ((WindowManager) getApplication().getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		display.getMetrics(metrics);
		int screenDensity = metrics.densityDpi;
		// Width and height come from the default display while the reader stays 1080x1920.
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		// one display for a capture, kept over its retries and released once its frame is read
		if (virtualDisplay == null)
			virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror", screenWidth,
					screenHeight, screenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
	}


	/**
	 * Reuses the existing projection; otherwise it is built from the stored result intent, so
	 * projectionIntent must be set first.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void onProjectionReady() {
		if (mediaProjection != null) {
			startScreenMirror();
		} else {
			// -1 is the value of RESULT_OK, the only result code for which onActivityResult stores
			// the intent.
			mediaProjection = projectionManager.getMediaProjection(-1, projectionIntent);// data为onActivityResult的intent值
			startScreenMirror();
		}
	}

	/**
	 * Converts the captured RGBA frame to a bitmap, writes it as a PNG into DCIM/Camera named by
	 * the current exhibit id, and keeps the PNG bytes for the preview.
	 */
	protected void saveImageToDcim(Image... params) {
		if (params == null || params.length < 1 || params[0] == null) {
			return;
		}
		Image image = params[0];
		int width = image.getWidth();
		int height = image.getHeight();
		final Image.Plane[] planes = image
				.getPlanes();
		final ByteBuffer buffer = planes[0].getBuffer();
		int pixelStride = planes[0].getPixelStride();
		int rowStride = planes[0].getRowStride();
		// Rows may be longer than the visible width; with width 1080, pixel stride 4 and row
		// stride 4352 the padding is 32 bytes.
		int rowPadding = rowStride - pixelStride * width;
		Bitmap bitmap = Bitmap
				.createBitmap(width + rowPadding / pixelStride, height,
						Bitmap.Config.ARGB_8888);
		bitmap.copyPixelsFromBuffer(buffer);
		// Continuing that example the buffer bitmap is 1088 pixels wide and is cropped here to
		// 1080.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
		// Closing returns the buffer to the reader, which holds only two images.
		image.close();
		FileOutputStream fos = null;
		ByteArrayOutputStream outputStream = null;
		if (bitmap != null) {
			try {
				File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				if (!folder.exists()) {
					new File(Environment.DIRECTORY_DCIM).createNewFile();
				}
				// An existing file with the same name is overwritten.
				File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/"
						+ AppConstants.currentExhibitId + ".png");
				if (!file.exists()) {
					file.createNewFile();
				}
				fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);

				// A second compression into memory supplies the bytes Glide shows in
				// onPostExecute.
				outputStream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
				pngBytes = outputStream.toByteArray();
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The frame reference is dropped in every outcome so a later capture acquires a
				// new image.
				screenImage = null;
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}
	}


	/**
	 * Handles only request 10 from requestScreenCapture: on success the permission intent is
	 * stored and a capture scheduled.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					projectionIntent = data;
					scheduleScreenCapture();
				}
			} else {
				// Refusal resets photoStep so the next tap asks again.
				photoStep = 1;
			}
		}
	}

	/**
	 * Result intent from the capture permission screen, used once to create mediaProjection.
	 */
	Intent projectionIntent;

	/**
	 * Polls the reader for a frame; an empty reader schedules another attempt, while a frame
	 * releases the virtual display and saves the image.
	 */
	private void captureScreenImage() {
		screenImage = imageReader.acquireLatestImage();
		// Retrying runs onProjectionReady again, but the display is kept because startScreenMirror
		// creates one only when none exists.
		if (screenImage == null) {
			scheduleScreenCapture();
		} else {
			// Released here so the next capture creates a fresh virtual display.
			virtualDisplay.release();
			virtualDisplay = null;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					closeArLayout.setVisibility(View.GONE);
					screenRelativeLayout.setVisibility(View.GONE);
					scanTipView.setVisibility(View.INVISIBLE);
				}
			});
			saveTask = new SaveImageTask();
			saveTask.execute();
		}


	}


	/**
	 * Posts projection setup at 5 ms and frame capture at 30 ms on a handler for the calling
	 * thread's looper.
	 */
	public void scheduleScreenCapture() {
		// A new handler per call, so retries stack their own posts.
		final Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onProjectionReady();
			}
		}, 5);

		// Runs after the 5 ms task, including its 100 ms sleep, because both share one looper.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				captureScreenImage();
			}
		}, 30);
	}

	/**
	 * PNG bytes of the last capture, consumed and cleared by SaveImageTask after loading the
	 * preview.
	 */
	byte[] pngBytes;


	/**
	 * Writes the captured frame off the UI thread, then restores the controls and shows the
	 * preview.
	 */
	private class SaveImageTask extends AsyncTask<String, Integer, String> {
		/**
		 * 运行在抽象方法execute(Params... params)被调用后，<br>
		 * 在执行后台耗时操作方法doInBackgroud(Params... params)之前被调用。<br>
		 */
		@Override
		protected void onPreExecute() {
		}

		/**
		 * 后台执行，比较耗时的操作都可以放在这里。<br>
		 */
		@Override
		protected String doInBackground(String... params) {
			// Reads screenImage set by captureScreenImage before this task started.
			saveImageToDcim(screenImage);
			return null;
		}

		/**
		 * 在doInBackground(Params... params)方法中调用publishProgress()方法更新任务的执行进度后，<br>
		 * 调用此方法直接将进度信息更新到UI组件上。<br>
		 */
		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		/**
		 * Runs on the UI thread after the save, whether or not the file write succeeded.
		 */
		@Override
		protected void onPostExecute(String result) {
			Toast.makeText(appContext, "AR合影成功", Toast.LENGTH_SHORT).show();
			screenRelativeLayout.setVisibility(View.VISIBLE);
			closeArLayout.setVisibility(View.VISIBLE);
			sharePhotoLayout.setVisibility(View.VISIBLE);
			bgPhotoView.setVisibility(View.VISIBLE);
			// Loads the preview from the in-memory PNG, then drops the bytes.
			Glide.with(ARCameraViewActivity.this).load(pngBytes).into(photoScreenView);
			pngBytes = null;
			screenshotButton.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onCancelled() {

		}
	}

	/**
	 * Clears Glide's disk cache on a background thread, as that call must not run on the main
	 * thread.
	 */
	private class ClearCacheTask extends AsyncTask<String, Integer, String> {
		/**
		 * 运行在抽象方法execute(Params... params)被调用后，<br>
		 * 在执行后台耗时操作方法doInBackgroud(Params... params)之前被调用。<br>
		 */
		@Override
		protected void onPreExecute() {
		}

		/**
		 * 后台执行，比较耗时的操作都可以放在这里。<br>
		 */
		@Override
		protected String doInBackground(String... params) {
			// Runs each time the share button is tapped.
			Glide.get(appContext).clearDiskCache();
			return null;
		}

		/**
		 * 在doInBackground(Params... params)方法中调用publishProgress()方法更新任务的执行进度后，<br>
		 * 调用此方法直接将进度信息更新到UI组件上。<br>
		 */
		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(String result) {
		}

		@Override
		protected void onCancelled() {

		}
	}


	/**
	 * Created in requestScreenCapture; its surface backs the virtual display.
	 */
	private ImageReader imageReader;
	/**
	 * Non-null only between startScreenMirror and a successful frame read.
	 */
	private VirtualDisplay virtualDisplay;
	private NetWorkBroadcastReceiver netReceiver;

	/**
	 * Timer task that opens the exhibition fragment for a detected exhibit without a video; it
	 * runs on a Timer thread and posts to the UI thread.
	 */
	private class HideExhibitionTask extends TimerTask {

		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showExhibitionFragment();
				}
			});
		}
	}

	/**
	 * Kept so a newer detection can cancel a pending task.
	 */
	private HideExhibitionTask exhibitionTimerTask;

	/**
	 * Receives tracker callbacks for each trackable and moves their UI work onto the main thread.
	 */
	private class TrackableListener implements ARImageTrackableListener {

		@Override
		public void didTrack(ARImageTrackable trackable) {
		}

		/**
		 * On detection: show the name, set the current exhibit, then after a short delay play its
		 * video or open its detail fragment.
		 */
		@Override
		public void didDetect(final ARImageTrackable trackable) {
			runOnUiThread(new Runnable() {
				public void run() {
					// Blocks beacon matches from replacing the name overlay until the image is
					// lost.
					canUpdateTip = false;
					currentTrackable = trackable;

					// Nothing new starts while a video plays or while AppConstants.scanLock holds
					// any text.
					if (!isVideoPlaying && AppConstants.scanLock.equals("")) {
						scanMessageLayout.setClickable(false);
						showExhibitName(trackable);

						// Reported only until the first exhibition fragment has been shown.
						if(showExhibitionTip ==1){
							AnalyticsUtil.onExhibitFound();
						}

						// trackableName was just set by showExhibitName, so the exhibit id is the
						// stripped name.
						exhibitId = trackableName;
						AppConstants.currentExhibitId = exhibitId;

						// Follow mode comes from the exhibit's isfollow value and decides in
						// PlayVideoTask whether the video tracks the image.
						if (loadVideoInfo()) {
							AppConstants.followMode = currentVideoInfo.getIsFollow();
							if (isFirstLaunch == 1) {
								playPulseHint();
								isFirstLaunch = 0;
							}

							// Each detection creates a new Timer and cancels the pending task, so
							// rapid re-detections play only once, 600 ms after the last one.
							Timer timer = new Timer();
							if (videoTimerTask != null) {
								videoTimerTask.cancel();
							}
							videoTimerTask = new PlayVideoTask();
							timer.schedule(videoTimerTask, 600);
						} else {
							// Without a video the name becomes tappable and the detail fragment
							// opens after 500 ms.
							scanMessageLayout.setClickable(true);
							Timer timer = new Timer();
							if (exhibitionTimerTask != null) {
								exhibitionTimerTask.cancel();
							}
							exhibitionTimerTask = new HideExhibitionTask();
							timer.schedule(exhibitionTimerTask, 500);
						}
					}
					scanTipView.setVisibility(View.INVISIBLE);

					//          统计扫描的展品
					HashMap<String, String> map = new HashMap<String, String>();
					// Counted for every detection, even when a video is already playing.
					map.put(exhibitNames.get(trackableName), exhibitNames.get(trackableName));
					TCAgent.onEvent(appContext, "扫描的展品", AppConstants.museumName, map);
					TCAgent.onEvent(appContext, AppConstants.museumName, "扫描的展品", map);

				}
			});

		}


		/**
		 * On loss, videos in follow mode stop because their anchor is gone; camera-attached videos
		 * keep playing.
		 */
		@Override
		public void didLose(ARImageTrackable trackable) {

			runOnUiThread(new Runnable() {
				public void run() {
					// 1.0 is the follow-mode value set from VideoInfo in didDetect.
					if (AppConstants.followMode == 1.0) {
						if (isVideoPlaying) {
							try {
								if (videoTexture != null) {
									videoTexture.reset();
									videoTexture = null;
									videoNode.setVisible(false);
									isVideoPlaying = false;
									videoNode = null;
									closeArLayout.setVisibility(View.INVISIBLE);
									screenRelativeLayout.setVisibility(View.INVISIBLE);
									showExhibitionFragment();
								}
							} catch (IllegalStateException e) {
								e.printStackTrace();
							}
						}
					}
					// Beacon matches may update the name overlay again.
					canUpdateTip = true;
					scanMessageLayout.setVisibility(View.GONE);
					scanMessageLayoutEn.setVisibility(View.GONE);
					if (!isVideoPlaying) {
						scanTipView.setVisibility(View.VISIBLE);
					}
				}
			});
			// These hand icon changes run on the callback's thread rather than inside the posted
			// runnable.
			handsView.setVisibility(View.INVISIBLE);
			handsView2.setVisibility(View.INVISIBLE);
			handsEnView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Delayed start of the exhibit video; shows the close button and picks the tracked or
	 * camera-fixed variant.
	 */
	private class PlayVideoTask extends TimerTask {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					closeArLayout.setVisibility(View.VISIBLE);
					// Only an isfollow of exactly 1 pins the video to the image; any other value,
					// including NaN, uses the camera.
					if (AppConstants.followMode == 1.0f) {
						resumeTrackedVideo();
					} else resumeVideoAfterLoss();

				}
			});
		}
	}

	/**
	 * Kept so a newer detection can cancel a video start that has not run yet.
	 */
	private PlayVideoTask videoTimerTask;

}
