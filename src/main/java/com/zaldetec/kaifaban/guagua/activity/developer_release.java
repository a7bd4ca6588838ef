/*
 * Runs the screen where a developer publishes a script or edits an already published one. onCreate
 * resets the shared static fields and builds the views. It then starts two loads side by side:
 * thread_read checks the account and reads the current release state, and getReleaseScriptInfo
 * fetches the server record for run mode and card prices. Worker threads report back by posting
 * Messages to msgHandler, and handleMessage switches on arg1 to update fields and views on the
 * main thread. Pressing OK validates the form and starts thread_release, which uploads the script
 * if needed and submits the release. On code 6, releaseMode builds the follow-up requests and
 * execution runs them in order, ending in updateSuccess or updateError.
 */
package com.zaldetec.kaifaban.guagua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.arouter.log.ALog;
import com.google.gson.reflect.TypeToken;
import com.renyu.czymflvse.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.release.httpRead;
import com.zaldetec.kaifaban.guagua.activity.release.login_save;
import com.zaldetec.kaifaban.guagua.activity.release.release;
import com.zaldetec.kaifaban.guagua.activity.release.scriptReleaseMsg;
import com.zaldetec.kaifaban.guagua.activity.release.socketServer;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zhangkongapp.basecommonlib.bean.ScriptReleaseData;
import com.zhangkongapp.basecommonlib.bean.SignScriptCardData;
import com.zhangkongapp.basecommonlib.entity.DataObject;
import com.zhangkongapp.basecommonlib.entity.ScriptBean;
import com.zhangkongapp.basecommonlib.http.BmRequestClient;
import com.zhangkongapp.basecommonlib.http.RxScheduler;
import com.zhangkongapp.basecommonlib.utils.AppUtils;
import com.zhangkongapp.basecommonlib.utils.BmGsonUtils;
import com.zhangkongapp.basecommonlib.utils.MD5Util;
import com.zhangkongapp.basecommonlib.utils.SPUtils;
import com.zhangkongapp.basecommonlib.utils.StringUtil;
import com.zhangkongapp.basecommonlib.utils.ToastTools;
import com.zhangkongapp.basecommonlib.widget.BaseActionBar;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Registers the activity with ARouter under this path, so it can be opened by route as well as by
 * Intent.
 */
@Route(path = "/app/developer_release")
public class developer_release extends FragmentActivity implements View.OnClickListener
{
    /**
     * Name of the script the form fields belong to; initData compares it with
     * Ones.createScriptName to decide whether to keep or clear the fields, then overwrites it.
     */
    public String mScriptName = "";
    /**
     * Static like the other form values below, so values are shared by every instance of the
     * class; onCreate resets them all.
     */
    public static String mGameId = "";//游戏id
    public static String mScriptTitle = "";
    public static String mScriptFun = "";
    /**
     * Fee choice: "cip", "vip", or any other value, which is treated as svip; an empty value is
     * rejected by okClick as unselected.
     */
    public static String mCharge = "";
    /**
     * Sent with the release and included in the MD5 input; editRelease replaces it with the
     * server's testTime.
     */
    public static String mTestTime = "0";
    /**
     * Static alias of mHandler, assigned in onCreate, through which background threads post
     * arg1-coded messages.
     */
    public static Handler msgHandler;
    private EditText etScriptInfo;
    /**
     * Display name of the selected game; an arg 1 message can carry "name|id", which the handler
     * splits into this field and mGameId.
     */
    public String mGameIn = "";
    /**
     * Details of the previous release read by thread_read; stays null until then, and editRelease
     * fills nothing while it is null.
     */
    private scriptReleaseMsg mReleaseMsg = null;
    private LinearLayout llContext;
    private RelativeLayout rlLoad;
    private RelativeLayout rlReleaseSuccess;
    private ProgressBar pbLoad;
    private TextView tvLoad, tvHint, rightTitle;
    private TextView tvScriptGame, tvScriptTitle, tvScriptFee;
    private TextView tvReviewHint;
    private LinearLayout llScriptGame;
    /**
     * Fee value that the script had when it was online; releaseMode adds a VIP-state update only
     * when mCharge differs from it.
     */
    public String tempCharge = "";
    /**
     * Sent unchanged in the release request and part of the MD5 input.
     */
    public String mTuiGuang = "";

    /**
     * One of "root", "wza" or "sandbox"; getScriptRequest maps any value other than root or
     * sandbox to the obstacles flags.
     */
    public String mMode = "root";
    /**
     * Server run mode captured by getReleaseScriptInfo; while empty, releaseMode sends no mode
     * update.
     */
    public String tempMode = "";
    private TextView tvScriptMode;
    /**
     * 发布状态
     */
    private int mReleaseState = 0;
    /**
     * Extra text shown under the status message: the reviewer contact while the script is in
     * review, or the rejection reason.
     */
    private String mReleaseErrWhy = "";

    /**
     * 是否隐藏脚本，只针对隐藏脚本有效
     */
    private boolean mIsHide = false;
    /**
     * JSON array of SignScriptCardData entries (card type 1 to 4 with a price); empty means no
     * per-script cards.
     */
    public String buyScriptCostJson = "";
    /**
     * Card JSON as loaded from the server; releaseMode sends a card update only when
     * buyScriptCostJson differs from it.
     */
    public String tempBuyScriptCostJson = "";
    /**
     * Server id of the script, used by the VIP-state update; stays 0 if getReleaseScriptInfo did
     * not succeed.
     */
    private long scriptId = 0L;

