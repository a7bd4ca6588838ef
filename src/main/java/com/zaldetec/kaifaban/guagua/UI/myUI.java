/*
 * Builds an Android screen inside a given FrameLayout from a layout text file, with one control
 * per CRLF-separated line, and then keeps that screen's state for later queries. createUI builds
 * every line in one pass. thread_create_ui_init, followed by one thread_create_ui call per line
 * index, builds the same controls step by step. Each line index owns a slot in three parallel
 * arrays (view, type code, parsed parameter object), and tab titles go into a second set of
 * parallel ext arrays with generated ids. File coordinates are scaled by myUIParam zoom factors,
 * and the tab, radio, list and combo helpers search these arrays linearly, so they need a build to
 * have sized them first.
 */
package com.zaldetec.kaifaban.guagua.UI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.arouter.log.ALog;
import com.renyu.czymflvse.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.UI.custom.myComboView;
import com.zaldetec.kaifaban.guagua.UI.custom.myEditView;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;

/**
 * Holds one screen's state at a time: each createUI or thread_create_ui_init call replaces every
 * array and resets mViewExNum, but replacing the arrays does not remove views already added to
 * mView.
 */
@SuppressLint({ "NewApi", "SdCardPath" })
public class myUI {
	//引用事件
	public final static int set_window_text=1;
	public final static int set_window_show=2;
	public final static int set_window_enabled=3;
	public final static int set_window_rect=4;
	public final static int get_radio_sel_id=5;
	public final static int get_radio_sel_text=6;	
	public final static int get_radio_check =7;
	public final static int set_radio_check =8;
	public final static int get_edit_text =9;
	public final static int get_list_count =10;
	public final static int get_list_sel =11;
	public final static int set_list_sel =12;
	public final static int get_list_item_text =13;
	public final static int set_list_item_text =14;
	public final static int del_list_item =15;
	public final static int del_list_all =16;
	public final static int insert_list_text =17;
	public final static int group_sync =18;
	public final static int create_window =19;
	public final static int close_window =20;
	public final static int switch_window =21;
	public final static int set_back_image =22;
	public final static int set_font_color =23;
	public final static int set_font_size =24;
	public final static int show_main =25;
	
	// Kept in scaled pixels between successive setTabTitleRect calls, and reset by each item 0, so
	// the titles of one tab must be placed in item order.
	private int mTabTitleFenGe=0;//上一个容器标题的右边界
	// Passed to every readParams call and added to the ids that addViewEx generates, so two forms
	// with different ids produce different title ids.
	private int mFormID=0;
	// When true, positions use separate width and height zoom factors (mainWidthZoom,
	// mainHeightZoom); when false, both axes use pcToPhoneZoom.
	public boolean mFullScreenLayout=false;//全屏布局
	//类型
	public final static int i_window=1;//窗体
	public final static int i_button=2;//按钮
	public final static int i_radio=3;//单选
	public final static int i_edit=4;//文本框
	public final static int i_list=5;//列表框
	public final static int i_group=6;//组合框
	public final static int i_label=7;//标签
	public final static int i_check=8;//复选框
	public final static int i_image=9;//图像
	public final static int i_combo=10;//下拉列表
	public final static int i_tab=11;//容器


	// These values are compared against each line's key_type parameter to choose the control to
	// build; the window line is matched through key_path equal to s_window instead.
	public final static String s_window="_窗体";
	public final static String s_button="_按钮";
	public final static String s_radio="_单选框";
	public final static String s_edit="_文本框";
	public final static String s_list="_列表框";
	public final static String s_group="_组框";
	public final static String s_label="_标签";
	public final static String s_check="_复选框";
	public final static String s_image="_图像";
	public final static String s_combo="_下拉列表";
	public final static String s_tab="_TAB容器";
	//扩展事件
	public final static String event_click="_左键单击事件";
	public final static String event_down="_左键按下事件";
	public final static String event_up="_左键弹起事件";
	public final static String event_move="_鼠标移动事件";
	public final static String event_get_focus="_获得焦点";
	public final static String event_lose_focus="_失去焦点";
	public final static String event_sel_change="_选择改变事件";
	public final static String event_text_change="_文本改变事件";
	public final static String event_form_load="_窗体加载完成";
	public final static String event_form_destroy="_窗体卸载";

	//扩展属性
	public final static String proex_back_color="_背景色";
	public final static String proex_edit_init_text="_初始文字";	
	public final static String proex_font_bold="_字体加粗";
	public final static String proex_no_sel_item_color="_未选择项颜色";
	public final static String proex_sel_item_color="_选择项颜色";
	public final static String proex_sel_font_color="_选择字体色";
	public final static String proex_text_align="_对齐方式";
	public final static String proex_item_height="_列表项高度";
	public final static String proex_font_under="_下划线";
	public final static String proex_group_frame_color="_组框边框颜色";
	public final static String proex_font_color="_字体色";
	public final static String proex_font_size="_字体大小";
	public final static String proex_style="_样式模版";
	public final static String proex_tab_title="_容器标题";
	public final static String proex_parent_paging="_容器分组分页";
	public final static String proex_edit_bottom_color="_底部线条色";
	public final static String proex_combo_right_color="_右侧三角色";
	public final static String proex_combo_rect_color="_边框色";
	// Holds the same text as proex_parent_paging, so both constants name one and the same key.
	public final static String proex_tab_paging="_容器分组分页";
	//通用属性
	public final static String key_title="_标题";
	public final static String key_text="_内容";
	public final static String key_count="_总个数";
	public final static String key_x="_起点X";
	public final static String key_y="_起点Y";
	public final static String key_width="_宽";
	public final static String key_height="_高";
	public final static String key_group="_分组";
	public final static String key_sel="_目前选择项";
	public final static String key_show="_可见状态";
	public final static String key_disabled="_禁用状态";
	public final static String key_path="_路径";
	// key_type and key_path are the only keys this class reads directly, through myView.readParam;
	// each control class's readParams handles the rest of a line.
	public final static String key_type="_ID类型";
	public final static String key_parent="_父窗体";
	public final static String key_parent_group="_所属容器分组";
	public final static String key_view_backImage="_窗体背景图片";
	
	//结果
	public View[] views=null;//对象
	// Parallel per-line arrays sized to the number of lines in the layout file, so viewType[i] and
	// viewPro[i] describe views[i]. Group and tab lines keep a null view, and an unrecognised line
	// keeps null, 0 and null.
	public int[] viewType=null;//类型
	public Object[] viewPro=null;//属性
	//其他
	public FrameLayout mView=null;
	public Context mContext=null;
	
	//扩展控件
	public View[] viewExs=null;//对象
	// Parallel arrays for tab title labels, filled from index 0 by addViewEx. Their capacity comes
	// from getViewExNum, which also reserves six slots for each group line.
	public int[] viewExIDs=null;//ID
	public int[] viewExPIDs=null;//父ID
	public int[] viewExTypes=null;//类型
	public int[] viewExItems=null;//项索引
	// Next free ext slot, which is also the filled count; every ext loop stops here except
	// getTabIndex, which scans the full array length.
	public int mViewExNum=0;//数量
	//======================================
	/**生成UI
	 * 
	 * @param fl 父控件
	 * @param c context
	 */
	public myUI(FrameLayout fl,Context c)
	{
		// Only stores the container and context. The arrays stay null until createUI or
		// thread_create_ui_init runs, so tabShow and the per-line lookups throw
		// NullPointerException if called earlier.
		mView=fl;
		mContext=c;
	}
	
	/**分步绘制窗口的初始化
	 * 
	 * @param file 界面配置文件
	 * @param FormID 窗体加载的ID
	 * @param bFullScreen 全屏布局
	 * @return 配置行
	 */
	public String[] thread_create_ui_init(String file,int FormID,boolean bFullScreen) {
		// Sizes the per-line and ext arrays. thread_create_ui then fills one index per call, so it
		// needs these arrays first. mViewExNum starts again at 0 with the new arrays.
		mFormID=FormID;
		mFullScreenLayout=bFullScreen;
		// Uses readFile, while createUI uses readPassFile. Splitting on CRLF only means a file
		// with bare LF line ends becomes one element, so only one control slot is created.
		String []ss=MyFileHoop.readFile(file).split("\r\n");
		views=new View[ss.length];
		viewType=new int[ss.length];
		viewPro=new Object[ss.length];
		
		//扩展控件
		int exN=getViewExNum(ss);
		// getViewExNum parses each tab line with mFormID, which is why mFormID is set before this.
		// The ext arrays must exist before thread_create_ui runs, because tab titles are appended
		// into them.
		viewExs=new View[exN];
		viewExIDs=new int[exN];
		viewExPIDs=new int[exN];
		viewExTypes=new int[exN];
		viewExItems=new int[exN];
		mViewExNum=0;
		
		ALog.i("控件个数:"+ss.length+"扩展view个数:"+exN);
		// The caller passes this array back with each index from 0 to length-1 to
		// thread_create_ui.
		return ss;
	}
	
