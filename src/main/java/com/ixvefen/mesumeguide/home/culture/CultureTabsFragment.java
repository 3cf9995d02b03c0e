/*
 * Hosts the culture section: a ViewPager with two tabs, discovery and shop, plus buttons that open
 * a QR scanner, a shop dialog and the search dialog. Both tab fragments are created together with
 * this fragment and handed out by the pager adapter, so the scan handler can call the discovery
 * fragment directly. Scanning a code of the form CULTURE@<number> loads one large page of records
 * behind a progress dialog the user cannot cancel. The record whose id matches the number is then
 * passed to the discovery fragment's download handler. Before creating a dialog, showSearchDialog
 * and showShopDialog each look for an existing one by tag in the child fragment manager.
 */
package com.ixvefen.mesumeguide.home.culture;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.models.Level1List;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.common.BaseFragment;
import com.ixvefen.mesumeguide.common.ProgressDialogFragment;
import com.ixvefen.mesumeguide.home.ScanQRActivity;
import com.ixvefen.mesumeguide.home.shop.ShopDialog;

import org.jetbrains.annotations.NotNull;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.Objects;

/**
 * 文化相关界面
 */
public class CultureTabsFragment extends BaseFragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Created once along with this fragment. The pager returns this same instance, and the scan
     * result calls it directly.
     */
    private CultureFoundFragment cultureFragment = CultureFoundFragment.newInstance();
    private CultureShopFragment shopFragment = CultureShopFragment.newInstance(2);

    /**
     * 必须至少有一个默认构造函数(这里系统自定义)
     */
    public CultureTabsFragment() {

    }

    /**
     * 系统提供静态方法newInstance
     *
     * @return 返回此页面的fragment
     */
    public static CultureTabsFragment newInstance(int index) {
        // Stores the given index in the arguments under ARG_SECTION_NUMBER.
        CultureTabsFragment fragment = new CultureTabsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public @Nullable
    View getView() {
        return super.getView();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null when the request code is not the scanner's, so other
        // results pass through untouched.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (null != result && null != result.getContents() && result.getContents().matches("CULTURE@[1-9]\\d*")) {
            // substring(8) drops the eight characters of "CULTURE@"; for example, "CULTURE@42"
            // gives 42. The pattern accepts only a positive number without leading zeros.
            final int museumId = Integer.valueOf(result.getContents().substring(8));
            final ProgressDialogFragment progress = ProgressDialogFragment.newInstance();
            // The progress dialog blocks interaction until the lookup finishes. It is closed with
            // dismissAllowingStateLoss on both paths because the response may arrive after the
            // state has been saved.
            progress.show(getFragmentManager(), "Progress");
            progress.setCancelable(false);
            // The whole list is requested as a single page of 10000 records, and the loop stops at
            // the first record with the scanned id. If nothing matches, only the progress dialog
            // is closed.
            ApiRepository.getInstance().loadLevel1List(new DisposableSingleObserver<Level1List.DataBean>() {
                @Override
                public void onSuccess(Level1List.DataBean data) {
                    for (Level1List.DataBean.RecordsBean item : data.getRecords()) {
                        if (museumId == item.getId()) {
                            cultureFragment.onDownloadClick(item);
                            break;
                        }
                    }
                    progress.dismissAllowingStateLoss();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    ErrorToaster.showError(e, context);
                    progress.dismissAllowingStateLoss();
                }
            }, 10000, 1, -1.0, -1.0, null, null, null, 3);
        }
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_culture, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.scan_qr_code).setOnClickListener(v -> {
            // Below Android N the button does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 传递当前Fragment而不是Activity，扫描结果回调至本Fragment的onActivityResult
                IntentIntegrator.forSupportFragment(this).setCaptureActivity(ScanQRActivity.class).initiateScan();
            }
        });
        view.findViewById(R.id.menu_kinds).setOnClickListener(v -> showShopDialog());
        view.findViewById(R.id.serach_edit_text).setOnClickListener(v -> showSearchDialog());
        //对应viewPager的tablayout
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        // The child fragment manager makes the two tab fragments children of this fragment.
        CultureTabsPagerAdapter cultureTabsPagerAdapter = new CultureTabsPagerAdapter(getChildFragmentManager());
        ViewPager viewPager = view.findViewById(R.id.container);
        viewPager.setAdapter(cultureTabsPagerAdapter);
        //设置页面切换的监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //指定打开的页面
        viewPager.setCurrentItem(0, false);
        //将亲tablayout关联viewpager上
        tabLayout.setupWithViewPager(viewPager);
        //设置对应tab页面的标题
        Objects.requireNonNull(tabLayout.getTabAt(0)).setText(context.getString(R.string.found));

        // Titles are set after setupWithViewPager, which builds the tabs from the adapter. Both
        // tabs exist because getCount returns 2; requireNonNull would throw if either were
        // missing.
        Objects.requireNonNull(tabLayout.getTabAt(1)).setText(context.getString(R.string.shop));

    }


    /**
     * Reuses a dialog already registered under the tag "culture" and shows it only if it is not
     * yet added, so repeated taps do not stack search dialogs.
     */
    private void showSearchDialog() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        CultureSearchDialog fragment = (CultureSearchDialog) getChildFragmentManager().findFragmentByTag("culture");
        if (fragment != null) {
            if (!fragment.isAdded()) {
                fragment.show(transaction, "culture");
            }
        } else {
            CultureSearchDialog dialogFragment = CultureSearchDialog.newInstance("culture", "culture");
            dialogFragment.show(transaction, "culture");
        }

    }

    public interface CultureTabsListener {

    }


    /**
     * 标签条内容fragment适配器
     */
    public class CultureTabsPagerAdapter extends FragmentPagerAdapter {
        CultureTabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NotNull
        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 fall back to the discovery fragment.
            switch (position) {
                case 0:
                    return cultureFragment;
                case 1:
                    return shopFragment;
                default:
                    return cultureFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Follows the same reuse-by-tag pattern as showSearchDialog, with the tag "shopDialog".
     */
    private void showShopDialog() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        ShopDialog fragment = (ShopDialog) getChildFragmentManager().findFragmentByTag("shopDialog");
        if (fragment != null) {
            if (!fragment.isAdded()) {
                fragment.show(transaction, "shopDialog");
            }
        } else {
            ShopDialog dialogFragment = ShopDialog.newInstance();
            dialogFragment.show(transaction, "shopDialog");
        }

    }

}
