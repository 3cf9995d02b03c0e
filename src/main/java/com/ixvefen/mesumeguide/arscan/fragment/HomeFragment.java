/*
 * Builds the AR home screen: a language spinner, the help, hot, home and guide controls or a
 * server-supplied widget list, and a museum logo. onAttach takes the host ArMainActivity and its
 * activity-scoped ARViewModel, onCreate reads select_type, and onViewCreated wires the views. Taps
 * on the fixed controls and most widget rows go through clickDeal. clickDeal debounces them, logs
 * MobclickAgent events, and then opens HelpActivity, triggers the host's back handling or posts a
 * screen code into ARViewModel. Picking another language rewrites the global
 * AppConstants.language, resets ApiClient and raises the view model's refresh flag.
 */
package com.ixvefen.mesumeguide.arscan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvefen.http.ApiClient;
import com.ixvefen.mesumeguide.MuseumApplication;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.arscan.ARViewModel;
import com.ixvefen.mesumeguide.arscan.Adapter.HomeFragmentBottomButtonAdapter;
import com.ixvefen.mesumeguide.arscan.ArMainActivity;
import com.ixvefen.mesumeguide.activity.home.HelpActivity;
import com.ixvefen.mesumeguide.common.BaseFragment;
import com.ixvefen.mesumeguide.util.WrapContentLinearLayoutManager;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.umeng.analytics.MobclickAgent;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private ARViewModel arViewModel;
    private ArMainActivity activity;
    /**
     * Time in milliseconds of the last click that clickDeal accepted; clickDeal compares it with
     * the current time to drop taps less than one second apart.
     */
    private long lastClickTime;
    /**
     * Read from the arguments in onCreate; only the value 1 shows the guide button, the logo and
     * the widget list, and a missing argument leaves it 0.
     */
    private int selectType;
    // Button ids indexed by the bottom widget type
    private int[] buttons = {
            0,
            R.id.button_help,
            R.id.button_raiders,
            R.id.button_pizza,
            R.id.button_home,
            R.id.button_raiders
    };
    /**
     * Sized to AppConstants.languageNames so the toArray call in onCreate can fill this array in
     * place; it is the spinner's item list, and the listener uses the same positions to index
     * AppConstants.languageCodes.
     */
    String[] countryLanguage = new String[AppConstants.languageNames.size()];
    /**
     * Stays -1 until the spinner reports its first selection; that first report only records the
     * position, so setting up the spinner does not itself switch language or reset ApiClient.
     */
    private int lastPosition = -1;
    /**
     * Created only when the widget list is shown and null otherwise; kept in a field so the
     * language listener can redraw its rows.
     */
    HomeFragmentBottomButtonAdapter homeFragmentBottomButtonAdapter;

    public HomeFragment() {
    }

    /**
     * Both values go into the arguments, but this fragment only reads select_type back.
     */
    public static HomeFragment newInstance(int level1Id, int selectType) {


        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("select_type", selectType);
        args.putInt("level1Id", level1Id);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // The host must be ArMainActivity or this cast throws ClassCastException; the reference is
        // later used for onBackPressed and its mExitTime field.
        activity = (ArMainActivity) context;
        // Scoping to the activity returns the ARViewModel instance held by the activity, so values
        // posted here are seen by anything else that scopes it the same way.
        arViewModel = ViewModelProviders.of(activity).get(ARViewModel.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countryLanguage = AppConstants.languageNames.toArray(countryLanguage);
        if (getArguments() != null) {
            selectType = getArguments().getInt("select_type");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ar_main_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ImageView imageViewMuseum = view.findViewById(R.id.imageView_museum);
        final TextView buttonHelp = view.findViewById(R.id.button_help);
        final TextView buttonRaiders = view.findViewById(R.id.button_raiders);
        final TextView buttonPizza = view.findViewById(R.id.button_pizza);
        final TextView buttonHome = view.findViewById(R.id.button_home);
        final TextView textViewTip = view.findViewById(R.id.textView_tip);
        final LinearLayout linearLayout = view.findViewById(R.id.bottom_linearlayout);
        final RecyclerView bottomRecyclerView = view.findViewById(R.id.bottom_recyclerview);

        textViewTip.setVisibility(View.VISIBLE);


        imageViewMuseum.setOnClickListener(this);
        buttonPizza.setOnClickListener(this);
        buttonHelp.setOnClickListener(this);
        buttonHome.setOnClickListener(this);
        buttonRaiders.setOnClickListener(this);

        final AppCompatSpinner spin = view.findViewById(R.id.spinner);
        final TextView textViewButton = view.findViewById(R.id.spinner_text_view_button);

        // With zero or one language codes there is nothing to choose, so the spinner and its text
        // trigger are both hidden and no listener or adapter is set.
        if (AppConstants.languageCodes.size() <= 1) {
            spin.setVisibility(View.GONE);
            textViewButton.setVisibility(View.GONE);
        } else {
            spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Skips the first callback, which the spinner raises for its initial
                    // selection; later picks update the label, the global language, the API client
                    // and the view model's refresh flag.
                    if (lastPosition != -1) {
                        textViewButton.setText(AppConstants.languageNames.get(position));
                        AppConstants.language = AppConstants.languageCodes.get(position);
                        ApiClient.reset();
                        arViewModel.setLanguageChangeNeedRefresh(true);
                    }
                    lastPosition = position;
                    // Labels follow the current language: hard-coded English text for "en", and
                    // for any other code the string resources plus a fixed Chinese tip.
                    if (AppConstants.language.equals("en")) {
                        buttonHelp.setText("Help");
                        buttonPizza.setText("HOT");
                        buttonHome.setText("Home");
                        buttonRaiders.setText("GUIDE");
                        textViewTip.setText("[ stand right in front of the item and scan ]");
                    } else {
                        buttonHelp.setText(context.getResources().getString(R.string.help));
                        buttonPizza.setText(context.getResources().getString(R.string.pizza));
                        buttonHome.setText(context.getResources().getString(R.string.index_home));
                        buttonRaiders.setText(context.getResources().getString(R.string.strategy));
                        textViewTip.setText("【 请 正 对 展 品 扫 描 】");
                    }
                    if (homeFragmentBottomButtonAdapter!=null){
                        homeFragmentBottomButtonAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            textViewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The text view stands in as the visible control; tapping it opens the
                    // spinner's dropdown.
                    spin.performClick();
                }
            });

            ArrayAdapter arrayAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item_multi_language, countryLanguage);
            //为适配器设置下拉列表下拉时的菜单样式。

            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            //为spinner绑定我们定义好的数据适配器
            spin.setAdapter(arrayAdapter);

            //设置默认
            int indexDefault = AppConstants.languageCodes.indexOf(AppConstants.language);
            // If the saved language is not among the codes, no default is selected and the label
            // keeps its layout text.
            if (indexDefault != -1) {
                spin.setSelection(indexDefault, false);
                textViewButton.setText(AppConstants.languageNames.get(indexDefault));
            }

        }

        // Any selectType other than 1 hides the guide button and the logo and leaves the fixed
        // button row in place.
        if (selectType != 1) {
            buttonRaiders.setVisibility(View.GONE);
            imageViewMuseum.setVisibility(View.GONE);
        } else {
            MuseumApplication museumApplication = (MuseumApplication) Objects.requireNonNull(getActivity()).getApplication();
            List widgets = museumApplication.getWidgetList();
            // A non-empty widget list from MuseumApplication replaces the fixed button row with
            // the RecyclerView; a null or empty list keeps the row.
            if (widgets != null && widgets.size() > 0) {
                linearLayout.setVisibility(View.GONE);
                bottomRecyclerView.setVisibility(View.VISIBLE);

                homeFragmentBottomButtonAdapter = new HomeFragmentBottomButtonAdapter(widgets, widget -> {
                    // Type 5 is handled here directly with TREASURE_HUNT_FRAGMENT; other types are
                    // mapped to button ids through buttons[], so a type outside 0..5 would throw
                    // ArrayIndexOutOfBoundsException.
                    if (widget.getType() == 5) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("behaviourkey", "TH");
                        MobclickAgent.onEvent(context, AppConstants.currentEventId, map);
                        MobclickAgent.onEvent(context, AppConstants.totalEventId, map);
                        // Type 5 posts its screen code straight away, so it skips clickDeal's
                        // one-second debounce.
                        arViewModel.setFragmentCommunication(ArMainActivity.TREASURE_HUNT_FRAGMENT);
                    } else {
                        // For example, type 3 maps to R.id.button_pizza and opens the level-3
                        // list, while type 0 maps to 0, which clickDeal ignores apart from
                        // restarting its debounce window.
                        clickDeal(buttons[widget.getType()]);
                    }
                });
                bottomRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(widgets.size(), RecyclerView.VERTICAL));
                bottomRecyclerView.setAdapter(homeFragmentBottomButtonAdapter);


            }
            // The logo is loaded only when selectType is 1, since the other branch hides its view.
            Glide.with(context).load(AppConstants.logoUrl).apply(MuseumApplication.cuboidOptions).into(imageViewMuseum);

        }
    }

    @Override
    public void onClick(View view) {
        clickDeal(view.getId());
    }

    private void clickDeal(int id) {
        // Debounce: taps within 1000 ms of the last accepted one are dropped; with lastClickTime
        // at 5000, a tap at 5800 returns here and a tap at 6000 passes.
        if ((System.currentTimeMillis() - lastClickTime) < 1000) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The time is recorded before the switch, so any id that passes the check restarts the
        // window, even one with no case.
        lastClickTime = System.currentTimeMillis();
        switch (id) {
            case R.id.button_help:
                // Help is the only action that starts an activity itself; the hot, logo and guide
                // cases post ArMainActivity screen codes to the view model instead.
                startActivity(new Intent(context, HelpActivity.class));
                params.put("behaviourkey", "help");
                MobclickAgent.onEvent(context, AppConstants.currentEventId, params);
                MobclickAgent.onEvent(context, AppConstants.totalEventId, params);
                break;
            case R.id.button_pizza:

                params.put("behaviourkey", "hotexhibit");
                MobclickAgent.onEvent(context, AppConstants.currentEventId, params);
                MobclickAgent.onEvent(context, AppConstants.totalEventId, params);
                arViewModel.setFragmentCommunication(ArMainActivity.LEVEL_3_LIST_FRAGMENT);
                break;
            case R.id.imageView_museum:
                arViewModel.setFragmentCommunication(ArMainActivity.LEVEL_1_MESSAGE_FRAGMENT);
                break;
            case R.id.button_raiders:
                arViewModel.setFragmentCommunication(ArMainActivity.MAP_FRAGMENT);
                params.put("behaviourkey", "route");
                MobclickAgent.onEvent(context, AppConstants.currentEventId, params);
                MobclickAgent.onEvent(context, AppConstants.totalEventId, params);

                break;
            case R.id.button_home:
                // Home goes through the activity's own back handling, with the activity's
                // mExitTime set to now first.
                activity.mExitTime = System.currentTimeMillis();
                activity.onBackPressed();
                break;
            default:

                break;

        }
    }
}
