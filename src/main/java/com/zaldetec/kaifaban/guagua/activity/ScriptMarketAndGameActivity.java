/*
 * Shows the user's games that have scripts and the full script market in one screen. The full list
 * sits in a three-column grid sorted and grouped by pinyin initial, with a side bar for jumping to
 * a letter. The header of that grid is a second three-column grid of local games that have
 * scripts. initViews builds the header first, because initListView attaches it to the market
 * adapter. Tapping a local game's run button stores the item in data; the run may wait for a
 * screen-capture permission result in onActivityResult before continueRun launches it.
 */
package com.zaldetec.kaifaban.guagua.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.arouter.log.ALog;
import com.github.promeg.pinyinhelper.Pinyin;
import com.lanberix.assistant.adapter.LocalAppAdapter;
import com.lanberix.assistant.mvp.presenter.MainFragmentPresenterImpl;
import com.lanberix.assistant.sandbox.PinyinComparator;
import com.lanberix.assistant.sandbox.utils.ShaheUtils;
import com.lanberix.assistant.ui.activity.GameScriptListActivity;
import com.lanberix.assistant.ui.activity.SearchActivity;
import com.joke.shahe.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tendcloud.tenddata.TCAgent;
import com.zaldetec.kaifaban.guagua.adapter.ScriptMarkitAdapter;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.shotscreen.ScreenShotUtil;
import com.zhangkongapp.basecommonlib.BmConstant;
import com.zhangkongapp.basecommonlib.adapter.commadapter.MultiItemTypeAdapter;
import com.zhangkongapp.basecommonlib.base.BaseActivity;
import com.zhangkongapp.basecommonlib.dialog.BMDialogUtils;
import com.zhangkongapp.basecommonlib.entity.AppItemBean;
import com.zhangkongapp.basecommonlib.event.SendScriptGameName;
import com.zhangkongapp.basecommonlib.event.ShaheAutoInstallAndRunEvent;
import com.zhangkongapp.basecommonlib.http.BmRequestClient;
import com.zhangkongapp.basecommonlib.interfaces.BaseCallBack2;
import com.zhangkongapp.basecommonlib.http.RxScheduler;
import com.zhangkongapp.basecommonlib.utils.AppUtils;
import com.zhangkongapp.basecommonlib.utils.AppVersionUtil;
import com.zhangkongapp.basecommonlib.utils.SPUtils;
import com.zhangkongapp.basecommonlib.utils.StringUtil;
import com.zhangkongapp.basecommonlib.utils.ToastTools;
import com.zhangkongapp.basecommonlib.widget.BaseActionBar;
import com.zhangkongapp.basecommonlib.widget.sortrecyclerview.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.disposables.Disposable;