    /**
     * Shows a label for mMode; any value other than "wza" or "sandbox" is shown as the root label.
     */
    private void setRunMode(){
        String modeStr = "ROOT模式";
        if(mMode.equals("wza")){
            modeStr = "无障碍模式";
        }else if(mMode.equals("sandbox")){
            modeStr = "沙盒模式";
        }
        tvScriptMode.setText(modeStr);
    }

    /**
     * Collects the requests to send after the main release succeeds. For an online script (state
     * 1), it adds only what changed: the run mode against tempMode, the cards against their
     * snapshot, and the fee against tempCharge. For any other state, it sends the single
     * addScriptBuy request. Example: an online script whose mode went from root to wza, with cards
     * and fee unchanged, yields a one-item list. An empty list goes straight to success inside
     * execution.
     */
    private void releaseMode(){
        List<Flowable<DataObject<Object>>> upRequestList = new ArrayList<>();
        if(mReleaseState == 1){
            // Skipped when tempMode is empty, meaning the server mode was never loaded.
            if(!TextUtils.isEmpty(tempMode) && !tempMode.equals(mMode)) {
                ALog.e("================更新脚本运行模式");
                upRequestList.add(getScriptRequest());
            }
            // An empty buyScriptCostJson skips the card update even if the snapshot held cards.
            if(!TextUtils.isEmpty(buyScriptCostJson) && !tempBuyScriptCostJson.equals(buyScriptCostJson)){
                ALog.e("================更新单买卡信息");
                Map<String, Object> params = MD5Util.getPublicParams();
                params.put("gameId", mGameId);
                params.put("scriptName", mScriptTitle);
                params.put("userId", SPUtils.getUserID());
                // Parsed back into a list so the body carries a nested JSON array rather than a
                // quoted string.
                List<SignScriptCardData> signVipCardData = BmGsonUtils.fromJson(buyScriptCostJson, new TypeToken<List<SignScriptCardData>>() {}.getType());
                params.put("scriptCardBaseDtoList", signVipCardData);
                String json = BmGsonUtils.toJson(params);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
                Flowable<DataObject<Object>> buyCarFlowable = BmRequestClient.getInstance().getUserApi().updateVipCard(body);
                upRequestList.add(buyCarFlowable);
            }
            if(!tempCharge.equals(mCharge)){
                ALog.e("================更新会员状态");
                Map<String, Object> params = MD5Util.getPublicParams();
                // Maps vip to 1, svip to 2, and anything else, including "cip", to 4.
                int upgradeVipType = 1;
                if("vip".equals(mCharge)){
                    upgradeVipType = 1;
                } else if("svip".equals(mCharge)){
                    upgradeVipType = 2;
                }else{
                    upgradeVipType = 4;
                }
                params.put("upgradeVipType", upgradeVipType);
                params.put("scriptId", scriptId);
                Flowable<DataObject<Object>> vipUpdateFlowable = BmRequestClient.getInstance().getUserApi().updateVipState(params);
                upRequestList.add(vipUpdateFlowable);
            }
        }else{
            upRequestList.add(getScriptRequest());
        }
        execution(upRequestList);
    }

    /**
     * Turns mMode into three flags (obstacles, sandbox, rootModel): root gives 0,0,1; sandbox
     * gives 0,1,1; anything else gives 1,0,0. It then posts them as a JSON body together with the
     * game, title, user id and the optional card list.
     */
    private Flowable<DataObject<Object>> getScriptRequest(){
        int obstacles;
        int sandbox;
        int rootModel;
        if(mMode.equals("root")){
            obstacles = 0;
            sandbox = 0;
            rootModel = 1;
        }else if(mMode.equals("sandbox")){
            obstacles = 0;
            sandbox = 1;
            rootModel = 1;
        }else{
            obstacles = 1;
            sandbox = 0;
            rootModel = 0;
        }

        Map<String, Object> scriptParams = MD5Util.getPublicParams();
        scriptParams.put("obstacles", obstacles);
        scriptParams.put("sandbox", sandbox);
        scriptParams.put("rootModel", rootModel);
        scriptParams.put("gameId", mGameId);
        scriptParams.put("scriptName", mScriptTitle);
        scriptParams.put("userId", SPUtils.getUserID());
        // The card list is added only when card pricing exists.
        if(!TextUtils.isEmpty(buyScriptCostJson)) {
            List<SignScriptCardData> signVipCardData = BmGsonUtils.fromJson(buyScriptCostJson, new TypeToken<List<SignScriptCardData>>() {}.getType());
            scriptParams.put("scriptCardBaseDtoList", signVipCardData);
        }
        String scriptStr = BmGsonUtils.toJson(scriptParams);
        RequestBody scriptBody = RequestBody.create(MediaType.parse("application/json"), scriptStr);
        return BmRequestClient.getInstance().getUserApi().addScriptBuy(scriptBody);
    }