	/**分步绘制窗口的单个控件
	 * 
	 * @param ss 配置行
	 * @param i 要绘制的行索引
	 * @param file 界面配置文件
	 * @param bFullScreen 全屏布局
	 * @param bReal 不设置窗体大小
	 */
	public void thread_create_ui(String[] ss,int i,String file,boolean bFullScreen,boolean bReal) {
		// The line is read twice: here only its key_type is read to pick the control kind, and
		// later the chosen class's readParams parses the full line. Unlike createUI, this path
		// does not check screen density, so radio and check boxes here always get the first
		// drawable set.
		myView ob0=new myView();
		String sz=ob0.readParam(ss[i],key_type);
		ALog.i("1111111111:"+i+"=="+ss[i]);
		
		// Every branch follows the same order: create the widget, apply text and style, add it to
		// mView, and then size it. setMyViewRect reads getLayoutParams, which is null on a view
		// that has no parent, so sizing has to follow addView.
		if(sz.equals(s_button))//按钮
		{
			myButton ob=new myButton();ob.readParams(ss[i],mFormID);
			Button b=new Button(mContext);//按钮
			b.setText(ob.title);
			b.setId(ob.id);
			b.setPadding(0, 0, 0, 0);  
			b.setBackgroundResource(R.drawable.guagua_but_style);
			b.getPaint().setFakeBoldText(ob.fontBold);
			b.getPaint().setUnderlineText(ob.underline);
			b.setGravity(ob.textAlign);
			if (!ob.backColor.equals("")) 
			{
				ob.SetBackImage(mContext, b, ob.backColor);
			}
			//字体
			if (!ob.textColor.equals("")) {
				ob.SetFontColor(b, ob.textColor);
			}
			//字号
			if (ob.fontSize>0||myUIParam.sizeZoom!=1) {
				ob.SetFontSize(b, ob.fontSize);
			}
			mView.addView(b);
			setMyViewRect(b,ob.x,ob.y,ob.width,ob.height);
			views[i]=b;
			viewType[i]=i_button;
			viewPro[i]=ob;
			// The view is registered in the arrays first, and then it is disabled if the line asks
			// for it.
			if(ob.disabled)b.setEnabled(false);
		}
		else	if(sz.equals(s_radio))//单选框
		{
			myRadio ob=new myRadio();ob.readParams(ss[i],mFormID);
			RadioButton b=new RadioButton(mContext);//单选框
			b.setText(ob.title);
			
			// Radio text colour and size start from the myUIParam defaults, with size multiplied
			// by sizeZoom (for example 14 × 1.5 = 21). The line's own colour and size are applied
			// afterwards when present.
			b.setTextColor(myUIParam.textColor );
			//字号
			b.setTextSize(myUIParam.radioFontSize*myUIParam.sizeZoom );
			
			b.setId(ob.id);
			b.setButtonDrawable(R.drawable.guagua_radio_item);
			b.getPaint().setFakeBoldText(ob.fontBold);
			b.getPaint().setUnderlineText(ob.underline);
			b.setGravity(ob.textAlign);
			if (!ob.backColor.equals("")) 
			{
				ob.SetBackImage(mContext, b, ob.backColor);
			}
			//字体
			if (!ob.textColor.equals("")) {
				ob.SetFontColor(b, ob.textColor);
			}
			//字号
			if (ob.fontSize>0||myUIParam.sizeZoom!=1) {
				ob.SetFontSize(b, ob.fontSize);
			}
			mView.addView(b);
			// Sets the initial checked state from the line; setRadio later clears other radios of
			// the same group.
			b.setChecked(ob.sel);
			setMyViewRect(b,ob.x,ob.y,ob.width,ob.height);
			views[i]=b;
			viewType[i]=i_radio;
			viewPro[i]=ob;
			if(ob.disabled)
			{
				b.setEnabled(false);
			}
		}
		else if(sz.equals(s_edit))//文本框
		{
			// Edit boxes take a fixed grey hint colour and the style number. The frame and
			// bottom-line colours pass through Util.getColor only when their strings are
			// non-empty.
			myEdit ob=new myEdit();ob.readParams(ss[i],mFormID);
			myEditView b=new myEditView(mContext);//文本框
			
			b.setText(ob.title);
			b.setTextColor(myUIParam.textColor );
			b.setId(ob.id);
			//字号
			b.setTextSize(myUIParam.editTextHeight*myUIParam.sizeZoom);
			b.setBackgroundResource(R.drawable.guagua_edit_style);
			b.setPadding(10 , 0, 10, 0); 
			b.setCursorVisible(true);
			b.getPaint().setFakeBoldText(ob.fontBold);
			b.getPaint().setUnderlineText(ob.underline);
			b.setGravity(ob.textAlign);
			b.setHint(ob.initText);
			b.setHintTextColor(Color.rgb(127, 127, 127));
			b.setStyle(ob.style);
			if(ob.rectColor.length()>0)
			b.setRectColor(Util.getColor(ob.rectColor));
			if(ob.bottomColor.length()>0)
			b.setBottomColor(Util.getColor(ob.bottomColor));
			if (!ob.backColor.equals("")) 
			{
				ob.SetBackImage(mContext, b, ob.backColor);
			}
			//字体
			if (!ob.textColor.equals("")) {
				ob.SetFontColor(b, ob.textColor);
			}
			//字号
			if (ob.fontSize>0||myUIParam.sizeZoom!=1) {
				ob.SetFontSize(b, ob.fontSize);
			}
			mView.addView(b);
			setMyViewRect(b,ob.x,ob.y,ob.width,ob.height);
			views[i]=b;
			viewType[i]=i_edit;
			viewPro[i]=ob;
			if(ob.disabled)
			{
				b.setEnabled(false);
			}
		}
		else if(sz.equals(s_list))//列表框
		{
			// For lists, colours, fonts and item height go to the adapter, not to the ListView.
			// Only ob.sel is handed to ListView.setSelection.
			myList ob=new myList();ob.readParams(ss[i],mFormID);
			ListView b=new ListView(mContext);//列表框
			b.setId(ob.id);
			
			myAdapter ados=new myAdapter(b.getContext(),ob.items);
			ados.SetItemSelTextColor(ob.selFontColor);				
			ados.SetItemTextUnderLine(ob.underline);
			ados.SetItemTextBold(ob.fontBold);
			ados.setGravity(ob.textAlign);
			b.setAdapter(ados);
			b.setSelection(ob.sel);
			
			//背景色
			if (!ob.backColor.equals("")) {
				ados. SetItemBackColor(ob.backColor);
			}
			//字体
			if (!ob.textColor.equals("")) {
				ados.SetItemTextColor(ob.textColor);
			}
			//选择项背景色
			if (!ob.selItemColor.equals("")) {
				ados.SetItemSelColor(ob.selItemColor);
			}
			//字号
			if (ob.fontSize>0) {
				// Unlike item height, the list font size is passed without multiplying by
				// sizeZoom.
				ados.SetItemTextSize(ob.fontSize);
			}
			//项高度
			if (ob.itemHeight>0) {
				// Item height is scaled by sizeZoom and truncated, so 45 × 1.5 becomes 67.
				ados.SetItemHeight((int)(ob.itemHeight *myUIParam.sizeZoom ));
			}
			
			mView.addView(b);
			setMyViewRect(b,ob.x,ob.y,ob.width,ob.height);
			views[i]=b;
			viewType[i]=i_list;
			viewPro[i]=ob;
			if(ob.disabled)
			{
				b.setEnabled(false);
			}
		}
		else if(sz.equals(s_group))//组框
		{
			// Group lines put no view in views[i]. addGroupView receives this object, and
			// getViewExNum reserves six ext slots for each such line.
			myGroup ob=new myGroup();ob.readParams(ss[i],mFormID);
			ob.addGroupView(this);
			views[i]=null;
			viewType[i]=i_group;
			viewPro[i]=ob;
		}
		else if(sz.equals(s_label))//标签
		{
			// CENTER gravity here is replaced by textAlign further down, after the colours and
			// size.
			myLabel ob=new myLabel();ob.readParams(ss[i],mFormID);
			TextView b=new TextView(mContext);//标签
			b.setText(ob.title);
			b.setGravity(Gravity.CENTER);
			b.setId(ob.id);
			b.setTextColor(myUIParam.textColor );
			if (!ob.backColor.equals("")) {
				ob.SetBackImage(mContext, b, ob.backColor);
			}
			//字体
			if (!ob.textColor.equals("")) {
				ob.SetFontColor(b, ob.textColor);
			}
			//字号
			if (ob.fontSize>0||myUIParam.sizeZoom!=1) {
				ob.SetFontSize(b, ob.fontSize);
			}
			b.getPaint().setFakeBoldText(ob.fontBold);
			b.getPaint().setUnderlineText(ob.underline);
			b.setGravity(ob.textAlign);
			mView.addView(b);
			setMyViewRect(b,ob.x,ob.y,ob.width,ob.height);
			views[i]=b;
			viewType[i]=i_label;
			viewPro[i]=ob;
			if(ob.disabled)
			{
				b.setEnabled(false);
			}
		}
		else if(sz.equals(s_check))//复选框
		{
			myCheck ob=new myCheck();ob.readParams(ss[i],mFormID);
			CheckBox b=new CheckBox(mContext);//复选框
			b.setText(ob.title);
			
			b.setTextSize(myUIParam.radioFontSize*myUIParam.sizeZoom );
			
			b.setId(ob.id);
			b.setTextColor(myUIParam.textColor );
			b.getPaint().setFakeBoldText(ob.fontBold);
			b.getPaint().setUnderlineText(ob.underline);
			b.setGravity(ob.textAlign);
			if (!ob.backColor.equals("")) 
			{
				ob.SetBackImage(mContext, b, ob.backColor);
			}
			//字体
			if (!ob.textColor.equals("")) {
				ob.SetFontColor(b, ob.textColor);
			}
			//字号
			if (ob.fontSize>0||myUIParam.sizeZoom!=1) {
				ob.SetFontSize(b, ob.fontSize);
			}
			b.setButtonDrawable(R.drawable.guagua_check_item);
			mView.addView(b);
			b.setChecked(ob.sel);
			setMyViewRect(b,ob.x,ob.y,ob.width,ob.height);
			views[i]=b;
			viewType[i]=i_check;
			viewPro[i]=ob;
			if(ob.disabled){
				b.setEnabled(false);
			}
		}
		else if(sz.equals(s_image))//图像
		{
			// SetBackImage with the title runs first. A non-empty backColor then calls
			// SetBackImage again; otherwise a non-empty title is decoded as a file path, and a
			// failed decode (null bitmap) leaves the view as it was.
			myImage ob=new myImage();ob.readParams(ss[i],mFormID);
			ImageView  b=new ImageView (mContext);//图片
			ob.SetBackImage(b, ob.title);
			b.setId(ob.id);

			//有背景设置时按其设置图片，否则在标题不为空时解码文件
			if (!ob.backColor.equals("")) {
				ob.SetBackImage(b, ob.backColor);
			}else {
				if (!ob.title.equals("")) {
					Bitmap bitmap = BitmapFactory.decodeFile(ob.title);
					if(bitmap!=null)
						b.setImageBitmap(bitmap);
				}
			}
			mView.addView(b);
			setMyViewRect(b,ob.x,ob.y,ob.width,ob.height);
			views[i]=b;
			viewType[i]=i_image;
			viewPro[i]=ob;
			if(ob.disabled)
			{
				b.setEnabled(false);
			}
		}
		else	if(sz.equals(s_combo))//下拉列表
		{
			// Combo items share myAdapter with lists, so selection colour, underline, bold and
			// alignment are set on the adapter before the view's style.
			myCombo ob=new myCombo();ob.readParams(ss[i],mFormID);
			myComboView b=new myComboView(mContext);
			b.setId(ob.id);
			
			myAdapter ados=new myAdapter(b.getContext(),ob.items);
			ados.SetItemSelTextColor(ob.selFontColor);				
			ados.SetItemTextUnderLine(ob.underline);
			ados.SetItemTextBold(ob.fontBold);
			ados.setGravity(ob.textAlign);
			
			b.setStyle(ob.style);
			if(ob.rectColor.length()>0)
			b.setRectColor(Util.getColor(ob.rectColor));
			if(ob.comboColor.length()>0)
			{
				b.setSanJiaoColor(Util.getColor(ob.comboColor));
				b.setJianTouColor(Util.getColor(ob.comboColor));
			}
			ALog.i("11111111111111111111d:"+ob.style);
			// With a style above 0, the right padding grows by 20 dp (converted by Util.dp2px) and
			// the background is a plain colour from backColor. With style 0, listBackColor is
			// used, and a non-empty backColor then replaces it through SetBackImage and the
			// adapter.
			if(ob.style>0)
			{
				ALog.i("11111111111111111111e:"+ob.style);
				b.setPadding(10, 10, 10+Util.dp2px(b.getContext(), 20), 10);
				b.setBackgroundColor(Util.getColor(ob.backColor));
			}
			else
			{
				ALog.i("11111111111111111111f:"+ob.style);
				b.setPadding(10, 10, 10, 10);
				b.setBackgroundColor(myUIParam.listBackColor);
				//背景色
				if (!ob.backColor.equals("")) {
					ob. SetBackImage(mContext, b, ob.backColor);
					ados. SetItemBackColor(ob.backColor);
				}
			}
			
			// The view and the adapter both get ob.sel, so the shown item and the highlighted item
			// start out the same.
			b.setAdapter(ados);
			b.setSelection(ob.sel);
			ados.SetSelItem(ob.sel);
			
			//字体
			if (!ob.textColor.equals("")) {
				ados.SetItemTextColor(ob.textColor);
			}
			//字号
			if (ob.fontSize>0) {
				ados.SetItemTextSize(ob.fontSize);
			}
			//项高度
			if (ob.itemHeight>0) {
				ados.SetItemHeight((int)(ob.itemHeight *myUIParam.sizeZoom ));
			}
			//选择项背景色
			if (!ob.selItemColor.equals("")) {
				ados.SetItemSelColor(ob.selItemColor);
			}
			//未选择背景色
			if (!ob.noSelItemColor.equals("")) {
				// noSelItemColor is applied after backColor, so when both are set, unselected item
				// backgrounds take noSelItemColor.
				ados.SetItemBackColor(ob.noSelItemColor);
			}
			
			mView.addView(b);
			setMyViewRect(b,ob.x,ob.y,ob.width,ob.height);
			views[i]=b;
			viewType[i]=i_combo;
			viewPro[i]=ob;
			if(ob.disabled)
			{
				b.setEnabled(false);
			}
		}
		else if(sz.equals(s_tab))//容器
		{
			// Title width is width/count + 1, and the count above 0 check keeps the division from
			// running on zero. Width 300 and count 4 give 76, so titles start at x, x+76, x+152
			// and x+228 and together span 304.
			myTab ob=new myTab();ob.readParams(ss[i],mFormID);
			if(ob.count>0){
				int titleWidth=ob.width/ob.count  +1;
				int xx=0 ;//起点
				for(int ii=0;ii<ob.count;ii++)
				{
					TextView b=new TextView(mContext);//标题标签
					b.setText(ob.items[ii]);
					b.setBackgroundColor(myUIParam.tabTitleNoSelColor);
					b.getPaint().setFakeBoldText(ob.fontBold);
					b.getPaint().setUnderlineText(ob.underline);
					b.setGravity(ob.textAlign);
					// addViewEx records the tab id as parent and ii as item index. setTabSel later
					// maps a click on this id back to page ii.
					b.setId(addViewEx(ob.id, b, i_tab, ii));
					
					if (!ob.backColor.equals("")) {
						ob.SetBackImage(mContext, b, ob.backColor);
					}
					//字体
					if (!ob.textColor.equals("")) {
						ob.SetFontColor(b, ob.textColor);
					}
					else{
						// Without a text colour on the line, titles use
						// myUIParam.tabTitleTextColor instead of the view default.
						ob.SetFontColor(b, myUIParam.tabTitleTextColor);	
					}
					//字号
					if (ob.fontSize>0||myUIParam.sizeZoom!=1) {
						ob.SetFontSize(b, ob.fontSize);
					}
					
					mView.addView(b);
					setTabTitleRect(b,xx+ob.x,ob.y,titleWidth,myUIParam.tabTitleHeight,ii);
					xx+=titleWidth;
					// head 0 hides every title, and tabShow likewise passes false to showWindow
					// for such a tab.
					if(ob.head==0) b.setVisibility(View.GONE);
					if(ob.disabled) b.setEnabled(false);
				}
			}
			views[i]=null;
			viewType[i]=i_tab;
			viewPro[i]=ob;
			// Called only after all titles are registered, so every title of this tab gets its
			// selected or unselected colour.
			setTabItemBackColor(ob.id, ob.sel);//设置容器标题项背景色
		}
		else if(ob0.readParam(ss[i],key_path).equals(s_window))//窗体
		{
			myWindow ob=new myWindow();ob.readParams(ss[i],mFormID);
			// backColor is overwritten with the background image value before SetBackImage runs.
			ob.backColor=ob.backImage;
			mView.setId(ob.id);
			ob.SetBackImage(mContext, mView, ob.backImage);
			// The container is resized only outside full-screen mode and when bReal is false;
			// views[i] points at the container itself.
			if(!bFullScreen&&!bReal)	{
				setMyViewRect(mView,0,0,ob.width,ob.height);//起点和长宽
			}
			views[i]=mView;
			viewType[i]=i_window;
			viewPro[i]=ob;
			if(ob.disabled)mView.setEnabled(false);
		}
		else {
			// Unknown lines are only logged, and their slots keep null, 0 and null.
			ALog.i("错误的界面配置:"+ss[i]);
		}
	}
	
