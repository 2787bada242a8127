/*
 * A full-screen, swipeable viewer for a list of image paths. onCreate drops the title bar and sets
 * full screen before the layout is attached. It then reads the start position and the path list
 * from the intent, attaches the adapter, jumps to that position and shows a "current/total" label.
 * PageChangeListener updates the label on each swipe. Each page inflates its own view, loads one
 * path with Glide into a zoomable image, and is removed from the container when the pager releases
 * it.
 */
package com.rallelio.childLauncher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.ui.view.ZoomImageView;

import java.util.ArrayList;

public class GalleryPagerActivity extends Activity {
    private ViewPager viewPager; // 翻页效果引用
    private ImagePagerAdapter pagerAdapter; // 适配器引用
    private TextView pageText;  // 当前页引用
    private ImageView backButton; // 返回箭头引用
    private LayoutInflater inflater; // 布局(映射)引用
    private int position; // 预设位置
    private ArrayList<String> imageUrls = new ArrayList<String>(); // 图片路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标头
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
        setContentView(R.layout.activity_gallery_pager);
        Intent intent = getIntent();
        inflater = LayoutInflater.from(this);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pageText = (TextView) findViewById(R.id.pageText);
        backButton = (ImageView) findViewById(R.id.iv_back);

        // 图片的位置
        position = intent.getIntExtra("position", 0);

        // The caller must supply this extra: getStringArrayListExtra returns null when it is
        // missing, and the size calls below use it directly.
        imageUrls = intent.getStringArrayListExtra("imageUrls");

        pagerAdapter = new ImagePagerAdapter();
        // The adapter is attached before setCurrentItem, so the requested index is checked against
        // a known page count.
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new PageChangeListener());

        viewPager.setCurrentItem(position);

        backButton.setOnClickListener(new GalleryPagerCloseListener(this));
        // The label is one-based; start position 2 in a list of 10 shows "3/10".
        pageText.setText((position + 1) + "/" + imageUrls.size());
    }

    /**
     * 内部成员类 实现 OnPageChangeListener 主要处理界面滑动时发生的事件：反映在当前页号以及位置是否变化
     * 获取当前页号ID
     * 
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        // 页面被选择后调用
        @Override
        public void onPageSelected(int position) {
            // 首先获取当前位置
            GalleryPagerActivity.this.pageText.setText((position + 1) + "/"
                    + GalleryPagerActivity.this.imageUrls.size());
        }

        // 页面滑动之后调用
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // 页面滑动改变时调用
        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    /**
     * 内部成员类：显示图片时适配
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count follows the intent's path list, one page per path.
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is enough to
            // match a view to its page.
            return view == object;
        }

        // 销毁界面
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, so pages scrolled far enough away
            // are dropped from the container.
            container.removeView((View) object);
        }

        // 实例化对象
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 先获取布局View
            View view = inflater.inflate(R.layout.gallery_pager_item, container, false);
            // attachToRoot is false in the inflate above, so the view is added to the container by
            // hand below.
            ZoomImageView imageView = (ZoomImageView) view.findViewById(R.id.image);
            // Glide loads the path asynchronously, tied to this activity's lifecycle.
            Glide.with(GalleryPagerActivity.this).load(imageUrls.get(position)).into(imageView);
            // The view must be in the container before it is returned, or the pager has nothing to
            // show for this position.
            container.addView(view);
            return view;
        }

    }

}
