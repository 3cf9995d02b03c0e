/*
 * Shows the exhibits in the signed-in user's tracks in a three-column grid and opens an exhibit
 * when a cell is tapped. loadData sets up the recycler view and adapter with the shared tracks
 * list. Only if a user token is stored does it request tracks; the callback appends them and tells
 * the adapter to refresh.
 */
package com.ixvefen.mesumeguide.activity.user;

import android.content.Intent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.ixvefen.http.api.HttpClient;
import com.ixvefen.http.callback.CallbackRequest;
import com.ixvefen.http.callback.HttpCallback;
import com.ixvefen.http.models.MyTracksData;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.adapter.MyTracksAdapter;
import com.ixvefen.mesumeguide.activity.BaseActivity;
import com.ixvefen.mesumeguide.activity.home.ExhibitCollectionActivity;
import com.ixvefen.util.AnalyticsUtil;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyTracksActivity extends BaseActivity {
  private MyTracksAdapter adapter;
  private RecyclerView recyclerView;
  /**
   * Shared by the adapter and by the click handler, which reads entries by position.
   */
  List<MyTracksData.MyTracksEntity> tracks = new ArrayList<>();
  @Override
  public void setupLayout() {
    title = getString(R.string.mytracks);
    setContentView(R.layout.activity_tracks);
  }

  @Override
  public void loadData() {
    adapter = new MyTracksAdapter(context,tracks);
    recyclerView = findViewById(R.id.recyclerView);
    // Three cells per row, so seven tracks, for example, fill rows of three, three and one.
    recyclerView.setLayoutManager(new GridLayoutManager(this,3));
    recyclerView.setAdapter(adapter);
    // Clicks come through the adapter's own listener interface, because RecyclerView has no
    // item-click callback of its own.
    adapter.setOnItemClickListener(new MyTracksAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        AnalyticsUtil.recordClick();
        HashMap map=new HashMap();
        map.put(tracks.get(position).getName(),tracks.get(position).getName());
        TCAgent.onEvent(context,"云观博","我的足迹",map);
          String exhibitId = tracks.get(position).getExhibit_id();
          Intent intent = new Intent(context, ExhibitCollectionActivity.class);
          intent.putExtra("search", true);
          intent.putExtra("exId", exhibitId);
          startActivity(intent);
      }
    });
    if (AppConstants.userToken != null) {
      HttpCallback<MyTracksData> listener= new HttpCallback<MyTracksData>() {
        @Override
        public void onSuccess(MyTracksData data) {
          tracks.addAll(data.getRes());
          // The empty-state view stays shown if the response is empty, the request fails, or no
          // token is stored.
          if (tracks.size() != 0) {
              View view= findViewById(R.id.no_comment);
              view.setVisibility(View.GONE);
          }
          adapter.refresh();

        }

        @Override
        public void onFailure(Throwable throwable) {
          // A failure only logs, including the current track count, and leaves the grid as it was.
          throwable.printStackTrace();
          Log.d("没有数据",String.valueOf(tracks.size()));
        }
      };
      CallbackRequest request=new CallbackRequest(listener,context);
      HttpClient httpClient=new HttpClient();
      httpClient.getTracks(request,AppConstants.userToken);
    }

  }
}