	/**绘制窗口
	 * 
	 * @param file 界面配置文件
	 * @param FormID 窗体加载的ID
	 * @param bFullScreen 全屏布局
	 * @param bReal 不设置窗体大小
	 */
	public void createUI(String file,int FormID,boolean bFullScreen,boolean bReal) {
		// If the app density exceeds the system density by more than 1 (for example 4.0 against
		// 2.75), the app's scaledDensity is reset to the system value, which changes sp conversion
		// for later text, and bigDensity selects the second radio and check drawables.
		boolean bigDensity=false;//应用密度远大于系统密度
		if(Ones.context.getResources().getDisplayMetrics().density>Resources.getSystem().getDisplayMetrics().density+1)
		{
			Ones.context.getResources().getDisplayMetrics().scaledDensity=Resources.getSystem().getDisplayMetrics().scaledDensity;
			System.out.println("---------drawBigWindow3-metrics-myUI="+Ones.context.getResources().getDisplayMetrics());
			bigDensity=true;
		}
		mFormID=FormID;
		mFullScreenLayout=bFullScreen;
		
		// Uses readPassFile, while thread_create_ui_init uses readFile. The array sizing below
		// matches that method, with mFormID assigned before getViewExNum for the same reason.
		String []ss=MyFileHoop.readPassFile(file).split("\r\n");
		views=new View[ss.length];
		viewType=new int[ss.length];
		viewPro=new Object[ss.length];
		
		//扩展控件
		int exN=getViewExNum(ss);
		viewExs=new View[exN];
		viewExIDs=new int[exN];
		viewExPIDs=new int[exN];
		viewExTypes=new int[exN];
		viewExItems=new int[exN];
		mViewExNum=0;
		
		ALog.i("控件个数:"+views.length+"扩展view个数:"+exN);
		
		myView ob0=new myView();
		// The loop body matches thread_create_ui except in three places: radio and check drawables
		// depend on bigDensity, the button sets CENTER gravity before textAlign replaces it, and
		// the combo applies backColor whatever its style.
		for(int i=0;i<ss.length;i++)
		{
			String sz=ob0.readParam(ss[i],key_type);
			
			if(sz.equals(s_button))//按钮
			{
				myButton ob=new myButton();ob.readParams(ss[i],mFormID);
				Button b=new Button(mContext);//按钮
				b.setText(ob.title);
				b.setId(ob.id);
				b.setPadding(0, 0, 0, 0);  
				b.setGravity(Gravity.CENTER);
				b.setBackgroundResource(R.drawable.guagua_but_style);
				b.getPaint().setFakeBoldText(ob.fontBold);
				b.getPaint().setUnderlineText(ob.underline);
				b.setGravity(ob.textAlign);
				if (!ob.backColor.equals("")) 
				{
					ob.SetBackImage(mContext, b, ob.backColor);
				}
				//字体
				if (!ob.textColor.equals("")) {
					ob.SetFontColor(b, ob.textColor);
				}
				//字号
				if (ob.fontSize>0||myUIParam.sizeZoom!=1) {
					ob.SetFontSize(b, ob.fontSize);
				}
				mView.addView(b);
				setMyViewRect(b,ob.x,ob.y,ob.width,ob.height);
				views[i]=b;
				viewType[i]=i_button;
				viewPro[i]=ob;
				if(ob.disabled)b.setEnabled(false);
			}
			else	if(sz.equals(s_radio))//单选框
			{
				myRadio ob=new myRadio();ob.readParams(ss[i],mFormID);
				RadioButton b=new RadioButton(mContext);//单选框
				b.setText(ob.title);
				
				b.setTextColor(myUIParam.textColor );
				//字号
				b.setTextSize(myUIParam.radioFontSize*myUIParam.sizeZoom );
				
				b.setId(ob.id);
				// The second drawable is used only when bigDensity was detected above.
				if (bigDensity) {
					b.setButtonDrawable(R.drawable.guagua_radio_item2);
				}
				else{
					b.setButtonDrawable(R.drawable.guagua_radio_item);
				}
				b.getPaint().setFakeBoldText(ob.fontBold);
				b.getPaint().setUnderlineText(ob.underline);
				b.setGravity(ob.textAlign);
				if (!ob.backColor.equals("")) 
				{
					ob.SetBackImage(mContext, b, ob.backColor);
				}
				//字体
				if (!ob.textColor.equals("")) {
					ob.SetFontColor(b, ob.textColor);
				}
				//字号
				if (ob.fontSize>0||myUIParam.sizeZoom!=1) {
					ob.SetFontSize(b, ob.fontSize);
				}
				mView.addView(b);
				b.setChecked(ob.sel);
				setMyViewRect(b,ob.x,ob.y,ob.width,ob.height);
				views[i]=b;
				viewType[i]=i_radio;
				viewPro[i]=ob;
				if(ob.disabled)
				{
					b.setEnabled(false);
				}
			}
			else if(sz.equals(s_edit))//文本框
			{
				myEdit ob=new myEdit();ob.readParams(ss[i],mFormID);
				myEditView b=new myEditView(mContext);//文本框
				
				b.setText(ob.title);
				b.setTextColor(myUIParam.textColor );
				b.setId(ob.id);
				//字号
				b.setTextSize(myUIParam.editTextHeight*myUIParam.sizeZoom);
				b.setBackgroundResource(R.drawable.guagua_edit_style);
				b.setPadding(10 , 0, 10, 0); 
				b.setCursorVisible(true);
				b.getPaint().setFakeBoldText(ob.fontBold);
				b.getPaint().setUnderlineText(ob.underline);
				b.setGravity(ob.textAlign);
				b.setHint(ob.initText);
				b.setHintTextColor(Color.rgb(127, 127, 127));
				b.setStyle(ob.style);
				if(ob.rectColor.length()>0)
				b.setRectColor(Util.getColor(ob.rectColor));
				if(ob.bottomColor.length()>0)
				b.setBottomColor(Util.getColor(ob.bottomColor));
				if (!ob.backColor.equals("")) 
				{
					ob.SetBackImage(mContext, b, ob.backColor);
				}
				//字体
				if (!ob.textColor.equals("")) {
					ob.SetFontColor(b, ob.textColor);
				}
				//字号
				if (ob.fontSize>0||myUIParam.sizeZoom!=1) {
					ob.SetFontSize(b, ob.fontSize);
				}
				mView.addView(b);
				setMyViewRect(b,ob.x,ob.y,ob.width,ob.height);
				views[i]=b;
				viewType[i]=i_edit;
				viewPro[i]=ob;
				if(ob.disabled)
				{
					b.setEnabled(false);
				}
				
			}
			else if(sz.equals(s_list))//列表框
			{
				myList ob=new myList();ob.readParams(ss[i],mFormID);
				ListView b=new ListView(mContext);//列表框
				b.setId(ob.id);
				
				myAdapter ados=new myAdapter(b.getContext(),ob.items);
				ados.SetItemSelTextColor(ob.selFontColor);				
				ados.SetItemTextUnderLine(ob.underline);
				ados.SetItemTextBold(ob.fontBold);
				ados.setGravity(ob.textAlign);
				b.setAdapter(ados);
				b.setSelection(ob.sel);
				
				//背景色
				if (!ob.backColor.equals("")) {
					ados. SetItemBackColor(ob.backColor);
				}
				//字体
				if (!ob.textColor.equals("")) {
					ados.SetItemTextColor(ob.textColor);
				}
				//选择项背景色
				if (!ob.selItemColor.equals("")) {
					ados.SetItemSelColor(ob.selItemColor);
				}
				//字号
				if (ob.fontSize>0) {
					ados.SetItemTextSize(ob.fontSize);
				}
				//项高度
				if (ob.itemHeight>0) {
					ados.SetItemHeight((int)(ob.itemHeight *myUIParam.sizeZoom ));
				}
				
				mView.addView(b);
				setMyViewRect(b,ob.x,ob.y,ob.width,ob.height);
				views[i]=b;
				viewType[i]=i_list;
				viewPro[i]=ob;
				if(ob.disabled)
				{
					b.setEnabled(false);
				}
			}
			else if(sz.equals(s_group))//组框
			{
				myGroup ob=new myGroup();ob.readParams(ss[i],mFormID);
				ob.addGroupView(this);
				views[i]=null;
				viewType[i]=i_group;
				viewPro[i]=ob;
			}
			else if(sz.equals(s_label))//标签
			{
				
				myLabel ob=new myLabel();ob.readParams(ss[i],mFormID);
				TextView b=new TextView(mContext);//标签
				b.setText(ob.title);
				b.setGravity(Gravity.CENTER);
				b.setId(ob.id);
				b.setTextColor(myUIParam.textColor );
				if (!ob.backColor.equals("")) {
					ob.SetBackImage(mContext, b, ob.backColor);
				}
				//字体
				if (!ob.textColor.equals("")) {
					ob.SetFontColor(b, ob.textColor);
				}
				//字号
				if (ob.fontSize>0||myUIParam.sizeZoom!=1) {
					ob.SetFontSize(b, ob.fontSize);
				}
				b.getPaint().setFakeBoldText(ob.fontBold);
				b.getPaint().setUnderlineText(ob.underline);
				b.setGravity(ob.textAlign);
				mView.addView(b);
				setMyViewRect(b,ob.x,ob.y,ob.width,ob.height);
				views[i]=b;
				viewType[i]=i_label;
				viewPro[i]=ob;
				if(ob.disabled)
				{
					b.setEnabled(false);
				}
				
			}
			else if(sz.equals(s_check))//复选框
			{
				myCheck ob=new myCheck();ob.readParams(ss[i],mFormID);
				CheckBox b=new CheckBox(mContext);//复选框
				b.setText(ob.title);
				
				b.setTextSize(myUIParam.radioFontSize*myUIParam.sizeZoom );
				
				b.setId(ob.id);
				b.setTextColor(myUIParam.textColor );
				b.getPaint().setFakeBoldText(ob.fontBold);
				b.getPaint().setUnderlineText(ob.underline);
				b.setGravity(ob.textAlign);
				if (!ob.backColor.equals("")) 
				{
					ob.SetBackImage(mContext, b, ob.backColor);
				}
				//字体
				if (!ob.textColor.equals("")) {
					ob.SetFontColor(b, ob.textColor);
				}
				//字号
				if (ob.fontSize>0||myUIParam.sizeZoom!=1) {
					ob.SetFontSize(b, ob.fontSize);
				}
				// Same density choice as for radio buttons, applied before addView.
				if (bigDensity) {
					b.setButtonDrawable(R.drawable.guagua_check_item2);

				}
				else{
					b.setButtonDrawable(R.drawable.guagua_check_item);
				}
				mView.addView(b);
				b.setChecked(ob.sel);
				setMyViewRect(b,ob.x,ob.y,ob.width,ob.height);
				views[i]=b;
				viewType[i]=i_check;
				viewPro[i]=ob;
				if(ob.disabled){
					b.setEnabled(false);
				}
			}
			else if(sz.equals(s_image))//图像
			{
				myImage ob=new myImage();ob.readParams(ss[i],mFormID);
				ImageView  b=new ImageView (mContext);//图片
				ob.SetBackImage(b, ob.title);
				b.setId(ob.id);

				//有背景设置时按其设置图片，否则在标题不为空时解码文件
				if (!ob.backColor.equals("")) {
					ob.SetBackImage(b, ob.backColor);
				}else {
					if (!ob.title.equals("")) {
						Bitmap bitmap = BitmapFactory.decodeFile(ob.title);
						if(bitmap!=null)
							b.setImageBitmap(bitmap);
					}
				}
				mView.addView(b);
				setMyViewRect(b,ob.x,ob.y,ob.width,ob.height);
				views[i]=b;
				viewType[i]=i_image;
				viewPro[i]=ob;
				if(ob.disabled)
				{
					b.setEnabled(false);
				}
			
			}
			else	if(sz.equals(s_combo))//下拉列表
			{
				myCombo ob=new myCombo();ob.readParams(ss[i],mFormID);
				myComboView b=new myComboView(mContext);
				b.setId(ob.id);
				
				myAdapter ados=new myAdapter(b.getContext(),ob.items);
				ados.SetItemSelTextColor(ob.selFontColor);				
				ados.SetItemTextUnderLine(ob.underline);
				ados.SetItemTextBold(ob.fontBold);
				ados.setGravity(ob.textAlign);
				
				b.setStyle(ob.style);
				if(ob.rectColor.length()>0)
				b.setRectColor(Util.getColor(ob.rectColor));
				if(ob.comboColor.length()>0)
				{
					b.setSanJiaoColor(Util.getColor(ob.comboColor));
					b.setJianTouColor(Util.getColor(ob.comboColor));
				}
				// A style above 0 only widens the right padding, while style 0 also sets
				// listBackColor. A non-empty backColor is applied below in either case.
				if(ob.style>0)
				{
					b.setPadding(10, 10, 10+Util.dp2px(b.getContext(), 20), 10);
				}
				else
				{
					b.setPadding(10, 10, 10, 10);
					b.setBackgroundColor(myUIParam.listBackColor);
				}
				//背景色
				if (!ob.backColor.equals("")) {
					ob. SetBackImage(mContext, b, ob.backColor);
					ados. SetItemBackColor(ob.backColor);
				}
				
				b.setAdapter(ados);
				b.setSelection(ob.sel);
				ados.SetSelItem(ob.sel);
				
				//字体
				if (!ob.textColor.equals("")) {
					ados.SetItemTextColor(ob.textColor);
				}
				//字号
				if (ob.fontSize>0) {
					ados.SetItemTextSize(ob.fontSize);
				}
				//项高度
				if (ob.itemHeight>0) {
					ados.SetItemHeight((int)(ob.itemHeight *myUIParam.sizeZoom ));
				}
				//选择项背景色
				if (!ob.selItemColor.equals("")) {
					ados.SetItemSelColor(ob.selItemColor);
				}
				//未选择背景色
				if (!ob.noSelItemColor.equals("")) {
					ados.SetItemBackColor(ob.noSelItemColor);
				}
				
				mView.addView(b);
				setMyViewRect(b,ob.x,ob.y,ob.width,ob.height);
				views[i]=b;
				viewType[i]=i_combo;
				viewPro[i]=ob;
				if(ob.disabled)
				{
					b.setEnabled(false);
				}
			}
			else if(sz.equals(s_tab))//容器
			{
				myTab ob=new myTab();ob.readParams(ss[i],mFormID);
				if(ob.count>0){
					int titleWidth=ob.width/ob.count  +1;
					int xx=0 ;//起点
					for(int ii=0;ii<ob.count;ii++)
					{
						TextView b=new TextView(mContext);//标题标签
						b.setText(ob.items[ii]);
						b.setBackgroundColor(myUIParam.tabTitleNoSelColor);
						b.getPaint().setFakeBoldText(ob.fontBold);
						b.getPaint().setUnderlineText(ob.underline);
						b.setGravity(ob.textAlign);
						b.setId(addViewEx(ob.id, b, i_tab, ii));
						
						if (!ob.backColor.equals("")) {
							ob.SetBackImage(mContext, b, ob.backColor);
						}
						//字体
						if (!ob.textColor.equals("")) {
							ob.SetFontColor(b, ob.textColor);
						}
						else{
							ob.SetFontColor(b, myUIParam.tabTitleTextColor);	
						}
						//字号
						if (ob.fontSize>0||myUIParam.sizeZoom!=1) {
							ob.SetFontSize(b, ob.fontSize);
						}
						
						mView.addView(b);
						setTabTitleRect(b,xx+ob.x,ob.y,titleWidth,myUIParam.tabTitleHeight,ii);
						xx+=titleWidth;
						if(ob.head==0) b.setVisibility(View.GONE);
						if(ob.disabled) b.setEnabled(false);
					}
				}
				views[i]=null;
				viewType[i]=i_tab;
				viewPro[i]=ob;
				setTabItemBackColor(ob.id, ob.sel);//设置容器标题项背景色
			}
			else if(ob0.readParam(ss[i],key_path).equals(s_window))//窗体
			{
				myWindow ob=new myWindow();ob.readParams(ss[i],mFormID);
				ob.backColor=ob.backImage;
				mView.setId(ob.id);
				ob.SetBackImage(mContext, mView, ob.backImage);
				if(!bFullScreen&&!bReal)	{
					setMyViewRect(mView,0,0,ob.width,ob.height);//起点和长宽
				}
				views[i]=mView;
				viewType[i]=i_window;
				viewPro[i]=ob;
				if(ob.disabled)mView.setEnabled(false);
			}
			else {
				ALog.i("错误的界面配置:"+ss[i]);
			}
		}
	}
	
	
	
