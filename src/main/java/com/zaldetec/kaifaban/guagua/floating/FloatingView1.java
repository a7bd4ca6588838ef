/*
 * Unfolds the floating window into a horizontal toolbar with a run/stop button, a script button
 * and two drop-down menus, and can detach those views again. unfoldToolbar widens the window,
 * resizes the shared container FloatingView.mView, makes sure the four child views exist, wires
 * their listeners, then places them on an 806-by-145 unit design grid scaled by
 * FloatingView.mViewSize. The children live in fields, so createView reuses them until removeView
 * detaches them and clears the fields. Each menu acts on the picked item and then returns to its
 * blank first entry. The run button toggles runScript between running and stopped.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renyu.czymflvse.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.UI.myUIParam;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.popuplayout.floatingPopup;

public class FloatingView1
{
	private Spinner mTuneSpinner = null;
	private Spinner mHelpSpinner = null;

	private TextView mRunButton = null;
	private TextView mScriptButton = null;

	//向mView中添加工具条(展开)
	public void unfoldToolbar(FloatingView view, boolean isLeft)
	{
		// The window keeps the 806:145 design ratio; with mViewSize 100 the width is 80600/145 =
		// 555 after integer division, before sizeZoom is applied.
		view.mParams.width = FloatingView.mViewSize * 806 / 145;
		view.mParams.height = FloatingView.mViewSize;
		// The zoom only affects the window params; setLayoutRect below still gets the unzoomed
		// design width.
		view.mParams.width = (int)(view.mParams.width * myUIParam.sizeZoom);
		view.mParams.height = (int)(view.mParams.height *myUIParam.sizeZoom);

		FloatingView.mAdsorptiontime = 0x00;
		view.windowManager.updateViewLayout(view, view.mParams);

		// Turned off while the toolbar is unfolded.
		view.adsorptionEdges = false;
		setLayoutRect(view, (FloatingView.mViewSize*806/145), FloatingView.mViewSize, isLeft);
		// This must run before any of the calls below, because the four fields are null on the
		// first unfold and after removeView.
		createView();//创建需要用到的view(4个相关)
			
		//(开始 暂停按钮)
		if (!runScript.mRunOnline) {
			mRunButton.setBackgroundResource(R.drawable.guagua_xf_main_ks);
		}
		else {
			mRunButton.setBackgroundResource(R.drawable.guagua_xf_main_tz);				
		}

		mRunButton.setOnClickListener(new runClick());
			
		//(脚本按钮)
		mScriptButton.setBackgroundResource(R.drawable.guagua_xf_main_jb);
		mScriptButton.setOnClickListener(new sciptClick());

		mTuneSpinner.setPadding(0, 0, 0, 0);
		// The first entry is blank so the spinner can rest on an item that does nothing;
		// tuneSpinnerSel ignores which entry was picked.
		myAdapter tuneAdapter = new myAdapter(FloatingView.mContext, new String[]{"","调近似度","点击偏移"});
		mTuneSpinner.setAdapter(tuneAdapter);
		tuneAdapter.SetItemBackColor("RGB(255,255,255)");
		tuneAdapter.SetItemTextColor("RGB(0,120,221)");
		tuneAdapter.SetItemTextSize(14);
		tuneAdapter.SetSelItem(-1);
		tuneAdapter.SetItemHeight(40);
		tuneAdapter.setNoOne();

		mTuneSpinner.setSelection(-1);
		mTuneSpinner.setOnItemSelectedListener(new tuneSpinnerSel());
		mTuneSpinner.setBackgroundResource(R.drawable.guagua_xf_main_wt);

		mHelpSpinner.setPadding(0, 0, 0, 0);
		myAdapter helpAdapter = new myAdapter(FloatingView.mContext, new String[]{"","联系作者","运行日志","问题反馈"});
		mHelpSpinner.setAdapter(helpAdapter);
		helpAdapter.SetItemBackColor("RGB(255,255,255)");
		helpAdapter.SetItemTextColor("RGB(0,120,221)");
		helpAdapter.SetItemTextSize(14);
		helpAdapter.SetSelItem(-1);
		helpAdapter.SetItemHeight(40);
		helpAdapter.setNoOne();

		mHelpSpinner.setOnItemSelectedListener(new helpSpinnerSel());
		mHelpSpinner.setBackgroundResource(R.drawable.guagua_xf_main_qz);

		// isLeft chooses the mirrored layout and background, and Ones.mVip == 1 swaps in the
		// alternate background images.
		if (isLeft)
		{
			if (Ones.mVip == 1) view.setBackgroundResource(R.drawable.guagua_xf_main4);
			else   view.setBackgroundResource(R.drawable.guagua_xf_main2);

			// The first 145 units are left for infoText; the four 150-unit buttons run from 145 to 745.
			int off = 145;
			
			//设置按钮的位置
			setViewRect(mRunButton, 0 + off, 0, 150, 145);
			setViewRect(mScriptButton, 150 + off, 0, 150, 145);
			setViewRect(mTuneSpinner, 300 + off, 0, 150, 145);
			setViewRect(mHelpSpinner, 450 + off, 0, 150, 145);

			// These values come straight from mViewSize rather than from design units, so
			// setViewRect's 145-unit scaling is not applied here.
			view.setMyViewRect(FloatingView.infoText, 0, FloatingView.mViewSize / 5, FloatingView.mViewSize, FloatingView.mViewSize / 2);

		}
		else
		{
			if (Ones.mVip == 1) view.setBackgroundResource(R.drawable.guagua_xf_main5);
			else  view.setBackgroundResource(R.drawable.guagua_xf_main3);

			int off = 145;

			//设置按钮的位置
			setViewRect(mRunButton,  377 + off, 0, 150, 145);
			setViewRect(mScriptButton,  227 + off, 0, 150, 145);
			setViewRect(mTuneSpinner,  77  + off, 0, 150, 145);
			// This is the mirror of the left layout. The buttons sit at 522, 372, 222 and 72
			// units, ending at 672, which leaves room for infoText near 660.
			setViewRect(mHelpSpinner,  -73 + off, 0, 150, 145);

			// The x offset is 660 design units; with mViewSize 145 it is 660 pixels.
			view.setMyViewRect(FloatingView.infoText, (FloatingView.mViewSize*660/145), FloatingView.mViewSize / 5, FloatingView.mViewSize, FloatingView.mViewSize / 2);
		}

	}

	//(创建需要使用到的view)
	private void createView()
	{
		// Each view is created and added only when its field is null, so repeated unfolds do not
		// add duplicate children.
		if (mRunButton == null) {
            mRunButton = new TextView(FloatingView.mContext);
            FloatingView.mView.addView(mRunButton);
		}

		if (mScriptButton == null) {
            mScriptButton = new TextView(FloatingView.mContext);
            FloatingView.mView.addView(mScriptButton);
		}

		if (mTuneSpinner == null) {
            mTuneSpinner = new Spinner(FloatingView.mContext);
            FloatingView.mView.addView(mTuneSpinner);
		}

		if (mHelpSpinner == null) {
            mHelpSpinner = new Spinner(FloatingView.mContext);
            FloatingView.mView.addView(mHelpSpinner);
		}
	}

	//移除mView中的(4个)view
	public void removeView()
	{
		// Each view is detached and its field cleared so the next createView builds fresh ones;
		// fields that are already null are skipped.
		if (mRunButton != null)
		{
            FloatingView.mView.removeView(mRunButton);
            mRunButton = null;
		}
		if (mScriptButton != null)
		{
            FloatingView.mView.removeView(mScriptButton);
            mScriptButton = null;
		}
		if (mTuneSpinner != null)
		{
            FloatingView.mView.removeView(mTuneSpinner);
            mTuneSpinner = null;
		}
		if (mHelpSpinner != null)
		{
            FloatingView.mView.removeView(mHelpSpinner);
            mHelpSpinner = null;
		}
	}

	//(设置view的位置和大小)
	private void setViewRect(View view, int left, int top, int width, int height)
	{
		// Design units become pixels as unit * mViewSize / 145, multiplying first to limit
		// integer-division loss; with mViewSize 100, left 445 gives 44500/145 = 306.
		int left_ = (left * FloatingView.mViewSize / 145);
		int top_  =  (top * FloatingView.mViewSize / 145);
		int width_ = (width * FloatingView.mViewSize / 145);
		int height_ = (height * FloatingView.mViewSize / 145);

		// The cast below throws ClassCastException unless the container gave this child
		// MarginLayoutParams.
		ViewGroup.LayoutParams params = view.getLayoutParams();

		params.height = height_;
		params.width = width_;

		((ViewGroup.MarginLayoutParams)params).setMargins(left_, top_, 0, 0);

		view.setLayoutParams(params);
	}

	//(设置mView的大小)
	private void setLayoutRect(FloatingView view, int width, int height, boolean isLeft)
	{
		ViewGroup.LayoutParams params = FloatingView.mView.getLayoutParams();

		//向右展开
		if (!isLeft)
		{
			// Unfolding to the right moves the window left by 666/806 of the width so the toolbar
			// grows toward the screen; a width of 806 shifts x by 666.
			view.mParams.x -= (width * 666 / 806);
			view.windowManager.updateViewLayout(view, view.mParams);
		}

		params.height = height;
		params.width  = width;

		FloatingView.mView.setLayoutParams(params);
	}

	/**
	 * Prints a marker and tints the tune spinner dark green when it exists.
	 */
	public class sp1Click implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			System.out.println("11111111");
			if (mTuneSpinner != null)
			{
				mTuneSpinner.setBackgroundColor(Color.rgb(0, 100, 0));
			}
		}

	}

	/**
	 * Every selection is answered only by jumping back to the blank first entry.
	 */
	private class tuneSpinnerSel implements AdapterView.OnItemSelectedListener
	{
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
		{
			adapterView.setSelection(0);
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView)
		{
		}

	}

	private class helpSpinnerSel implements AdapterView.OnItemSelectedListener
	{
		/**
		 * Holds the most recently inflated log popup, replaced on each log request.
		 */
		View LogView;
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
		{
			if (position==1)
			{
				// The contact file sits under the script root in the current project's folder; its
				// text must pass Util.isAllNum before it is put into the chat URI.
				String QQ = MyFileHoop.readFile(Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/开发者QQ.txt");

				if (Util.isAllNum(QQ))
				{
					String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + QQ;//uin是发送过去的qq号码
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					// The spinner's context comes from FloatingView.mContext, and startActivity
					// from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					adapterView.getContext().startActivity(intent);
				}
				else {
					Util.toastMsg("这个开发者没留下联系方式!", -3000);
				}
			}
			else if (position == 2)
			{
				String logText = MyFileHoop.readFile(Ones.sdFilePath + "/runLog.log");

				// Lines are split on CRLF only, so a log written with bare newlines shows as one
				// long item.
				String[] logLines = logText.split("\r\n");

				LogView = LayoutInflater.from(adapterView.getContext()).inflate(R.layout.guagua_popup_list_yesno, null);
				ListView listView = LogView.findViewById(R.id.list);
				myAdapter logAdapter = new myAdapter(adapterView.getContext(), logLines);
				logAdapter.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				listView.setAdapter(logAdapter);

				// Scrolls the list to its last line.
				listView.setSelection(logAdapter.getCount() - 1);

				TextView no  = LogView.findViewById(R.id.no);
				TextView yes = LogView.findViewById(R.id.yes);

				// Both popup buttons only close the popup.
				no.setOnClickListener(new closeClick());
				yes.setOnClickListener(new closeClick());

				floatingPopup.createPopupViewWindow(LogView,0, 0);

			}
			else if (position==3)
			{
				Util.toastMsg("当前功能暂未开放!");
			}

			// This reset runs after every branch, including position == 0, so the blank item is always
			// what the spinner shows afterwards.
			adapterView.setSelection(0);
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView)
		{

		}

		public class closeClick implements View.OnClickListener
		{

			@Override
			public void onClick(View v)
			{
				floatingPopup.close();
			}
			
		}
	}
		
	//按钮事件
	public class runClick implements View.OnClickListener
	{
        @Override
        public void onClick(View v)
        {
            // Starting leaves the button image alone; only the stop branch switches it back to the
            // start image, before calling stop.
            if (!runScript.mRunOnline)
            {
                runScript.run(false);
            }
            else
            {
				mRunButton.setBackgroundResource(R.drawable.guagua_xf_main_ks);
                runScript.stop();
            }
        }
	}

	//按钮事件2
	public class sciptClick implements View.OnClickListener
	{
        @Override
        public void onClick(View v)
        {
            // Opening the main script window is refused only while a script runs and
            // MainfloatingShowType is 1; in every other case the big window is created.
            if ( runScript.mRunOnline && (Ones.MainfloatingShowType==1))
			{
				Util.toastMsg("请先停止运行脚本\n再打开脚本主界面!");
			}
            else
			{
				FloatingShow.createBigWindow(FloatingView.mContext);
			}
        }
	}
	

	
}
