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

/**
 * Numbered dots and previous/next links for a ViewPager. One dot is made per page view.
 */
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
		pagenoViews=new TextView[pageViews.size()];
		this.mViewPoints=(LinearLayout)view.findViewById(R.id.layout1);
		this.mViewPager=(ViewPager)view.findViewById(R.id.viewPager);
		
		lastPager = (TextView)view.findViewById(R.id.textView1);
		nextPager = (TextView)view.findViewById(R.id.textView2);
		lastPager.setOnClickListener(new textClick1());
		nextPager.setOnClickListener(new textClick2());
		
		// Page 0 is shown first, so "previous" starts hidden. A single page also hides "next".
		lastPager.setVisibility(View.GONE);
		if(pageViews.size()==1)nextPager.setVisibility(View.GONE);
		
		
		for(int i=0;i<pageViews.size();i++){
			LinearLayout.LayoutParams mLP2;
			TextView mV = new TextView(view.getContext());
			// Dots are 20 units square with 1-unit side margins, scaled by pcToPhoneZoom.
			mLP2 = new LinearLayout.LayoutParams((int)(20 * myUIParam.pcToPhoneZoom), (int)(20 * myUIParam.pcToPhoneZoom));
			mLP2.setMargins((int)(1 * myUIParam.pcToPhoneZoom), 0, (int)(1 * myUIParam.pcToPhoneZoom), 0);
			mV.setLayoutParams(mLP2);
			mV.setText((i+1)+"");
			mV.setTextColor(Color.rgb(0,0,0));
			mV.setGravity(Gravity.CENTER);
			// The tag holds the page index that pagenoClick jumps to.
			mV.setTag(i);
			mV.setOnClickListener(new pagenoClick());
			pagenoViews[i]=mV;
			if(i==0){
				pagenoViews[i].setBackgroundResource(R.drawable.guagua_dot_sel);
			}else{
				pagenoViews[i].setBackgroundResource(R.drawable.guagua_dot_no);
			}
			
			this.mViewPoints.addView(pagenoViews[i]);
		}
	}
	
	/**
	 * arg0 must be a valid page index. Page 0 is checked before the last page, so a single page
	 * hides both links.
	 */
	public void pagerChange(int arg0){
		for(int i=0;i<pagenoViews.length;i++){
			pagenoViews[arg0].setBackgroundResource(R.drawable.guagua_dot_sel);
			if(arg0!=i){
				pagenoViews[i].setBackgroundResource(R.drawable.guagua_dot_no);
			}
		}
		
		if(arg0==0){
			lastPager.setVisibility(View.GONE);
			nextPager.setVisibility(View.VISIBLE);
			if(pageViews.size()==1)nextPager.setVisibility(View.GONE);
		}else if(arg0==pagenoViews.length-1){
			lastPager.setVisibility(View.VISIBLE);
			nextPager.setVisibility(View.GONE);
		}else{
			lastPager.setVisibility(View.VISIBLE);
			nextPager.setVisibility(View.VISIBLE);
		}
	}
	
	/** *上一页 */
	private final class textClick1 implements View.OnClickListener{
		public void onClick(View v) {
			// ViewPager clamps out-of-range items, so pressing this on the first or last page just
			// stays put.
			mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1);
		}
	}
	/** *下一页 */
	private final class textClick2 implements View.OnClickListener{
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