	/**界面改变容器控件可见显示
	 * 
	 */
	public void tabShow() {
		// Recomputes visibility for every line. A control becomes VISIBLE only when its show flag
		// is true and isShowView finds each enclosing tab on the control's page; otherwise it
		// becomes GONE. Window lines and unrecognised lines are left untouched.
		int c=viewType.length;
		for(int i=0;i<c;i++)
		{
			//窗体不处理
			if(viewType[i]==i_window)
			{
			}
			//按钮
			else if(viewType[i]==i_button)
			{
 				myButton ob=(myButton)viewPro[i];
 				if(isShowView(ob.parentId,ob.parentGroup)&&ob.show)
				{
 					if(ob.show){if(views[i]!=null)views[i].setVisibility(View.VISIBLE);}
 					continue;
				}
				if(views[i]!=null)views[i].setVisibility(View.GONE);
			}
			//单选框
			else if(viewType[i]==i_radio)
			{
 				myRadio ob=(myRadio)viewPro[i];
 				if(isShowView(ob.parentId,ob.parentGroup)&&ob.show)
				{
 					if(ob.show){if(views[i]!=null)views[i].setVisibility(View.VISIBLE);}
 					continue;
				}
 				if(views[i]!=null)views[i].setVisibility(View.GONE);
			}
			//文本框
			else if(viewType[i]==i_edit)
			{
 				myEdit ob=(myEdit)viewPro[i];
 				if(isShowView(ob.parentId,ob.parentGroup)&&ob.show)
				{
 					if(ob.show){if(views[i]!=null)views[i].setVisibility(View.VISIBLE);}
 					continue;
				}
 				if(views[i]!=null)views[i].setVisibility(View.GONE);
			}
			//列表框
			else if(viewType[i]==i_list)
			{
 				myList ob=(myList)viewPro[i];
 				if(isShowView(ob.parentId,ob.parentGroup)&&ob.show)
				{
 					if(ob.show){if(views[i]!=null)views[i].setVisibility(View.VISIBLE);}
 					continue;
				}
 				if(views[i]!=null)views[i].setVisibility(View.GONE);
			}
			//组框
			else if(viewType[i]==i_group)
			{
 				// Groups are not views themselves; showWindow gets the combined result, or false
 				// when the group's page is hidden.
 				myGroup ob=(myGroup)viewPro[i];
 				if(isShowView(ob.parentId,ob.parentGroup)&&ob.show)
				{
 					ob.showWindow(this,ob.show);
 					continue;
				}
 				ob.showWindow(this,false);
			}
			//标签
			else if(viewType[i]==i_label)
			{
 				myLabel ob=(myLabel)viewPro[i];
 				if(isShowView(ob.parentId,ob.parentGroup)&&ob.show)
				{
 					if(ob.show){if(views[i]!=null)views[i].setVisibility(View.VISIBLE);}
 					continue;
				}
 				if(views[i]!=null)views[i].setVisibility(View.GONE);
			}
			//复选框
			else if(viewType[i]==i_check)
			{
 				myCheck ob=(myCheck)viewPro[i];
 				if(isShowView(ob.parentId,ob.parentGroup)&&ob.show)
				{
 					if(ob.show){if(views[i]!=null)views[i].setVisibility(View.VISIBLE);}
 					continue;
				}
 				if(views[i]!=null)views[i].setVisibility(View.GONE);
			}
			//图像
			else if(viewType[i]==i_image)
			{
 				myImage ob=(myImage)viewPro[i];
 				if(isShowView(ob.parentId,ob.parentGroup)&&ob.show)
				{
 					if(ob.show){if(views[i]!=null)views[i].setVisibility(View.VISIBLE);}
 					continue;
				}
 				if(views[i]!=null)views[i].setVisibility(View.GONE);
			}
			//下拉列表
			else if(viewType[i]==i_combo)
			{
 				myCombo ob=(myCombo)viewPro[i];
 				if(isShowView(ob.parentId,ob.parentGroup)&&ob.show)
				{
 					if(ob.show){if(views[i]!=null)views[i].setVisibility(View.VISIBLE);}
 					continue;
				}
 				if(views[i]!=null)views[i].setVisibility(View.GONE);
			}
			//容器
			else if(viewType[i]==i_tab)
			{
 				myTab ob=(myTab)viewPro[i];
 				// Tabs also require head not 0, so a tab with hidden titles is passed false even
 				// when its own page is showing.
 				if(isShowView(ob.parentId,ob.parentGroup)&&ob.show&&ob.head!=0)
				{
 					if(ob.show)ob.showWindow(this,ob.show);
 					continue;
				}
 				ob.showWindow(this,false);
			}
		}
	}
	