    /**
     * Chains the requests so that each one starts only after the previous one returns status 1.
     * The first request subscribes on the io scheduler, and each later one is reached through
     * flatMap. A non-1 status throws with the server message, which skips the remaining requests
     * and lands in the error callback. Example: with three requests, if the second returns status
     * 0, the third is never sent and updateError runs.
     */
    private void execution(List<Flowable<DataObject<Object>>> upRequestList){
        if(upRequestList != null && upRequestList.size() > 0) {
            Flowable<DataObject<Object>> flowable = upRequestList.get(0).subscribeOn(Schedulers.io());
            // 依次执行请求，前一个失败则中断
            for (int index = 1; index < upRequestList.size(); index++) {
                // Copies the loop index into a local so the lambda captures a fixed value.
                int i = index;
                flowable = flowable.observeOn(Schedulers.io()).flatMap(objectDataObject -> {
                    ALog.i("请求结果：" + objectDataObject.getStatus());
                    if(objectDataObject.getStatus() != 1){
                        throw new IllegalStateException(objectDataObject.getMsg());
                    }
                    return upRequestList.get(i);
                });
            }
            // The last request has no flatMap after it, so its status is checked here on the main
            // thread.
            flowable.observeOn(AndroidSchedulers.mainThread()).subscribe(objectDataObject -> {
                if(1 == objectDataObject.getStatus()){
                    updateSuccess();
                }else{
                    updateError();
                }
            }, throwable -> {
                updateError();
            });
        }else{
            updateSuccess();
        }
    }

    /**
     * Hides the form, the loading overlay and the save button, and shows the success panel. The
     * review hint depends on whether the script was already online. The OK button is rebound to
     * close the activity.
     */
    private void updateSuccess(){
        rightTitle.setVisibility(View.GONE);
        rlReleaseSuccess.setVisibility(View.VISIBLE);
        if (mReleaseState == 1) {
            tvReviewHint.setText("脚本审核预计需要2-3个工作日，可以联系客服加速审核");
        } else {
            tvReviewHint.setText("审核脚本需要提供云手机授权码给客服，没有云手机可以找客服免费领取云手机");
        }
        llContext.setVisibility(View.GONE);
        rlLoad.setVisibility(View.GONE);
        Button okButton = findViewById(R.id.button_ok);
        tvHint.setText("脚本信息提交成功!");
        okButton.setEnabled(true);
        okButton.setText("返回开发者平台");
        okButton.setOnClickListener(new quitClick());
    }

    /**
     * Re-enables OK with a fresh okClick, so a retry repeats validation and the whole release
     * thread.
     */
    private void updateError(){
        tvHint.setText("脚本信息提交失败");
        Button okButton = findViewById(R.id.button_ok);
        okButton.setEnabled(true);
        okButton.setText("重新发布");
        okButton.setOnClickListener(new okClick());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The static fields are reset because they outlive earlier instances. msgHandler must be
        // set before initView starts thread_read, which posts through it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guagua_activity_release);
        msgHandler = mHandler;
        mScriptName = "";
        mGameIn = "";
        mGameId = "";
        mScriptTitle = "";
        mScriptFun = "";
        mCharge = "";
        mTestTime = "0";
        mReleaseMsg = null;
        mReleaseState = 0;
        mReleaseErrWhy = "";
        mTuiGuang = "";
        mMode = "root";
        initView();
        // Runs alongside thread_read with no ordering between them; each only updates its own
        // fields.
        getReleaseScriptInfo();
    }

