/*
 * Shows a list of top-level shop categories and, depending on the category chosen, either a
 * two-column grid of its child categories or a two-column grid of its items. Both kinds of data
 * come from asynchronous HTTP GETs whose JSON is parsed on OkHttp's background thread; every
 * change to an adapter's backing list is then posted to the UI thread with runOnUiThread. Choosing
 * a category with children reloads the whole category tree and keeps only the children of the
 * category whose id is in AppConstants.currentCateId. Choosing one without children loads its
 * items. Selected ids, names and cached lists are shared through static fields of AppConstants.
 */
package com.ixvefen.mesumeguide.activity.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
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
import com.ixvefen.mesumeguide.adapter.ChildCategoryAdapter;
import com.ixvefen.mesumeguide.adapter.ItemListAdapter;
import com.ixvefen.mesumeguide.adapter.ShopCategoryAdapter;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.util.DensityUtil;
import com.tendcloud.tenddata.TCAgent;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopsActivity extends FragmentActivity {
    /**
     * Vertical list of top-level categories, bound to cateAdapter at the end of initViews.
     */
    RecyclerView allStoreRecycler;
    public ShopCategoryAdapter cateAdapter;
    /**
     * Backing list of cateAdapter, filled by loadCategories on the UI thread; click positions
     * index into this list.
     */
    public List<ShopCateData.Categorys> cateList = new ArrayList<>();
    AlibcTaokeParams taokeParams;
    Context context;
    /**
     * Set by a click on a category without children and read by ItemsLoadTask.fetchItems, so it
     * must be assigned before the task is executed.
     */
    private String cateId;
    /**
     * showParam and tradeParam are built once in onCreate and reused for every AlibcTrade.show
     * call in openTaobaoPage.
     */
    private AlibcShowParams showParam;
    private Map<String, String> tradeParam;
    /**
     * A new task is created for each click because an AsyncTask instance can be executed only
     * once.
     */
    ShopsActivity.ItemsLoadTask itemsTask;
    public ItemListAdapter itemAdapter;
    public ChildCategoryAdapter childCateAdapter;
    LinearLayout backLayout;
    private RecyclerView childRecycler;
    private RecyclerView itemRecycler;
    /**
     * Backing lists of childCateAdapter and itemAdapter; the adapters keep these same instances,
     * so the lists are cleared and refilled but never reassigned.
     */
    public List<ShopCateData.Categorys.Child> childCateList = new ArrayList<>();
    public List<ShopItemData.Items> itemList = new ArrayList<>();
    /**
     * Written by the item click listener just before openTaobaoPage reads it.
     */
    private String itemUrl;
    /**
     * After a category click exactly one of these is visible: onceLayout for categories with
     * children, twiceLayout for those without.
     */
    private RelativeLayout onceLayout;
    private RelativeLayout twiceLayout;

    /**
     * initViews must run before either load, because the load callbacks use the adapters and
     * recyclers it creates.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shop);
        showParam = new AlibcShowParams(OpenType.Native, true);
        tradeParam = new HashMap<>();
        tradeParam.put("isv_code", "appisvcode");
        tradeParam.put("alibaba", "阿里巴巴");
        this.initViews();
        // loadCategories appends to loadedCategories with addAll, so the static cache is emptied
        // first; without this, reopening the screen would duplicate entries and shift position
        // lookups.
        AppConstants.loadedCategories.clear();
        this.cateList.clear();
        this.loadCategories();
        // An empty defaultCateId means no default category, so no items are loaded until the user
        // picks one.
        if (!AppConstants.defaultCateId.equals(""))
            this.loadItems(AppConstants.defaultCateId);
    }

    @SuppressLint({"SetTextI18n"})
    public void initViews() {
        final EditText searchEdit = this.findViewById(R.id.search_edit_shop);
        searchEdit.setHint(this.getString(R.string.shop_search));
        this.onceLayout = this.findViewById(R.id.once_item);
        this.twiceLayout = this.findViewById(R.id.twice_item);
        this.backLayout = this.findViewById(R.id.come_back_shop);
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ShopsActivity.this.finish();
            }
        });
        this.cateAdapter = new ShopCategoryAdapter(this, this.cateList);
        this.childCateAdapter = new ChildCategoryAdapter(this, this.childCateList);
        this.itemAdapter = new ItemListAdapter(this, this.itemList);
        this.cateAdapter.setOnItemClickListener(new ShopCategoryAdapter.OnItemClickListener() {
            public void onItemClick(int position) {
                // Categories with children show the child grid, the others show their items directly
                if ((ShopsActivity.this.cateList.get(position)).isChild_boolean()) {
                    ShopsActivity.this.twiceLayout.setVisibility(View.GONE);
                    ShopsActivity.this.onceLayout.setVisibility(View.VISIBLE);
                    // The name and id come from AppConstants.loadedCategories at the same position
                    // as cateList, so both lists must hold the same categories in the same order.
                    AppConstants.selectedCategoryName = (AppConstants.loadedCategories.get(position)).getName();
                    // loadCategories compares each category id with currentCateId to decide whose
                    // children to collect, so it is set before the reload below.
                    AppConstants.currentCateId = (AppConstants.loadedCategories.get(position)).getId();
                    ShopsActivity.this.childRecycler.setLayoutManager(new GridLayoutManager(ShopsActivity.this, 2));
                    ShopsActivity.this.childRecycler.setAdapter(ShopsActivity.this.childCateAdapter);
                    // Emptied because loadCategories appends the collected children to this cache
                    // instead of replacing it.
                    AppConstants.childCategories.clear();
                    ShopsActivity.this.loadCategories();
                } else {

                    ShopsActivity.this.onceLayout.setVisibility(View.GONE);
                    ShopsActivity.this.twiceLayout.setVisibility(View.VISIBLE);
                    // cateId is assigned before execute because the task reads it from
                    // doInBackground.
                    ShopsActivity.this.cateId = ShopsActivity.this.cateList.get(position).getId();
                    ShopsActivity.this.itemsTask = new ShopsActivity.ItemsLoadTask();
                    ShopsActivity.this.itemsTask.execute();
                }

                // Marks the tapped row as selected for both branches; notifyDataSetChanged redraws
                // every row so the old highlight is cleared too.
                ShopsActivity.this.cateAdapter.setSelectedPosition(position);
                ShopsActivity.this.cateAdapter.notifyDataSetChanged();
            }
        });
        this.childCateAdapter.setOnItemClickListener(new ChildCategoryAdapter.OnItemClickListener() {
            public void onItemClick(int position) {
                // When the child's name is empty, the previous childCateName is kept.
                if (!ShopsActivity.this.childCateList.get(position).getName().equals(""))
                    AppConstants.childCateName = (ShopsActivity.this.childCateList.get(position)).getName();

                AppConstants.childCateId = (ShopsActivity.this.childCateList.get(position)).getId();
                // The position is stored as a string, for example 3 becomes "3".
                AppConstants.childCatePosition = String.valueOf(position);
                Intent it = new Intent(ShopsActivity.this, ShopTwoActivity.class);
                ShopsActivity.this.startActivity(it);
            }
        });
        this.itemAdapter.setOnItemClickListener(new ItemListAdapter.ItemClickListener() {
            public void onItemClick(int position) {
                String itemTitle = (ShopsActivity.this.itemList.get(position)).getName();
                // The analytics event map uses the item title as both key and value.
                HashMap map = new HashMap();
                map.put(itemTitle, itemTitle);
                TCAgent.onEvent(ShopsActivity.this.context, "首页淘宝", AppConstants.selectedCategoryName, map);
                // itemUrl must hold this item's URL before openTaobaoPage, which reads the field.
                ShopsActivity.this.itemUrl = (ShopsActivity.this.itemList.get(position)).getUrl();
                ShopsActivity.this.openTaobaoPage();
            }
        });
        // 50dp spacer added to the end of the child category grid
        View lastView = new View(this);
        // The spacer is as wide as its parent and its height is converted from 50 dp to pixels by
        // DensityUtil.dip2px.
        lastView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 50.0F)));
        // The footer is added before the adapter is attached to childRecycler on the following
        // lines.
        this.childCateAdapter.addFooterView(lastView);
        this.childRecycler = this.findViewById(R.id.RecyclerView_shop_new);
        this.childRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        this.childRecycler.setAdapter(this.childCateAdapter);
        this.itemRecycler = this.findViewById(R.id.RecyclerView_shop_item);
        this.itemRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        this.itemRecycler.setAdapter(this.itemAdapter);
        searchEdit.requestFocusFromTouch();
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only non-empty text is stored, so clearing the field leaves the last keyword in
            // AppConstants.searchKeyword.
            public void afterTextChanged(Editable s) {
                String eventString = s.toString();
                if (!eventString.equals("")) {
                    AppConstants.searchKeyword = eventString;
                }

            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the keyboard's search action or a hardware Enter key; event is null for
                // plain IME actions, so it is checked before getKeyCode is read.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ShopsActivity.this.getWindow().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The keyword is saved before the field is cleared below. That clear fires
                    // afterTextChanged with empty text, which leaves this value unchanged.
                    AppConstants.searchKeyword = searchEdit.getText().toString();
                    ShopsActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            searchEdit.getText().clear();
                            // Adds the results fragment into the shop_fragment container and onto
                            // the back stack, so Back removes it and returns to this screen.
                            ShopsActivity.this.getSupportFragmentManager().beginTransaction().add(R.id.shop_fragment, new SearchResultFragment(), null).addToBackStack(null).commit();
                        }
                    });
                    return true;
                } else {
                    return false;
                }
            }
        });
        this.allStoreRecycler = this.findViewById(R.id.allStore_shop_new);
        this.allStoreRecycler.setLayoutManager(new LinearLayoutManager(this));
        this.allStoreRecycler.setAdapter(this.cateAdapter);
    }

    /**
     * Builds fresh taoke parameters on each call and opens itemUrl through AlibcTrade.show with
     * the shared showParam and tradeParam. Both callbacks are empty, so trade results and failures
     * are ignored.
     */
    public void openTaobaoPage() {
        this.taokeParams = new AlibcTaokeParams();
        this.taokeParams.adzoneid = "YOUR_ADZONE_ID";
        this.taokeParams.pid = "YOUR_PID";
        this.taokeParams.subPid = "YOUR_PID";
        this.taokeParams.extraParams = new HashMap<>();
        this.taokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");
        AlibcTrade.show(this, new AlibcPage(this.itemUrl), this.showParam, this.taokeParams, this.tradeParam, new AlibcTradeCallback() {
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
            }

            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Enqueues a GET for one category's items. onResponse runs on a background thread, so every
     * change to itemList is posted to the UI thread.
     */
    public void loadItems(String categoryId) {
        String url = "http://shoppingapi.example/itemsbycate?cate_id=" + categoryId;
        OkHttpClient client = ApiClient.getHttpClient();
        Request request = (new Request.Builder()).url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @SuppressLint({"SetTextI18n"})
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body can be read as a string only once.
                String data = response.body().string();

                try {
                    JSONObject object = new JSONObject(data);
                    JSONObject subObject = object.getJSONObject("data");
                    // Rebuilds the "data" object from its string form, which yields an object with
                    // the same contents.
                    object = new JSONObject(String.valueOf(subObject));
                    JSONArray jsonList = object.getJSONArray("items");
                    // Posted before the per-item posts below. Runnables posted from one thread run
                    // in order, so old items are cleared before new ones are added.
                    ShopsActivity.this.runOnUiThread(() -> {
                        ShopsActivity.this.itemList.clear();
                        ShopsActivity.this.itemAdapter.notifyDataSetChanged();
                    });

                    // Each item is posted on its own. With three items the list grows to 1, 2 and
                    // then 3 entries, and the adapter is notified after each.
                    for (int i = 0; i < jsonList.length(); ++i) {
                        JSONObject subJson = (JSONObject) jsonList.get(i);
                        // getString throws JSONException when a key is missing, which ends the
                        // loop; items posted before that stay in the list.
                        String icon = subJson.getString("icon");
                        String name = subJson.getString("name");
                        String url = subJson.getString("url");
                        String fullpic = subJson.getString("fullpic");
                        ShopItemData.Items items = new ShopItemData.Items();
                        items.setIcon(icon);
                        items.setName(name);
                        items.setUrl(url);
                        items.setFullpic(fullpic);
                        ShopsActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                ShopsActivity.this.itemList.add(items);
                                // After each post, AppConstants.shopItems mirrors itemList; the
                                // copy back leaves itemList with the same contents.
                                AppConstants.shopItems.clear();
                                AppConstants.shopItems.addAll(ShopsActivity.this.itemList);
                                ShopsActivity.this.itemList.clear();
                                ShopsActivity.this.itemList.addAll(AppConstants.shopItems);
                                // Clearing the recycled view pool makes the grid build new view
                                // holders rather than reuse old ones.
                                ShopsActivity.this.itemRecycler.getRecycledViewPool().clear();
                                ShopsActivity.this.itemAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A parse error is only logged; whatever was already posted stays on screen.
                    System.out.println("Json parse error");
                    e.printStackTrace();
                }

            }

            // Network failures are ignored and the current items stay unchanged.
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
            }
        });
    }

    /**
     * Enqueues a GET for the whole category tree. It rebuilds cateList and gathers childCateList
     * for the category whose id equals AppConstants.currentCateId, then appends both to the static
     * caches.
     */
    public void loadCategories() {
        String url = "http://shoppingapi.example/categorys";
        OkHttpClient client = ApiClient.getHttpClient();
        Request request = (new Request.Builder()).url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @SuppressLint({"SetTextI18n"})
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String data = response.body().string();

                try {
                    JSONObject object = new JSONObject(data);
                    JSONObject subObject = object.getJSONObject("data");
                    object = new JSONObject(String.valueOf(subObject));
                    JSONArray jsonList = object.getJSONArray("categorys");
                    // Posted before any additions so both lists are emptied first; the later posts
                    // run after it in order.
                    ShopsActivity.this.runOnUiThread(() -> {
                        ShopsActivity.this.childCateList.clear();
                        ShopsActivity.this.cateList.clear();
                    });

                    for (int i = 0; i < jsonList.length(); ++i) {
                        JSONObject cateJson = (JSONObject) jsonList.get(i);
                        JSONObject subJson = (JSONObject) jsonList.get(i);
                        String name = subJson.getString("name");
                        String id = subJson.getString("id");
                        String icon = subJson.getString("icon");
                        JSONArray childList = (new JSONObject((String.valueOf(cateJson)))).getJSONArray("child");
                        ShopCateData.Categorys categorys = new ShopCateData.Categorys();
                        categorys.setName(name);
                        // A category counts as having children only when its "child" array is
                        // non-empty; this flag picks the branch in the category click listener.
                        if (childList.length() == 0) {
                            categorys.setChild_boolean(false);
                        } else {
                            categorys.setChild_boolean(true);
                        }

                        categorys.setId(id);
                        categorys.setIcon(icon);
                        // Each category is posted individually, so cateList is filled in server
                        // order.
                        ShopsActivity.this.runOnUiThread(() -> ShopsActivity.this.cateList.add(categorys));
                        // Children are only collected for the currently selected category
                        if (id.equals(AppConstants.currentCateId)) {
                            JSONArray children = (new JSONObject((String.valueOf(cateJson)))).getJSONArray("child");

                            for (int childIndex = 0; childIndex < children.length(); ++childIndex) {
                                JSONObject subJson2 = (JSONObject) children.get(childIndex);
                                // Each child entry carries its own "child" string, which is stored
                                // as-is.
                                String child = subJson2.getString("child");
                                String icon2 = subJson2.getString("icon");
                                String name2 = subJson2.getString("name");
                                String id2 = subJson2.getString("id");
                                ShopCateData.Categorys.Child childCategory = new ShopCateData.Categorys.Child();
                                childCategory.setIcon(icon2);
                                childCategory.setName(name2);
                                childCategory.setChild(child);
                                childCategory.setId(id2);
                                ShopsActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        childCateList.add(childCategory);
                                        // The layout manager and adapter are set again for each
                                        // child added, and the pool is cleared so the grid is
                                        // rebuilt.
                                        ShopsActivity.this.childRecycler.setLayoutManager(new GridLayoutManager(ShopsActivity.this, 2));
                                        ShopsActivity.this.childRecycler.setAdapter(ShopsActivity.this.childCateAdapter);
                                        ShopsActivity.this.childRecycler.getRecycledViewPool().clear();
                                        ShopsActivity.this.childCateAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }

                    // Runs after every earlier post, so the caches receive the complete lists.
                    // Both caches are appended to, which is why callers clear them first.
                    ShopsActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            AppConstants.childCategories.addAll(ShopsActivity.this.childCateList);
                            AppConstants.loadedCategories.addAll(ShopsActivity.this.cateList);
                            ShopsActivity.this.cateAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (JSONException e) {
                    // A parse error stops processing; categories already posted remain and the
                    // caches are not updated.
                    System.out.println("Json parse error");
                    e.printStackTrace();
                }

            }

            // Network failures are ignored; the current lists stay as they were.
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
            }
        });
    }

    /**
     * Runs loadItems for cateId. doInBackground only enqueues the OkHttp call and returns null at
     * once, so onPostExecute can run before the response arrives; the items appear through
     * loadItems' own UI-thread posts.
     */
    private class ItemsLoadTask extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {
        }

        protected String doInBackground(String... params) {
            return this.fetchItems(params);
        }

        protected void onProgressUpdate(Integer... progress) {
            this.handleProgress(progress);
        }

        protected void onPostExecute(String result) {
            this.showItems(result);
        }

        protected void onCancelled() {
        }

        protected String fetchItems(String... params) {
            // Returns null, so showItems always receives null and ignores it.
            ShopsActivity.this.loadItems(ShopsActivity.this.cateId);
            return null;
        }

        protected void handleProgress(Integer... progress) {
        }

        /**
         * Runs on the UI thread after fetchItems returns. It rebinds the two-column grid and the
         * adapter and clears the recycled view pool.
         */
        protected void showItems(String result) {
            ShopsActivity.this.itemRecycler.setLayoutManager(new GridLayoutManager(ShopsActivity.this, 2));
            ShopsActivity.this.itemRecycler.setAdapter(ShopsActivity.this.itemAdapter);
            ShopsActivity.this.itemRecycler.getRecycledViewPool().clear();
            ShopsActivity.this.itemAdapter.notifyDataSetChanged();
        }
    }
}
