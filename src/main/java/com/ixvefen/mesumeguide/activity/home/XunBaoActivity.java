/*
 * Lists the museum's shop items in a two-column grid with a name search, and opens a tapped item's
 * link in the Alibaba trade page. setupLayout sets the layout and the fixed trade settings.
 * setupSearch copies the items from AppConstants.xunBaoItems, sets the title and hooks up the list
 * and the search box. filterItems rebuilds the shown list from that shared source on every search,
 * and a tap stores the item URL in currentUrl before openTrade uses it.
 */
package com.ixvefen.mesumeguide.activity.home;

import android.annotation.SuppressLint;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.ixvefen.http.models.XunBaoData;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.BaseActivity;
import com.ixvefen.mesumeguide.adapter.XunBaoAdapter;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XunBaoActivity extends BaseActivity {
    private AlibcShowParams showParams;
    private Map<String, String> tradeParams;
    private AlibcTaokeParams taokeParams;

    /**
     * The list shown by the adapter. filterItems refills it in place instead of replacing it.
     */
    private List<XunBaoData.ResEntity> items = new ArrayList<>();
    XunBaoAdapter adapter;

    /**
     * Set by the item tap just before openTrade, which opens this URL.
     */
    private String currentUrl;

    @Override
    public void setupLayout() {
        setContentView(R.layout.activity_xunbao);

        // The trade page opens in native mode. The second value is passed to the SDK as given.
        showParams = new AlibcShowParams(OpenType.Native, true);

        tradeParams = new HashMap<>();
        tradeParams.put("isv_code", "appisvcode");
        tradeParams.put("alibaba", "阿里巴巴");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setupSearch() {
        items.addAll(AppConstants.xunBaoItems);
        // When the museum has one specific name, a fixed label is shown in its place. Otherwise
        // the museum name is the heading.
        if (AppConstants.museumName.equals("新媒体博物馆实验室"))
            ((TextView) findViewById(R.id.title)).setText("示范展馆");
        else
            ((TextView) findViewById(R.id.title)).setText(AppConstants.museumName);
        findViewById(R.id.roowup).setVisibility(View.GONE);

        adapter = new XunBaoAdapter(context, items);
        adapter.setOnItemSelectListener(new XunBaoAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                TCAgent.onEvent(context, "内部文创店", AppConstants.museumName);
                TCAgent.onEvent(context, AppConstants.museumName, "内部文创店");
                // The position indexes the filtered items list, not AppConstants.xunBaoItems.
                currentUrl = items.get(position).getUrl();
                openTrade();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        final EditText searchEdit = findViewById(R.id.search_edit);
        searchEdit.requestFocusFromTouch();//获取焦点
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // Clearing the box restores the full list at once. Typing text does not filter
                // until a search is run.
                if (TextUtils.isEmpty(input)){
                    filterItems("");
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the keyboard's search action and an Enter key press run the search.
                // Returning true marks the action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String query = searchEdit.getText().toString();
                    if (TextUtils.isEmpty(query))
                        filterItems("");
                    else
                        filterItems(query);
                    return true;
                }
                return false;
            }
        });
    }

    public void openTrade() {
        //初始化taokeParams
        taokeParams = new AlibcTaokeParams();
        taokeParams.adzoneid = "YOUR_ADZONE_ID";
        taokeParams.pid = "YOUR_PID";
        taokeParams.subPid = "YOUR_SUB_PID";
        taokeParams.extraParams = new HashMap<>();
        taokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");

        // The success and failure callbacks are empty, so the outcome of the trade is not used
        // here.
        AlibcTrade.show(this, new AlibcPage(currentUrl), showParams, taokeParams, tradeParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                //交易成功回调；
            }

            @Override
            public void onFailure(int code, String msg) {
                //交易失败回调；
            }
        });
    }

    public void filterItems(String query) {
        // Each search starts again from the full source list, so results never narrow from an
        // earlier search.
        items.clear();
        items.addAll(AppConstants.xunBaoItems);
        for (XunBaoData.ResEntity item : AppConstants.xunBaoItems) {
            // The match is a case-sensitive substring of the name. With the query "cup", "Tea cup"
            // stays and "Vase" is removed. An empty query keeps every item, since every name
            // contains "".
            if (!item.getName().contains(query))
                items.remove(item);
        }
        // Only non-empty searches are logged, with the query as both key and value.
        if(!TextUtils.isEmpty(query)) {
            Map<String, String> keyword = new HashMap<String, String>();
            keyword.put(query, query);
            TCAgent.onEvent(context, "文创搜索", AppConstants.museumName,keyword);
        }
        adapter.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