    /**
     * Loads the server copy of this script, keyed by its zip path, to fill the mode and card
     * prices. tempMode and tempBuyScriptCostJson are snapshots that releaseMode later diffs
     * against. On failure they keep their previous values.
     */
    private void getReleaseScriptInfo(){
        // 获取当前脚本的所有信息，方便填充页面
        String scriptPath = "/" + SPUtils.getUserID() + "/" + Ones.createScriptName + ".zip";
        Map<String, Object> params = MD5Util.getPublicParams();
        params.put("scriptUrl", scriptPath);
        BmRequestClient.getInstance().getUserApi().getReleaseScript(params)
                .compose(RxScheduler.FlowableIoOnMain())
                .subscribe(scriptBeanDataObject -> {
                    // Only a status of 1 with content fills the form; any other reply leaves every
                    // field as it was.
                    if (scriptBeanDataObject.getStatus() == 1 && scriptBeanDataObject.getContent() != null){
                        ScriptBean scriptData = scriptBeanDataObject.getContent();
                        scriptId = scriptData.getId();
                        // Sandbox wins over obstacles; when both are 0 the mode is root.
                        if(scriptData.getSandbox() == 1){
                            mMode = "sandbox";
                        }else if (scriptData.getObstacles() == 1){
                            mMode = "wza";
                        }else{
                            mMode = "root";
                        }
                        tempMode = mMode;
                        setRunMode();
                        List<SignScriptCardData> signScriptCardData = new ArrayList<>();
                        // No month price means no cards at all; season, half-year and year cards
                        // are read only when a month price exists.
                        if(TextUtils.isEmpty(scriptData.getMonthCardPriceStr())){
                            buyScriptCostJson = "";
                        }else{
                            // If a price getter throws partway, the cards added so far are still
                            // serialized below.
                            try {
                                signScriptCardData.add(new SignScriptCardData(1, scriptData.getMonthCardPrice()));
                                if(!TextUtils.isEmpty(scriptData.getSeasonCardPriceStr())){
                                    signScriptCardData.add(new SignScriptCardData(2, scriptData.getSeasonCardPrice()));
                                }
                                if(!TextUtils.isEmpty(scriptData.getHalfYearCardPriceStr())){
                                    signScriptCardData.add(new SignScriptCardData(3, scriptData.getHalfYearCardPrice()));
                                }
                                if(!TextUtils.isEmpty(scriptData.getYearCardPriceStr())){
                                    signScriptCardData.add(new SignScriptCardData(4, scriptData.getYearCardPrice()));
                                }
                            }catch (Exception exception){
                                exception.printStackTrace();
                            }
                            buyScriptCostJson = BmGsonUtils.toJson(signScriptCardData);
                        }
                        tempBuyScriptCostJson = buyScriptCostJson;
                    }
                }, throwable -> {
                    // On a network error nothing is set, so tempMode keeps its old value and
                    // releaseMode skips the mode diff while it is empty.
                    ALog.i("获取异常");
                    throwable.printStackTrace();
                });
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches taps on the form rows to the picker screens; game, title, fee and run mode
        // each open their own activity.
        int id = v.getId();
        if (id == R.id.ll_script_game) {
            Intent gameIntent = new Intent(this, ReleaseGameActivity.class);
            startActivity(gameIntent);
        } else if (id == R.id.ll_script_title) {
            Intent titleIntent = new Intent(this, developer_release_title.class);
            startActivity(titleIntent);
        } else if (id == R.id.ll_script_fee) {
            // Passes the current fee and card JSON so the charge screen starts from the present
            // choice.
            ReleaseChargeActivity.jumpCharge(this, mCharge, buyScriptCostJson);
        } else if (id == R.id.ll_script_run_type) {
            ReleaseModeActivity.jumpReleaseMode(this, mMode);
        } else if (id == R.id.ll_service) {
            AppUtils.jumpQQServer(this);
        }
    }
    /**
     * Binds the action bar and views and wires the click listeners. It leaves the loading overlay
     * visible and starts thread_read last, after every view the handler touches has been assigned.
     */
    private void initView(){
        BaseActionBar actionBar = findViewById(com.joke.shahe.R.id.action_bar);
        actionBar.setActionBarBackgroundColor("#ffffff");
        actionBar.setBackBtnResource(com.joke.shahe.R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(v -> finish());

        actionBar.setMiddleTitle(com.joke.shahe.R.string.release_script, "#000000");

        actionBar.setRightTitle("保存", com.joke.shahe.R.color.color_505050);
        rightTitle = actionBar.getRightTitle();
        // Save stays hidden until the arg 5 handler finds the script unreleased.
        rightTitle.setVisibility(View.GONE);
        actionBar.getRightTitle().setOnClickListener(v -> {
            // Stores a draft of the current fields, including the unsaved description text, under
            // the login user id and script name.
            ScriptReleaseData scriptReleaseData = new ScriptReleaseData(mGameIn, mGameId, mScriptTitle, mScriptName, mCharge, buyScriptCostJson, mMode, etScriptInfo.getText().toString());
            SPUtils.saveScriptInfo(Util.getLoginUserID(), mScriptName, scriptReleaseData);
            ToastTools.showToast(developer_release.this, "保存脚本发布信息成功");
        });
        Button okButton = findViewById(R.id.button_ok);
        okButton.setOnClickListener(new okClick());
        tvReviewHint = findViewById(R.id.tv_review_hint);
        rlLoad = findViewById(R.id.rl_load);
        rlLoad.setVisibility(View.VISIBLE);
        tvScriptGame = findViewById(R.id.tv_script_game);
        tvScriptTitle = findViewById(R.id.tv_script_title);
        etScriptInfo = findViewById(R.id.et_script_info);
        tvScriptFee = findViewById(R.id.tv_script_fee);
        tvScriptMode = findViewById(R.id.tv_script_mode);
        tvHint = findViewById(com.joke.shahe.R.id.tv_hint);
        rlReleaseSuccess = findViewById(R.id.rl_release_success);
        llContext = findViewById(com.joke.shahe.R.id.ll_context);
        TextView tvName = findViewById(R.id.tv_script_name);
        tvName.setText("["+Ones.createScriptName+"]");
        pbLoad = findViewById(R.id.pb_load);
        pbLoad.setVisibility(View.GONE);
        tvLoad = findViewById(R.id.tv_load);
        // Placeholder text behind the overlay; arg 10 shows it again, and initReleaseState
        // replaces it for released scripts.
        tvLoad.setText("你的帐号还没有绑定手机号\n无法进行脚本发布!");

        llScriptGame = findViewById(R.id.ll_script_game);
        llScriptGame.setOnClickListener(this);
        findViewById(R.id.ll_script_title).setOnClickListener(this);
        findViewById(R.id.ll_script_fee).setOnClickListener(this);
        findViewById(R.id.ll_script_run_type).setOnClickListener(this);
        findViewById(R.id.ll_service).setOnClickListener(this);
        TextView tvUser = findViewById(R.id.tv_username);
        tvUser.setText(login_save.getNickname(this));

        mReleaseState = 0;
        mReleaseMsg = null;

        // Starts the account and state check off the main thread; its result returns as arg 5 or
        // arg 10.
        new Thread(new thread_read()).start();
    }

    /**
     * Runs the network checks off the main thread. When checkRelease returns 1, it reads the
     * previous release details and state and maps the state string "0" to "6" onto mReleaseState,
     * then posts arg 5. Any other return posts arg 10, which shows the phone-binding message.
     */
    private final class thread_read extends Thread
    {
        @Override
        public void run()
        {
            int userId = login_save.getID(developer_release.this);
            if(new socketServer().checkRelease(userId) == 1)
            {
                // Same path format as getReleaseScriptInfo, with the user id taken from
                // login_save.
                String scriptPath = "/" + userId + "/" + Ones.createScriptName + ".zip";
                ALog.i("============脚本当前路径：" + scriptPath);
                mReleaseMsg = httpRead.getReleaseMsg(scriptPath);
                String releaseState = httpRead.getScriptReleaseState(scriptPath);
                // httpRead.hideScript is read after the two calls above; only the value 1 sets
                // mIsHide.
                if(httpRead.hideScript == 1){
                    mIsHide = true;
                }

                if(releaseState.equals("0"))//未发布
                {
                    mReleaseState  = 0;
                }
                else if(releaseState.equals("1"))//审核通过
                {
                    mReleaseState  = 1;
                }
                else if(releaseState.equals("2"))//正在审核
                {
                    mReleaseState  = 2;
                    // While in review, downloads the reviewer file over FTP on port 21 into the
                    // project folder; the file text is shown only if it is all digits.
                    ftpUpDown ftp = new ftpUpDown();
                    if(ftp.downFile(Ones.ftp_addr,21,Ones.ftp_name,Ones.ftp_pass,
                            "/"+userId+"/audit/",Ones.createScriptName+"-审核人员.txt",Ones.sdFilePath+"/工程文件/",
                            Ones.createScriptName+"-审核人员.txt") == true)
                    {
                        String auditQQ = MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/"+Ones.createScriptName+"-审核人员.txt");
                        if(Util.isAllNum(auditQQ) == true)
                        {
                            mReleaseErrWhy = "审核人QQ:"+auditQQ;
                        }
                        else
                        {
                            mReleaseErrWhy = "";
                        }
                    }
                }
                else if(releaseState.equals("3"))//未审核
                {
                    mReleaseState  = 3;
                }
                else if(releaseState.equals("4"))//审核错误
                {
                    mReleaseState  = 4;
                    mReleaseErrWhy = httpRead.errWhy;
                    // Drops the fixed prefix, which is 6 characters long, so substring(6) leaves
                    // only the reason text after it.
                    if(mReleaseErrWhy.startsWith("审核未通过！"))
                    {
                        mReleaseErrWhy = mReleaseErrWhy.substring(6);
                    }
                }
                else if(releaseState.equals("5"))//下架
                {
                    mReleaseState  = 5;
                }
                else if(releaseState.equals("6"))//隐藏
                {
                    mReleaseState  = 6;
                }
                else//未知状态
                {
                    // An unrecognised state opens the form as a new release and shows a toast
                    // containing the raw value.
                    mReleaseState  = 0;
                    Util.toastMsg("未知的审核状态!\n请检查网络"+releaseState);
                }

                // Posted for every state, including unknown ones; the handler chooses between the
                // form and the status panel.
                Message msg = msgHandler.obtainMessage();
                msg.arg1 = 5;
                msgHandler.sendMessage(msg);
            }
            else //帐号没有绑定手机号码
            {
                Message msg = msgHandler.obtainMessage();
                msg.arg1 = 10;
                msgHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Closes the screen; used after success and for delisted scripts.
     */
    private final class quitClick implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            developer_release.this.finish();
        }
    }

    /**
     * Validates the form, copies the fields into its own members for the worker thread, then
     * starts thread_release. The checks run in order, and the first failure sets tvHint and
     * returns with the button still enabled.
     */
    private final class okClick implements View.OnClickListener
    {
        String scriptTitle;
        String gameID;
        String feeType;
        String feePrice;
        String uid;
        String introduce;
        String time;
        String url;
        String flag;
        String tuiguang;
        String md5;
        boolean hideScript;

        @Override
        public void onClick(View v)
        {
            // 拷贝工程开发者文件
            MyFileHoop.copyFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/开发者.txt", Ones.sdFilePath+"/开发者.txt");
            // An empty game label stops the click before any other check.
            if(tvScriptGame.getText().toString().equals(""))
            {
                Util.toastMsg("开发者名称不能为空\n请在我的--个人详情里面设置昵称!", -5000);
                tvHint.setText("请在我的-个人详情里面设置昵称!");
                return;
            }

            scriptTitle = mScriptTitle;
            gameID = mGameId;
            tuiguang = mTuiGuang;
            // Fee type "cip" becomes "4", "vip" becomes "1", and anything else becomes "2"; the
            // price sent is "0" in every case.
            if(mCharge.equals("cip")) {
                feeType = "4";
                feePrice = "0";
            }else if(mCharge.equals("vip")) {
                feeType = "1";
                feePrice = "0";
            }else{
                feeType = "2";
                feePrice = "0";
            }
            uid = Util.getLoginUserID();

            // Trailing whitespace is removed first. The text must then be longer than 10
            // characters, so exactly 10 characters are rejected.
            mScriptFun = trimEnd(etScriptInfo.getText().toString().toCharArray());
            if(mScriptFun.length() > 10){
                introduce = mScriptFun;
            }else{
                ToastTools.showToast(developer_release.this, "功能介绍字数不能少于10个");
                return;
            }
            // The text is URL-encoded here, so the empty and 512-character checks below measure
            // the encoded string.
            introduce = Util.stringToUrl(introduce);
            // Milliseconds become seconds by dropping the last three digits, e.g. "12345678"
            // becomes "12345".
            time = ""+Util.getMsecTime();
            time = time.substring(0,time.length()-3);

            // Uses mScriptName, which initData has already set to Ones.createScriptName when the
            // form was shown.
            url = "/"+uid+"/"+mScriptName+".zip";

            if(gameID.equals(""))
            {
                tvHint.setText("脚本所属游戏未选择!");
                return;
            }
            else if(StringUtil.isNullString(scriptTitle))
            {
                tvHint.setText("脚本标题必须设置!");
                return;
            }
            else if(introduce.equals(""))
            {
                tvHint.setText("脚本功能介绍不能为空!");
                return;
            }
            else if(introduce.length() > 512)
            {
                tvHint.setText("功能介绍不能超过512个字符!");
                return;
            }
            else if(mCharge.equals("") || mTestTime.equals(""))
            {
                tvHint.setText("收费状态未选择!");
                return;
            }

            // "1" marks a first release (state 0); every other state sends "0".
            if(mReleaseState == 0) flag = "1";
            else flag = "0";

            Button okButton = findViewById(R.id.button_ok);
            // Disabled to block a second submission; codes 7 and 8 and updateError re-enable it.
            okButton.setEnabled(false);
            tvHint.setText("请稍后,正在发布中....");
            // The checkbox is read here, on the main thread, before the worker starts.
            hideScript = ((CheckBox)findViewById(R.id.checkBox2)).isChecked();

            new Thread(new thread_release()).start();
        }
        private final class thread_release extends Thread
        {
            @Override
            public void run()
            {
                boolean isOk = true;
                // An online script (state 1) skips the upload, so isOk stays true and only the
                // metadata is resubmitted.
                if(mReleaseState != 1){
                    // 如果是编辑脚本操作，脚本就不用再次正常发布
                    isOk = release.scriptRelease(uid, mScriptName, hideScript);
                }
                if(isOk)
                {
                    // The fields are concatenated in this fixed order with Ones.md5Key appended;
                    // changing the order or any value changes the digest.
                    md5 = Util.getMD5(scriptTitle+gameID+feeType+feePrice+uid+introduce+time+url+flag+mTestTime+tuiguang+Ones.md5Key);

                    String result = httpRead.scriptRelease(scriptTitle, gameID,feeType,feePrice,uid,introduce, time, md5,url,flag,mTestTime,tuiguang, hideScript + "");
                    // An empty reply means success and continues to releaseMode through code 6;
                    // any other text is the error shown with code 7.
                    if(result.equals(""))//发布成功
                    {
                        Message msg = msgHandler.obtainMessage();
                        msg.arg1 = 6;
                        msgHandler.sendMessage(msg);
                    }
                    else
                    {
                        Message msg = msgHandler.obtainMessage();
                        msg.arg1 = 7;
                        msg.obj = result;
                        msgHandler.sendMessage(msg);
                    }
                }
                else//提交失败
                {
                    Message msg = msgHandler.obtainMessage();
                    msg.arg1 = 8;
                    // release.errWhy is read after scriptRelease has returned false.
                    msg.obj = release.errWhy;
                    msgHandler.sendMessage(msg);
                }

                //把SD卡根目录的开发者文件拷回工程文件
                String projectDevFilePath = Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/开发者.txt";
                // Restores the developer file to the project folder whatever the outcome.
                MyFileHoop.copyFile(Ones.sdFilePath + "/开发者.txt", projectDevFilePath);
            }
        }
    }

    /**
     * Created during construction on the main thread, so the no-argument Handler uses the main
     * Looper, and views can be touched here. Behaviour is chosen by arg1.
     */
    public final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            int arg = msg.arg1;
            if(arg == 1) //选择了游戏
            {
                tvHint.setText("");
                mGameIn = (String)msg.obj;
                // Splits at the first "|": "Game|123" gives the name "Game" and the id "123".
                // Without a "|", mGameId keeps its previous value.
                if(mGameIn.contains("|"))
                {
                    mGameId = mGameIn.substring(mGameIn.indexOf("|")+1);
                    mGameIn = mGameIn.substring(0, mGameIn.indexOf("|"));
                    ALog.i("developer_release-----","game="+mGameIn+",id="+mGameId);
                }
                tvScriptGame.setText(mGameIn);
            }
            else if(arg == 2)//选择了标题
            {
                tvHint.setText("");
                mScriptTitle = (String)msg.obj;
                tvScriptTitle.setText(mScriptTitle);
            }
            else if(arg == 3)//选择了功能介绍
            {
                tvHint.setText("");
                mScriptFun = (String)msg.obj;
                etScriptInfo.setText(mScriptFun);
            }
            else if(arg == 4)//选择了收费方式
            {
                tvHint.setText("");
                Bundle bundle = msg.getData();
                // A missing "charge" key defaults to "cip". A missing "scriptBuy" key gives null,
                // which the TextUtils.isEmpty checks treat as empty.
                mCharge = bundle.getString("charge", "cip");
                buyScriptCostJson = bundle.getString("scriptBuy");
                // "cip" and "" are shown as they are, "vip" is shown as vip, and any other value
                // is shown as svip.
                if(mCharge.equals("cip") || mCharge.equals("")){
                    tvScriptFee.setText(mCharge);
                } else if(mCharge.equals("vip")) {
                    tvScriptFee.setText("vip");
                } else{
                    tvScriptFee.setText("svip");
                }

            }
            else if(arg == 5)//获取审核状态
            {
                // An unreleased script opens the form and restores any saved draft; every other
                // state shows the status panel.
                if(mReleaseState == 0){
                    rightTitle.setVisibility(View.VISIBLE);
                    rlLoad.setVisibility(View.GONE);
                    initData();
                    restoreScriptInfo();
                }else{
                    initReleaseState();
                }
            }
            else if(arg == 6)//发布成功
            {
                // The server accepted the release; the follow-up updates now run through
                // releaseMode.
                tvHint.setText("更新脚本信息中...");
                releaseMode();
            }
            else if(arg == 7)//提交失败
            {
                tvHint.setText("脚本信息提交失败("+msg.obj+")");
                Button okButton = findViewById(R.id.button_ok);
                okButton.setEnabled(true);
            }
            else if(arg == 8)//上传失败
            {
                tvHint.setText("脚本上传失败\n"+msg.obj);
                Button okButton = findViewById(R.id.button_ok);
                okButton.setEnabled(true);
            }
            else if(arg == 9)//提交状态
            {
                tvHint.setText((String)msg.obj);
            }
            else if(arg == 10)//当前帐号没有绑定手机号码
            {
                pbLoad.setVisibility(View.GONE);
                tvLoad.setText("你的帐号还没有绑定手机号\n无法进行脚本发布!");
                Button btnEdit = findViewById(R.id.button_edit);
                btnEdit.setEnabled(true);
                btnEdit.setVisibility(View.VISIBLE);
                btnEdit.setText("绑定手机");
            }
            else if(arg == 11)//显示编辑界面
            {
                pbLoad.setVisibility(View.GONE);
                Button btnEdit = findViewById(R.id.button_edit);
                btnEdit.setEnabled(true);
                btnEdit.setVisibility(View.VISIBLE);
            }
            else if(arg == 12)
            {
                tvHint.setText("");
            }
            else if(arg == 13)//选择了待审核
            {
                // arg2 carries the upload progress as a percentage.
                tvHint.setText("正在提交待审核脚本:"+msg.arg2+"%");
            }
            else if(arg == 14)//选择了加密
            {
                tvHint.setText("正在提交加密脚本:"+msg.arg2+"%");
            }
            else if(arg == 15)//选择了运行模式
            {
                // A new run mode from the picker; releaseMode compares it with tempMode.
                mMode = (String)msg.obj;
                setRunMode();
            }
        }
    };
    /**
     * Keeps the static form values only when they belong to the current script; otherwise it
     * clears them. In both cases mScriptName ends up as Ones.createScriptName, which
     * restoreScriptInfo and okClick then use.
     */
    public void initData(){
        if(mScriptName.equals(Ones.createScriptName))
        {
            tvScriptGame.setText(mGameIn);
            tvScriptTitle.setText(mScriptTitle);
            etScriptInfo.setText(mScriptFun);

            if(mCharge.equals("cip") || mCharge.equals("")) {
                tvScriptFee.setText(mCharge);
            }
            else if(mCharge.equals("vip")) {
                tvScriptFee.setText("vip");
            }
            else{
                tvScriptFee.setText("svip");
            }

        }
        else
        {
            mScriptName = "";
            mGameIn = "";
            mGameId = "";
            mScriptTitle = "";
            mScriptFun = "";
            mCharge = "";
        }
        mScriptName = Ones.createScriptName;
    }