	/**设置窗口rect（不缩放）
	 * 
	 * @param view 控件
	 * @param x 左坐标
	 * @param y 上坐标
	 * @param width 宽度
	 * @param height 高度
	 */
	public void setWindowRect(View view,int x,int y,int width,int height) {
		// Applies the raw values without scaling and clears the right and bottom margins. The cast
		// needs MarginLayoutParams, which views added to a FrameLayout have; other parameter types
		// throw ClassCastException.
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = height;
		layoutParams.width = width;
		MarginLayoutParams margin= (MarginLayoutParams) layoutParams;
		margin.setMargins(x,y,0,0);
		view.setLayoutParams(layoutParams);
	}
	/**设置容器标题对象rect
	 * 
	 * @param view 控件
	 * @param x 对象应该显示位置左坐标
	 * @param y 对象上坐标
	 * @param w 标题宽度
	 * @param h 标题高度
	 * @param item 标题项索引
	 */
	public void setTabTitleRect(View view,int x,int y,int w,int h,int item) {

		
		// Titles that touch are kept one pixel apart. With mainWidthZoom 2.0, item 0 at x 10 with
		// w 76 has left 20 and edge 20 + 152 = 172; item 1 at x 86 scales to 172, so it gets left
		// 173 and width 151.
		if (mFullScreenLayout) 
		{
			int edgeShift=0;
			
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			if(item==0){
				mTabTitleFenGe = (int)(x *myUIParam.mainWidthZoom) + (int)(w *myUIParam.mainWidthZoom);
			}
			else
			{
				//与前一个标题相接时错开1像素
				if((int)(x *myUIParam.mainWidthZoom)==mTabTitleFenGe)edgeShift=1;else edgeShift=0;
				mTabTitleFenGe = (int)(x *myUIParam.mainWidthZoom) + (int)(w *myUIParam.mainWidthZoom);
			}
			layoutParams.height = (int)(h *myUIParam.mainHeightZoom );
			layoutParams.width =  (int)(w *myUIParam.mainWidthZoom  )-edgeShift;
			MarginLayoutParams margin= (MarginLayoutParams) layoutParams;
			margin.setMargins((int)(x *myUIParam.mainWidthZoom  ) +edgeShift,  (int)(y *myUIParam.mainHeightZoom  ),0,0);
			view.setLayoutParams(layoutParams);
			return;
		}
		
		
		
		// Same rule with pcToPhoneZoom on both axes. At 1.5, item 0 at x 10 with w 76 gives edge
		// 15 + 114 = 129; item 1 at x 86 scales to 129, so it is placed at 130 with width 113.
		int edgeShift=0;
		if(item==0){
		mTabTitleFenGe = (int)(x *myUIParam.pcToPhoneZoom   ) + (int)(w *myUIParam.pcToPhoneZoom    );
		}
		else
		{
			//与前一个标题相接时错开1像素
			if((int)(x *myUIParam.pcToPhoneZoom   )==mTabTitleFenGe)edgeShift=1;else edgeShift=0;
			mTabTitleFenGe = (int)(x *myUIParam.pcToPhoneZoom    ) + (int)(w *myUIParam.pcToPhoneZoom    );
		}
		
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = (int)(h *myUIParam.pcToPhoneZoom  );
		layoutParams.width =  (int)(w *myUIParam.pcToPhoneZoom    )-edgeShift;
		MarginLayoutParams margin= (MarginLayoutParams) layoutParams;
		margin.setMargins((int)(x *myUIParam.pcToPhoneZoom   )+edgeShift,  (int)(y *myUIParam.pcToPhoneZoom   )  ,0,0);
		view.setLayoutParams(layoutParams);
	}
	/**设置对象rect
	 * 
	 * @param view 控件
	 * @param x 对象应该显示位置左坐标
	 * @param y 对象上坐标
	 * @param w 对象宽度
	 * @param h 对象高度
	 */
	public void setMyViewRect(View view,int x,int y,int w,int h) {
		// Outside full-screen mode, the position and size are multiplied by pcToPhoneZoom and
		// truncated. At 2.0, (10, 20, 100, 30) becomes margins 20, 40 and a size of 200 × 60; at
		// 1.5, a width of 33 becomes 49.
		if (mFullScreenLayout) 
		{ 
			setMyFullScreenViewRect(view, x, y, w, h);
			return;
		}
		
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = (int)(h *myUIParam.pcToPhoneZoom  );
		layoutParams.width = (int)(w *myUIParam.pcToPhoneZoom  );
		ALog.i("viewRect","计算前 view:"+view+"height："+h+"==width:"+w);
		
		MarginLayoutParams margin= (MarginLayoutParams) layoutParams;
		margin.setMargins((int)(x *myUIParam.pcToPhoneZoom  ),(int)(y *myUIParam.pcToPhoneZoom  ),0,0);
		
		view.setLayoutParams(layoutParams);
	}
	/**设置对象rect
	 * 
	 * @param view 控件
	 * @param x 对象应该显示位置左坐标
	 * @param y 对象上坐标
	 * @param w 对象宽度
	 * @param h 对象高度
	 * @param type 类型 0坐标和大小 1仅大小 2仅坐标 3不处理
	 * 
	 */
	public void setMyViewRect(View view,int x,int y,int w,int h,int type) {
		// type 0 sets both position and size, 1 sets size only, 2 sets position only, and 3
		// changes nothing. The full-screen branch delegates before the type 3 check, and the
		// delegate applies the same rule.
		if (mFullScreenLayout) 
		{
			setMyFullScreenViewRect(view, x, y, w, h, type);
			return;
		}
		if(type==3)return;
		
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		
		if(type!=1)
		{
			MarginLayoutParams margin= (MarginLayoutParams) layoutParams;
			margin.setMargins((int)(x *myUIParam.pcToPhoneZoom  ),(int)(y *myUIParam.pcToPhoneZoom   ),0,0);
		}
		if(type!=2)
		{
			layoutParams.height = (int)(h *myUIParam.pcToPhoneZoom  );
			layoutParams.width = (int)(w *myUIParam.pcToPhoneZoom   );
		}
		
		view.setLayoutParams(layoutParams);
	}
	/**设置对象rect-全屏模式
	 * 
	 * @param view 控件
	 * @param x 左坐标
	 * @param y 上坐标
	 * @param w 宽度
	 * @param h 高度
	 */
	public void setMyFullScreenViewRect(View view,int x,int y,int w,int h) {
		// Each axis has its own factor. With mainWidthZoom 1.2 and mainHeightZoom 1.6, (10, 20,
		// 100, 50) becomes margins 12, 32 and a size of 120 × 80.
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = (int)(h *myUIParam.mainHeightZoom  );
		layoutParams.width = (int)(w *myUIParam.mainWidthZoom  );
		MarginLayoutParams margin= (MarginLayoutParams) layoutParams;
		margin.setMargins((int)(x *myUIParam.mainWidthZoom  ),  (int)(y *myUIParam.mainHeightZoom  ),0,0);
		view.setLayoutParams(layoutParams);
	}
	/**设置对象rect-全屏模式
	 * 
	 * @param view 控件
	 * @param x 对象应该显示位置左坐标
	 * @param y 对象上坐标
	 * @param w 对象宽度
	 * @param h 对象高度
	 * @param type 类型 0坐标和大小 1仅大小 2仅坐标 3不处理
	 * 
	 */
	public void setMyFullScreenViewRect(View view,int x,int y,int w,int h,int type) {
		
		// Same type codes as the scaled overload, with x and width using the width factor and y
		// and height using the height factor.
		if(type==3)return;
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if(type!=1){
			MarginLayoutParams margin= (MarginLayoutParams) layoutParams;
			margin.setMargins((int)(x *myUIParam.mainWidthZoom  ),  (int)(y *myUIParam.mainHeightZoom  ),0,0);
		}
		if(type!=2){
			layoutParams.height = (int)(h *myUIParam.mainHeightZoom   );
			layoutParams.width = (int)(w *myUIParam.mainWidthZoom   );
		}
		view.setLayoutParams(layoutParams);
	}
	/**切换即点击改变列表选择
	 * 
	 * @param view 列表
	 * @param sel 要改变的值
	 */
	public void changeListSel(View view,int sel)
	{
		// Matches the list by object identity and stores the new index in the list's parameter
		// object only; the ListView itself is not touched. A view that is not a registered list
		// changes nothing.
		int c=viewType.length;	
		for(int i=0;i<c;i++)
		{
			//列表框
			if(viewType[i]==i_list&&views[i]==view)
			{
				((myList)viewPro[i]).sel=sel;
				return;
				
			}
		}
	}
	/**获得列表目前选择项
	 * 
	 * @param view 列表
	 * @return 索引 -1代表错误
	 */
	public int getListSel(View view)
	{
		// Reads the stored index kept by changeListSel or set from the file, not the ListView's
		// own selection. Returns -1 for a view that is not a registered list.
		int c=viewType.length;	
		for(int i=0;i<c;i++)
		{
			//列表框
			if(viewType[i]==i_list&&views[i]==view)
			{
				return ((myList)viewPro[i]).sel;
				
			}
		}
		return -1;
	}
	/**切换即点击改变下拉列表选择
	 * 
	 * @param view 下拉列表
	 * @param sel 要改变的值
	 */
	public void changeComboSel(View view,int sel)
	{
		// Same identity search as changeListSel, restricted to combo lines.
		int c=viewType.length;	
		for(int i=0;i<c;i++)
		{
			//下拉列表
			if(viewType[i]==i_combo&&views[i]==view)
			{
				((myCombo)viewPro[i]).sel=sel;
				return;
				
			}
		}
	}
	/**获得下拉列表目前选择项
	 * 
	 * @param view 下拉列表
	 * @return 索引 -1代表错误
	 */
	public int getComboSel(View view)
	{
		// Returns -1 when the view is not a registered combo.
		int c=viewType.length;	
		for(int i=0;i<c;i++)
		{
			//下拉列表
			if(viewType[i]==i_combo&&views[i]==view)
			{
				return ((myCombo)viewPro[i]).sel;
				
			}
		}
		return -1;
	}
	/**设置容器选择项
	 * 
	 * @param exId 扩展控件ID
	 */
	public void setTabSel(int exId)
	{
		// The title's parent id gives the tab's line through getIDIndex, and the title's item
		// index becomes the tab's sel. The titles are then recoloured and tabShow re-runs, so
		// controls on the old page hide and those on the new page show. The event fires only if
		// the tab has a non-empty selChangeEvent and the page actually changed.
		for(int i=0;i<mViewExNum;i++)
		{
			if(exId==viewExIDs[i]&&viewExTypes[i]==i_tab)
			{
				int tabIndex=getIDIndex(viewExPIDs[i]);
				myTab ob=(myTab)viewPro[tabIndex];
				int oldSel = ob.sel;
				ob.sel=getTabIndex(exId);
				setTabItemBackColor(ob.id, ob.sel);//根据分组改变背景色
				
				tabShow();
				if(ob.selChangeEvent.length()>0&&oldSel!=ob.sel) myEventRun.run(ob.selChangeEvent, ob.id);
			}
		}
	}
	
