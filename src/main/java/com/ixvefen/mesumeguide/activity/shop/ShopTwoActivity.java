/*
 * Shows one shop category: a left list of sub-categories, a two-column grid of items and a search
 * box. onCreate clears AppConstants.shopItems and subCategories and enqueues loadCategories; then
 * setupViews builds CategoryListAdapter over subCategories and ItemListAdapter over items. Replies
 * arrive on an OkHttp worker thread and reach both lists only through runOnUiThread posts. A
 * left-list tap stores the entry's id in categoryId and runs LoadItemsTask, whose background step
 * calls loadItems to refill the grid. An item tap logs a TCAgent event and opens the item's url
 * through openTaobao, which reads pageUrl. The search action stores the keyword and stacks a
 * SearchResultFragment.
 */
package com.ixvefen.mesumeguide.activity.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.ixvefen.http.ApiClient;
import com.ixvefen.http.models.ShopCateData;
import com.ixvefen.http.models.ShopItemData;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.adapter.CategoryListAdapter;
import com.ixvefen.mesumeguide.adapter.ItemListAdapter;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.util.DensityUtil;
import com.tendcloud.tenddata.TCAgent;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopTwoActivity extends FragmentActivity {
    /**
     * Rows of the left list, handed to CategoryListAdapter in setupViews and after that only
     * cleared and refilled in place.
     */
    public List<ShopCateData.Categorys.Child> subCategories = new ArrayList<>();
    public List<ShopCateData.Categorys> categories = new ArrayList<>();
    /**
     * Grid contents behind ItemListAdapter; every change to this list happens inside a
     * runOnUiThread post.
     */
    public List<ShopItemData.Items> items = new ArrayList<>();
    public CategoryListAdapter categoryAdapter;
    public ItemListAdapter itemAdapter;
    private LoadItemsTask loadTask;
    /**
     * Id of the last tapped left entry; LoadItemsTask reads it when its background step runs, not
     * when the task is created.
     */
    private String categoryId;
    private Lock lock = new ReentrantLock();
    private RecyclerView itemRecycler;
    private EditText searchEdit;
    private LinearLayout backButton;
    private TextView titleView;
    private AlibcShowParams showParams;
    private AlibcTaokeParams taokeParams;
    private Map<String, String> tradeExtras;
    /**
     * Url of the item last tapped, written just before openTaobao reads it.
     */
    private String pageUrl;


    Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shop_two);

        // Built once here and reused by every openTaobao call, together with tradeExtras.
        showParams = new AlibcShowParams(OpenType.Native, true);
        tradeExtras = new HashMap<>();
        tradeExtras.put("isv_code", "appisvcode");
        tradeExtras.put("alibaba", "阿里巴巴");
        // The shared shop item list and the left list are reset before the load, so nothing from
        // an earlier visit shows and the load's answer is not wiped.
        AppConstants.shopItems.clear();
        subCategories.clear();
        //onCreate中开始加载categories
        loadCategories();

        // setupViews has to create both adapters before any reply uses them, and it does:
        // loadCategories only enqueues, and its posts wait in this thread's queue until onCreate
        // returns.
        setupViews();
    }

    @SuppressLint("SetTextI18n")
    public void setupViews() {
        titleView = findViewById(R.id.title_shop_two);

        //返回按钮
        backButton = findViewById(R.id.come_back_shop_two);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopTwoActivity.this.finish();
            }
        });


        categoryAdapter = new CategoryListAdapter(ShopTwoActivity.this, subCategories);
        itemAdapter = new ItemListAdapter(ShopTwoActivity.this, items);
        itemAdapter.setOnItemClickListener(new ItemListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //记录商品点击事件
                String item_name = items.get(position).getName();
                // position indexes items, the list the grid shows; the tapped item's name is both
                // key and value of the event map passed to TCAgent.onEvent along with
                // AppConstants.selectedCategoryName.
                Map<String, String> mapItem = new HashMap<>();
                mapItem.put(item_name, item_name);
                TCAgent.onEvent(context, "首页淘宝", AppConstants.selectedCategoryName, mapItem);

                pageUrl = items.get(position).getUrl();
                openTaobao();
            }
        });

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(this, 50.0F));
        View mHeadView = new View(this);
        mHeadView.setLayoutParams(param);
        itemRecycler = findViewById(R.id.RecyclerView_shop_new);
        // Two columns: five items fill three rows, and the last row holds one item.
        itemRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        itemRecycler.setAdapter(itemAdapter);
        // The header starts from the shared category name and changes with each left-list tap.
        titleView.setText(AppConstants.selectedCategoryName);
        //对搜索框进行状态判断
        searchEdit = findViewById(R.id.search_edit_new);
        searchEdit.setHint(getString(R.string.shop_search));
        searchEdit.requestFocusFromTouch();
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String filter_string = s.toString();
                if (!filter_string.equals("")) {
                    AppConstants.searchKeyword = filter_string;
                }

            }
        };
        searchEdit.addTextChangedListener(watcher);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Handles the keyboard search action or a hardware Enter; other actions return
                // false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ShopTwoActivity.this.getWindow().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The box is not cleared here, so the submitted text stays visible while the
                    // result is shown; a blank box still sets the keyword.
                    AppConstants.searchKeyword = searchEdit.getText().toString();
                    // Already on the UI thread, so the block runs at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // add puts the result over the container's content and addToBackStack
                            // lets back remove it; every submit adds one more entry.
                            ShopTwoActivity.this.getSupportFragmentManager().beginTransaction()
                                    .add(R.id.shop_fragment, new SearchResultFragment(), null).addToBackStack(null).commit();
                        }
                    });
                    return true;
                }
                return false;
            }
        });

        //左侧分类栏监听
        categoryAdapter.setOnCategoryClickListener(new CategoryListAdapter.CategoryClickListener() {
            @Override
            public void onCategoryClick(int position) {
                // Taps are matched to AppConstants.childCategories by position, the list that
                // subCategories is copied from, so row p names the same entry in both. When that
                // list is empty, only the highlight moves.
                if (AppConstants.childCategories.size() != 0) {
                    categoryId = AppConstants.childCategories.get(position).getId();
                    //开启读取分类商品的线程
                    loadTask = new LoadItemsTask();
                    loadTask.execute();
                    AppConstants.selectedCategoryName = AppConstants.childCategories.get(position).getName();
                    titleView.setText(AppConstants.selectedCategoryName);
                    // Setting "" starts no search: only the search action does.
                    searchEdit.setText("");
                }

                // setSelectedPosition runs on every tap, whether or not a load started.
                categoryAdapter.setSelectedPosition(position);
                //刷新
                categoryAdapter.notifyDataSetChanged();
            }
        });

        RecyclerView categoryRecycler = findViewById(R.id.allStore_shop_two);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(this));
        categoryRecycler.setAdapter(categoryAdapter);

    }

    //淘宝调起方法

    public void openTaobao() {
        // The taoke parameters are rebuilt on every open and passed with showParams and
        // tradeExtras to AlibcTrade.show.
        taokeParams = new AlibcTaokeParams();
        taokeParams.adzoneid = "YOUR_ADZONE_ID";
        taokeParams.pid = "YOUR_PID";
        taokeParams.subPid = "YOUR_PID";
        taokeParams.extraParams = new HashMap<String, String>();
        taokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");

        // Opens the page for pageUrl; both callbacks are empty, so neither outcome changes this
        // screen.
        AlibcTrade.show(ShopTwoActivity.this, new AlibcPage(pageUrl), showParams, taokeParams, tradeExtras, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }


    //读取相关分类(右侧) 商品信息
    public void loadItems(String cate_id) {
        // The id is appended to the query as given: id 12 ends the url in cate_id=12, and a null
        // id gives cate_id=null.
        Request itemRequest = new Request.Builder().url("https://shop-api.example/itemsbycate?cate_id=" + cate_id).build();
        // enqueue returns at once and both callbacks run on an OkHttp worker thread, which is why
        // the list changes below are posted. A network failure is dropped, and the grid keeps its
        // rows.
        ApiClient.getHttpClient().newCall(itemRequest).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                // The body is read whole and parsed whatever the HTTP status is. A reply without
                // data.items as an array throws before the clear is posted, so the grid is left as
                // it was.
                String responseData = response.body().string();
                try {
                    JSONObject object = new JSONObject(responseData);
                    JSONObject objectData = object.getJSONObject("data");
                    // Re-parses data from its own text, giving an equal object that items is then
                    // read from.
                    JSONObject objectCategorys = new JSONObject(String.valueOf(objectData));
                    JSONArray arrayChilds = objectCategorys.getJSONArray("items");
                    // The list is cleared before parsing. A parse error partway through leaves
                    // only the items read so far. The list changes on the UI thread, where the
                    // grid reads it, and the grid is told, so an answer without items empties it.
                    runOnUiThread(() -> {
                        items.clear();
                        itemAdapter.notifyDataSetChanged();
                    });
                    for (int j = 0; j < arrayChilds.length(); j++) {
                        JSONObject json_obj;
                        // Each entry must carry icon, name, url and fullpic readable as strings;
                        // getString throws when one is absent.
                        json_obj = (JSONObject) arrayChilds.get(j);
                        final String icon = json_obj.getString("icon");
                        final String name = json_obj.getString("name");
                        final String url = json_obj.getString("url");
                        final String full_pic = json_obj.getString("fullpic");
                        // A new final object per entry, so each posted block captures its own
                        // entry: three entries give three posts, each adding one item and
                        // refreshing.
                        final ShopItemData.Items allItems = new ShopItemData.Items();
                        allItems.setIcon(icon);
                        allItems.setName(name);
                        allItems.setUrl(url);
                        allItems.setFullpic(full_pic);
                        //加载右侧类目列表
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                items.add(allItems);
                                // Every add also installs a new two-column layout manager and
                                // re-attaches the adapter before the refresh.
                                itemRecycler.setLayoutManager(new GridLayoutManager(ShopTwoActivity.this, 2));
                                itemRecycler.setAdapter(itemAdapter);
                                //刷新
                                itemAdapter.notifyDataSetChanged();

                            }
                        });
                    }


                } catch (JSONException e) {
                    // Parse errors are only printed; nothing is shown to the user.
                    System.out.println("Json parse error");
                    e.printStackTrace();
                }

            }
        });

    }

    //读取相关分类(左侧) 商品信息(首次）
    public void loadCategories() {

        // This uses the same endpoint as loadItems, keyed by AppConstants.currentCateId, to
        // fill the grid on the first visit.
        Request cateRequest = new Request.Builder().url("https://shop-api.example/itemsbycate?cate_id=" + AppConstants.currentCateId).build();
        // On a network failure nothing is posted, so the left list stays as cleared in onCreate
        // and the grid stays empty.
        ApiClient.getHttpClient().newCall(cateRequest).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                // Expects the same data.items reply as loadItems, with icon, name, url and fullpic
                // in each entry.
                String responseData = response.body().string();
                try {
                    JSONObject object = new JSONObject(responseData);
                    JSONObject objectData = object.getJSONObject("data");
                    JSONObject objectCategorys = new JSONObject(String.valueOf(objectData));
                    JSONArray arrayChilds = objectCategorys.getJSONArray("items");
                    // Both lists are emptied before they are refilled. A failed request leaves
                    // them empty. The lists change on the UI thread, where they are read.
                    runOnUiThread(() -> {
                        subCategories.clear();
                        items.clear();
                    });
                    // All posts go to the same queue after the clear, so the adds land behind it;
                    // four entries refresh the grid four times.
                    for (int j = 0; j < arrayChilds.length(); j++) {
                        JSONObject json_obj;
                        json_obj = (JSONObject) arrayChilds.get(j);
                        final String icon = json_obj.getString("icon");
                        final String name = json_obj.getString("name");
                        final String url = json_obj.getString("url");
                        final String full_pic = json_obj.getString("fullpic");
                        final ShopItemData.Items allItems = new ShopItemData.Items();
                        allItems.setIcon(icon);
                        allItems.setName(name);
                        allItems.setUrl(url);
                        allItems.setFullpic(full_pic);
                        //加载右侧类目列表
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                items.add(allItems);
                                //刷新
                                itemAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    // The left list is copied from AppConstants.childCategories, not from this
                    // response, so it must be filled before this screen opens.
                    // A single refresh for the left list, posted after the loop.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reached only if every entry parsed; a JSONException earlier skips
                            // this post, and the left list stays empty.
                            subCategories.addAll(AppConstants.childCategories);
                            //刷新
                            categoryAdapter.notifyDataSetChanged();
                        }
                    });


                } catch (JSONException e) {
                    System.out.println("Json parse error");
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Bridges a left-list tap to loadItems: execute gets no arguments, so params is empty and the
     * id comes from categoryId.
     */
    private class LoadItemsTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on the task's background thread; the result is always null and is handed on to
            // refreshList.
            return fetchItems(params);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            updateProgress(values);
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the UI thread once fetchItems returns. loadItems has only enqueued its
            // request by then, so this does not wait for the reply, and the grid rows come from
            // loadItems' own posts.
            refreshList(result);
        }

        @Override
        protected void onCancelled() {
        }

        protected String fetchItems(String... params) {
            //重新获取商品信息
            loadItems(categoryId);
            return null;
        }

        protected void refreshList(String result) {
            //清空列表
            itemRecycler.getRecycledViewPool().clear();
            itemAdapter.notifyDataSetChanged();
        }

        protected void updateProgress(Integer... values) {
        }

    }


}