    /**
     * Called after initData, so the draft is looked up under the current script name. A found
     * draft overwrites every field, including mMode and the card JSON. The fee view shows the
     * stored fee type as it is.
     */
    private void restoreScriptInfo(){
        ScriptReleaseData scriptReleaseData = SPUtils.getScriptInfo(Util.getLoginUserID(), mScriptName);
        if(scriptReleaseData != null){
            mScriptName = scriptReleaseData.getScriptName();
            mGameIn = scriptReleaseData.getGameName();
            mGameId = scriptReleaseData.getGameId();
            mScriptTitle = scriptReleaseData.getScriptTitle();
            mScriptFun = scriptReleaseData.getScriptInfo();
            mCharge = scriptReleaseData.getFeeType();
            mMode = scriptReleaseData.getRunMode();
            buyScriptCostJson = scriptReleaseData.getBuyScriptCostJson();
            setRunMode();
            tvScriptGame.setText(scriptReleaseData.getGameName());
            tvScriptTitle.setText(scriptReleaseData.getScriptTitle());
            etScriptInfo.setText(scriptReleaseData.getScriptInfo());
            tvScriptFee.setText(scriptReleaseData.getFeeType());
        }
    }

    /**
     * Shows the status panel for a released script and binds the edit button to editClick. States
     * 1, 3, 4 and 6 and any unknown state leave the edit button visible. State 2 hides it, and
     * state 5 turns it into a back button.
     */
    private void initReleaseState()
    {
        CheckBox hideCheckView = findViewById(R.id.checkBox2);
        hideCheckView.setVisibility(View.GONE);
        Button btnEdit = findViewById(R.id.button_edit);
        btnEdit.setOnClickListener(new editClick());
        pbLoad.setVisibility(View.GONE);
        if(mReleaseState > 0)//有过发布历史
        {

            if(mReleaseState == 1)//已上线
            {
                tvLoad.setText("恭喜你!\n你的脚本已经成功上架到脚本市场\n可以在脚本市场看到你的脚本啦!");
                btnEdit.setVisibility(View.VISIBLE);
            }
            else if(mReleaseState == 2)//正在审核
            {
                tvLoad.setText("你发布的脚本当前正在审核中...\n"+mReleaseErrWhy);
                btnEdit.setVisibility(View.GONE);
            }
            else if(mReleaseState == 3)//未审核
            {
                tvLoad.setText("你发布的脚本处于未审核状态\n你可以在QQ群:123456789\n联系管理员,提醒管理审核你的脚本!");
                btnEdit.setVisibility(View.VISIBLE);
            }
            else if(mReleaseState == 4)//审核失败
            {
                tvLoad.setText("很抱歉,你的脚本未通过审核!\n"+mReleaseErrWhy);
                btnEdit.setVisibility(View.VISIBLE);
            }
            else if(mReleaseState == 5)//下架
            {
                tvLoad.setText("你的脚本已被下架!\n"+mReleaseErrWhy);
                btnEdit.setVisibility(View.VISIBLE);
                btnEdit.setText("返回");
                btnEdit.setOnClickListener(new quitClick());
            }
            else if(mReleaseState == 6)//隐藏
            {
                tvLoad.setText("已发布过隐藏脚本!");
                btnEdit.setVisibility(View.VISIBLE);
            }
            else
            {
                tvLoad.setText("未知的发布状态:"+mReleaseState);
                btnEdit.setVisibility(View.VISIBLE);
            }
        }
        else //没有发布过
        {
            if(mIsHide)
            {
                tvLoad.setText("发布隐藏脚本...");
                btnEdit.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the overlay and runs initData. It then fills the form from the previous release for
     * every state except 2 and 5. For state 0, it fills the form only if the script is hidden.
     */
    private final class editClick implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            rlLoad.setVisibility(View.GONE);
            if(mReleaseState > 0)//有过发布历史
            {
                initData();
                if(mReleaseState == 1)//已上线
                {
                    editRelease();
                }
                else if(mReleaseState == 2)//正在审核
                {
                }
                else if(mReleaseState == 3)//未审核
                {
                    editRelease();
                }
                else if(mReleaseState == 4)//审核失败
                {
                    editRelease();
                }
                else if(mReleaseState == 5)//下架
                {
                }
                else if(mReleaseState == 6)//隐藏
                {
                    editRelease();
                }
                else
                {
                    editRelease();
                }
            }
            else //没有发布过
            {
                if(mIsHide)
                {
                    editRelease();
                }
            }
        }
    }

    /**
     * Fills the form from mReleaseMsg, skipping any value that is "" or the text "null". Title and
     * description are URL-decoded, which reverses the encoding done in okClick. Fee type "4" maps
     * to cip and "1" to vip; any other type takes fee_price as the fee value.
     */
    private void editRelease()
    {
        CheckBox hideCheckView = findViewById(R.id.checkBox2);
        hideCheckView.setVisibility(View.VISIBLE);

        if(mReleaseMsg != null)
        {
            // The game row is locked, so an existing release keeps its game.
            llScriptGame.setOnClickListener(null);
            llScriptGame.setEnabled(false);
            if(!mReleaseMsg.stage.equals("") && !mReleaseMsg.stage.equals("null"))
            {
                mGameIn = mReleaseMsg.stage;
                mGameId = mReleaseMsg.gameid;
                tvScriptGame.setText(mGameIn);
            }
            if(!mReleaseMsg.name.equals("") && !mReleaseMsg.name.equals("null"))
            {
                mScriptTitle = Util.urlToString(mReleaseMsg.name);
                tvScriptTitle.setText(mScriptTitle);
            }
            if(!mReleaseMsg.introduce.equals("") && !mReleaseMsg.introduce.equals("null"))
            {
                mScriptFun = mReleaseMsg.introduce;
                mScriptFun = Util.urlToString(mScriptFun);
                etScriptInfo.setText(mScriptFun);
            }
            if(!mReleaseMsg.fee_type.equals("") && !mReleaseMsg.fee_type.equals("null"))
            {
                if(mReleaseMsg.fee_type.equals("4"))
                    mCharge = "cip";
                else if(mReleaseMsg.fee_type.equals("1"))
                    mCharge = "vip";
                else
                    mCharge = mReleaseMsg.fee_price;
                // The online fee type, which releaseMode compares with before sending a VIP-state update.
                tempCharge = mCharge;

                if(mCharge.equals("cip") || mCharge.equals("")) {
                    tvScriptFee.setText(mCharge);
                }
                else if(mCharge.equals("vip")) {
                    tvScriptFee.setText("vip");
                }
                else{
                    tvScriptFee.setText("svip");
                }

            }
            // Copied without the empty or "null" checks used for the other fields.
            mTestTime = mReleaseMsg.testTime;
            if(mIsHide)
            {
                hideCheckView.setChecked(true);
            }

            Button okBtn = findViewById(R.id.button_ok);
            // The OK label changes to show that this submission edits an existing release.
            okBtn.setText("提交修改信息");
        }
    }

    /**
     * Drops trailing characters whose code is at most a space, which covers spaces, tabs and
     * newlines. Leading characters are kept, so " abc \n" becomes " abc". All-blank input yields
     * an empty string.
     */
    public String trimEnd(char[] value) {
        int len = value.length;
        int st = 0;

        while ((st < len) && (value[len - 1] <= ' ')) {
            len--;
        }
        return ((len < value.length)) ? new String(value).substring(0, len) : new String(value);
    }
}