	/**获得容器标题所属容器的类索引
	 * 
	 * @param exId 扩展控件ID
	 * @return 类索引 未找到返回0
	 */
	public int getTabViewsIndex(int exId)
	{
		// Returns 0 both when the title is unknown and when the tab sits on the first line, so
		// callers cannot tell the two apart.
		for(int i=0;i<mViewExNum;i++)
		{
			if(exId==viewExIDs[i]&&viewExTypes[i]==i_tab)
			{
				return getIDIndex(viewExPIDs[i]);
			}
		}
		return 0;
	}
	/**切换即点击改变tab颜色
	 * 
	 * @param tabId 容器ID
	 * @param sel 选择项
	 */
	
	public void setTabItemBackColor(int tabId,int sel)
	{
		// For each title whose parent is tabId, the defaults come from myUIParam with black text,
		// and the tab's own colours override them. The lines are rescanned once per title, so the
		// cost is titles × lines.
		for(int i=0;i<mViewExNum;i++)
		{
			if(viewExPIDs[i]==tabId)
			{
				int noSelColor=myUIParam.tabTitleNoSelColor;//非选择颜色
				int selColor=myUIParam.tabTitleSelColor;//选择颜色
				int textColor=Color.rgb(0, 0, 0);//字体色
				int selFontColor=Color.rgb(0, 0, 0);//选择字体色
				for(int kk=0;kk<viewPro.length;kk++){
					if(viewPro[kk]!=null &&((myView)viewPro[kk]).id==tabId)
					{
						myTab tab = (myTab)viewPro[kk];
						int backColor=0,selItemColor=0;
						if(!tab.backColor.equals(""))backColor=Util.getColor(tab.backColor);
						if(!tab.selItemColor.equals(""))selItemColor=Util.getColor(tab.selItemColor);
						// A colour that Util.getColor turns into 0 counts as unset, so the
						// myUIParam defaults stay in that case.
						if(backColor!=0)noSelColor=backColor;
						if(selItemColor!=0)selColor=selItemColor;
						if(!tab.selFontColor.equals(""))selFontColor=Util.getColor(tab.selFontColor);
						if(!tab.textColor.equals(""))textColor=Util.getColor(tab.textColor);
					}
					
				}
				// Text colour is changed only when the normal and selected font colours differ.
				// With both left at black, titles keep the colour set when they were created.
				if(viewExItems[i]==sel)//选择色
				{
					viewExs[i].setBackgroundColor(selColor);
					if(textColor!=selFontColor&&viewExs[i]!=null&&viewExs[i]  instanceof  TextView){
						 (  (TextView) viewExs[i]).setTextColor(selFontColor);
					}
				}
				else 
				{
					
					viewExs[i].setBackgroundColor(noSelColor);
					if(textColor!=selFontColor&&viewExs[i]!=null&&viewExs[i]  instanceof  TextView){
						 (  (TextView) viewExs[i]).setTextColor(textColor);
					}
				}
					
				
			}
		
		}
	}
	
