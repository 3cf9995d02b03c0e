/*
 * Shows the signed-in user's favorite exhibits in a list and opens one when it is tapped. loadData
 * attaches an adapter to the favorites list, then requests favorites with the stored user token.
 * The callback appends the results to that same list and notifies the adapter. Item taps read
 * entries from the same list by position.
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
import com.ixvefen.http.models.FavoriteExhibitsData;
import com.ixvefen.http.models.FavoriteExhibitsEntity;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.adapter.FavoriteExhibitsAdapter;
import com.ixvefen.mesumeguide.activity.BaseActivity;
import com.ixvefen.mesumeguide.activity.home.ExhibitCollectionActivity;
import com.ixvefen.util.AnalyticsUtil;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCollectionActivity extends BaseActivity {
  @BindView(R.id.listView)
  ListView listView;
  /**
   * Shared with the adapter: the callback appends here and then asks the adapter to redraw, so
   * this list must stay the same instance.
   */
  List<FavoriteExhibitsEntity> favorites = new ArrayList<>();
  FavoriteExhibitsAdapter adapter;

  @Override
  public void setupLayout() {
    title = getString(R.string.mycollect);
    setContentView(R.layout.activity_collectiont);
  }

  @Override
  public void loadData() {
    // The layout is shared with the comments screen, so the empty-state text is switched to the
    // no-collection wording here.
    final TextView noComment = findViewById(R.id.no_comment);
    noComment.setText(getText(R.string.no_collection));
    adapter = new FavoriteExhibitsAdapter(context, favorites);
    listView.setAdapter(adapter);
    HttpCallback<FavoriteExhibitsData> listener = new HttpCallback<FavoriteExhibitsData>() {
      @Override
      public void onSuccess(FavoriteExhibitsData data) {
        favorites.addAll(data.getRes());
        // The placeholder stays visible when the response is empty or the request fails, since
        // onFailure does nothing.
        if (favorites.size() != 0) {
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
    httpClient.getFavorites(request, AppConstants.userToken);

  }

  @OnItemClick(R.id.listView)
  public void onItemClick(int position) {
    AnalyticsUtil.recordClick();
    // The event parameter map uses the exhibit name as both key and value.
    HashMap map = new HashMap();
    map.put(favorites.get(position).getName(), favorites.get(position).getName());
    TCAgent.onEvent(context, "云观博", "我的收藏", map);
    String exhibitId = favorites.get(position).getExhibit_id();
    Intent intent = new Intent(context, ExhibitCollectionActivity.class);
    // Passes the exhibit id under "exId" along with a true "search" flag.
    intent.putExtra("search", true);
    intent.putExtra("exId", exhibitId);
    startActivity(intent);
  }
}
