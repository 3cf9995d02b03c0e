/*
 * Shows one comment with its exhibit image, name, date and text, and opens the exhibit when its
 * row is tapped. setupLayout reads the values from the launching intent before setting the layout,
 * and loadData puts them into the bound views.
 */
package com.ixvefen.mesumeguide.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.BaseActivity;
import com.ixvefen.mesumeguide.activity.home.ExhibitActivity;
import com.ixvefen.util.AnalyticsUtil;

public class MyCommentMessageActivity extends BaseActivity {
  @BindView(R.id.image)
  ImageView image;
  @BindView(R.id.name)
  TextView name;
  @BindView(R.id.date)
  TextView date;
  @BindView(R.id.message)
  TextView message;
  @BindView(R.id.back_comment)
  ImageView back_comment;

  @BindView(R.id.linearLayout)
  LinearLayout linearLayout;
  private String exhibitId = "";
  private String exhibitName;
  private String content = "";
  private String dateTime;
  private String imageUrl = "";

  @Override
  public void setupLayout() {
    // When "comment" is true, as MyCommentActivity sends it, all five values are read. Otherwise
    // only "exId" and "con" are read, which leaves the name and date null and the image path
    // empty. getStringExtra returns null for an absent key, which replaces the empty-string
    // defaults.
    if (getIntent().getBooleanExtra("comment", false)) {
      exhibitId = getIntent().getStringExtra("id");
      exhibitName = getIntent().getStringExtra("exhi");
      content = getIntent().getStringExtra("con");
      imageUrl = getIntent().getStringExtra("img");
      dateTime = getIntent().getStringExtra("time");
    } else {
      exhibitId = getIntent().getStringExtra("exId");
      content = getIntent().getStringExtra("con");
    }
    title = getString(R.string.mycomment);
    setContentView(R.layout.activity_mycomment_message);
  }

  @Override
  public void loadData() {
    // The image address is a fixed server prefix followed by the stored relative path.
    Glide.with(context).load("https://app-server.example/" + imageUrl).into(image);
    name.setText(exhibitName);
    message.setText(content);
    date.setText(dateTime);
  }

  @OnClick({R.id.linearLayout})
  public void onClick(View view) {
    AnalyticsUtil.recordClick();
    switch (view.getId()) {
      case R.id.linearLayout:
        // Opens the exhibit detail screen with the id kept from setupLayout.
        Intent intent = new Intent(context, ExhibitActivity.class);
        intent.putExtra("search", true);
        intent.putExtra("exId", exhibitId);
        startActivity(intent);
        break;
    }
  }

}
