/*
 * Shows a four-page swipeable walkthrough whose images depend on the app language, with one button
 * that reads "skip" on the first three pages and a confirm text on the last. Pressing the button
 * stores the confirm flag in PreferenceStore. When the start type extra is "1", which
 * ProvisionActivity sends while that flag is not yet set, it then opens MainActivity, and in every
 * case it finishes. The decoded bitmaps are kept in fields so onDestroy can recycle them. The list
 * of page views is shared by reference with the inner pager adapter.
 */
package com.brilalix.fastloan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brilalix.fastloan.R;
import com.brilalix.fastloan.base.FLActivity;
import com.brilalix.fastloan.config.AppConfig;
import com.brilalix.fastloan.config.Settings;
import com.brilalix.fastloan.util.PreferenceStore;
import com.brilalix.fastloan.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class OperateActivity extends FLActivity implements View.OnClickListener {

    private ViewPager viewPager;
    /**
     * Filled once in initView and handed to the adapter by reference, so an index in this list is
     * also a pager position from 0 to 3.
     */
    private List<View> pageViews = new ArrayList<>();
    private RadioGroup radioGroup;
    /**
     * Kept as fields only so onDestroy can recycle them. They stay null until initView decodes
     * them.
     */
    private Bitmap page1Bitmap, page2Bitmap, page3Bitmap, page4Bitmap;

    private AppCompatButton confirmButton;

    /**
     * Null when the launching intent has no START_TYPE_KEY extra. In that case onClick only
     * finishes.
     */
    private String startType;
    private boolean operateConfirmed = false;

    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate);
    }

    @Override
    public void findViewById() {
        confirmButton = (AppCompatButton) findViewById(R.id.btnConfirm);
        viewPager = (ViewPager) findViewById(R.id.vpOperate);
        radioGroup = (RadioGroup) findViewById(R.id.rglayout);
    }

    @Override
    public void initData() {
        startType = getIntent().getStringExtra(AppConfig.START_TYPE_KEY);
    }

    @Override
    public void initView() {

        // get layout
        View page_one = LayoutInflater.from(this).inflate(R.layout.layout_operate, null);
        // All four pages inflate the same layout with no parent, because the adapter attaches each
        // one to the pager itself. Each page's ivBg is then looked up on its own page view.
        View page_two = LayoutInflater.from(this).inflate(R.layout.layout_operate, null);
        View page_three = LayoutInflater.from(this).inflate(R.layout.layout_operate, null);
        View page_four = LayoutInflater.from(this).inflate(R.layout.layout_operate, null);

        AppCompatImageView image_one = (AppCompatImageView) page_one.findViewById(R.id.ivBg);
        AppCompatImageView image_two = (AppCompatImageView) page_two.findViewById(R.id.ivBg);
        AppCompatImageView image_three = (AppCompatImageView) page_three.findViewById(R.id.ivBg);
        AppCompatImageView image_four = (AppCompatImageView) page_four.findViewById(R.id.ivBg);

        // The language selects one of three image sets. LANG_EN and any unknown language both get
        // the English set.
        switch (getFlApplication().getLanguage()) {
            case Settings.LANG_TW:
                page1Bitmap = SystemUtils.decodeBitmap(this, R.mipmap.image_operation_page1);
                page2Bitmap = SystemUtils.decodeBitmap(this, R.mipmap.image_operation_page2);
                page3Bitmap = SystemUtils.decodeBitmap(this, R.mipmap.image_operation_page3);
                page4Bitmap = SystemUtils.decodeBitmap(this, R.mipmap.image_operation_page4);
                break;
            case Settings.LANG_CN:
                page1Bitmap = SystemUtils.decodeBitmap(this, R.mipmap.image_operation_page_zhs1);
                page2Bitmap = SystemUtils.decodeBitmap(this, R.mipmap.image_operation_page_zhs2);
                page3Bitmap = SystemUtils.decodeBitmap(this, R.mipmap.image_operation_page_zhs3);
                page4Bitmap = SystemUtils.decodeBitmap(this, R.mipmap.image_operation_page_zhs4);
                break;
            case Settings.LANG_EN:
                page1Bitmap = SystemUtils.decodeBitmap(this, R.mipmap.image_operation_page_en1);
                page2Bitmap = SystemUtils.decodeBitmap(this, R.mipmap.image_operation_page_en2);
                page3Bitmap = SystemUtils.decodeBitmap(this, R.mipmap.image_operation_page_en3);
                page4Bitmap = SystemUtils.decodeBitmap(this, R.mipmap.image_operation_page_en4);
                break;
            default:
                page1Bitmap = SystemUtils.decodeBitmap(this, R.mipmap.image_operation_page_en1);
                page2Bitmap = SystemUtils.decodeBitmap(this, R.mipmap.image_operation_page_en2);
                page3Bitmap = SystemUtils.decodeBitmap(this, R.mipmap.image_operation_page_en3);
                page4Bitmap = SystemUtils.decodeBitmap(this, R.mipmap.image_operation_page_en4);
        }

        image_one.setImageBitmap(page1Bitmap);
        image_two.setImageBitmap(page2Bitmap);
        image_three.setImageBitmap(page3Bitmap);
        image_four.setImageBitmap(page4Bitmap);

        pageViews.add(page_one);
        pageViews.add(page_two);
        pageViews.add(page_three);
        pageViews.add(page_four);


        OperatePagerAdapter adapter = new OperatePagerAdapter(pageViews);
        // The pager must be found by findViewById before this runs, or viewPager is null here.
        viewPager.setAdapter(adapter);

        // Keeps the radio indicator and the button text in step with the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            // position is the page at the left edge of the current scroll. For example, while
            // dragging from page 1 toward page 2 it stays 1 until page 2 settles. This expects
            // radioGroup to have a RadioButton child for each of the four positions.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
            }

            // Position 3 is the fourth and last page. Swiping back from it to position 2 restores
            // the "skip" text.
            @Override
            public void onPageSelected(int position) {
                // The last page shows the confirm text instead of "skip"
                if(position == 3){
                    confirmButton.setText(getString(R.string.i_know_prompt));
                }
                else confirmButton.setText(getString(R.string.skip_over_prompt));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void initListener() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Each bitmap is recycled before super.onDestroy and then set to null, so it is never
        // recycled twice. A bitmap that was never decoded is skipped.
        if(null != page1Bitmap) {
            page1Bitmap.recycle();
            page1Bitmap = null;
        }
        if(null != page2Bitmap) {
            page2Bitmap.recycle();
            page2Bitmap = null;
        }
        if(null != page3Bitmap) {
            page3Bitmap.recycle();
            page3Bitmap = null;
        }
        if(null != page4Bitmap) {
            page4Bitmap.recycle();
            page4Bitmap = null;
        }


        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only btnConfirm stores the flag. The code after the switch runs whichever view was
        // clicked.
        switch (v.getId()) {
            case R.id.btnConfirm:
                PreferenceStore.put(AppConfig.CONFIRM_OPERATE_KEY, AppConfig.ON_VALUE);
                break;
            default:
                break;
        }

        // Example: when launched by ProvisionActivity with "1", the click opens MainActivity and
        // then finishes. With any other value it only finishes, returning to whatever screen lies
        // below.
        if ("1".equals(startType)) {
            Intent intent = new Intent(OperateActivity.this, MainActivity.class);
            startActivity(intent);
        }
        finish();

    }

    /**
     * Pages over a fixed list of pre-inflated views. instantiateItem returns the view itself as
     * the page key, which is why isViewFromObject can compare by identity.
     */
    public class OperatePagerAdapter extends PagerAdapter {
        private List<View> views;

        public OperatePagerAdapter(List<View> pageViews) {
            this.views = pageViews;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view can be added only while it has no parent. destroyItem removes the same view
            // when the pager drops it, so re-adding it later works.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
