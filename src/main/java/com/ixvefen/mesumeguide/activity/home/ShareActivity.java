/*
 * Shows a grid of five share targets over the current screen and sends a web link card to the
 * chosen platform through the Umeng share SDK. onCreate reads the link, menu mode, image, title
 * and description from the launching Intent and fills the shareItems list through buildShareItems.
 * It then binds that list to the grid. A tap logs two TalkingData events and calls share2, which
 * picks a thumbnail from the menu mode. Share results come back through shareListener, and a touch
 * outside the grid or a returned activity result closes the screen.
 */
package com.ixvefen.mesumeguide.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.util.AnalyticsUtil;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields set in onCreate are read later by the click listener and share2, so onCreate must run
 * before any share.
 */
public class ShareActivity extends Activity {
	private Context context;
	SimpleAdapter adapter;
	String menu = "";
	String url = "";
	String title = "云观博";
	String description = "";
	String imgUrl = "";
	/**
	 * Rows for the grid, each keyed by "image" (a drawable id) and "text" (a label). The row's
	 * position decides the platform in ShareItemClickListener.
	 */
	private List<Map<String, Object>> shareItems;


	/**
	 * shareListener 分享回调
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			// Only a success result and an error show a toast. Start and cancel are silent.
			Toast.makeText(context, getString(R.string.sharesuccessful),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// The platform enum is put before the failure text, so the platform name appears in
			// the message.
			Toast.makeText(context, platform + getString(R.string.sharefaile), Toast.LENGTH_SHORT)
					.show();

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		menu = intent.getStringExtra("menu");
		imgUrl = intent.getStringExtra("imgUrl");
		setContentView(R.layout.activity_share);
		// This value is replaced at the nameMain step below, so the shared title comes from the
		// Intent extra.
		title = getString(R.string.app_name);
		TextView tvShare = findViewById(R.id.titleText);
		GridView gv = findViewById(R.id.gridView);
		context = this;

		shareItems = new ArrayList<Map<String, Object>>();
		// Any menu value not listed here keeps the title text from the layout.
		switch (menu) {
			case "menu"://首页
				tvShare.setText(getString(R.string.shareAPP));
				break;
			case "screen":
				tvShare.setText(getString(R.string.shareAPP));
				break;
			case "ex"://展览
				tvShare.setText(getString(R.string.shareExhibit));
				break;
			case "museum": //博物馆
				tvShare.setText(getString(R.string.shareMuseum));
				break;
		}
		title = intent.getStringExtra("nameMain");
		description = intent.getStringExtra("desC");
		// A 45-character desC is cut to its first 30 characters. An empty one becomes the app
		// name.
		if (description.length() > 30)
			description = description.substring(0, 30);
		else if (description.equals(""))
			description = getString(R.string.app_name);
		// Must run before the adapter is built, so the grid opens with all five rows.
		buildShareItems();
		// 创建 adapter，键 "image"、"text" 对应布局中的 R.id.image、R.id.text
		String keyString[] = new String[]{"image","text"};
		int idValue[] = new int[]{R.id.image,R.id.text};
		adapter = new SimpleAdapter(context, shareItems,
				R.layout.grid_item, keyString, idValue);

		// 为 gridview 设定 adapter
		gv.setAdapter(adapter);

		// Grid positions follow the array order in buildShareItems, so both must change together.
		gv.setOnItemClickListener(new ShareItemClickListener());
	}


	private class ShareItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {

			AnalyticsUtil.recordClick();

			switch (position) {
				case 0:
					Map<String, String> map = new HashMap<String, String>();
					// The event parameter map uses the title as both key and value.
					map.put(title, title);
					// Two events are sent with the event id and label swapped, so the click is
					// counted under the share type and under the museum name.
					TCAgent.onEvent(context, "微信朋友圈分享", AppConstants.museumName,map);
					TCAgent.onEvent(context,AppConstants.museumName,"微信朋友圈分享",map);
					share2(SHARE_MEDIA.WEIXIN_CIRCLE);
					break;
				case 1:
					Map<String, String> map1 = new HashMap<String, String>();
					map1.put(title, title);
					TCAgent.onEvent(context, "微信好友分享", AppConstants.museumName,map1);
					TCAgent.onEvent(context,AppConstants.museumName,"微信好友分享",map1);
					share2(SHARE_MEDIA.WEIXIN);
					break;
				case 2:
					Map<String, String> map2 = new HashMap<String, String>();
					map2.put(title, title);
					TCAgent.onEvent(context, "新浪分享", AppConstants.museumName,map2);
					TCAgent.onEvent(context,AppConstants.museumName,"新浪分享",map2);
					share2(SHARE_MEDIA.SINA);
					break;
				case 3:
					Map<String, String> map3 = new HashMap<String, String>();
					map3.put(title, title);
					TCAgent.onEvent(context, "QQ空间分享", AppConstants.museumName,map3);
					TCAgent.onEvent(context,AppConstants.museumName,"QQ空间分享",map3);
					share2(SHARE_MEDIA.QZONE);
					break;
				case 4:
					Map<String, String> map4 = new HashMap<String, String>();
					map4.put(title, title);
					TCAgent.onEvent(context, "QQ分享", AppConstants.museumName,map4);
					TCAgent.onEvent(context,AppConstants.museumName,"QQ分享",map4);
					share2(SHARE_MEDIA.QQ);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 触摸事件结束窗体
	 */
	public boolean onTouchEvent(MotionEvent e) {
		// This runs only for touches no child view used, such as a tap outside the grid, and it
		// closes the panel.
		finish();
		return super.onTouchEvent(e);
	}

