// Stand-in for the image preview library (com.previewlibrary): a black full-screen pager with one
// fragment per image and a page counter.
package com.previewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;
import java.util.List;

public class GPreviewActivity extends FragmentActivity {

    static final String KEY_DATA = "previewlibrary.data";
    static final String KEY_INDEX = "previewlibrary.index";
    static final String KEY_SINGLE_SHOW = "previewlibrary.singleShow";
    static final String KEY_SINGLE_FLING = "previewlibrary.singleFling";
    static final String KEY_FRAGMENT = "previewlibrary.fragment";
    static final String KEY_TYPE = "previewlibrary.type";

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are rebuilt from the Intent, so no fragment state is restored.
        super.onCreate(null);
        List<IThumbViewInfo> items = getIntent().getParcelableArrayListExtra(KEY_DATA);
        final List<IThumbViewInfo> images = items == null ? new ArrayList<>() : items;
        Class<? extends BasePhotoFragment> fragmentClass =
                (Class<? extends BasePhotoFragment>) getIntent().getSerializableExtra(KEY_FRAGMENT);
        final Class<? extends BasePhotoFragment> pageClass =
                fragmentClass == null ? BasePhotoFragment.class : fragmentClass;
        final boolean singleFling = getIntent().getBooleanExtra(KEY_SINGLE_FLING, false);
        boolean counter = getIntent().getSerializableExtra(KEY_TYPE) != null
                && !(getIntent().getBooleanExtra(KEY_SINGLE_SHOW, false) && images.size() == 1);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(16);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        indicatorParams.topMargin = (int) (32 * getResources().getDisplayMetrics().density);
        root.addView(indicator, indicatorParams);
        indicator.setVisibility(counter ? View.VISIBLE : View.GONE);
        setContentView(root);

        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return BasePhotoFragment.newInstance(pageClass, images.get(position), singleFling);
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + images.size());
            }
        });
        int index = Math.max(0, Math.min(getIntent().getIntExtra(KEY_INDEX, 0), images.size() - 1));
        indicator.setText((index + 1) + "/" + images.size());
        // The pager opens straight on the chosen page with no zoom transition, unlike the library,
        // which animates each image out of its thumbnail's bounds.
        pager.setCurrentItem(index, false);
    }
}
