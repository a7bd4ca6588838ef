/*
 * Adds numbered page dots and previous/next links to a ViewPager found in the given layout. Clicks
 * on dots or links set the pager's current item. pagerChange is the only code here that moves the
 * dot highlight and shows or hides the links, so the indicator follows the pager only if
 * pagerChange is called on every page change.
 */
package com.zaldetec.kaifaban.guagua.floating.pager;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renyu.czymflvse.R;
import com.zaldetec.kaifaban.guagua.UI.myUIParam;

import java.util.ArrayList;

public class MyViewPager {
	private ArrayList<View> pageViews;  
	private RelativeLayout mViewMain = null;
	private LinearLayout mViewPoints = null;
	private TextView pagenoViews[]=null;
	private ViewPager mViewPager = null;
	private TextView lastPager = null;
	private TextView nextPager = null;
	
	public MyViewPager(RelativeLayout view,ArrayList<View> pageViews){
		this.pageViews=pageViews;
		mViewMain = view;
		initView(mViewMain);
	}
	
	private void initView(View view){
		// One dot per page view, in list order.
		pagenoViews=new TextView[pageViews.size()];
		this.mViewPoints=view.findViewById(R.id.layout1);
		this.mViewPager=view.findViewById(R.id.viewPager);
		
		lastPager = view.findViewById(R.id.textView1);
		nextPager = view.findViewById(R.id.textView2);
		lastPager.setOnClickListener(new lastPagerClick());
		nextPager.setOnClickListener(new nextPagerClick());
		
		// The first page shows first, so there is no previous link; with one page the next link is
		// hidden too.
		lastPager.setVisibility(View.GONE);
		if(pageViews.size()==1)nextPager.setVisibility(View.GONE);
		
		
		for(int i=0;i<pageViews.size();i++){
			LinearLayout.LayoutParams dotParams;
			TextView dotView = new TextView(view.getContext());
			// Each dot is 20x20 units with 1-unit side margins, scaled by pcToPhoneZoom.
			dotParams = new LinearLayout.LayoutParams((int)(20 * myUIParam.pcToPhoneZoom), (int)(20 * myUIParam.pcToPhoneZoom));
			dotParams.setMargins((int)(1 * myUIParam.pcToPhoneZoom), 0, (int)(1 * myUIParam.pcToPhoneZoom), 0);
			dotView.setLayoutParams(dotParams);
			dotView.setText((i+1)+"");
			dotView.setTextColor(Color.rgb(0,0,0));
			dotView.setGravity(Gravity.CENTER);
			// The page index is kept in the tag, and pagenoClick reads it back to choose the item.
			dotView.setTag(i);
			dotView.setOnClickListener(new pagenoClick());
			pagenoViews[i]=dotView;
			if(i==0){
				pagenoViews[i].setBackgroundResource(R.drawable.guagua_dot_sel);
			}else{
				pagenoViews[i].setBackgroundResource(R.drawable.guagua_dot_no);
			}
			
			this.mViewPoints.addView(pagenoViews[i]);
		}
	}
	
	/**
	 * position must be a valid page index. Page 0 is checked before the last page, so a single page
	 * hides both links.
	 */
	public void pagerChange(int position){
		// Every dot except the one at position is reset to the unselected background.
		for(int i=0;i<pagenoViews.length;i++){
			pagenoViews[position].setBackgroundResource(R.drawable.guagua_dot_sel);
			if(position!=i){
				pagenoViews[i].setBackgroundResource(R.drawable.guagua_dot_no);
			}
		}
		
		if(position==0){
			lastPager.setVisibility(View.GONE);
			nextPager.setVisibility(View.VISIBLE);
			if(pageViews.size()==1)nextPager.setVisibility(View.GONE);
		}else if(position==pagenoViews.length-1){
			lastPager.setVisibility(View.VISIBLE);
			nextPager.setVisibility(View.GONE);
		}else{
			lastPager.setVisibility(View.VISIBLE);
			nextPager.setVisibility(View.VISIBLE);
		}
	}
	
	/** *上一页 */
	private final class lastPagerClick implements View.OnClickListener{
		public void onClick(View v) {
			// The links are hidden at the ends, so these clicks only step to a neighbouring page.
			mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1);
		}
	}
	/** *下一页 */
	private final class nextPagerClick implements View.OnClickListener{
		public void onClick(View v) {
			mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
			
		}
	}
	private final class pagenoClick implements View.OnClickListener{
		public void onClick(View v) {
			mViewPager.setCurrentItem((Integer)v.getTag());
		}
	}
}
