/*
 * Offers a three-target share panel for a photo taken for the current exhibit, and sends the saved
 * picture with a watermark through the Umeng share SDK. onCreate reads the Intent extras, cuts the
 * description to length and fills the grid through buildShareItems. A tap logs two TalkingData
 * events and calls share3. share3 loads the photo from the DCIM Camera folder by exhibit id and
 * shares it only if the file exists. The results, outside-touch closing and SDK cleanup are
 * handled as in the other share screens.
 */
package com.ixvefen.mesumeguide.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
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
import com.umeng.social.tool.UMImageMark;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拍照采集分享
 */

public class ShareArPhotoActivity extends Activity {
	private Context context;
	SimpleAdapter adapter;
	String menu = "";
	String url = "";
	String title = "云观博";
	String description = "";
	String imgUrl = "";
	/**
	 * Three rows whose positions map to WEIXIN, SINA and QQ in the click listener.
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
			// A toast appears only on success or error. Start and cancel show nothing.
			Toast.makeText(context, getString(R.string.sharesuccessful),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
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
		setContentView(R.layout.activity_sharear);
		title = getString(R.string.app_name);
		TextView tvShare = findViewById(R.id.titleText_ar);
		GridView gv = findViewById(R.id.gridView_ar);
		context = this;

		shareItems = new ArrayList<Map<String, Object>>();
		// Only the "screen" mode changes the heading. Other modes keep the layout text.
		if (menu.equals("screen"))
			tvShare.setText(getString(R.string.shareAPP));

		// The title ends up as the nameMain extra, which replaces the app name set above.
		title = intent.getStringExtra("nameMain");
		description = intent.getStringExtra("desC");
		// The description is cut to 30 characters. If it is empty, the app name is used.
		if (description.length() > 30)
			description = description.substring(0, 30);
		else if (description.equals(""))
			description = getString(R.string.app_name);
		buildShareItems();
		// 创建 adapter，键 "image"、"text" 对应布局中的 R.id.image、R.id.text
		String keyString[] = new String[]{"image","text"};
		int idValue[] = new int[]{R.id.image,R.id.text};
		adapter = new SimpleAdapter(context, shareItems,
				R.layout.grid_item, keyString, idValue);

		//为gridview设置adapter
		gv.setAdapter(adapter);

		//为gridview设置点击监听器
		gv.setOnItemClickListener(new ShareArPhotoItemClickListener());
	}

	/**
	 * 触摸事件结束窗体
	 */
	public boolean onTouchEvent(MotionEvent e) {
		// Any touch that no child view consumes, for example outside the grid, closes the panel.
		finish();
		return super.onTouchEvent(e);
	}

	public List<Map<String, Object>> buildShareItems() {
		// The order here must match the click switch: position 0 is WeChat friends, 1 is Sina, 2
		// is QQ.
		int imgArr[] = {
				R.drawable.weixin, R.drawable.sina,
				R.drawable.qqshare};
		int imgLen = imgArr.length;

		String textArr[] = {
				getString(R.string.wei), getString(R.string.sina),
				getString(R.string.QQ)};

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

	/**
	 * @see Activity#onActivityResult
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result still reaches UMShareAPI after finish, since finish does not stop this
		// method.
		finish();
		super.onActivityResult(requestCode, resultCode, data);

		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 具体点击事件
	 */
	private class ShareArPhotoItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {

			AnalyticsUtil.recordClick();

			switch (position) {
				case 0:
					Map<String, String> map4 = new HashMap<String, String>();
					// The title is both key and value of the event parameters. The two calls log
					// the same click with the event id and label swapped.
					map4.put(title, title);
					TCAgent.onEvent(context, "微信好友分享", AppConstants.museumName,map4);
					TCAgent.onEvent(context,AppConstants.museumName,"微信好友分享",map4);
					share3(SHARE_MEDIA.WEIXIN);
					break;
				case 1:
					Map<String, String> map = new HashMap<String, String>();
					map.put(title, title);
					TCAgent.onEvent(context, "新浪分享", AppConstants.museumName,map);
					TCAgent.onEvent(context,AppConstants.museumName,"新浪分享",map);
					share3(SHARE_MEDIA.SINA);
					break;
				case 2:
					Map<String, String> map2 = new HashMap<String, String>();
					map2.put(title, title);
					TCAgent.onEvent(context, "QQ分享", AppConstants.museumName,map2);
					TCAgent.onEvent(context,AppConstants.museumName,"QQ分享",map2);
					share3(SHARE_MEDIA.QQ);
					break;
				default:
					break;
			}
		}
	}

	//拍照采集分享图片
	public void share3(SHARE_MEDIA platform) {
		//分享水印
		UMImageMark mark = new UMImageMark();
		// The watermark is placed in the top-left corner, shrunk to 0.4 of its size, at 0.9
		// opacity, and offset 10 pixels from the left and top.
		mark.setGravity(Gravity.START | Gravity.TOP);//设置水印位置
		mark.setMarkBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.photo_water));//水印图片
		mark.setScale(0.4f);//设置水印图大小
		mark.setAlpha(0.9f);//设置水印图片透明度
		mark.setMargins(10, 10, 0, 0);//外边距
		//分享图片
		Bitmap bmp = BitmapFactory.decodeFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/" + AppConstants.currentExhibitId + ".png");//拍照采集图片
		File imgPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/" + AppConstants.currentExhibitId + ".png");//拍照采集图片

		// If the file is missing, a long toast asks the user to take the photo again, and nothing
		// is shared.
		if (imgPath.exists()) {
			UMImage image = new UMImage(this, bmp, mark);
			image.compressStyle = UMImage.CompressStyle.SCALE;
			// The image acts as its own thumbnail.
			image.setThumb(image);
			image.setDescription(description);//描述
			image.setTitle(title);//标题

			new ShareAction(this)
					.setPlatform(platform)
					.withMedia(image)
					.setCallback(shareListener)
					.share();
		} else {
			Toast.makeText(ShareArPhotoActivity.this, "拍照采集失效，请重新拍摄", Toast.LENGTH_LONG).show();
		}
	}



	protected void onDestroy() {
		super.onDestroy();
		// Frees the share SDK's hold on this activity.
		UMShareAPI.get(this).release();
	}
}
