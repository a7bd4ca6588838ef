/*
 * Shows a full-screen help screen. On creation it stores itself in mThis, hides the title and
 * status bar, wires the quit button, and asks FloatingShow for the help window of mHelpId. mHelpId
 * must be set before launch; if it is not positive, the activity finishes at once.
 */
package com.zaldetec.kaifaban.guagua.floating.pager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.renyu.czymflvse.R;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;

public class HelpActivity extends Activity{
	public static HelpActivity mThis;
	public static int mHelpId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mThis=this;
       //去掉标题
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       //去掉信息栏
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
       WindowManager.LayoutParams.FLAG_FULLSCREEN);
       this.setContentView(R.layout.guagua_help_view);
       
       Button quitButton = findViewById(R.id.button1);
       quitButton.setOnClickListener(new quitHelp());
       if(mHelpId>0){
    	   FloatingShow.createHelpMainWindow(getApplicationContext(),mHelpId);
       }else{
    	   finish();
       }
		
	}
	
	/** *退出帮助界面 */
	private final class quitHelp implements View.OnClickListener{
		public void onClick(View v) {HelpActivity.this.finish();}
	}
	


}
