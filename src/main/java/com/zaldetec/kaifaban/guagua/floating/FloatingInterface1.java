/*
 * Runs the content of the script assistant's large floating window through three pages: a script
 * list, a script page that builds the script's own UI, and the run, pay and membership controls.
 * loadGame asks loadScriptList for the list, and the answer comes back as a message to msgHandler.
 * Picking a script leads to loadScriptInfo. That method may refresh the user record, asks the
 * server whether this user may run the script, and then posts arg1 2 or starts loadScriptThread,
 * which downloads the UI and posts 2 or 3. Case 2 calls selScript, which sets the run and pay
 * widgets and builds the script UI through loadViewToList, mainThreadCreate and bindingEvent.
 * State shared across these steps includes mIndex, screenDirection with the last layout size, the
 * static mCreateIn guard, the retry counter loadFrequency and vipState for the points dialogs. The
 * static helpers give scripts plain string results.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.arouter.ArouterApplcation;
import com.example.arouter.log.ALog;
import com.github.shadowsocks.Core;
import com.github.shadowsocks.bg.VpnService;
import com.lanberix.assistant.sandbox.utils.ShaheUtils;
import com.renyu.czymflvse.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.UI.myButton;
import com.zaldetec.kaifaban.guagua.UI.myCheck;
import com.zaldetec.kaifaban.guagua.UI.myEdit;
import com.zaldetec.kaifaban.guagua.UI.myEditEventTouch;
import com.zaldetec.kaifaban.guagua.UI.myEventClick;
import com.zaldetec.kaifaban.guagua.UI.myEventComboSelChange;
import com.zaldetec.kaifaban.guagua.UI.myEventListScroll;
import com.zaldetec.kaifaban.guagua.UI.myEventListSelChange;
import com.zaldetec.kaifaban.guagua.UI.myEventRun;
import com.zaldetec.kaifaban.guagua.UI.myEventTextChange;
import com.zaldetec.kaifaban.guagua.UI.myEventTextFocusChange;
import com.zaldetec.kaifaban.guagua.UI.myEventTouch;
import com.zaldetec.kaifaban.guagua.UI.myGroup;
import com.zaldetec.kaifaban.guagua.UI.myImage;
import com.zaldetec.kaifaban.guagua.UI.myLabel;
import com.zaldetec.kaifaban.guagua.UI.myRadio;
import com.zaldetec.kaifaban.guagua.UI.myTab;
import com.zaldetec.kaifaban.guagua.UI.myUI;
import com.zaldetec.kaifaban.guagua.UI.myUIParam;
import com.zaldetec.kaifaban.guagua.UI.myWindow;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.api.ShaheApi;
import com.zaldetec.kaifaban.guagua.confing.configToast;
import com.zaldetec.kaifaban.guagua.confing.confingInterface2;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.Interface.lineUpRun;
import com.zaldetec.kaifaban.guagua.floating.Interface.loadScriptList;
import com.zaldetec.kaifaban.guagua.floating.Interface.luckUtil;
import com.zaldetec.kaifaban.guagua.floating.Interface.saveViewSetting;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.myScrollView;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_msg_yesno;
import com.zaldetec.kaifaban.guagua.popuplayout.messageBox;
import com.zaldetec.kaifaban.guagua.update.update;
import com.zhangkongapp.basecommonlib.BmConstant;
import com.zhangkongapp.basecommonlib.bean.IntegralMallBean;
import com.zhangkongapp.basecommonlib.bean.SignInRewardDetailBean;
import com.zhangkongapp.basecommonlib.bean.VNetBean;
import com.zhangkongapp.basecommonlib.entity.DataObject;
import com.zhangkongapp.basecommonlib.event.GotoPageEvent;
import com.zhangkongapp.basecommonlib.event.SignInEvent;
import com.zhangkongapp.basecommonlib.http.BmRequestClient;
import com.zhangkongapp.basecommonlib.http.RxScheduler;
import com.zhangkongapp.basecommonlib.interfaces.BaseCallBack2;
import com.zhangkongapp.basecommonlib.utils.AppUtils;
import com.zhangkongapp.basecommonlib.utils.CheckVersionUtil;
import com.zhangkongapp.basecommonlib.utils.DisplayUtils;
import com.zhangkongapp.basecommonlib.utils.MD5Util;
import com.zhangkongapp.basecommonlib.utils.SPUtils;
import com.zhangkongapp.basecommonlib.utils.SoUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;

/**
 * The anonymous msgHandler is a Handler subclass that holds this instance, which is why the lint
 * warning is suppressed for the whole class.
 */
@SuppressLint("HandlerLeak")
public class FloatingInterface1{
	public static int mScriptLevel;
	private RelativeLayout mView = null;
	private FrameLayout mDiyView = null;
	private int mIndex = 1;// 0是选游戏页面，1是选脚本的页面，2是脚本的主窗口
	private TextView[] tabTitleViews = null;// tab标志视图
	private int screenDirection = 1;// 1是竖屏,0是横屏
	/**
	 * First visible row of the landscape tab list. myTabSelListScroll stores it, and selTabGroup
	 * uses it to turn a visible child position into a page index.
	 */
	private int mTabViewIndex = 0;
	/**
	 * Last width and height given to setLandscapeLayout or setVerticalscreenLayout. They are kept
	 * even while a UI build is running, so the build's final step can apply them again, and
	 * loadGame uses the width for the list page.
	 */
	private int mLayoutWidth = 0;
	private int mLayoutHeight = 0;
	public String mGameName = "";
	public long mGameId = 0;
	public String mAdminName = "";
	public String mScriptName = "";
	public String mScriptUrl = "";
	public String mScriptTitle = "";
	public String mAgent = "";
	public String mAdminNick = "";
	public int mScriptFee = 0;// 0:免费,1:VIP,2:SVIP
	public int mPrice = 0;// 脚本价格
	public String mScriptID = "";// 脚本ID
	/**
	 * Pea balance and pea count. Case 5 of msgHandler moves mPeasPayScript from the count into the
	 * balance; for example, a count of 100, a balance of 20 and 30 pending give 70 and 50.
	 */
	public int mPeasMax = 0;
	public int mPeasNum = 0;
	public int mTestTime = 0;// 免费可试玩时间
	public String mEndTime = "";// 脚本到期时间
	public int mVipExp = 0;// VIP积分
	public long mTrialTime = 0;// 用户VIP的试用时长
	/**
	 * Outside handler that case 5 notifies with arg1 set to R.string.peas_refresh after a pea
	 * payment is applied. It is skipped when null.
	 */
	public Handler mHandler = null;
	/**
	 * Peas waiting to be applied. In this class it is only read and reset to zero, in msgHandler
	 * case 5.
	 */
	private int mPeasPayScript = 0;
	public int mAuthorId = 0;// 脚本作者ID
	public boolean isBuyAloneScript = false; //是否允许单独购买该脚本
	public String monthCardPriceStr = "";   //单月购价格
	public boolean isBuyScript = false;     //是否购买过脚本，是否是单独购买脚本状态
	public String scriptEndTime = "";       //脚本到期时间
	private Context mContext;
	/**
	 * Owner window object. This class replaces its myui and mWindow whenever a script UI is built,
	 * and reads its viewWidth and viewHeight from the window control.
	 */
	private FloatingInterface mFI;
	/**
	 * Source UI file last passed to loadViewToList, and the converted file that confingInterface2
	 * makes from it. Case 8 of msgHandler uses the converted path.
	 */
	private String mMyViewPath = "";
	private String mMyNewPath = "";
	/**
	 * Inputs and outputs of the message-driven build in msgHandler case 8: the UI lines to create
	 * from, and a flag set once that build has run.
	 */
	private String[] mUiLines = null;
	private boolean mCreateViewRet = false;
	private layout_msg_yesno mPhoneLayout = null;// 绑定手机号视图
	public boolean isDemo = false;//当前脚本是否可以试玩
	public boolean isLoadScriptInfoUi = false;//是否是由于加载界面而调用的loadScriptInfo()方法
	/**
	 * Set by refreshUserState. startLoadScript then posts the main-window message straight away
	 * without downloading, and selScript skips rebuilding the script UI. selScript clears the
	 * flag.
	 */
	private boolean refreshState = false;
	private String promoteLink = ""; //推广链接
	private boolean isRefreshInfo = false; //是否需要刷新用户信息  兑换积分会员后需要刷新用户信息
	/**
	 * Automatic-retry counter used while an auto-run start is pending. Each failed load adds one
	 * until it reaches 3, after which the clickable error tip is shown. selScript resets it to 0
	 * when it auto-runs.
	 */
	private int loadFrequency = 0; //加载失败重试次数
	@SuppressLint("SdCardPath")
	public FloatingInterface1(Context context, RelativeLayout theView, FloatingInterface fi) {
		mContext = context;
		mView = theView;
		mFI = fi;
		layout_corner.setCornerRadius(mView, 5.0f);
		// 绑定窗口各个按扭的事件
		bindingLayoutEvent();
		// 加载主界面
		loadViewToList(myUIParam.viewMainPath);
	}
	// 更新状态加载网络试玩信息
	private boolean isUpdateUser =  false;
	/**
	 * Used after a successful points exchange. It reruns the permission check but ends at
	 * selScript without downloading or rebuilding the script UI. Clearing isLoadScriptInfoUi makes
	 * loadScriptInfo hide the lists and show the waiting tip.
	 */
	public void refreshUserState(){
		isLoadScriptInfoUi = false;
		refreshState = true;
		//先隐藏主界面，等待网络请求完成再进行界面加载
		setHideUi();
		loadScriptInfo();
	}

	//加载前进行判断显示与隐藏
	public void setHideUi(){
		// Hides the save button, both script lists and the run area. list2, the script-list page,
		// is left as it is.
		mView.findViewById(R.id.save).setVisibility(View.GONE);
		mView.findViewById(R.id.list).setVisibility(View.GONE);
		mView.findViewById(R.id.list1).setVisibility(View.GONE);
		mView.findViewById(R.id.run).setVisibility(View.GONE);
	}