public class ScriptMarketAndGameActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Header view inflated once in initLocalMatched and added to each new ScriptMarkitAdapter
	 * built by initListView.
	 */
	private View head;
	private RecyclerView localScriptRecyclerView;
	private RecyclerView mRecyclerView;
	private SmartRefreshLayout refreshLayout;
	/**
	 * Backing list of the market grid; getDatas swaps it for the list filledData returns, so the
	 * adapter must be rebuilt afterwards.
	 */
	private List<AppItemBean> sourceDateList = new ArrayList<>();
	private ScriptMarkitAdapter adapter;
	private PinyinComparator pinyinComparator;
	private GridLayoutManager manager;
	/**
	 * Backing list handed to LocalAppAdapter at construction; click positions index into it.
	 */
	private List<AppItemBean> mDatas = new ArrayList<>();
	private LocalAppAdapter mCommonAdapter;
	private TextView tvNoData;
	/**
	 * Item waiting to run; set on click, read and cleared by continueRun, so it survives the
	 * permission round trip through onActivityResult.
	 */
	private AppItemBean data;
	private AlertDialog mProgressDialog;
	/**
	 * Kept so onDestroy can dispose an unfinished market request.
	 */
	private Disposable scriptListRequest;

	@Override
	public int layoutId() {
		return com.renyu.czymflvse.R.layout.activity_script_market_and_game;
	}

	@Override
	public void initViews() {
		final BaseActionBar actionbar = findViewById(R.id.action_bar);
		actionbar.setActionBarBackgroundColor("#ffffff");
		actionbar.setBackBtnResource(R.drawable.back_black);
		actionbar.setMiddleTitle("我的游戏和脚本","#000000");
		actionbar.getBackBtn().setOnClickListener(v -> finish());
		actionbar.setRightBtnResource(com.renyu.czymflvse.R.drawable.ic_search);
		// Search logs an analytics event labelled with getClassName, opens SearchActivity and
		// closes this screen.
		actionbar.getRightBtn().setOnClickListener(v -> {
			TCAgent.onEvent(ScriptMarketAndGameActivity.this,getClassName(),"查询按钮被点击");
			SearchActivity.jumpSearch(context,0);
			finish();
		});
		// Registered here and unregistered in onDestroy so shaheAutoInstallAndRunEvent only fires
		// while the screen is alive.
		EventBus.getDefault().register(this);
		// Must run before setData, since initListView adds head to the adapter.
		initLocalMatched();
		setData();
		getDatas();
		new MainFragmentPresenterImpl().requestScriptbyLocalGame(new BaseCallBack2<List<AppItemBean>>() {
			@Override
			public void ok(List<AppItemBean> beans) {
				// A null or empty result is treated like a failure: the no-data text shows and the
				// header grid hides.
				if (beans != null && !beans.isEmpty()) {
					ALog.i("TAG", "requestScriptbyLocalGame: AppItemBean beans size = " + beans.size());
					tvNoData.setVisibility(View.GONE);
					localScriptRecyclerView.setVisibility(View.VISIBLE);
					// mDatas is refilled in place so click positions match what the adapter shows.
					mDatas.clear();
					mDatas.addAll(beans);
					ALog.i("TAG", "requestScriptbyLocalGameOk: mDatas.size=" + mDatas.size());
					mCommonAdapter.setDatasAndNotify(beans);
				} else {
					tvNoData.setVisibility(View.VISIBLE);
					localScriptRecyclerView.setVisibility(View.GONE);
				}
			}

			@Override
			public void fail(String error) {
				ToastTools.showToastServerError(error);
				tvNoData.setVisibility(View.VISIBLE);
				localScriptRecyclerView.setVisibility(View.GONE);
			}
		});
	}

	private void initLocalMatched() {
		head = View.inflate(this, com.renyu.czymflvse.R.layout.item_script_and_local_head, null);
		tvNoData = head.findViewById(com.renyu.czymflvse.R.id.ll_no_matched_data);
		localScriptRecyclerView = head.findViewById(com.renyu.czymflvse.R.id.localScriptRecyclerView);
		localScriptRecyclerView.setHasFixedSize(false);
		localScriptRecyclerView.setNestedScrollingEnabled(false);
		localScriptRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
		mCommonAdapter = new LocalAppAdapter(activity, mDatas);
		mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
				data = mDatas.get(position);
				ALog.i("TAG", "onItemClick: getLocalName = " + data.getLocalName() + "; getName" + data.getName());
				mCommonAdapter.notifyItemChanged(position);
				int id = v.getId();
				// The run button starts the script; any other view in the item opens the game's
				// script list.
				if (id == com.renyu.czymflvse.R.id.btn_detail1) {  //装有脚本,开始运行
					// Stop if the sandbox preconditions checked by runBeforeOk are not met.
					if (!ShaheUtils.runBeforeOk(ScriptMarketAndGameActivity.this)) {
						return;
					}
					EventBus.getDefault().post(new SendScriptGameName(data.getName()));
					mCommonAdapter.notifyItemChanged(position);
					EventBus.getDefault().post(new SendScriptGameName(data.getName()));
					// In root-and-sandbox mode, when checkScreencapServer returns 0, the
					// screenshot service is started and the run is deferred; continueRun is then
					// reached only through onActivityResult.
					if (BmConstant.ROOT_AND_SHAHE && SPUtils.getRunType().equals("sandbox")) {
						guagua scriptEngine = new guagua();
						if (activity!=null&&scriptEngine.checkScreencapServer() == 0) {
							ScreenShotUtil.startService(activity, true, 0);
							return;
						}
					}
					continueRun();
				} else {  //跳转脚本列表
					// A null name is passed as a non-null string; the last argument labels this
					// screen as the caller.
					GameScriptListActivity.Start.startGameScriptList(context, data.getId(), StringUtil.setNotNullString(data.getName()), data.getPackageName(), data.getLocalIcon(), null, "我的游戏和脚本");
				}
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				// Returning true consumes long presses so they do nothing.
				return true;
			}
		});
		localScriptRecyclerView.setAdapter(mCommonAdapter);
	}

	private void setData() {
		refreshLayout = findViewById(com.renyu.czymflvse.R.id.refreshLayout);
		SideBar side = findViewById(com.renyu.czymflvse.R.id.apps_sideBar);
		TextView tv = findViewById(com.renyu.czymflvse.R.id.apps_dialog);
		mRecyclerView = findViewById(com.renyu.czymflvse.R.id.apps_recyclerview);
		side.setTextView(tv);
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setEnableOverScrollDrag(false);
		// Pull-to-refresh refetches the whole market; load-more and over-scroll are off because
		// the list is fetched in one request.
		refreshLayout.setOnRefreshListener(refreshLayout -> getDatas());
		side.setOnTouchingLetterChangedListener(s -> {
			// The adapter returns -1 when no item carries that letter, and then no scroll happens;
			// otherwise the first item of the section is scrolled to the top with zero offset.
			int position = adapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				manager.scrollToPositionWithOffset(position, 0);
			}
		});
		pinyinComparator = new PinyinComparator();
		// sourceDateList is still empty here, since getDatas runs after setData; this line mainly
		// creates the comparator the fetch reuses.
		Collections.sort(filledData(sourceDateList), pinyinComparator);
		initListView();
	}

	private void initListView() {
		// Layout manager and adapter are recreated on each call so the grid binds to the current
		// sourceDateList object.
		manager = new GridLayoutManager(this, 3);
		mRecyclerView.setLayoutManager(manager);
		adapter = new ScriptMarkitAdapter(this, sourceDateList, null);
		adapter.addHead(head);
		mRecyclerView.setAdapter(adapter);
	}


	/**
	 * 按名称拼音首字母给每一项设置分组字母，非字母的归到“#”
	 */
	private List<AppItemBean> filledData(List<AppItemBean> date) {
		// Sorts the input in place by AppItemBean's natural order, then sets a letter on each item
		// and returns a new list holding the same objects. For a main name whose pinyin starts
		// with "W" the letter is "W"; a name starting with "3" gives "#". An empty or null main
		// name throws inside the try and also gets "#".
		List<AppItemBean> mSortList = new ArrayList<>();
		Collections.sort(date);
		for (int i = 0; i < date.size(); i++) {
			AppItemBean sortModel = date.get(i);
			try {
				String pinyin = Pinyin.toPinyin(date.get(i).getMainName().toString(), "/");
				String sortString = pinyin.trim().substring(0, 1).toUpperCase();
				if (sortString.matches("[A-Z]")) {
					sortModel.setLetters(sortString.toUpperCase());
				} else {
					sortModel.setLetters("#");
				}
			} catch (Exception e) {
				sortModel.setLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	@SuppressLint("CheckResult")
	private void getDatas() {
		// The message is used only when the dialog is first created.
		showProgressDialog("请稍等");
		// Fetches every script (arguments 6, product id, statistics id, "android") on the IO
		// thread and handles the result on the main thread.
		scriptListRequest = BmRequestClient.getInstance().getUserApi().getAllScript(6, BmConstant.PRODUCT_ID, AppUtils.getTjId(), "android").compose(RxScheduler.FlowableIoOnMain()).subscribe(pageResponse -> {
			sourceDateList.clear();
			sourceDateList.addAll(pageResponse.getContent());
			// filledData reads getMainName, so each item's name is copied into it first.
			for (int i = 0; i < sourceDateList.size(); i++) {
				AppItemBean appItemBean = sourceDateList.get(i);
				appItemBean.setMainName(appItemBean.getName());
			}
			ALog.i("TAG", "getDatas: sourceDateList.size =" + sourceDateList.size());
			if (!sourceDateList.isEmpty()) {
				ALog.i("TAG", "getDatas: sourceDateList.getMainName =" + sourceDateList.get(0).getMainName());
			}
			// filledData returns a new list, so sourceDateList now points to a different object
			// than the current adapter holds.
			sourceDateList = filledData(sourceDateList);
			Collections.sort(sourceDateList, pinyinComparator);
			ALog.i("TAG", "getDatas: sourceDateList.size根据a-z进行排序源数据 =" + sourceDateList.size());
			// Rebinds the grid to the new list and re-adds the header.
			initListView();
			refreshLayout.finishRefresh();
			dismissProgressDialog();

		}, throwable -> {
			throwable.printStackTrace();
			ToastTools.showToast("网络异常，请稍后重试");
			// Both paths stop the refresh spinner and close the dialog so the screen is not left
			// blocked.
			refreshLayout.finishRefresh();
			dismissProgressDialog();
		});

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void shaheAutoInstallAndRunEvent(ShaheAutoInstallAndRunEvent shaheAutoInstallAndRunEvent) {
		// Closes this screen when an auto install-and-run event arrives on the main thread.
		finish();
		ALog.i("tagLewan", "脚本市场页面自动退出回到mainActivity");
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Disposing stops the callback from touching views after the activity is destroyed.
		if (scriptListRequest != null) scriptListRequest.dispose();
		super.onDestroy();
	}

	public String getClassName() {
		return AppVersionUtil.getAppVersionName(this)+"脚本市场页";
	}

	@Override
	protected void showProgressDialog(String message) {
		// The dialog is reused while it exists; dismissProgressDialog nulls it, so the next call
		// builds a new one.
		if (mProgressDialog == null) {
			mProgressDialog = BMDialogUtils.createProgressDialog(this, message).create();
		}
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		// The dialog is not shown while the activity is finishing.
		if (!isFinishing()) {
			mProgressDialog.show();
		}
	}

	@Override
	protected void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 10 is the screen-capture request; the utility processes the result first,
		// and the pending run resumes only on RESULT_OK.
		if (requestCode == 10) {// 触发请求之后的回调
			ScreenShotUtil.activityResult(this, requestCode, resultCode, data);
			if (resultCode == RESULT_OK) {//同意之后
				continueRun();
			}
		}
	}

	private void continueRun() {
		// Skips when nothing is pending, such as a second result with no click before it.
		if (data != null) {
			// The game name is passed both as name and as local name, together with the package;
			// the result callback ignores the outcome.
			ShaheUtils.runGameHandle(activity, data.getName(), data.getName(), data.packageName, result -> {
			});
			// Clearing data stops a later result from launching the same game again.
			data = null;
		}
	}
}
