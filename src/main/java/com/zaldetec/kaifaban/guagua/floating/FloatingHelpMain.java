/*
 * Shows a floating help panel whose pages are swiped in a ViewPager, sized to the width and height
 * the caller passes in. For help id 100 the pages come from help_zdy using Ones.helpPath, and each
 * page's tag is an image file path that is decoded into its background. Only the selected page and
 * its neighbours keep a background image; all other pages are set to white. Both the quit button
 * and a configuration change close the panel through FloatingShow.removeHelpMainWindow.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renyu.czymflvse.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.floating.pager.MyViewPager;
import com.zaldetec.kaifaban.guagua.floating.pager.MyViewPagerAdapter;
import com.zaldetec.kaifaban.guagua.floating.pager.help_zdy;

import java.util.ArrayList;

/**
 * 帮助菜单主界面
 */
@SuppressLint({"HandlerLeak","ViewConstructor"})
public class FloatingHelpMain extends LinearLayout {
    private Context mContext = null;
    private RelativeLayout mView = null;
    private ViewPager viewPager = null;
    private MyViewPager myViewPager = null;
    private ArrayList<View> views = null;
    // Decides how a page tag is read: 100 means a file path to decode, any other value means a
    // drawable resource id.
    private int mHelpId = 0;

    public FloatingHelpMain(Context context,int width,int height,int helpId) {
        super(context);
        mContext = context;
        mHelpId = helpId;
        LayoutInflater.from(context).inflate(R.layout.guagua_help_main,this);
        mView = findViewById(R.id.help_main_layout);
        //注册退出事件
        ((TextView)findViewById(R.id.quit)).setOnClickListener(new quitClick());
        // Overwrites the inflated layout's own size with the caller's values so the panel fills
        // the window it is shown in.
        mView.getLayoutParams().width = width;
        mView.getLayoutParams().height = height;
        initViewPager();
    }

    private void initViewPager(){
        viewPager = mView.findViewById(R.id.viewPager);

        // Only id 100 loads pages; for any other id views stays null and the pager is left without
        // an adapter.
        if(mHelpId == 100)//各脚本帮助文件
            views = help_zdy.getHelpViews(mContext, Ones.helpPath);
        if(views!=null){
            // Pages 0 and 1 are loaded up front because page 0 starts selected and page 1 is its
            // only neighbour; the listener below handles later selections.
            if(views.size()>0)
                if(mHelpId == 100){
                    // decodeFile yields null for an unreadable path, and in that case the page
                    // keeps its previous background.
                    Bitmap bm = BitmapFactory.decodeFile((String) views.get(0).getTag());//取出路径
                    if(bm!= null){
                        views.get(0).setBackgroundDrawable(new BitmapDrawable(getResources(), bm));
                    }
                }else{
                    views.get(0).setBackgroundResource((int)views.get(0).getTag());
                }

            if(views.size()>1)
                if(mHelpId == 100){
                    Bitmap bm = BitmapFactory.decodeFile((String) views.get(1).getTag());//取出路径
                    if(bm!= null){
                        views.get(1).setBackgroundDrawable(new BitmapDrawable(getResources(), bm));
                    }
                }else{
                    views.get(1).setBackgroundResource((int)views.get(1).getTag());
                }

            MyViewPagerAdapter adapter = new MyViewPagerAdapter();
            adapter.setViews(views);
            viewPager.setAdapter(adapter);
            // MyViewPager shares the same page list and is told about each selection in
            // onPageSelected.
            myViewPager = new MyViewPager(mView,views);
            viewPager.setOnPageChangeListener(new MyPageChangeListener());
        }
    }

    private final class quitClick implements OnClickListener {
        public void onClick(View view) {
            quit();
        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {//只给当前页及相邻页加载背景图,其余页清为白色
            // Keeps a window of three pages. For example, selecting position 3 of 6 decodes pages
            // 2, 3 and 4 again and turns 0, 1 and 5 white, which replaces their bitmap drawables.
            for (int i = 0; i < views.size(); i++) {
                if (i != position - 1 && i != position && i != position + 1) {
                    views.get(i).setBackgroundColor(Color.WHITE);
                } else {
                    if(mHelpId == 100){
                        Bitmap bm = BitmapFactory.decodeFile((String) views.get(i).getTag());//取tag
                        if(bm!= null){
                            views.get(i).setBackgroundDrawable(new BitmapDrawable(getResources(), bm));
                        }
                    }else{
                        views.get(i).setBackgroundResource((int)views.get(i).getTag());
                    }
                }
            }
            myViewPager.pagerChange(position);
        }
    }

    private void quit(){
        FloatingShow.removeHelpMainWindow(mContext);
    }

    //屏幕旋转时调用此方法
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On rotation the panel is closed rather than resized.
        FloatingShow.removeHelpMainWindow(mContext);
    }
}