	// 所有按扭的事件处理
	public class helpClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ALog.i("nextClick:" + mIndex);
			FloatingShow.hideBigWindow();
			FloatingShow.showSmallWindow();
		}
	}

	/**
	 * The "not now" choice of the phone-binding dialog from case 6 just brings the big window
	 * back.
	 */
	public class noBindPhoneClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			FloatingShow.showBigWindow();
		}
	}

	public class bindPhoneClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		}
	}

	/**
	 * Entry point for checking and loading the selected script. It resets createScript, mIndex and
	 * isDemo first, so a trial flag from the previous script does not carry over. When
	 * isLoadScriptInfoUi is false, the script lists are hidden and a waiting tip with no click
	 * action is shown until a result arrives. Each failure path puts a retry action back on that
	 * tip.
	 */
	public void loadScriptInfo() {
		Ones.createScript = false;
		ScrollView listView = mView.findViewById(R.id.list);
		ScrollView listView2 = mView.findViewById(R.id.list2);
		View runView = mView.findViewById(R.id.run);
		TextView tipView = mView.findViewById(R.id.tip);
		mView.findViewById(R.id.script_fee_state1).setVisibility(View.VISIBLE);
		if (!isLoadScriptInfoUi) {
			listView.setVisibility(View.GONE);
			listView2.setVisibility(View.GONE);
			runView.setEnabled(false);
			tipView.setVisibility(View.VISIBLE);
			tipView.setText("脚本预览中...");
			tipView.setOnClickListener(null);
		}
		ALog.i("测试：" + mScriptID);
		SPUtils.getVipStatus();
		mIndex = 1;
		isDemo = false;

		// 兑换会员后先获取最新的用户信息
		if(isRefreshInfo){
			BmRequestClient.getInstance().getUserApi().getUserInfoByToken(MD5Util.getPublicParams())
					.compose(RxScheduler.FlowableIoOnMain())
					.subscribe(object -> {
						if(object.getStatus() == 1){
							isRefreshInfo = false;
							// Saved together with the password already stored in preferences, so
							// the replaced user record keeps its login data.
							SPUtils.saveUserDetail(object.getContent(), (String) SPUtils.get("password", ""));
							loadScriptInfo(tipView);
						}else {
							tipView.setText("脚本加载失败1...\n点击刷新（"+mAdminName+","+mScriptName+"）");
							tipView.setOnClickListener(new loadScriptClick());
						}
					}, throwable -> {
						tipView.setText("脚本加载失败2...\n点击刷新（"+mAdminName+","+mScriptName+"）");
						tipView.setOnClickListener(new loadScriptClick());
					});
		}else{
			loadScriptInfo(tipView);
		}
	}

	/**
	 * Chooses the permission path. The author of the script (a logged-in id equal to mAuthorId)
	 * loads at once. A server check is needed only for these status and fee pairs: status 0 or 3
	 * with any paid script, status 1 with fee 2, and status 4 with fee 1 or 2. For example, status
	 * 1 with fee 1 loads directly. Statuses 0 and 3 go through the trial check, and statuses 1 and
	 * 4 through validationUserState.
	 */
	private void loadScriptInfo(TextView msgList) {
		int vipStatus = SPUtils.getVipStatus();
		Map<String, Object> params;
		if(SPUtils.getUserID() != 0 && mAuthorId == SPUtils.getUserID()) {
			startLoadScript();
		} else if(((vipStatus == 0 || vipStatus == 3) && mScriptFee > 0) || (vipStatus == 1 && mScriptFee == 2)
				|| (vipStatus == 4 && (mScriptFee == 2 || mScriptFee == 1))){
			if(vipStatus != 4 && vipStatus != 1){
				//普通用户加载只能根据试玩来判断
				checkTry(msgList);
			} else {
				params = MD5Util.getPublicParams();
				params.put("scriptId", mScriptID);
				BmRequestClient.getInstance().getUserApi().validationUserState(params)
						.compose(RxScheduler.FlowableIoOnMain())
						.subscribe((DataObject<Boolean> object) -> {
							// The Boolean from the server becomes isUpdateUser. The script then
							// loads whatever the answer, and the answer only changes which run
							// controls selScript shows.
							isUpdateUser = object.getContent();
							startLoadScript();
						}, throwable -> {
							Log.writeWarning("网络是否可试玩===加载失败"+throwable.getMessage());
							ALog.i("脚本权限判断失败："+throwable.getMessage());
							// While an auto-run start is pending and fewer than three retries have
							// been counted, a failure only adds to the counter and returns. The
							// tip is left unchanged and no click action is set.
							if (Ones.scriptRunStart && loadFrequency < 3) {
								loadFrequency += 1;
								return;
							}
							msgList.setText("脚本加载失败4...\n点击刷新（" + mAdminName + "," + mScriptName + "）");
							msgList.setOnClickListener(new loadScriptClick());
						});
			}
		}else{
			startLoadScript();
		}
	}

	/**
	 * Trial check for statuses 0 and 3. A reply with status 1 sets isDemo when its content is 1
	 * and then loads the script. Any other reply reruns the whole loadScriptInfo, up to three
	 * times while auto-run is pending, before the clickable error tip is shown.
	 */
	private void checkTry(TextView msgList){
		ShaheApi.getGameAuthority(mScriptID, new BaseCallBack2<DataObject<Integer>>(){
			@Override
			public void ok(DataObject<Integer> object) {
				if(object != null && object.getStatus() == 1){
					isDemo = object.getContent() == 1;
					startLoadScript();
				}else{
					if (Ones.scriptRunStart && loadFrequency < 3) {
						loadFrequency += 1;
						loadScriptInfo();
						return;
					}
					msgList.setText("脚本加载失败5...\n点击刷新（"+mAdminName+","+mScriptName+"）");
					msgList.setOnClickListener(new loadScriptClick());
				}
			}

			@Override
			public void fail(String msg) {
				Log.writeWarning("网络是否可试玩===加载失败"+msg);
				ALog.i("脚本权限判断失败："+msg);
				if (Ones.scriptRunStart && loadFrequency < 3) {
					loadFrequency += 1;
					return;
				}
				msgList.setText("脚本加载失败6...\n点击刷新（"+mAdminName+","+mScriptName+"）");
				msgList.setOnClickListener(new loadScriptClick());
			}
		});
	}

	//调用脚本接口进行脚本加载
	private void startLoadScript(){
		if(TextUtils.isEmpty(mScriptName)){
			reloadGame();
		}else if(refreshState){
			Message mess = msgHandler.obtainMessage();
			mess.arg1 = 2;
			msgHandler.sendMessage(mess);
		}else if (!isLoadScriptInfoUi) {
			ALog.i("下载脚本==========1");
			new loadScriptThread().start();
			ALog.i("下载脚本==========2");
		}
	}

	@SuppressLint("ShowToast")
	public final Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ALog.i("yunshouji 10-9-00");
			TextView tipView = mView.findViewById(R.id.tip);
			switch (msg.arg1) {
				case 1:
					// 选游戏界面的脚本
					if (loadScriptList.mScriptList.equals("")) {
						tipView.setText("网络加载失败...\n点击刷新");
						tipView.setOnClickListener(new loadGameClick());
					} else {
						tipView.setText("");
						mView.findViewById(R.id.list2).setVisibility(View.VISIBLE);
						ALog.i("TAG","handleMessage: 加载原来的脚本列表 load() 外");
						loadScriptList.load(msgHandler, mView, mContext);
					}
					break;
				case 2:// 加载脚本主窗口
					ALog.i("加载脚本主窗口");
					tipView.setVisibility(View.GONE);

					// Scripts under development load their window from the SD project folder.
					// Other scripts load from the script root. There, outside ROOT_AND_SHAHE mode,
					// the backup main-window file is used when both the run backup file and that
					// backup file have content.
					if (Ones.createScript) {
						selScript(Ones.sdFilePath + "/工程文件/" + mScriptName + "/界面/1.主窗口.pz");
					} else {
						// 存在运行备份时使用备份的主窗口界面
						String filePath = Ones.scriptRootPath + "/工程文件/" + mScriptName + "/界面/1.主窗口.pz";
						if (!BmConstant.ROOT_AND_SHAHE) {
							if (!TextUtils.isEmpty(MyFileHoop.readFile(Ones.scriptRootPath + "/工程文件/运行备份.pz"))) {
								if (!TextUtils.isEmpty(MyFileHoop.readFile(Ones.scriptRootPath + "/工程文件/" + mScriptName + "/界面/1.主窗口-备份.pz"))) {
									filePath = Ones.scriptRootPath + "/工程文件/" + mScriptName + "/界面/1.主窗口-备份.pz";
								}
							}
						}
						selScript(filePath);
					}

					// From here on loadScriptInfo keeps the script lists visible, and
					// startLoadScript does not download again, until returnGameList clears this
					// flag.
					isLoadScriptInfoUi = true;
					break;
				case 3:// 脚本加载失败
					// 脚本主动重试3次
					if (Ones.scriptRunStart && loadFrequency < 3) {
						loadFrequency += 1;
						Log.writeWarning("页面===加载失败");
						loadScriptInfo();
						return;
					}

					tipView.setText("脚本加载失败3...\n点击刷新（" + mAdminName + "," + mScriptName + "）");
					tipView.setOnClickListener(new loadScriptClick());
					break;
				case 4:// 运行脚本
					ALog.i("------FloatingInterface1-msgHandler4:");
					// Same preparation as debugRunClick, plus recording the game name as the top
					// app before starting the run without the membership check.
					new guagua().changeSelScriptName(Ones.gcName);
					configToast.readConfig();
					Util.getCustomResolution();

					FloatingView.mTopApp = mGameName;
					runScript.scriptRun();
					break;
				case 5:
					// Pending peas move from the count into the balance, the extra-payment label
					// is reset to zero, and the outside handler refreshes its display. Queued runs
					// are then left and the run state is updated even when nothing was pending.
					if (mPeasPayScript > 0) {
						mPeasMax += mPeasPayScript;
						mPeasNum -= mPeasPayScript;
						mPeasPayScript = 0;
						TextView payView = (TextView) mView.findViewById(R.id.run).findViewById(R.id.runPay);
						payView.setText("需额外支付:0豌豆");
						if (mHandler != null) {
							Message mess = mHandler.obtainMessage();
							mess.arg1 = R.string.peas_refresh;
							mHandler.sendMessage(mess);
						}
					}
					lineUpRun.quitLineUp();
					myEventClick.setRunState();
					break;
				case 6:// 是否要绑定手机号
					mPhoneLayout = new layout_msg_yesno();
					// Both buttons only show or restore the big window here, because the bind
					// button's handler has an empty body.
					mPhoneLayout.show(Ones.context, "是否要绑定手机号?", "绑定手机号后\n\n所有收费脚本\n\n均可获赠3小时试用时间", "绑定手机", new bindPhoneClick(), "暂不绑定", new noBindPhoneClick(), null);
					break;
				case 7:
					FloatingShow.showBigWindow();
					refreshScript();
					break;
				case 8:
					// Builds the script UI from mUiLines, with arg2 passed through as the second
					// argument and the converted path as the file.
					mFI.myui.thread_create_ui(mUiLines, msg.arg2, mMyNewPath, false, true);
					mCreateViewRet = true;
					break;
				case 9:
					// Final steps of a message-driven build, the same ones mainThreadCreate runs:
					// show tabs, bind control events, clear the build guard, apply the layout for
					// the current orientation, and run the window's load event if it has one.
					mFI.myui.tabShow();
					bindingEvent();
					mIndex = 1;
					mCreateIn = false;
					if (screenDirection == 0)
						setLandscapeLayout(mLayoutWidth, mLayoutHeight);
					else
						setVerticalscreenLayout(mLayoutWidth, mLayoutHeight);
					if ((mFI.mWindow != null) && (mFI.mWindow.loadEvent.length() > 0)) {
						ALog.i("1111111111main_evnet2");
						myEventRun.run(mFI.mWindow.loadEvent, mFI.mWindow.id);
					}
					break;
				case 10:
					loadScriptList.showPortrait(msg.arg2);
					break;
				case 11:
					lineUpRun.messageBox(mContext, msg.arg2);
					break;
				case 14:// 提醒用户更新
					// Asks whether to update. Either answer configures and starts the script, with
					// runScript.isUpdate set to match. The list page is shown behind the dialog at
					// once.
					messageBox.YesNo(Ones.activity, "当前脚本有更新!", (String) msg.obj, "立即更新", new updateScript(), "取消", new updateNOScript());
					returnGameList();
					break;
				case 100:
					returnGameList();
					break;
				case loadScriptList.Msg_Get_ScriptList_Ok:
					ALog.i("yunshouji 10-9-1");
					//判断loadScriptList.mScriptDetailsList是否为null
					if(null==loadScriptList.mScriptDetailsList){
						ALog.i("yunshouji 10-9-2-1");
						//如果null文件加载失败
						tipView.setText("网络加载失败...\n点击刷新");
						tipView.setOnClickListener(new loadGameClick());
						ALog.i("yunshouji 10-9-2-2");
					}else{
						ALog.i("yunshouji 10-9-3-1");
						tipView.setText("数据显示中");
						tipView.setVisibility(View.GONE);
						mView.findViewById(R.id.list2).setVisibility(View.VISIBLE);
						ALog.i("yunshouji 10-9-3-2");
						//显示新列表
						loadScriptList.load_new(msgHandler, mView,mContext);
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Puts the page into a waiting state while a payment result is fetched. The run button is
	 * disabled and the tip has no click action.
	 */
	public void refreshScript() {
		mView.findViewById(R.id.list).setVisibility(View.GONE);
		mView.findViewById(R.id.list2).setVisibility(View.GONE);
		mView.findViewById(R.id.run).setEnabled(false);
		TextView tipView = mView.findViewById(R.id.tip);
		tipView.setVisibility(View.VISIBLE);
		tipView.setText("获取支付结果...");
		tipView.setOnClickListener(null);
	}

	/**
	 * Sets up the script page after its UI files are ready. It picks either the plain run row or
	 * the buy, trial and points row, then the fee icon and pay text, then shows the lists, builds
	 * the UI unless a refresh is running, and finally starts an auto-run if one is pending. The
	 * branch order matters: author or server approval comes first, then trial or purchase, then
	 * the tier mismatch.
	 */
	private void selScript(String path) {
		((TextView) mView.findViewById(R.id.title)).setText(mScriptTitle);
		((TextView) mView.findViewById(R.id.help)).setText("最小化");
		((ImageView) mView.findViewById(R.id.back)).setImageResource(R.mipmap.back);
		View runView = mView.findViewById(R.id.run);
		runView.setVisibility(View.VISIBLE);
		runView.setEnabled(true);

		TextView payView = runView.findViewById(R.id.runPay);
		TextView payView1 = runView.findViewById(R.id.tv_run);
		int feeStatus = SPUtils.getVipStatus();

		LinearLayout ll_use_mode = mView.findViewById(R.id.ll_use_mode);
		TextView tv_end_time = mView.findViewById(R.id.tv_end_time);
		LinearLayout ll_run = mView.findViewById(R.id.ll_run);

		if ((SPUtils.getUserID() != 0 && mAuthorId == SPUtils.getUserID()) || isUpdateUser){
			ll_run.setVisibility(View.VISIBLE);
			tv_end_time.setVisibility(View.GONE);
			ll_use_mode.setVisibility(View.GONE);
			payView1.setText("运行脚本");
		} else if(isDemo || isBuyScript) {
			ll_run.setVisibility(View.GONE);
			ll_use_mode.setVisibility(View.VISIBLE);
			setButtonState();
		} else {
			// The same status and fee pairs that loadScriptInfo checks on the server and that
			// runScript sends to the membership page. A user in any of them sees the purchase
			// options instead of a run button.
			if((mScriptFee == 2 && feeStatus == 1) || (mScriptFee == 2 && feeStatus == 4) || (mScriptFee == 1 && feeStatus == 4) || (mScriptFee > 0 && (feeStatus == 0 || feeStatus == 3 ))){
				ll_run.setVisibility(View.GONE);
				ll_use_mode.setVisibility(View.VISIBLE);
				setButtonState();
			}else{
				// Membership label chosen from the status: 1 is labelled VIP, 2 SVIP, and every
				// other value CIP.
				String type = "CIP有效期：";
				if(feeStatus == 1){
					type = "VIP有效期：";
				}else if (feeStatus == 2){
					type = "SVIP有效期：";
				}
				tv_end_time.setText(type + SPUtils.getVipEndTime());

				ll_run.setVisibility(View.VISIBLE);
				ll_use_mode.setVisibility(View.GONE);
				payView1.setText("运行脚本");
			}
		}

		View payView2 = mView.findViewById(R.id.pay);
		// 设置收费状态图标
		if (Ones.createScript) {
			payView2.setVisibility(View.GONE);
			payView.setVisibility(View.GONE);
			payView.setText("");
		} else {
			ALog.i("-------:收费状态:" + mScriptFee + ",测试时间:" + mTestTime);
			ALog.i("selScript() testTime =" + mTestTime);
			payView2.setVisibility(View.VISIBLE);
			ImageView imgView = mView.findViewById(R.id.script_fee_state1);
			imgView.setImageResource(ShaheUtils.getFeeStatusImage(mScriptFee));
			//设置收费金币图标
			if (mScriptFee == 2) {
				payView2.findViewById(R.id.script_fee_state).setVisibility(View.GONE);
				payView2.findViewById(R.id.script_fee_ico).setVisibility(View.VISIBLE);
				TextView payView_Fee = payView2.findViewById(R.id.script_fee);
				payView_Fee.setVisibility(View.VISIBLE);
				payView_Fee.setText(""+mPrice);
				//如果还有余额，直接设置成0
				payView.setVisibility(View.VISIBLE);
				if (mEndTime.length() > 0)
					payView.setText("脚本到期时间:" + mEndTime);
				else {
					if (mPeasMax >= mPrice){
						payView.setText("需额外支付:0豌豆");
					}else{
						if (mTestTime >= 60)
							payView.setText("可试用:" + mTestTime/60 + "分钟");
						else if (mTestTime <= -60)
							payView.setText("绑定手机号可试用:" + mTestTime*(-1)/60 + "分钟");
						else
							payView.setText("需额外支付:" + (mPrice - mPeasMax) * luckUtil.expToDiscount(mVipExp) / 100 + "豌豆");
					}
				}
			}  else if(mScriptFee == 1){
				View payView3 = payView2.findViewById(R.id.script_fee_state);
				payView3.setVisibility(View.VISIBLE);
				payView3.setBackgroundResource(R.drawable.script_vip_ico);
				payView2.findViewById(R.id.script_fee_ico).setVisibility(View.GONE);
				TextView payView_Fee = payView2.findViewById(R.id.script_fee);
				payView_Fee.setVisibility(View.GONE);
				//如果还有余额，直接设置成0
				payView.setVisibility(View.VISIBLE);
				if (mEndTime.length() > 0)
					payView.setText("脚本到期时间:" + mEndTime);
				else {
					// Fee 1 uses a fixed price of 50 peas in place of mPrice. For example, a
					// balance of 30 with a discount value of 90 shows 50*90/100 = 45, because the
					// balance is not subtracted here.
					if (mPeasMax >= 50){
						payView.setText("需额外支付:0豌豆");
					}else{
						if (mTestTime >= 60)
							payView.setText("可试用:" + mTestTime/60 + "分钟");
						else if (mTestTime <= -60)
							payView.setText("绑定手机号可试用:" + mTestTime*(-1)/60 + "分钟");
						else
							payView.setText("需额外支付:" + 50 * luckUtil.expToDiscount(mVipExp) / 100 + "豌豆");
					}
				}
			} else {
				View payView3 = payView2.findViewById(R.id.script_fee_state);
				payView3.setVisibility(View.VISIBLE);
				payView3.setBackgroundResource(R.drawable.script_free_ico);
				payView2.findViewById(R.id.script_fee_ico).setVisibility(View.GONE);
				TextView payView_Fee = payView2.findViewById(R.id.script_fee);
				payView_Fee.setVisibility(View.GONE);
				payView.setVisibility(View.GONE);
				payView.setText("");
			}
		}

		mView.findViewById(R.id.save).setVisibility(View.VISIBLE);

		// Both orientations set the same visibility. Only the layout methods differ between them.
		if (screenDirection == 1) {
			mView.findViewById(R.id.list).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.list1).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.list2).setVisibility(View.GONE);
		} else {
			mView.findViewById(R.id.list).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.list1).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.list2).setVisibility(View.GONE);
		}

		// A refresh keeps the UI already built, and this is where refreshState is consumed.
		if(!refreshState){
			loadViewToList(path);
		}else{
			refreshState = false;
		}

		//自动运行脚本
		if (Ones.scriptRunStart && !BmConstant.ROOT_AND_SHAHE) {
			Ones.scriptRunStart = false;
			loadFrequency = 0; //将重试次数清0
			runScript();
		}else if (Ones.scriptOneStartUp){
			Ones.scriptRunStart = false;
			loadFrequency = 0;
			runScript();
		}
	}


	/**
	 * 设置按钮状态
	 */
	private void setButtonState() {
		TextView buyState = mView.findViewById(R.id.tv_buy_state);
		TextView buyRule = mView.findViewById(R.id.tv_buy_rule);
		TextView integralRule = mView.findViewById(R.id.tv_integral_rule);
		TextView integralExchange = mView.findViewById(R.id.tv_exchange_title);
		TextView aloneScript = mView.findViewById(R.id.tv_alone_script);
		LinearLayout llIntegralExchange = mView.findViewById(R.id.ll_integral_exchange);
		LinearLayout llBuyAloneScript = mView.findViewById(R.id.ll_buy_alone_script);
		TextView aloneBuy = mView.findViewById(R.id.tv_alone_buy);


		llBuyAloneScript.setVisibility(View.GONE);
		aloneScript.setVisibility(View.GONE);
		llIntegralExchange.setVisibility(View.GONE);
		aloneBuy.setVisibility(View.GONE);
		aloneBuy.setText(Html.fromHtml("<u>单买</u>"));
		if(isBuyScript) {
			llBuyAloneScript.setVisibility(View.VISIBLE);
			aloneScript.setVisibility(View.VISIBLE);
			aloneScript.setText("单买" + monthCardPriceStr + "/月");
			buyState.setText("运行");
			buyRule.setText("有效期：" + scriptEndTime);
		} else{
			llIntegralExchange.setVisibility(View.VISIBLE);
			//判断当前脚本是否支持试玩
			if(isDemo && mTrialTime > 0) {
				buyState.setText("运行脚本");
				buyRule.setText("试玩" + mTrialTime/60 +"分钟");
			} else {
				// The single-purchase link appears only when the script allows buying it alone and
				// no trial is offered.
				if(isBuyAloneScript){
					aloneBuy.setVisibility(View.VISIBLE);
				}
				buyState.setText(mScriptFee == 1 ? "开通VIP" : (mScriptFee == 2 ? "开通SVIP" : "开通CIP"));
				//判断积分规则配置是否为空
				if(BmConstant.INTEGRAL_CONFIG != null){
					String scriptPrice = BmConstant.INTEGRAL_CONFIG.getFloatingWindowCipPrice();
					if(mScriptFee == 1) {
						scriptPrice = BmConstant.INTEGRAL_CONFIG.getFloatingWindowVipPrice();
					}else if(mScriptFee == 2){
						scriptPrice = BmConstant.INTEGRAL_CONFIG.getFloatingWindowSvipPrice();
					}
					buyRule.setText(scriptPrice);
				}
			}

			// The label is "get points" when the user's balance is below the daily rule for the
			// script's tier. The CIP rule is compared only when mScriptFee is 4, so fee 0 falls
			// through to "free exchange". DivClick makes the matching decision when tapped.
			if(BmConstant.INTEGRAL_CONFIG != null && ( (mScriptFee == 2 && BmConstant.INTEGRAL_CONFIG.getSvipIntegralRule() > SPUtils.getIntegral()) || (mScriptFee == 1 && BmConstant.INTEGRAL_CONFIG.getVipIntegralRule() > SPUtils.getIntegral()) || (mScriptFee == 4 && BmConstant.INTEGRAL_CONFIG.getCipIntegralRule() > SPUtils.getIntegral()) )){
				integralExchange.setText("获取积分");
			}else{
				integralExchange.setText("免费兑换");
			}
			integralRule.setText("我的积分："+ SPUtils.getIntegral());
		}
	}

	// 主线程窗体创建
	private void mainThreadCreate() {
		ScrollView listView = mView.findViewById(R.id.list);
		mDiyView = new FrameLayout(listView.getContext());
		FrameLayout fl = listView.findViewById(R.id.list_frame_layout);
		if (fl == null) {
			Util.toastMsg("自定义窗体创建失败=null!");
			return;
		}

		// 移除原有的显示，增加脚本的窗口显示
		fl.removeAllViews();
		fl.addView(mDiyView);

		File file = new File(mMyViewPath);
		mFI.myui = new myUI(mDiyView, mContext);
		file.isFile();
		mFI.myui.createUI(confingInterface2.getNewInterfaceFile(mMyViewPath), 0, false,true);

		mFI.myui.tabShow();
		bindingEvent();
		mIndex = 1;

		mCreateIn = false;


		if (screenDirection == 0) {
			setLandscapeLayout(mLayoutWidth, mLayoutHeight);
		}
		else
			setVerticalscreenLayout(mLayoutWidth, mLayoutHeight);
		if ((mFI.mWindow != null) && (mFI.mWindow.loadEvent.length() > 0)) {
			ALog.i("1111111112main_evnet");
			myEventRun.run(mFI.mWindow.loadEvent, mFI.mWindow.id);
		}
	}

	/**
	 * Static, so one flag is shared by every instance: a second build cannot start until the
	 * running one clears it. The layout methods also do nothing while it is set, apart from
	 * storing the size.
	 */
	private static boolean mCreateIn = false;// 是否在创建界面中
	/**
	 * Records the source path and its converted file, then builds on the calling thread and logs
	 * how long conversion and display took in milliseconds. The call is ignored while another
	 * build is flagged as running.
	 */
	private void loadViewToList(final String path) {
		ALog.i("-------------FloatingInterface1:loadViewToList-" + mCreateIn);
		if (!mCreateIn) {
			mCreateIn = true;
			mMyViewPath = path;
			long nStartMsecTime = Util.getMsecTime();

			mMyNewPath = confingInterface2.getNewInterfaceFile(mMyViewPath);
			long nCreateMsecTime = Util.getMsecTime();
			ALog.i("-----------生成界面耗时：" + (nCreateMsecTime - nStartMsecTime));

			mainThreadCreate();

			ALog.i("-----------显示界面耗时：" + (Util.getMsecTime() - nCreateMsecTime));

		}
	}

	/**
	 * Title text and back arrow share the back behaviour. The run row gets the membership-checked
	 * run handler, which is replaced by the unchecked debug handler for scripts under development.
	 * One DivClick instance serves all four purchase and points views, and it tells them apart by
	 * view id.
	 */
	private void bindingLayoutEvent() {
		// 设置循环外面的按扭，运行，刷新，返回相应事件
		ImageView img = mView.findViewById(R.id.back);
		TextView tView = mView.findViewById(R.id.title);
		View runView = mView.findViewById(R.id.ll_run);
		TextView helpView = mView.findViewById(R.id.help);
		View payView = mView.findViewById(R.id.pay);
		View saveView = mView.findViewById(R.id.save);
		helpView.setText("最小化");

		tView.setOnClickListener(new backClick());
		img.setOnClickListener(new backClick());
		runView.setOnClickListener(new runClick());
		helpView.setOnClickListener(new helpClick());
		mView.findViewById(R.id.tv_save).setOnClickListener(new saveClick());
		saveView.setOnClickListener(new saveClick());

		// 积分兑换点击事件
		DivClick divClick = new DivClick();
		mView.findViewById(R.id.ll_buy).setOnClickListener(divClick);
		mView.findViewById(R.id.ll_integral_exchange).setOnClickListener(divClick);
		mView.findViewById(R.id.ll_buy_alone_script).setOnClickListener(divClick);
		mView.findViewById(R.id.tv_alone_buy).setOnClickListener(divClick);


		tView = mView.findViewById(R.id.tip);
		tView.setVisibility(View.GONE);
		mView.findViewById(R.id.list2).setVisibility(View.GONE);
		if (Ones.createScript) {
			payView.setVisibility(View.GONE);
			TextView tv = runView.findViewById(R.id.runPay);
			tv.setVisibility(View.GONE);
			tv.setText("");

			runView.setOnClickListener(new debugRunClick());
		}
	}

	public class runClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			runScript();
		}
	}

	/**
	 * Runs a script that is being developed. It skips every membership check and only selects the
	 * script name, reloads the toast settings and reads the custom resolution before starting.
	 */
	public class debugRunClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ALog.i("-----------debugRunClick");
			new guagua().changeSelScriptName(Ones.gcName);
			configToast.readConfig();
			Util.getCustomResolution();

			runScript.scriptRun();
		}
	}

	/**
	 * Saving is allowed only when the project folder holds a version file, that is, after the
	 * script has been downloaded. The folder is the SD project path for scripts under development.
	 * The view is disabled while the save runs on this thread.
	 */
	public class saveClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String scriptPath = Ones.scriptRootPath + "/工程文件/";
			if (Ones.createScript)
				scriptPath = Ones.sdFilePath + "/工程文件/";
			String versionNO = MyFileHoop.readFile(scriptPath + mScriptName + "/版本号.txt");
			if (versionNO.equals("")) {
				Util.toastMsg("请先运行脚本,下载脚本后,才能保存更改!", -3000);
				return;
			}

			v.setEnabled(false);
			saveViewSetting.save(mScriptName);
			v.setEnabled(true);
			Util.toastMsg("保存界面更改成功!", -3000);
		}
	}

	/**
	 * Main buy button: a purchased or trial script runs, and any other opens the membership page.
	 * Points entry: without the points config it opens the points page; otherwise, if the balance
	 * reaches the script tier's daily rule, the exchange dialog opens, and if not, the earn-points
	 * dialog. Either single-purchase view opens the single-purchase page.
	 */
	public class DivClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if(viewId == R.id.ll_buy){
				if(isBuyScript || isDemo){
					runScript();
				}else{
					jumpVip();
				}
			}else if(viewId == R.id.ll_integral_exchange){
				if(BmConstant.INTEGRAL_CONFIG != null){
					int integral = mScriptFee == 1 ? BmConstant.INTEGRAL_CONFIG.getVipIntegralRule() :( mScriptFee == 2 ? BmConstant.INTEGRAL_CONFIG.getSvipIntegralRule() : BmConstant.INTEGRAL_CONFIG.getCipIntegralRule());
					if(integral <= SPUtils.getIntegral()){
						showIntegralExchangeVip();
					}else{
						showObtainIntegral();
					}
				}else{
					jumpMyIntegral();
				}
			}else if(viewId == R.id.ll_buy_alone_script || viewId == R.id.tv_alone_buy){
				jumpBuyScript();
			}
		}
	}

	/**
	 * Goes back one page. Scripts under development only minimize. Page 0 starts the return
	 * activity in a new task and hides both windows. Page 1 goes back to the list, where loadGame
	 * has already set mIndex to 0, so the step back that follows does nothing. Pages 2 and 3
	 * restore their labels and step back by one.
	 */
	public class backClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (Ones.createScript) {
				FloatingShow.hideBigWindow();
				FloatingShow.showSmallWindow();
				return;
			}
			ALog.i("lastClick:" + mIndex);
			if (mIndex == 0) {
				Intent intent = new Intent();
				intent.setClassName("com.renyu.czymflvse", "com.zaldetec.kaifaban.guagua.activity.ReturnAppActivity");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Ones.context.startActivity(intent);
				FloatingShow.hideBigWindow();
				FloatingShow.hideSmallWindow();
				ALog.i("TAG", "onClick: " + BmConstant.APP_NAME);
			} else if (mIndex == 1) {
				mAgent = "";
				mView.findViewById(R.id.script_fee_state1).setVisibility(View.GONE);
				loadGame();
				isLoadScriptInfoUi = false;
			} else if (mIndex == 2) {
				mView.findViewById(R.id.script_fee_state1).setVisibility(View.VISIBLE);
				((TextView) mView.findViewById(R.id.help)).setText("最小化");
			} else if (mIndex == 3) {
				mView.findViewById(R.id.script_fee_state1).setVisibility(View.GONE);
				TextView help = mView.findViewById(R.id.help);
				help.setVisibility(View.VISIBLE);
				help.setText("编辑");
			}

			if (mIndex > 0)
				mIndex--;
		}
	}

	public class loadGameClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			loadGame();
		}
	}

	public class loadScriptClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			loadScriptInfo();
		}
	}

	/**
	 * Shows the list page. mScriptName is cleared, so a later startLoadScript with no selection
	 * goes back to the list. The script-page widgets are hidden, list2 is widened to the last
	 * layout width, and the new-style list request is sent. Its result comes back as
	 * Msg_Get_ScriptList_Ok. In portrait the tab titles from the script page are removed.
	 */
	public void loadGame() {
		mScriptName="";
		TextView tView = mView.findViewById(R.id.title);
		tView.setText("返回" + BmConstant.APP_NAME);

		View helpView = mView.findViewById(R.id.help);
		TextView helpText = (TextView) helpView;
		helpText.setGravity(Gravity.CENTER);
		helpText.setText("最小化");
		helpView.setVisibility(View.VISIBLE);

		mView.findViewById(R.id.run).setVisibility(View.GONE);
		mView.findViewById(R.id.pay).setVisibility(View.GONE);
		mView.findViewById(R.id.save).setVisibility(View.GONE);

		mView.findViewById(R.id.list1).setVisibility(View.GONE);
		mView.findViewById(R.id.list).setVisibility(View.GONE);
		ScrollView listView2 = mView.findViewById(R.id.list2);
		ViewGroup.LayoutParams cp;
		cp = listView2.getLayoutParams();
		cp.width = mLayoutWidth;
		listView2.setLayoutParams(cp);

		tView = mView.findViewById(R.id.tip);
		tView.setVisibility(View.VISIBLE);
		tView.setText("正在加载脚本列表...");
		tView.setOnClickListener(null);

		ALog.i("yunshouji 10-9");
		loadScriptList.loadScript_new(msgHandler);

		// 竖屏时移除tab标题
		if (screenDirection == 1) {
			mView.findViewById(R.id.title1).setVisibility(View.GONE);
			mView.findViewById(R.id.fg1).setVisibility(View.GONE);
			removeTabTitleView();
		}

		mIndex = 0;
	}

	/**
	 * Same as reloadGame, but also clears isLoadScriptInfoUi, so the next loadScriptInfo treats
	 * the script page as new and downloads again.
	 */
	public void returnGameList() {
		mIndex = 0;
		mAgent = "";
		mView.findViewById(R.id.script_fee_state1).setVisibility(View.GONE);
		loadGame();

		isLoadScriptInfoUi = false;
	}

	public void reloadGame() {
		mAgent = "";
		mView.findViewById(R.id.script_fee_state1).setVisibility(View.GONE);
		loadGame();

		mIndex = 0;
	}

	/**
	 * Like reloadGame, but also sets Ones.scriptLoad.
	 */
	public void reloadScript() {
		mIndex = 0;
		mAgent = "";
		mView.findViewById(R.id.script_fee_state1).setVisibility(View.GONE);
		loadGame();
		Ones.scriptLoad = true;
	}

	/**
	 * Static and callable from a script thread. It posts the dialog onto the activity's UI thread
	 * and returns "OK" right away, before the user answers. The answer goes through Ones.mJavaRun,
	 * which is 2 while waiting and 1 once answered, and Ones.mJavaReturn, which is "1" for manual
	 * verification and "-1" for recharge. Recharge also stops the run and opens the points payment
	 * page one second later.
	 */
	public static String insufficientIntegral() {
		try {
			Ones.activity.runOnUiThread(() -> {
				View view = LayoutInflater.from(Ones.activity).inflate(R.layout.dialog_common_template, null);
				AlertDialog alertDialog = new AlertDialog.Builder(Ones.activity, R.style.dialogNoBg).setView(view).create();
				alertDialog.getWindow().setType(Ones.floatingAlert);
				alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				alertDialog.setCancelable(false);
				alertDialog.show();
				((TextView) view.findViewById(R.id.tv_title)).setText("温馨提示");
				((TextView) view.findViewById(R.id.tv_content)).setText("当前积分不足，无法自动使用验证，若继续使用需要积分充值，或者关闭自动验证手动验证");
				TextView tvCancel = view.findViewById(R.id.tv_cancel);
				tvCancel.setText("手动验证");
				TextView tvConfirm = view.findViewById(R.id.tv_confirm);
				tvConfirm.setText("积分充值");
				tvCancel.setVisibility(View.VISIBLE);
				Ones.mJavaRun = 2;
				tvCancel.setOnClickListener(v -> {
					Ones.mJavaRun = 1;
					Ones.mJavaReturn = "1";
					alertDialog.dismiss();
				});
				tvConfirm.setOnClickListener(v -> {
					Ones.mJavaRun = 1;
					Ones.mJavaReturn = "-1";
					new guagua().stopRun(0);
					v.postDelayed(() -> jumpIntegralPay(), 1000);
					alertDialog.dismiss();
				});
			});
			return "OK";
		} catch (Exception e) {
			e.printStackTrace();
			return "错误：获取异常";
		}
	}

	/**
	 * Returns "1" when the VPN service is already running and has been reloaded, or when the
	 * server returns a config with status 1. In that case the native library is loaded from the
	 * script's armeabi-v7a folder, the config is saved and the service is started. Any other
	 * status, or any exception including a null body, gives "-1". The request runs synchronously,
	 * so callers must stay off the main thread.
	 */
	public static String checkNet() {
		try {
			if (AppUtils.isServiceRunning(Ones.context, VpnService.class.getName())) {
				Core.INSTANCE.reloadService();
				ALog.i("===============================================reloadService");
				return "1";
			}
			DataObject<VNetBean> object = BmRequestClient.getInstance().getUserApi()
					.getVNet(MD5Util.getPublicParams()).execute().body();
			if (object.getStatus() == 1) {
				String soPath = Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/armeabi-v7a";
				ALog.i("===============加载so" + soPath);
				SoUtils.loadSoFile(Ones.context, soPath);
				SPUtils.saveVNetConfig(object.getContent());
				Core.INSTANCE.startService();
				ALog.i("===============================================startService");
				return "1";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "-1";
	}

	public static String stopNet() {
		try {
			Core.INSTANCE.stopService();
			return "1";
		} catch (Exception e) {
			e.printStackTrace();
			return "-1";
		}
	}

	public static String getVersion() {
		return String.valueOf(CheckVersionUtil.getVersionCode(Ones.context));
	}

	/**
	 * Membership check for every run except debug runs, evaluated in order. Author or server
	 * approval runs. A purchase runs. A trial with no trial time opens the membership page, and
	 * any other trial runs as a test. The tier mismatch pairs open the membership page. Everything
	 * else runs. For example, fee 2 with status 2 reaches the last branch and runs.
	 * Ones.scriptTest ends as "1" only for a trial run.
	 */
	private void runScript(){
		Log.writeWarning("start 运行脚本 =======");
		int feeStatus = SPUtils.getVipStatus();
		Log.writeWarning("获取参数：vipStatus ======" + feeStatus + "  isDemo " + isDemo + "  mTrialTime  " + mTrialTime);
		Ones.scriptTest = "0";
		//判断用户是否可以运行脚本，非开通会员或者普通用户弹窗提示进行开通
		if((SPUtils.getUserID() != 0 && mAuthorId == SPUtils.getUserID()) || isUpdateUser) {
			Log.writeWarning("准备运行脚本");
			Ones.scriptTitle = mScriptTitle;
			runScript.scriptRun();
		}else if(isBuyScript) {
			Log.writeWarning("准备运行脚本");
			Ones.scriptTitle = mScriptTitle;
			runScript.scriptRun();
		}else if(isDemo){
			if(mTrialTime == 0){
				jumpVip();
			}else{
				Ones.scriptTest = "1";
				Log.writeWarning("准备运行脚本");
				Ones.scriptTitle = mScriptTitle;
				runScript.scriptRun();
			}
		} else if((mScriptFee == 2 && feeStatus == 1) || (mScriptFee == 2 && feeStatus == 4) || (mScriptFee == 1 && feeStatus == 4)){
			jumpVip();
		} else if(mScriptFee > 0 && (feeStatus == 0 || feeStatus == 3 )) {
			jumpVip();
		} else {
			Log.writeWarning("准备运行脚本");
			Ones.scriptTitle = mScriptTitle;
			runScript.scriptRun();
		}
		Log.writeWarning("end 运行脚本 ======" );
	}

	/**
	 * Every jump helper hides both floating windows and then posts a GotoPageEvent for the app's
	 * pages. The page change itself is left to whichever EventBus subscriber handles that event.
	 */
	private static void jumpIntegralPay(){
		FloatingShow.hideSmallWindow();
		FloatingShow.hideBigWindow();
		EventBus.getDefault().post(GotoPageEvent.toIntegralPay(Ones.packageName));
	}

	/**
	 * 获取积分跳转
	 */
	private void jumpPromote(){
		FloatingShow.hideSmallWindow();
		FloatingShow.hideBigWindow();
		EventBus.getDefault().post(GotoPageEvent.toPromotePage(Ones.packageName));
	}

	/**
	 * 获取积分跳转-羊毛专区
	 */
	private void jumpWoolColumn(){
		// Goes back to the list first, so the floating window reopens on the list page.
		returnGameList();
		FloatingShow.hideSmallWindow();
		FloatingShow.hideBigWindow();
		EventBus.getDefault().post(GotoPageEvent.toWoolColumn(Ones.packageName));
	}

	/**
	 * 获取积分跳转-我的积分
	 */
	private void jumpMyIntegral(){
		FloatingShow.hideSmallWindow();
		FloatingShow.hideBigWindow();
		EventBus.getDefault().post(GotoPageEvent.toMyIntegralPage(Ones.packageName));
	}

	/**
	 * 购买单月脚本跳转
	 */
	private void jumpBuyScript(){
		FloatingShow.hideSmallWindow();
		FloatingShow.hideBigWindow();
		AppUtils.saveTDEvent(ArouterApplcation.getInstance(), "脚本悬浮窗", "点击单买脚本", "点击单买脚本");
		EventBus.getDefault().post(GotoPageEvent.toBuyScript(Ones.packageName, mScriptID));
	}

	//开通VIP
	private void jumpVip(){
		FloatingShow.hideSmallWindow();
		FloatingShow.hideBigWindow();

		//判断mScriptFee
		int vipStatus = 0;
		if(mScriptFee == 1){
			vipStatus = 1;
		}else if(mScriptFee == 2){
			vipStatus = 2;
		}
		EventBus.getDefault().post(GotoPageEvent.toVipPage(vipStatus, true, Ones.packageName));
	}

	// 为自定义界面的控件绑定事件
	private void bindingEvent() {
		for (int i = 0; i < mFI.myui.viewType.length; i++) {
			if (mFI.myui.viewType[i] == myUI.i_window) {
				mFI.mWindow = ((myWindow) mFI.myui.viewPro[i]);
				// Window size in phone pixels is the design size times pcToPhoneZoom. For example,
				// width 400 at zoom 1.5 gives 600, truncated to int.
				mFI.viewWidth = (int) (mFI.mWindow.width * myUIParam.pcToPhoneZoom);
				mFI.viewHeight = (int) (mFI.mWindow.height * myUIParam.pcToPhoneZoom);
				if ((mFI.mWindow.downEvent.length() > 0) || (mFI.mWindow.upEvent.length() > 0) || (mFI.mWindow.moveEvent.length() > 0))
					mFI.myui.views[i].setOnTouchListener(new myEventTouch(mFI.myui));
			} else if (mFI.myui.viewType[i] == myUI.i_button) {
				myButton btn = ((myButton) mFI.myui.viewPro[i]);
				if (btn.clickEvent.length() > 0)
					mFI.myui.views[i].setOnClickListener(new myEventClick(mFI.myui));
				if ((btn.downEvent.length() > 0) || (btn.upEvent.length() > 0) || (btn.moveEvent.length() > 0))
					mFI.myui.views[i].setOnTouchListener(new myEventTouch(mFI.myui));
			} else if (mFI.myui.viewType[i] == myUI.i_radio) {
				myRadio btn = ((myRadio) mFI.myui.viewPro[i]);
				mFI.myui.views[i].setOnClickListener(new myEventClick(mFI.myui));
				if ((btn.downEvent.length() > 0) || (btn.upEvent.length() > 0) || (btn.moveEvent.length() > 0))
					mFI.myui.views[i].setOnTouchListener(new myEventTouch(mFI.myui));
			} else if (mFI.myui.viewType[i] == myUI.i_edit) {
				EditText edit = (EditText) mFI.myui.views[i];
				myEdit myedit = (myEdit) mFI.myui.viewPro[i];
				if ((myedit.getFocus.length() > 0) || (myedit.loseFocus.length() > 0))
					edit.setOnFocusChangeListener(new myEventTextFocusChange(mFI.myui));
				if (myedit.textChangeEvent.length() > 0)
					edit.addTextChangedListener(new myEventTextChange(mFI.myui, myedit.id));
				edit.setOnTouchListener(new myEditEventTouch());
			} else if (mFI.myui.viewType[i] == myUI.i_list) {
				ListView listView = (ListView) mFI.myui.views[i];
				listView.setOnItemClickListener(new myEventListSelChange(mFI.myui));
				listView.setOnScrollListener(new myEventListScroll(mFI.myui));
			} else if (mFI.myui.viewType[i] == myUI.i_group) {
				myGroup mg = ((myGroup) mFI.myui.viewPro[i]);
				for (int j = 0; j < mFI.myui.mViewExNum; j++) {
					if (mFI.myui.viewExPIDs[j] == mg.id) {
						if (mg.clickEvent.length() > 0)
							mFI.myui.viewExs[j].setOnClickListener(new myEventClick(mFI.myui));
						if ((mg.downEvent.length() > 0) || (mg.upEvent.length() > 0) || (mg.moveEvent.length() > 0))
							mFI.myui.viewExs[j].setOnTouchListener(new myEventTouch(mFI.myui));
					}
				}
			} else if (mFI.myui.viewType[i] == myUI.i_label) {
				myLabel label = (myLabel) mFI.myui.viewPro[i];
				if (label.clickEvent.length() > 0)
					mFI.myui.views[i].setOnClickListener(new myEventClick(mFI.myui));
				if ((label.downEvent.length() > 0) || (label.upEvent.length() > 0) || (label.moveEvent.length() > 0))
					mFI.myui.views[i].setOnTouchListener(new myEventTouch(mFI.myui));
			} else if (mFI.myui.viewType[i] == myUI.i_check) {
				myCheck check = (myCheck) mFI.myui.viewPro[i];
				if (check.clickEvent.length() > 0)
					mFI.myui.views[i].setOnClickListener(new myEventClick(mFI.myui));
				if ((check.downEvent.length() > 0) || (check.upEvent.length() > 0) || (check.moveEvent.length() > 0))
					mFI.myui.views[i].setOnTouchListener(new myEventTouch(mFI.myui));
			} else if (mFI.myui.viewType[i] == myUI.i_image) {
				myImage img = (myImage) mFI.myui.viewPro[i];
				if ((img.downEvent.length() > 0) || (img.upEvent.length() > 0) || (img.moveEvent.length() > 0))
					mFI.myui.views[i].setOnTouchListener(new myEventTouch(mFI.myui));
				if ((img.clickEvent.length() > 0) || (img.id < 3005))
					mFI.myui.views[i].setOnClickListener(new myEventClick(mFI.myui));
			} else if (mFI.myui.viewType[i] == myUI.i_combo) {
				Spinner combo = (Spinner) mFI.myui.views[i];
				combo.setOnItemSelectedListener(new myEventComboSelChange(mFI.myui));
			} else if (mFI.myui.viewType[i] == myUI.i_tab) {
				myTab tabs = (myTab) mFI.myui.viewPro[i];
				for (int j = 0; j < mFI.myui.mViewExNum; j++) {
					if (mFI.myui.viewExPIDs[j] == tabs.id) {
						mFI.myui.viewExs[j].setOnClickListener(new myEventClick(mFI.myui));
					}
				}
			}
		}
	}
	 /**
	  * Landscape layout. The size is stored before the build-guard check so a running build can
	  * apply it at the end. On the list page both scroll views take the full width. On the script
	  * page the tab title row is removed. list1 becomes a vertical tab list taking the width left
	  * over after the script window, and list gets the window's width.
	  */
	 public void setLandscapeLayout(int nWidth,int nHeight){
			 screenDirection=0;
		 	mLayoutWidth=nWidth;
		 	mLayoutHeight=nHeight;
		 	 if (mCreateIn)
		 		 	return;
			 if (mIndex == 0) {
				 ScrollView list=mView.findViewById(R.id.list);
				 ViewGroup.LayoutParams cp=list.getLayoutParams();
				 cp.width=mLayoutWidth;
				 list.setLayoutParams(cp);
				 list=mView.findViewById(R.id.list2);
				 cp=list.getLayoutParams();
				 cp.width=mLayoutWidth;
				 list.setLayoutParams(cp);
			 }
			 else if (mIndex == 1)
			 {
				 mView.findViewById(R.id.title1).setVisibility(View.GONE);
				 mView.findViewById(R.id.fg1).setVisibility(View.GONE);
				 removeTabTitleView();

				 // Script window width is (design width + 2) times the zoom, plus 10dp. For
				 // example, 300 at zoom 2 with density 3 gives 604 + 30 = 634, which leaves 366 of
				 // a 1000-pixel layout for the tab list.
				 int width=(int) ((confingInterface2.mWin.width+2)*myUIParam.pcToPhoneZoom)+dp2px(mContext,10);

				 ListView listView=mView.findViewById(R.id.list1);

				 ViewGroup.LayoutParams cp = listView.getLayoutParams();
				 cp.width=mLayoutWidth-width;
				 listView.setLayoutParams(cp);

				 myAdapter adapter=new myAdapter(mContext,confingInterface2.mPageList);
				 String backColor="RGB(0,162,232)";
				 String selItemColor="RGB(255,127,39)";
				 String fontColor="RGB(0,0,0)";
				 String selFontColor="RGB(0,0,0)";
				 // Each tab colour falls back to its built-in default when the config has no tab
				 // control or leaves that colour empty.
				 if (confingInterface2.mTab!=null)
				 {
					 backColor=confingInterface2.mTab.backColor;
					 if (backColor.equals(""))
						 backColor="RGB(0,162,232)";
					 selItemColor=confingInterface2.mTab.selItemColor;
					 if (selItemColor.equals(""))
						 selItemColor="RGB(255,127,39)";
					 fontColor=confingInterface2.mTab.textColor;
					 if (fontColor.equals(""))
						 fontColor="RGB(0,0,0)";
					 selFontColor=confingInterface2.mTab.selFontColor;
					if (selFontColor.equals(""))
						selFontColor="RGB(0,0,0)";
				 }
				 adapter.SetItemBackColor(backColor);
			     adapter.SetItemSelColor(selItemColor);
			     adapter.SetItemTextColor(fontColor);
			     adapter.SetItemSelTextColor(selFontColor);
			     listView.setAdapter(adapter);
			     listView.setOnScrollListener(new myTabSelListScroll());
			     listView.setOnItemClickListener(new tabSelEvent());


				 myScrollView list=mView.findViewById(R.id.list);
				 cp=list.getLayoutParams();
				 cp.width=width;

				 list.setLayoutParams(cp);
				 list.setOnScrollListener(new myScrollChange());
			 }
	   }

	 /**
	  * Portrait layout, applied only on the script page. Page titles become a row of text views
	  * across the top, and the script window keeps the same computed width. list1 takes half of
	  * the remaining width and gets an adapter built with only a context.
	  */
	 public void setVerticalscreenLayout(int nWidth,int nHeight){
		 	screenDirection=1;
		 	mLayoutWidth=nWidth;
		 	mLayoutHeight=nHeight;
		 	 if (mCreateIn)
			 		 	return;
		 	 if (mIndex == 1)
			 {
				 mView.findViewById(R.id.title1).setVisibility(View.VISIBLE);
				 mView.findViewById(R.id.fg1).setVisibility(View.VISIBLE);

				 createTabTitleView(nWidth);

				 int width=(int) ((confingInterface2.mWin.width+2)*myUIParam.pcToPhoneZoom)+dp2px(mContext,10);

				 ListView listView=mView.findViewById(R.id.list1);
				 ViewGroup.LayoutParams cp = listView.getLayoutParams();
				 cp.width=(nWidth-width)/2;
				 listView.setLayoutParams(cp);

			     listView.setAdapter(new myAdapter(mContext));

				 myScrollView list=mView.findViewById(R.id.list);
				 cp=list.getLayoutParams();
				 cp.width=width;
				 list.setLayoutParams(cp);
				 list.setOnScrollListener(new myScrollChange());
			 }
	   }

	 /**
	  * Rounds to the nearest pixel. For example, 10dp at density 2.75 gives 27.5 + 0.5, truncated
	  * to 28.
	  */
	 private int dp2px(Context context, float dpValue){
		  final float scale=context.getResources().getDisplayMetrics().density;
		  return (int) (dpValue*scale+0.5f);
	 }

	 /**
	  * Rebuilds the portrait title row with one equal slot per page. For example, a width of 1080
	  * with 4 pages gives 270 pixels each. Each title sits at x = 270*i, 45dp from the top and
	  * 30dp high, and is 1 pixel narrower than its slot. The first title starts highlighted, and
	  * each tag holds its page index for tabSelEvent1. With no pages the method returns after
	  * removing the old row.
	  */
	 private void createTabTitleView(int width)
	 {
		removeTabTitleView();

		int count=confingInterface2.mPageList.size();
		if (count==0)
			return;
		tabTitleViews=new TextView[count];
		int fontSize=12;
		int sel=0;
		String backColor="RGB(0,162,232)";
		String selItemColor="RGB(255,127,39)";
		String fontColor="RGB(0,0,0)";
		String selFontColor="RGB(0,0,0)";
		if (confingInterface2.mTab!=null)
		{
			backColor=confingInterface2.mTab.backColor;
			if (backColor.equals(""))
				backColor="RGB(0,162,232)";
			selItemColor=confingInterface2.mTab.selItemColor;
			if (selItemColor.equals(""))
					selItemColor="RGB(255,127,39)";
			fontColor=confingInterface2.mTab.textColor;
			if (fontColor.equals(""))
				fontColor="RGB(0,0,0)";
			fontSize=confingInterface2.mTab.fontSize;
			if (fontSize==0)
				fontSize=12;
			selFontColor=confingInterface2.mTab.selFontColor;
			if (selFontColor.equals(""))
				selFontColor="RGB(0,0,0)";
			sel=confingInterface2.mTab.sel;

		}
		int w=width/count;
		for (int i=0;i<count;i++){
			tabTitleViews[i]=new TextView(mContext);
			tabTitleViews[i].setText(confingInterface2.mPageList.get(i));
		 	tabTitleViews[i].setTextColor(Util.getColor(fontColor));
		 	tabTitleViews[i].setTextSize(fontSize);
		 	tabTitleViews[i].setGravity(Gravity.CENTER);
			tabTitleViews[i].setTag(i);
			if (i==0)
		    {
		    	tabTitleViews[i].setBackgroundColor(Util.getColor(selItemColor));
		    	tabTitleViews[i].setTextColor(Util.getColor(selFontColor));
		    }
		    else
		    {
		    	tabTitleViews[i].setBackgroundColor(Util.getColor(backColor));
		    	tabTitleViews[i].setTextColor(Util.getColor(fontColor));
		    }
			tabTitleViews[i].setOnClickListener(new tabSelEvent1());
			mView.addView(tabTitleViews[i]);
			mFI.myui.setWindowRect(tabTitleViews[i], w*i, dp2px(mContext,45), w-1, dp2px(mContext,30));
		}

	 }
	/**
	 * Removes the title views from the window but keeps the array, so a later selTabGroup still
	 * recolours those detached views.
	 */
	private void removeTabTitleView() {
		if (tabTitleViews != null) {
			for (int x = 0; x < tabTitleViews.length; x++) {
				mView.removeView(tabTitleViews[x]);
			}
		}
	}
	 /**
	  * Landscape tab tap. Visible children are recoloured by comparing each one with the tapped
	  * view, so the list's scroll offset does not matter. Text colour changes only when the
	  * selected and normal colours differ and the row is a TextView. The script area then scrolls
	  * to that page.
	  */
	 private class tabSelEvent implements AdapterView.OnItemClickListener{
		 @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		        ListView listView=(ListView)parent;
		        myAdapter adapter=(myAdapter) listView.getAdapter();

		        adapter.SetSelItem(position);
		        for (int i=0;i<listView.getCount();i++)
		        {
		        	View child=listView.getChildAt(i);
		        	if (child==null)
		        		continue;
		        	if (child==view)
		        	{
		        		child.setBackgroundColor(adapter.GetItemSelColor());
		        		if ((adapter.GetSelItemTextColor()!=adapter.GetItemTextColor())&&(child instanceof TextView))
		        			((TextView)child).setTextColor(adapter.GetSelItemTextColor());

		        	}
		        	else
		        	{
		        		child.setBackgroundColor(adapter.GetItemBackColor());
		        		if ((adapter.GetSelItemTextColor()!=adapter.GetItemTextColor())&&(child instanceof TextView))
				        	((TextView)child).setTextColor(adapter.GetItemTextColor());
		        	}
		        }

		        changeTabSel(adapter.getCount(),position);
	 }
	}

	 private class tabSelEvent1 implements View.OnClickListener{
		 @Override
		 public void onClick(View v){
			 int id=(Integer) v.getTag();

			 selTabGroup(id);
			 changeTabSel(confingInterface2.mPageList.size(),id);
		 }
	}

	 /**
	  * Rows are reused while scrolling, so the highlight is applied again by mapping visible child
	  * i to item i + firstVisibleItem. For example, with the first visible item at 3, child 2 is
	  * highlighted when item 5 is selected.
	  */
	 public class myTabSelListScroll implements AbsListView.OnScrollListener {
		 @Override
		 public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			 ListView listView=(ListView)view;
			 myAdapter adapter=(myAdapter) listView.getAdapter();
			 if (adapter==null)
				 return;
			 int selItem=adapter.GetSelItem();
			 for (int i=0;i<visibleItemCount;i++)
			 {
				 View child=listView.getChildAt(i);
				 if (child==null)
					 continue;
				 if (i+firstVisibleItem==selItem)
				 {
					 child.setBackgroundColor(adapter.GetItemSelColor());
					 if ((adapter.GetSelItemTextColor()!=adapter.GetItemTextColor())&&(child instanceof TextView))
						 ((TextView)child).setTextColor(adapter.GetSelItemTextColor());
				 }
				 else
				 {
					 child.setBackgroundColor(adapter.GetItemBackColor());
					 if ((adapter.GetSelItemTextColor()!=adapter.GetItemTextColor())&&(child instanceof TextView))
						 ((TextView)child).setTextColor(adapter.GetItemTextColor());
				 }
			 }
			 mTabViewIndex=firstVisibleItem;
		 }

		 @Override
		 public void onScrollStateChanged(AbsListView view, int scrollState) {
		 }
	 }

	 /**
	  * Highlights one page's tab without scrolling. In landscape, visible child i stands for item
	  * mTabViewIndex + i. In portrait the title views are recoloured instead. This is called from
	  * both tab handlers and from scrolling of the script area.
	  */
	 public void selTabGroup(int index){
		 if (screenDirection==0)
		 {
			 ListView listView=mView.findViewById(R.id.list1);
		     myAdapter adapter=(myAdapter) listView.getAdapter();
		     adapter.SetSelItem(index);
		     for (int i=0;i<listView.getCount();i++)
		        {
		        	View child=listView.getChildAt(i);
		        	if (child==null)
		        		continue;
		        	if (mTabViewIndex+i==index)
		        	{
		        		child.setBackgroundColor(adapter.GetItemSelColor());
		        		if ((adapter.GetSelItemTextColor()!=adapter.GetItemTextColor())&&(child instanceof TextView))
		        			((TextView)child).setTextColor(adapter.GetSelItemTextColor());

		        	}
		        	else
		        	{
		        		child.setBackgroundColor(adapter.GetItemBackColor());
		        		if ((adapter.GetSelItemTextColor()!=adapter.GetItemTextColor())&&(child instanceof TextView))
				        	((TextView)child).setTextColor(adapter.GetItemTextColor());
		        	}
		        }
		 }
		 else
		 {
			String backColor="RGB(0,162,232)";
			String selItemColor="RGB(255,127,39)";
			String fontColor="RGB(0,0,0)";
			String selFontColor="RGB(0,0,0)";
			if (confingInterface2.mTab!=null)
			{
				backColor=confingInterface2.mTab.backColor;
				if (backColor.equals(""))
					backColor="RGB(0,162,232)";
				selItemColor=confingInterface2.mTab.selItemColor;
				if (selItemColor.equals(""))
					selItemColor="RGB(255,127,39)";
				fontColor=confingInterface2.mTab.textColor;
				if (fontColor.equals(""))
					fontColor="RGB(0,0,0)";
				selFontColor=confingInterface2.mTab.selFontColor;
				if (selFontColor.equals(""))
					selFontColor="RGB(0,0,0)";

			}

			if (this.tabTitleViews!=null)
			{
				for (int i=0;i<this.tabTitleViews.length;i++){
					if (i==index)
				    {
				    	tabTitleViews[i].setBackgroundColor(Util.getColor(selItemColor));
				    	tabTitleViews[i].setTextColor(Util.getColor(selFontColor));
				    }
				    else
				    {
				    	tabTitleViews[i].setBackgroundColor(Util.getColor(backColor));
				    	tabTitleViews[i].setTextColor(Util.getColor(fontColor));
				    }
				}
			}
		 }
	 }

	 // 滚动到选中分页的位置
	 void changeTabSel(int count, int index){
		 if (confingInterface2.mTab!=null)
		 {
			 mView.findViewById(R.id.list).scrollTo(0,
					 (int) ((confingInterface2.mTab.getPagingTop(index) + confingInterface2.mGroupSpacing * index) * myUIParam.pcToPhoneZoom));
		 }
	 }

	 /**
	  * Keeps the tab highlight in step with manual scrolling. The page is found from the new
	  * vertical offset, but the top edge always selects page 0 and the bottom edge the last page.
	  * The bottom check is exact: scrollY + height − vertical padding equals the content height.
	  */
	 private class myScrollChange implements myScrollView.OnScrollChangedListener{

			@Override
		        public void onScrollChanged(int l, int t, int oldl, int oldt) {
		    	int index=0;// 默认第一项
		    	myTab tabs=confingInterface2.mTab;
		    	if (tabs!=null)
		    	{
		    		 index=tabs.getPagingIndex(t);

			    	 // 处理滑到顶部和底部的情况
			    	 ScrollView list=mView.findViewById(R.id.list);
			    	 View child = list.getChildAt(0);
			    	 if (list.getScrollY() == 0){
			    		ALog.i("-------------滑动到顶部!");
			    		index=0;
			    	 }
			    	 else if (list.getScrollY() + list.getHeight()-list.getPaddingTop()- list.getPaddingBottom() == child.getHeight()){
			    		ALog.i("-------------滑动到底部!");
			    		index=confingInterface2.mPageList.size()-1;
			    	 }

			    	 selTabGroup(index);
		    	}
	       	}

		}


	 /*
	  * 动态调用方法
	  */

	public void scrollVertical(ListView listView,Activity activity,int vScrollOffset){
		if (listView==null)
			return;
		final int y=vScrollOffset;
		final ListView listView1=listView;
		activity.runOnUiThread(new Runnable(){
			 @Override
			 public void run(){
				 invokeMethod(listView1, "trackMotionScroll", new Object[]{-y,-y},new Class[]{int.class,int.class});
			}
		});
	}

	/**
	 * Searches from the runtime class up to, but not including, Object, and the first declared
	 * match wins, so a subclass's method is found before its parent's. Access checks are turned
	 * off so non-public methods can be called. Returns null when nothing matches, when the method
	 * returns void, or when the call throws, which is only printed.
	 */
	public Object invokeMethod(Object caller, String methodName, Object[] args, Class[] classes){
	    if (caller == null){
	        return null;
	    }

	    Class superClass = caller.getClass();
	    Method method = null;

	    while(superClass != java.lang.Object.class){
	        try {
	            method = superClass.getDeclaredMethod(methodName, classes);
	            break;
	        } catch (NoSuchMethodException e) {
	            //Method Not Found 到上层的父类中去查找
	        } catch (SecurityException e) {
	            // 到上层的父类中去查找
	        }
	        superClass = superClass.getSuperclass();
	    }

	    Object result = null;
	    if(method != null){
	        method.setAccessible(true);
	        try {
	            result = method.invoke(caller, args);
	        } catch (IllegalArgumentException e) {
	            e.printStackTrace();
	        } catch (IllegalAccessException e) {
	            e.printStackTrace();
	        } catch (InvocationTargetException e) {
	            e.printStackTrace();
	        }
	    }

	    return result;
	}

    /**
     * The "cancel" choice of the update prompt. When the stored server maximum version for the
     * current script passes Util.isAllNum, it is saved as Ones.noUpdate. The script then runs with
     * isUpdate false.
     */
    private class updateNOScript implements DialogInterface.OnClickListener
    {
		@Override
		@SuppressLint("UseValueOf")
		public void onClick(DialogInterface dialogInterface, int which)
        {
    		ALog.i("---------updateNOScript");
    		String noUpdateMaxVersion = MyFileHoop.readFile(Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "-服务器最大版本号.txt");
    		if (Util.isAllNum(noUpdateMaxVersion))
    		{
    			Ones.noUpdate = new Integer(noUpdateMaxVersion);
    		}

    		new guagua().changeSelScriptName(Ones.gcName);
    		configToast.readConfig();
    		Util.getCustomResolution();

    		FloatingView.mTopApp = mGameName;
        	runScript.isUpdate = false;
        	runScript.scriptRun();
        }
    }

    private class updateScript implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface dialogInterface, int which)
        {
        	ALog.i("-------------:updateScript");
    		new guagua().changeSelScriptName(Ones.gcName);
    		configToast.readConfig();
    		Util.getCustomResolution();

    		FloatingView.mTopApp = mGameName;
    		runScript.isUpdate = true;
    		runScript.scriptRun();
        }
    }
    /**
     * Downloads the script UI off the main thread, because update.getScriptUI blocks. It reports
     * back through msgHandler: 2 to open the main window, 3 to fail or retry.
     */
    private final class loadScriptThread extends Thread {
		@Override
		public void run() {
			ALog.i("测试========");
			int msg = 3;
			if (update.getScriptUI(mAdminName, mScriptName))
				msg = 2;
			Message mess = msgHandler.obtainMessage();
			mess.arg1 = msg;
			msgHandler.sendMessage(mess);
		}
	}

    /**
     * The points page's membership entries: the same dialog, opened on the given tier (0 CIP, 1 VIP, 2 SVIP) instead of the
     * current script's; mScriptFee is left alone.
     */
    public void showIntegralExchangeVip(int tier) {
        exchangeTier = tier;
        showIntegralExchangeVip();
    }
    /**
     * −1 means the exchange dialog starts on the tier that matches the current script's fee. Any
     * other value is used once by setIntegralExchange and then reset.
     */
    private int exchangeTier = -1;

    /**
     * 灵活兑换
     */
    private void showIntegralExchangeVip() {
        View view = LayoutInflater.from(Ones.activity).inflate(screenDirection == 0 ? R.layout.dialog_integral_exchange_vip_horizontal : R.layout.dialog_integral_exchange_vip, null);
        LinearLayout loadLayout = view.findViewById(R.id.ll_load);
        ProgressBar loadProgress = view.findViewById(R.id.pb_load);
        TextView loadText = view.findViewById(R.id.tv_load_hint);
        RelativeLayout rlExchange = view.findViewById(R.id.rl_exchange);
        AlertDialog alertDialog = new AlertDialog.Builder(Ones.activity, R.style.dialogNoBg).setView(view).create();
        alertDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
        loadText.setEnabled(false);
        Consumer<DataObject<IntegralMallBean>> consumer = object -> {
            loadText.setEnabled(true);
            if (object.getStatus() == 1) {
                setIntegralExchange(view, alertDialog, object.getContent());
                rlExchange.setVisibility(View.VISIBLE);
                loadLayout.setVisibility(View.GONE);
            } else {
                loadProgress.setVisibility(View.GONE);
                loadText.setText("网络异常，点击重试");
            }
        };
        Consumer<Throwable> throwableConsumer = throwable ->{
            loadProgress.setVisibility(View.GONE);
            loadText.setText("网络异常，点击重试");
        };

        //调用积分商城接口
        AtomicReference<Disposable> disposable = new AtomicReference<>(BmRequestClient.getInstance().getUserApi().getIntegralMall(MD5Util.getPublicParams())
                .compose(RxScheduler.FlowableIoOnMain())
                .subscribe(consumer, throwableConsumer));

        // The hint is disabled while a request runs, and a tap retries only when it shows the
        // network error text.
        loadText.setOnClickListener(v -> {
            if("网络异常，点击重试".equals(loadText.getText().toString())){
                loadText.setText("加載中");
                loadText.setEnabled(false);
                disposable.set(BmRequestClient.getInstance().getUserApi().getIntegralMall(MD5Util.getPublicParams())
                        .compose(RxScheduler.FlowableIoOnMain())
                        .subscribe(consumer, throwableConsumer));
            }
        });

        alertDialog.setOnDismissListener(dialog -> disposable.get().dispose());
    }
    /**
     * Fills the exchange dialog from the mall data. Days entered times the per-day price of the
     * selected tier gives the cost; for example, 30 points a day for 7 days shows 210. Buttons are
     * told apart by view id in one shared listener. The starting tier comes from the script fee
     * unless a tier was requested through the public overload.
     */
    private void setIntegralExchange(View view, AlertDialog alertDialog, IntegralMallBean mall){

        //初始化界面
        ((TextView)view.findViewById(R.id.tv_integral)).setText("我的积分："+SPUtils.getIntegral());
        TextView tvExchange = view.findViewById(R.id.tv_exchange);
        TextView tvExchangeDay = view.findViewById(R.id.tv_exchange_max);
        EditText etDay = view.findViewById(R.id.et_day);
        TextView tvConsume = view.findViewById(R.id.tv_consume);
        View popState = LayoutInflater.from(Ones.context).inflate(R.layout.pop_state, null);
        TextView tvAll = popState.findViewById(R.id.tv_all);
        AtomicReference<PopupWindow> popupWindow = new AtomicReference<>();
        TextView tvBind = popState.findViewById(R.id.tv_bind);
        TextView tvWithdraw = popState.findViewById(R.id.tv_withdraw);

        //兑换天数变化时计算消耗积分
        etDay.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(mall != null && s != null && s.length() > 0){
                    int infoMoney = getOriginalPrice(mall);
                    int inputDay = Integer.parseInt(s.toString());
                    int day = infoMoney * inputDay;
                    tvConsume.setText(day + "积分");
                }else{
                    tvConsume.setText("0积分");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        View.OnClickListener onClickListener = (v) -> {
            int viewId = v.getId();
            if(viewId == R.id.ll_cip){
                tvExchangeDay.setText(mall.getIntegralUserVo().getCipExchangeDay()+"天起兑");
                checkVipMode(view, 0, mall);
            }else if(viewId == R.id.ll_vip){
                tvExchangeDay.setText(mall.getIntegralUserVo().getVipExchangeDay()+"天起兑");
                checkVipMode(view, 1, mall);
            }else if(viewId == R.id.ll_svip){
                tvExchangeDay.setText(mall.getIntegralUserVo().getSvipExchangeDay()+"天起兑");
                checkVipMode(view, 2, mall);
            }else if(viewId == R.id.tv_exchange_all){  //点击全兑
                // Whole days the user can afford: (balance + withdrawable amount) / per-day price,
                // truncated. For example, (1000 + 250) / 300 gives 4. Zero shows a toast instead
                // of filling the field.
                int infoMoney = mall.getIntegralMallMap().getCip().getOriginalPrice();

                if(vipState == 0){
                    infoMoney = mall.getIntegralMallMap().getCip().getOriginalPrice();
                }else if(vipState == 1){
                    infoMoney = mall.getIntegralMallMap().getVip().getOriginalPrice();
                }else {
                    infoMoney = mall.getIntegralMallMap().getSvip().getOriginalPrice();
                }
                int day = (int)((mall.getIntegralUserVo().getAmount() + mall.getIntegralUserVo().getWithdrawalAmount())/infoMoney);
                if(day > 0){
                    etDay.setText(""+day);
                    etDay.setSelection(etDay.getText().length());
                }else {
                    Toast.makeText(view.getContext(), "当前暂无可兑换天数", Toast.LENGTH_LONG).show();
                }
            }else if(viewId == R.id.tv_exchange){
                // Checks in order: empty input, unparsable input, more days than the points cover,
                // then fewer than the tier's minimum days. With no points at all, exchangeDay
                // stays 0, so any positive entry is rejected.
                if(TextUtils.isEmpty(etDay.getText().toString())){
                    Toast.makeText(alertDialog.getContext(), "兑换天数不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                int toDay = 0;
                try {
                    toDay = Integer.parseInt(etDay.getText().toString());
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(view.getContext(), "数据异常，请重新填写日期", Toast.LENGTH_LONG).show();
                    return;
                }
                int exchangeDay = 0;
                if(mall.getIntegralUserVo().getAmount() + mall.getIntegralUserVo().getWithdrawalAmount() > 0){
                    exchangeDay = (int)((mall.getIntegralUserVo().getAmount() + mall.getIntegralUserVo().getWithdrawalAmount())/getOriginalPrice(mall));
                }

                if(toDay > exchangeDay){
                    Toast.makeText(view.getContext(), "积分不足", Toast.LENGTH_LONG).show();
                    return;
                }
                int exExchangeDay = vipState == 0 ? mall.getIntegralUserVo().getCipExchangeDay() : (vipState == 1 ? mall.getIntegralUserVo().getVipExchangeDay() : mall.getIntegralUserVo().getSvipExchangeDay());
                if(toDay < exExchangeDay){
                    Toast.makeText(view.getContext(), "兑换天数必须大于等于"+exExchangeDay+"天，请重新输出", Toast.LENGTH_LONG).show();
                    return;
                }
                //兑换
                int cipId = 0;
                if(vipState == 0){
                    cipId = mall.getIntegralMallMap().getCip().getId();
                }else if(vipState == 1){
                    cipId = mall.getIntegralMallMap().getVip().getId();
                }else {
                    cipId = mall.getIntegralMallMap().getSvip().getId();
                }
                Map<String, Object> params = MD5Util.getPublicParams();
                params.put("id", cipId);
                params.put("number", toDay);
                params.put("type", 1);
                tvExchange.setText("兑换中...");
                tvExchange.setBackgroundResource(R.drawable.shape_btn_model_select);
                BmRequestClient.getInstance().getUserApi().exchangeVip(params)
                        .compose(RxScheduler.FlowableIoOnMain())
                        .subscribe((DataObject object) -> {
                            if(object.getStatus() == 1){
                                Toast.makeText(view.getContext(), "兑换成功", Toast.LENGTH_LONG).show();
                                isRefreshInfo = true;
                                refreshUserState();
                                alertDialog.dismiss();
                            }else{
                                if (!TextUtils.isEmpty(object.getMsg()))
                                    Util.toastMsg(object.getMsg());
                                tvExchange.setText("兑换失败，重试");
                            }
                            tvExchange.setBackgroundResource(R.drawable.shape_btn_bg_yellow);
                        }, throwable -> {
                            tvExchange.setText("兑换失败，重试");
                            tvExchange.setBackgroundResource(R.drawable.shape_btn_bg_yellow);
                        });

            }else if(viewId == R.id.iv_close){
                alertDialog.dismiss();
            }else if(viewId == R.id.tv_shape_obtain){
                jumpMyIntegral();
                alertDialog.dismiss();
            }else if(viewId == R.id.rl_select_vip){
                //更改vip状态
                popupWindow.set(new PopupWindow(popState, v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
                popupWindow.get().setFocusable(true);
                popupWindow.get().setOutsideTouchable(true);
                popupWindow.get().update();
                popupWindow.get().setBackgroundDrawable(new BitmapDrawable());
                popupWindow.get().showAsDropDown(v);
            }else if(viewId == R.id.tv_bind){
                tvAll.setTextColor(popState.getResources().getColor(R.color.color_505050));
                tvWithdraw.setTextColor(popState.getResources().getColor(R.color.color_505050));
                tvBind.setTextColor(popState.getResources().getColor(R.color.color_FF9800));
                popupWindow.get().dismiss();
                checkVipMode(view, 1, mall);
            }else if(viewId == R.id.tv_all){
                tvAll.setTextColor(popState.getResources().getColor(R.color.color_FF9800));
                tvWithdraw.setTextColor(popState.getResources().getColor(R.color.color_505050));
                tvBind.setTextColor(popState.getResources().getColor(R.color.color_505050));
                popupWindow.get().dismiss();
                checkVipMode(view, 0, mall);
            }else if(viewId == R.id.tv_withdraw){
                tvAll.setTextColor(popState.getResources().getColor(R.color.color_505050));
                tvWithdraw.setTextColor(popState.getResources().getColor(R.color.color_FF9800));
                tvBind.setTextColor(popState.getResources().getColor(R.color.color_505050));
                popupWindow.get().dismiss();
                checkVipMode(view, 2, mall);
            }
        };
        view.findViewById(R.id.iv_close).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_exchange_all).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_exchange).setOnClickListener(onClickListener);
        TextView tvShapeObtain = view.findViewById(R.id.tv_shape_obtain);
        tvShapeObtain.setOnClickListener(onClickListener);
        //初始化信息
        tvExchangeDay.setText( mall.getIntegralUserVo().getCipExchangeDay()+"天起兑");
        if(mScriptFee == 1){
            vipState = 1;
        }else if(mScriptFee == 2){
            vipState = 2;
        }else{
            vipState = 0;
        }
        if(exchangeTier >= 0){
            vipState = exchangeTier;
            exchangeTier = -1;
        }

        checkVipMode(view, vipState, mall);

        // Landscape uses the dropdown entries as the tier choices, and the selected one is drawn
        // in the highlight colour. Portrait shows three tier rows with their per-day prices and
        // binds both the rows and their price labels.
        if(screenDirection == 0) {
            RelativeLayout rlSelectVip = view.findViewById(R.id.rl_select_vip);
            rlSelectVip.setOnClickListener(onClickListener);
            tvAll.setOnClickListener(onClickListener);
            tvAll.setText("CIP会员");
            tvBind.setOnClickListener(onClickListener);
            tvBind.setText("VIP会员");
            tvWithdraw.setOnClickListener(onClickListener);
            tvWithdraw.setText("SVIP会员");
            //切换vip状态
            if(vipState == 1){
                tvAll.setTextColor(popState.getResources().getColor(R.color.color_505050));
                tvWithdraw.setTextColor(popState.getResources().getColor(R.color.color_505050));
                tvBind.setTextColor(popState.getResources().getColor(R.color.color_FF9800));
            }else if(vipState == 2){
                tvAll.setTextColor(popState.getResources().getColor(R.color.color_505050));
                tvWithdraw.setTextColor(popState.getResources().getColor(R.color.color_FF9800));
                tvBind.setTextColor(popState.getResources().getColor(R.color.color_505050));
            }else{
                tvAll.setTextColor(popState.getResources().getColor(R.color.color_FF9800));
                tvWithdraw.setTextColor(popState.getResources().getColor(R.color.color_505050));
                tvBind.setTextColor(popState.getResources().getColor(R.color.color_505050));
            }
        }else{
            TextView tvCipRule = view.findViewById(R.id.tv_cip_rule);
            TextView tvVipRule = view.findViewById(R.id.tv_vip_rule);
            TextView tvSvipRule = view.findViewById(R.id.tv_svip_rule);
            View llCip = view.findViewById(R.id.ll_cip);
            View llVip = view.findViewById(R.id.ll_vip);
            View llSvip = view.findViewById(R.id.ll_svip);
            llCip.setOnClickListener(onClickListener);
            llVip.setOnClickListener(onClickListener);
            llSvip.setOnClickListener(onClickListener);
            tvShapeObtain.setText(Html.fromHtml("签到和推广任务均可赚积分，<font color='#B37012'>查看详情>></font>"));
            tvCipRule.setOnClickListener(onClickListener);
            tvVipRule.setOnClickListener(onClickListener);
            tvSvipRule.setOnClickListener(onClickListener);
            tvSvipRule.setText("("+ mall.getIntegralMallMap().getSvip().getOriginalPrice() +"积分/天)");
            tvVipRule.setText("("+ mall.getIntegralMallMap().getVip().getOriginalPrice() +"积分/天)");
            tvCipRule.setText("("+ mall.getIntegralMallMap().getCip().getOriginalPrice() +"积分/天)");
        }

    }

    /**
     * 获取原价
     */
    private int getOriginalPrice(IntegralMallBean mall) {
        int infoMoney;
        if(vipState == 0){
            infoMoney = mall.getIntegralMallMap().getCip().getOriginalPrice();
        }else if(vipState == 1){
            infoMoney = mall.getIntegralMallMap().getVip().getOriginalPrice();
        }else {
            infoMoney = mall.getIntegralMallMap().getSvip().getOriginalPrice();
        }

        return infoMoney;
    }

    /**
     * Tier currently shown in the exchange dialog. It is shared by the price, the cost watcher and
     * the submit handler, and checkVipMode sets it.
     */
    private int vipState; //0是CIP  1是VIP  2是SVIP
    /**
     * Switches the dialog to a tier and clears the day field and cost, so a cost for one tier is
     * never shown for another. Landscape updates the price, minimum days and tier name. Portrait
     * darkens the chosen row and shows only its underline.
     */
    private void checkVipMode(View view, int vip_cip, IntegralMallBean mall) {
        this.vipState = vip_cip;
        //根据vip状态切换类型和展示时间
        EditText etDay = view.findViewById(R.id.et_day);
        TextView tvConsume = view.findViewById(R.id.tv_consume);
        etDay.setText("");
        tvConsume.setText("0积分");
        if(screenDirection == 0){
            TextView tvExchangeDay = view.findViewById(R.id.tv_exchange_max);
            TextView tvVipNo = view.findViewById(R.id.tv_vip_type);
            TextView tvRule = view.findViewById(R.id.tv_rule);

            // vipState has just been set above, so the price read here belongs to the new tier.
            int infoMoney = getOriginalPrice(mall);
            String vipNo = "CIP会员";
            int cipExchangeDay = mall.getIntegralUserVo().getCipExchangeDay();
            tvRule.setText(infoMoney + "积分/天");
            if(vip_cip == 1){
                cipExchangeDay = mall.getIntegralUserVo().getVipExchangeDay();
                vipNo = "VIP会员";
            }else if(vip_cip == 2){
                cipExchangeDay = mall.getIntegralUserVo().getSvipExchangeDay();
                vipNo = "SVIP会员";
            }
            tvExchangeDay.setText(cipExchangeDay + "天起兑");
            tvVipNo.setText(vipNo);
        }else{
            TextView tvCipRule = view.findViewById(R.id.tv_cip_rule);
            TextView tvVipRule = view.findViewById(R.id.tv_vip_rule);
            TextView tvSvipRule = view.findViewById(R.id.tv_svip_rule);

            TextView tvCip = view.findViewById(R.id.tv_cip);
            TextView tvVip = view.findViewById(R.id.tv_vip);
            TextView tvSvip = view.findViewById(R.id.tv_svip);

            View vCip = view.findViewById(R.id.v_cip);
            View vVip = view.findViewById(R.id.v_vip);
            View vSvip = view.findViewById(R.id.v_svip);

            Resources resources = view.getResources();
            if(vip_cip == 0){
                tvVip.setTextColor(resources.getColor(R.color.color_909090));
                tvVipRule.setTextColor(resources.getColor(R.color.color_909090));

                tvCip.setTextColor(resources.getColor(R.color.black));
                tvCipRule.setTextColor(resources.getColor(R.color.black));

                tvSvipRule.setTextColor(resources.getColor(R.color.color_909090));
                tvSvip.setTextColor(resources.getColor(R.color.color_909090));

                vCip.setVisibility(View.VISIBLE);
                vVip.setVisibility(View.INVISIBLE);
                vSvip.setVisibility(View.INVISIBLE);
            }else if(vip_cip == 1){
                tvVip.setTextColor(resources.getColor(R.color.black));
                tvVipRule.setTextColor(resources.getColor(R.color.black));

                tvCip.setTextColor(resources.getColor(R.color.color_909090));
                tvCipRule.setTextColor(resources.getColor(R.color.color_909090));

                tvSvipRule.setTextColor(resources.getColor(R.color.color_909090));
                tvSvip.setTextColor(resources.getColor(R.color.color_909090));

                vCip.setVisibility(View.INVISIBLE);
                vVip.setVisibility(View.VISIBLE);
                vSvip.setVisibility(View.INVISIBLE);
            }else{
                tvVip.setTextColor(resources.getColor(R.color.color_909090));
                tvVipRule.setTextColor(resources.getColor(R.color.color_909090));

                tvCip.setTextColor(resources.getColor(R.color.color_909090));
                tvCipRule.setTextColor(resources.getColor(R.color.color_909090));

                tvSvipRule.setTextColor(resources.getColor(R.color.black));
                tvSvip.setTextColor(resources.getColor(R.color.black));

                vCip.setVisibility(View.INVISIBLE);
                vVip.setVisibility(View.INVISIBLE);
                vSvip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取积分
     */
    private void showObtainIntegral(){
        View view = LayoutInflater.from(Ones.activity).inflate(screenDirection == 0 ? R.layout.dialog_free_obtain_vip_horizontal : R.layout.dialog_free_obtain_vip, null);

        TextView tvInviteInfo = view.findViewById(R.id.tv_exchange_info);
        tvInviteInfo.setText(mScriptFee == 1 ? "兑换VIP会员："+ BmConstant.INTEGRAL_CONFIG.getVipIntegralRule() +"积分/天" : (mScriptFee == 2 ? "兑换SVIP会员："+ BmConstant.INTEGRAL_CONFIG.getSvipIntegralRule() +"积分/天" : "兑CIP会员换："+ BmConstant.INTEGRAL_CONFIG.getCipIntegralRule() +"积分/天"));

        TextView tvIntegral = view.findViewById(R.id.tv_integral);
        tvIntegral.setText("我的积分："+ SPUtils.getIntegral());
        AlertDialog alertDialog = new AlertDialog.Builder(Ones.activity, R.style.dialogNoBg).setView(view).create();
        alertDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();

        if (screenDirection == 0) {
            WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
            attributes.width = DisplayUtils.dp2px(Ones.context, 430);
            attributes.height = Ones.screenHeight;
            alertDialog.getWindow().setAttributes(attributes);
        }
        view.findViewById(R.id.rl_integral).setOnClickListener(v ->{
            jumpMyIntegral();
            alertDialog.dismiss();
        });

        view.findViewById(R.id.iv_close).setOnClickListener(v -> alertDialog.dismiss());

        view.findViewById(R.id.iv_wool).setOnClickListener(v ->{
            jumpWoolColumn();
            alertDialog.dismiss();
        });

        TextView copyLink = view.findViewById(R.id.tv_copy);
        copyLink.setOnClickListener((v) -> {
            // The button text doubles as its state: either retry text reloads, copy text copies,
            // anything else is ignored.
            String type = copyLink.getText().toString();
            if(type.endsWith("点击重试")){
                loadLink((TextView) v);
            }else if("复制链接".equals(type)){
                boolean copyState = AppUtils.copy(promoteLink);
                Util.toastMsg("复制"+(copyState ? "成功" : "失败，请重试"));
                alertDialog.dismiss();
            }
        });

        loadLink(copyLink);

        TextView tvSignRule = view.findViewById(R.id.tv_sign_rule);
        TextView tvDay = view.findViewById(R.id.tv_continuous_sign);
        TextView tvSignIn = view.findViewById(R.id.tv_sign_in);
        tvSignIn.setOnClickListener(v -> {
            String type = tvSignIn.getText().toString();
            if(type.equals("点击重试")){
                loadSignIn((TextView) v, tvSignRule, tvDay);
            }else if("立即签到".equals(type) || "重新签到".equals(type)){
                signIn((TextView)v);
            }
        });

        loadSignIn(tvSignIn, tvSignRule, tvDay);
    }

    /**
     * The link is cached in promoteLink for this instance, so once it has been fetched the button
     * offers copying with no request. An empty reply and a network error both set text ending in
     * the retry phrase that the copy button's handler checks for.
     */
    private void loadLink(TextView copyLink){
        if(TextUtils.isEmpty(promoteLink)) {
            copyLink.setText("获取中...");
            copyLink.setBackgroundResource(R.drawable.shape_btn_bg_gray21);
            Map<String, Object> params = MD5Util.getPublicParams();
            params.put("referrerUserId", SPUtils.getUserID());
            BmRequestClient.getInstance().getUserApi().getPromoteLink(params)
                    .compose(RxScheduler.FlowableIoOnMain())
                    .subscribe((DataObject<String> object) -> {
                        String content = object.getContent();
                        if (TextUtils.isEmpty(content)) {
                            copyLink.setText("获取失败，点击重试");
                            copyLink.setBackgroundResource(R.drawable.shape_btn_bg_gray21);
                        } else {
                            promoteLink = content;
                            copyLink.setBackgroundResource(R.drawable.bm_shape_bg_color_yellow_r17);
                            copyLink.setText("复制链接");
                        }
                    }, throwable -> {
                        copyLink.setText("点击重试");
                        copyLink.setBackgroundResource(R.drawable.shape_btn_bg_gray21);
                    });
        }else{
            copyLink.setBackgroundResource(R.drawable.bm_shape_bg_color_yellow_r17);
            copyLink.setText("复制链接");
        }
    }

    /**
     * Success greys the button and posts SignInEvent for other screens. Any other status, or an
     * error, changes the text to "sign in again", which the click handler accepts as another
     * sign-in.
     */
    private void signIn(TextView tvSignIn){
        tvSignIn.setText("签到中...");
        tvSignIn.setBackgroundResource(R.drawable.shape_btn_bg_gray21);
        BmRequestClient.getInstance().getUserApi().signIn(MD5Util.getPublicParams())
                .compose(RxScheduler.FlowableIoOnMain())
                .subscribe((DataObject object) -> {
                    if(object.getStatus() == 1){
                        tvSignIn.setText("今日已签");
                        tvSignIn.setBackgroundResource(R.drawable.shape_btn_bg_gray21);
                        EventBus.getDefault().post(new SignInEvent());
                        Util.toastMsg("签到成功");
                    }else{
                        tvSignIn.setText("重新签到");
                        tvSignIn.setBackgroundResource(R.drawable.bm_shape_bg_color_yellow_r17);
                        Util.toastMsg("请重新签到");
                    }
                }, throwable -> {
                    tvSignIn.setText("重新签到");
                    tvSignIn.setBackgroundResource(R.drawable.bm_shape_bg_color_yellow_r17);
                    Util.toastMsg("请重新签到");
                });
    }

    /**
     * Loads the sign-in details: the reward text, the number of consecutive days, and whether
     * today is signed. 0 means not signed and makes the button offer "sign in now". Any failure
     * sets exactly the retry text that the click handler compares against.
     */
    private void loadSignIn(TextView tvSignIn, TextView tvSignRule, TextView tvDay){
        tvSignIn.setText("获取中...");
        tvSignIn.setBackgroundResource(R.drawable.shape_btn_bg_gray21);
        BmRequestClient.getInstance().getUserApi().getSignRewardInDetail(MD5Util.getPublicParams())
                .compose(RxScheduler.FlowableIoOnMain())
                .subscribe((DataObject<SignInRewardDetailBean> object) ->{
                    if(object.getStatus() == 1){
                        tvSignRule.setText(object.getContent().getRewardCopywriter());
                        tvDay.setText("已连续签到 "+object.getContent().getSequentialDay()+" 天");
                        //签到状态:0未签到  1已签到
                        if(object.getContent().getSignIsOrNot() == 0){
                            tvSignIn.setText("立即签到");
                            tvSignIn.setBackgroundResource(R.drawable.bm_shape_bg_color_yellow_r17);
                        }else{
                            tvSignIn.setText("今日已签");
                            tvSignIn.setBackgroundResource(R.drawable.shape_btn_bg_gray21);
                        }
                    }else{
                        tvSignIn.setText("点击重试");
                        tvSignIn.setBackgroundResource(R.drawable.shape_btn_bg_gray21);
                    }
                }, throwable ->{
                    tvSignIn.setText("点击重试");
                    tvSignIn.setBackgroundResource(R.drawable.shape_btn_bg_gray21);
                });
    }
}
