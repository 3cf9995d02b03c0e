/*
 * Lists the comments the signed-in user has posted and opens a detail screen for a tapped one.
 * When a user token is stored, loadData requests the comments. The callback appends them to the
 * list the adapter wraps and refreshes the adapter. A tap copies that comment's fields into intent
 * extras for MyCommentMessageActivity.
 */
package com.ixvefen.mesumeguide.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.ixvefen.http.api.HttpClient;
import com.ixvefen.http.callback.CallbackRequest;
import com.ixvefen.http.callback.HttpCallback;
import com.ixvefen.http.models.MyCommentsData;
import com.ixvefen.http.models.MyCommentsEntity;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.adapter.MyCommentsAdapter;
import com.ixvefen.mesumeguide.activity.BaseActivity;
import com.ixvefen.util.AnalyticsUtil;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCommentActivity extends BaseActivity {
  @BindView(R.id.listView)
  ListView listView;
  /**
   * The adapter wraps this same list, so results are appended in place and notifyDataSetChanged
   * redraws them.
   */
  List<MyCommentsEntity> comments = new ArrayList<>();
  MyCommentsAdapter adapter;

  @Override
  public void setupLayout() {
    title = getString(R.string.mycomment);
    setContentView(R.layout.activity_collectiont);
  }

  @Override
  public void loadData() {
    adapter = new MyCommentsAdapter(context, comments);
    listView.setAdapter(adapter);
    // With no token no request is sent, so the list stays empty and the layout's empty-state view
    // stays visible.
    if (AppConstants.userToken != null) {
      HttpCallback<MyCommentsData> listener = new HttpCallback<MyCommentsData>() {
        @Override
        public void onSuccess(MyCommentsData data) {
          comments.addAll(data.getRes());
          if (comments.size() != 0) {
            // Hidden only once rows exist; after an empty response or a failure the placeholder
            // stays shown.
            TextView noComment = findViewById(R.id.no_comment);
            noComment.setVisibility(View.GONE);
          }
          adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(Throwable throwable) {

        }
      };
      CallbackRequest request = new CallbackRequest(listener, context);
      HttpClient httpClient = new HttpClient();
      httpClient.getMyComments(request, AppConstants.userToken);
    }
  }

  @OnItemClick(R.id.listView)
  public void onItemClick(int position) {
    AnalyticsUtil.recordClick();
    HashMap map = new HashMap();
    map.put(comments.get(position).getExhibitname(), comments.get(position).getExhibitname());
    TCAgent.onEvent(context, "云观博", "我的评论", map);
    Intent intent = new Intent(context, MyCommentMessageActivity.class);
    // A true "comment" flag makes MyCommentMessageActivity read the five extras below instead of
    // its "exId" branch.
    intent.putExtra("comment", true);
    intent.putExtra("id", comments.get(position).getExhibit_id());
    intent.putExtra("exhi", comments.get(position).getExhibitname());
    intent.putExtra("con", comments.get(position).getContent());
    intent.putExtra("img", comments.get(position).getImageurl());
    intent.putExtra("time", comments.get(position).getDatatime());
    startActivity(intent);
  }
}