	public List<Map<String, Object>> buildShareItems() {
		// Icon order here, and the matching label order in textArr, must match the positions in
		// the click switch.
		int imgArr[] = {R.drawable.weixinpy,
				R.drawable.weixin, R.drawable.sina,
				R.drawable.qqkj, R.drawable.qqshare};
		int imgLen = imgArr.length;

		String textArr[] = {getString(R.string.weichat),
				getString(R.string.wei), getString(R.string.sina),
				getString(R.string.QQspace), getString(R.string.QQ)};

		// Appends to shareItems rather than replacing it, so a second call would list each target
		// twice.
		for (int i = 0; i < imgLen; i++) {
			Map<String, Object> temp = new HashMap<String, Object>();
			temp.put("image", imgArr[i]);  // 第一列图标标
			temp.put("text", textArr[i]);
			shareItems.add(temp);
		}
		return shareItems;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** @see Activity#onActivityResult */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// finish only marks the activity to close. The result is still forwarded to UMShareAPI on
		// the next lines, which is what lets the SDK finish its callback.
		finish();
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);// 回调
	}

	//分享url
	public void share2(SHARE_MEDIA platform) {
		//分享app的icon
		UMImage image;
		// The thumbnail depends on the menu mode. "menu" uses the launcher icon. "screen" uses a
		// local file, so exhibit 42 gives picturePath + "/42.jpg". Any other mode uses the imgUrl
		// extra.
		if (menu.equals("menu"))
			image = new UMImage(this, R.mipmap.ic_launcher);
		else if (menu.equals("screen")) {
			image = new UMImage(this, AppConstants.picturePath + "/" + AppConstants.currentExhibitId + ".jpg");
		} else
			image = new UMImage(this, imgUrl);

		// SCALE compression makes the SDK shrink the thumbnail by scaling.
		image.compressStyle = UMImage.CompressStyle.SCALE;

		UMWeb web = new UMWeb(url);
		web.setTitle(title);//标题
		web.setThumb(image);  //缩略图
		web.setDescription(description);//描述

		new ShareAction(this)
				.setPlatform(platform)
				.withMedia(web)
				.setCallback(shareListener)
				.share();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Frees the SDK's hold on this activity when it is destroyed.
		UMShareAPI.get(this).release();
	}
}