	/**判断id是否为tab
	 * 
	 * @param id 扩展控件ID
	 * @return 真容器 假不存在或非容器
	 */
	public boolean isTabTitle(int id)
	{
		// The first ext entry with this id decides the result; an id not among the filled entries
		// gives false.
		for(int i=0;i<mViewExNum;i++)
		{
			if(id==viewExIDs[i]){
				return viewExTypes[i]==i_tab;
			}
		}
		return false;
	}
	/**是否为单选框
	 * 
	 * @param id id
	 * @return 真单选框
	 */
	public boolean isRadio(int id)
	{
		// Id 0 is rejected at once. Otherwise the first line whose parameter object has this id
		// decides, and lines with a null object are skipped.
		if(id==0)return false;
		int c=viewType.length;	
		for(int i=0;i<c;i++)
		{
			myView ob=(myView)viewPro[i];
			if(ob==null)
				continue;
			if(ob.id==id)
			{
				return viewType[i]==i_radio;
			}
		}
		return false;
	}
	/**获得单选框组号
	 * 
	 * @param id id
	 * @return 组号
	 */
	private int getRadioGroup(int id)
	{
		// Returns 0 both when the id is missing and when it is not a radio, so such ids fall into
		// group 0.
		int c=viewType.length;	
		for(int i=0;i<c;i++)
		{
			myView ob=(myView)viewPro[i];
			if(ob==null)
				continue;
			if(ob.id==id)
			{
				if(viewType[i]==i_radio){
					return ((myRadio)viewPro[i]).group;//单选框
				}
				ALog.i("获得单选框分组_这个ID不是单选框");
				return 0;
			}
		}
		ALog.i("获得单选框分组_没有这个ID" );
		
		return 0;
	}
	/**设置单选框
	 * 
	 * @param id 这个被选中
	
	 */
	public void setRadio(int id)
	{
		// Clears every other radio in the id's group and leaves the given radio's own state alone.
		// An unknown id gives group 0, so every group 0 radio is cleared.
		int group=getRadioGroup(id);
		ALog.i("单选框分组:"+group);
		int c=viewType.length;	
		for(int i=0;i<c;i++)
		{
			if(viewPro[i]==null)
				continue;
			if(viewType[i]==i_radio)
			{
				myRadio radio=(myRadio)viewPro[i];
				if(radio.group==group&&radio.id!=id)
					((RadioButton)views[i]).setChecked(false);
			}
		}
	}
	/**添加扩展控件
	 * 
	 * @param parentID 该控件父ID
	 * @param view 新对象
	 * @param type 新对象类型
	 * @param item 如果是容器控件则项索引 否则传参0
	 * @return id
	 */
	public int addViewEx(int parentID,View view,int type,int item)
	{
		// Ids count up from 4000 + mFormID, so form 100 gives 4100, 4101 and so on. Writing past
		// the capacity from getViewExNum throws ArrayIndexOutOfBoundsException.
		int id=4000+mFormID + mViewExNum;
		viewExs[mViewExNum]=view;
		viewExIDs[mViewExNum]=id;
		viewExPIDs[mViewExNum]=parentID;
		viewExTypes[mViewExNum]=type;
		viewExItems[mViewExNum]=item;
		mViewExNum++;
		
		return id;
	}
	/**判断id可见
	 * 
	 * @param id 父容器ID
	 * @param group 所属容器分组
	 * @return  真可见
	 */
	public boolean isShowView(int id,int group)
	{
		// Id 0 means the control has no tab parent. Otherwise a tab with this id must show page
		// group, and its own parent chain is checked the same way. For example, parent 1050 with
		// group 2 is visible only while tab 1050 has sel 2 and tab 1050 is itself visible.
		if(id==0)return true;
		int c=viewType.length;
		for(int i=0;i<c;i++)
		{
			if(viewType[i]==i_tab&&((myView)viewPro[i]).id==id)
			{
				myTab ob=(myTab)viewPro[i];
				if(ob.sel==group){
					if(ob.parentId>0)return isShowView(ob.parentId, ob.parentGroup);
					return true;
				}
			}
		}
		return false;
	}
	/**根据Id获得类索引
	 * 
	 * @param id id
	 * @return 类索引
	 */
	protected int getIDIndex(int id)
	{
		// Returns 0 when no line has this id, which is the same value as a real match on the first
		// line.
		for(int i=0;i<viewPro.length;i++)
		{
			if(viewPro[i]==null)continue;
			if(id==((myView)viewPro[i]).id){
				return i;
			}
		}
		return 0;
	}
	/**根据容器扩控件Id获得容器项索引
	 * 
	 * @param exId id
	 * @return 容器项索引
	 */
	public int getTabIndex(int exId)
	{
		// Scans the whole array, including unfilled slots whose id is 0. An id that is not found
		// returns item index 0.
		for(int i=0;i<viewExIDs.length;i++)
		{
			if(viewExIDs[i]==exId){
				return viewExItems[i];
			}
		}
		return 0;
	}
	/**根据界面配置计算扩展控件数量
	 * 
	 * @param ss 配置行
	 * @return viewExNum
	 */
	protected int getViewExNum(String[] ss)
	{
		// Reserves six slots for each group line and count slots for each tab line; for example,
		// two groups and a three-page tab give 6 + 6 + 3 = 15.
		int num=0;
		myView ob=new myView();
		for(int i=0;i<ss.length;i++)
		{
			String sz=ob.readParam(ss[i],key_type);
			if(sz.equals(s_group)){
				num+=6;
			}
			else if(sz.equals(s_tab)){
				myTab b=new myTab();b.readParams(ss[i],mFormID);
				num+=b.count ;
			}
		}
		return num;
	}
}
