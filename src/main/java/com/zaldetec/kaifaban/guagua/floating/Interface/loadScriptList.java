/*
 * Fetches the current game's script list from the network, keeps it in static fields, and builds
 * one row view per script inside the floating window's ScrollView. There are two paths.
 * loadScript(Handler) starts a background thread that stores raw JSON text in mScriptList and
 * posts arg1 = 1; load then parses that text and builds the older rows and portrait downloads.
 * loadScript_new converts beans from ShaheApi into mScriptDetailsList and posts
 * Msg_Get_ScriptList_Ok; load_new then builds the newer rows with tags and like buttons. Rows keep
 * only their index, which startClick resolves through mScriptDetailsList before loadScript(Script)
 * checks the run mode and fills FloatingShow.bigWindow.interface1.
 */
package com.zaldetec.kaifaban.guagua.floating.Interface;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.arouter.log.ALog;
import com.lanberix.assistant.sandbox.utils.ShaheUtils;
import com.renyu.czymflvse.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.home.Script;
import com.zaldetec.kaifaban.guagua.activity.home.down_portrait;
import com.zaldetec.kaifaban.guagua.activity.home.urlMid;
import com.zaldetec.kaifaban.guagua.activity.release.httpRead;
import com.zaldetec.kaifaban.guagua.activity.release.login_save;
import com.zaldetec.kaifaban.guagua.api.ShaheApi;
import com.zaldetec.kaifaban.guagua.confing.configToast;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.scrollview.my_LinearLayout_item;
import com.zaldetec.kaifaban.guagua.view.RoundImageView;
import com.zhangkongapp.basecommonlib.BmConstant;
import com.zhangkongapp.basecommonlib.ImageLoader.BmImageLoader;
import com.zhangkongapp.basecommonlib.bean.AppInfoBean;
import com.zhangkongapp.basecommonlib.entity.DataObject;
import com.zhangkongapp.basecommonlib.entity.ScriptBean;
import com.zhangkongapp.basecommonlib.http.BmRequestClient;
import com.zhangkongapp.basecommonlib.http.RxScheduler;
import com.zhangkongapp.basecommonlib.interfaces.BaseCallBack2;
import com.zhangkongapp.basecommonlib.utils.AppUtils;
import com.zhangkongapp.basecommonlib.utils.DateUtil;
import com.zhangkongapp.basecommonlib.utils.MD5Util;
import com.zhangkongapp.basecommonlib.utils.SPUtils;
import com.zhangkongapp.basecommonlib.utils.ToastTools;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the floating window's script list state in static fields, so a new load replaces what
 * earlier screens saw. Row views keep only an index into mScriptDetailsList, so the list and the
 * built rows must always come from the same load.
 */
public class loadScriptList {

    /**
     * Carried in arg1, not in what. It is sent for success and failure alike; the receiver tells
     * them apart by whether mScriptDetailsList is null.
     */
    public static final int Msg_Get_ScriptList_Ok = 101;//获取网络脚本列表的消息

    /**
     * The handler from the latest loadScript or loadScript_new call. Both the thread and the
     * callback read it when they post, so a second call made before the first result arrives sends
     * that first result to the new handler.
     */
    private static Handler mHandler = null;

    public static int mScriptIndex = -1;
    /**
     * Raw JSON array text written by loadScriptListThread and parsed by load. It stays empty until
     * the first legacy fetch finishes.
     */
    public static String mScriptList = "";//游戏脚本列表
    /**
     * Null means the last new-path load failed, and load_new and loadScript(int) check for that.
     * An empty list means the load worked but no script passed the filter.
     */
    public static List<Script> mScriptDetailsList = null;//游戏脚本详表
    /**
     * The ScrollView with id list2 found by the last load or load_new call. Its tag holds the row
     * container that showPortrait and the counter updates use to find a row by index.
     */
    static ScrollView mList = null;


    /**
     * Returns at once because the fetch runs on a new thread. The message with arg1 = 1 means
     * mScriptList has been written and load can run.
     */
    public static void loadScript(Handler handler) {
        mHandler = handler;
        new Thread(new loadScriptListThread()).start();
    }

    /**
     * Newer path: fills mScriptDetailsList directly from ScriptBean entries. Every outcome ends in
     * exactly one Msg_Get_ScriptList_Ok message.
     */
    public static void loadScript_new(Handler handler) {
        mHandler = handler;

        BaseCallBack2<DataObject<AppInfoBean>> baseCallBack = new BaseCallBack2<DataObject<AppInfoBean>>() {
            @Override
            public void ok(DataObject<AppInfoBean> appSingleInfoBeanDataObject) {
                ALog.i("yunshouji loadScript_new ok");
                // Success needs a non-null object, status 1 and non-null content. Any other
                // response goes to the else branch, which clears the list and still posts the
                // message.
                if (appSingleInfoBeanDataObject != null && appSingleInfoBeanDataObject.getStatus() == 1 && appSingleInfoBeanDataObject.getContent() != null) {

                    final List<ScriptBean> list = new ArrayList<>();
                    // The field is replaced here with a new empty list, so rows built from the
                    // previous list no longer match their indices from this point on.
                    mScriptDetailsList = new ArrayList<>();

                    String authorId = AppUtils.getAuthorId();
                    int authorGameId = AppUtils.getAuthorGameId();
                    String authorGameName = AppUtils.getFlavorGameName();
                    // Filtering by author happens only when the build has an author set: authorId
                    // is not "0" or empty, authorGameId is non-zero, and the flavor game name is
                    // non-empty and equals the content's name. Example: authorId "123" with
                    // matching names keeps a bean with userId 123 and drops one with userId 456.
                    // If the names differ, both are kept.
                    if (authorId.equals("0") || authorId.equals("") || authorGameId == 0||TextUtils.isEmpty(authorGameName)||!authorGameName.equals(appSingleInfoBeanDataObject.getContent().getName())) {
                        list.addAll(appSingleInfoBeanDataObject.getContent().getScriptVos());
                    } else {
                        for (ScriptBean bean : appSingleInfoBeanDataObject.getContent().getScriptVos()) {
                            if (String.valueOf(bean.getUserId()).equals(authorId)) {
                                list.add(bean);
                            }
                        }
                    }
                    for (ScriptBean bean : list) {
                        // Conversion keeps the order, so row i built by load_new maps back to
                        // position i of this list.
                        mScriptDetailsList.add(ShaheUtils.changeScriptBean(bean));
                        ALog.i("TAG", "ok: 悬浮窗基本列表中脚本：" + bean.toString());
                    }
                    Log.i("TAG", "ok: mScriptDetailsList = " + mScriptDetailsList.size());

                    // Sent only after mScriptDetailsList is fully built, so the receiver never
                    // sees a half-filled list.
                    Message msg = mHandler.obtainMessage();
                    msg.arg1 = Msg_Get_ScriptList_Ok;
                    mHandler.sendMessage(msg);
                } else {
                    // A response that arrived but failed shows the server's own message. A null
                    // response gets the generic server-error toast.
                    if (appSingleInfoBeanDataObject != null) {
                        ToastTools.showToast(appSingleInfoBeanDataObject.getMsg());
                    } else {
                        ToastTools.showToastServerError("");
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.arg1 = Msg_Get_ScriptList_Ok;
                    // Cleared before sendMessage, so the handler reads null and treats the result
                    // as a failure.
                    mScriptDetailsList = null;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void fail(String s) {
                ToastTools.showToastServerError(s);
                Message msg = mHandler.obtainMessage();
                msg.arg1 = Msg_Get_ScriptList_Ok;
                mScriptDetailsList = null;
                mHandler.sendMessage(msg);
                ALog.i("yunshouji loadScript_new fail");
            }
        };
        // The game name is read from FloatingShow.bigWindow.interface1, so bigWindow and
        // interface1 must already exist when this is called.
        ShaheApi.getGameScriptListByName(FloatingShow.bigWindow.interface1.mGameName, 1, 50, baseCallBack);
    }

    /**
     * Parses a JSON array of script objects into Script instances. A key is copied only when it is
     * present and not JSON null, so a missing key keeps the Script default. The result is never
     * null: text that cannot be parsed, such as an empty mScriptList, gives an empty list.
     */
    public static  List<Script> getScriptDetails(String gameDetails) {
        Script script = null;
        List<Script> list = new ArrayList<Script>();

        try {
            list = new ArrayList<Script>();
            JSONArray jsonArray = new JSONArray(gameDetails);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                script = new Script();

                if (!jsonObj.isNull("id"))
                    script.id = jsonObj.getInt("id");
                if (!jsonObj.isNull("uid"))
                    script.uid = jsonObj.getInt("uid");
                if (!jsonObj.isNull("nickname"))
                    script.nickName = jsonObj.getString("nickname");
                if (!jsonObj.isNull("studentsLevel"))
                    script.studentsLevel = jsonObj.getInt("studentsLevel");
                if (!jsonObj.isNull("updateTime"))
                    script.updateTime = jsonObj.getString("updateTime");
                if (!jsonObj.isNull("introduce"))
                    script.introduce = jsonObj.getString("introduce");
                if (!jsonObj.isNull("bad"))
                    script.badNum = jsonObj.getInt("bad");
                if (!jsonObj.isNull("good"))
                    script.goodNum = jsonObj.getInt("good");
                if (!jsonObj.isNull("fee"))
                    script.fee = jsonObj.getInt("fee");
                if (!jsonObj.isNull("price"))
                    script.price = jsonObj.getInt("price");
                if (!jsonObj.isNull("scriptname"))
                    script.name = jsonObj.getString("scriptname");
                if (!jsonObj.isNull("state"))
                    script.state = jsonObj.getInt("state");

                if (!jsonObj.isNull("isGood"))
                    script.isGood = jsonObj.getInt("isGood");
                if (!jsonObj.isNull("isBad"))
                    script.isBad = jsonObj.getInt("isBad");
                if (!jsonObj.isNull("gid"))
                    script.gid = jsonObj.getInt("gid");
                if (!jsonObj.isNull("gamename"))
                    script.gameName = jsonObj.getString("gamename");
                if (!jsonObj.isNull("url"))
                    script.url = jsonObj.getString("url");
                if (!jsonObj.isNull("maxUsePeas"))
                    script.userPeasMax = jsonObj.getInt("maxUsePeas");
                if (!jsonObj.isNull("myPeasNum"))
                    script.userPeasNum = jsonObj.getInt("myPeasNum");

                if (!jsonObj.isNull("testTime"))
                    script.testTime = jsonObj.getInt("testTime");
                if (!jsonObj.isNull("endTime"))
                    script.endTime = jsonObj.getString("endTime");
                if (!jsonObj.isNull("agent"))
                    script.agent = jsonObj.getString("agent");

                if (!jsonObj.isNull("vipExp"))
                    script.vipExp = jsonObj.getInt("vipExp");

                // Keeps the text before the first space, so a value "A B" becomes "A". A string
                // with no space, or one that starts with a space, is left as it is.
                if (script.updateTime.indexOf(" ") > 0) {
                    script.updateTime = script.updateTime.substring(0, script.updateTime.indexOf(" "));
                }

                script.introduce = Util.urlToString(script.introduce);

                list.add(script);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }


    /**
     * Builds the newer rows from mScriptDetailsList, which loadScript_new fills, and must run on
     * the UI thread because it changes views. On null it shows a toast and leaves the current rows
     * as they are. On empty it replaces them with the no-script placeholder.
     */
    public static void load_new(final Handler handler, RelativeLayout myUi, final Context context) {

        ALog.i("yunshouji 10-9-3-2-1");
        //得到布局中的ScrollView控件
        mList = myUi.findViewById(R.id.list2);
        LayoutInflater inflater = LayoutInflater.from(context);

        if (mScriptDetailsList == null) {
            Util.toastMsg("网络错误,无法获取脚本列表!");
            return;
        }

        if (mScriptDetailsList.isEmpty()) {
            Util.toastMsg("暂无脚本!");
            mList.removeAllViews();
            View view = LayoutInflater.from(context).inflate(R.layout.item_not_script, mList, false);
            mList.addView(view);
            return;
        }

        ALog.i("yunshouji 10-9-3-2-2");
        // The app density is saved before the possible override below and put back before each
        // return after this point, so the override lasts only while rows are inflated.
        float density = Ones.context.getResources().getDisplayMetrics().density;
        /*
         * 如果当前密度已经比系统密度大太多，就改用系统密度
         */
        ALog.i("TAG", "load_new: mScriptDetailsList:" + mScriptDetailsList.get(0).toString());
        // Switches to system density when the app density is more than 1 above it. Example: app
        // 4.0 and system 2.75 gives 4.0 > 3.75, so 2.75 is used. App 3.5 stays as it is.
        if (Ones.context.getResources().getDisplayMetrics().density > Resources.getSystem().getDisplayMetrics().density + 1) {
            Ones.context.getResources().getDisplayMetrics().density = Resources.getSystem().getDisplayMetrics().density;
            Ones.context.getResources().getDisplayMetrics().scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
            System.out.println("---------drawBigWindow3-metrics-myUI=" + Ones.context.getResources().getDisplayMetrics());
        }

        // Jump path: if a run, load or one-startup flag is set (scriptRunStart counts only without
        // BmConstant.ROOT_AND_SHAHE) and a script title is remembered, it opens that script
        // straight away instead of showing the list.
        if (((Ones.scriptRunStart && !BmConstant.ROOT_AND_SHAHE) || Ones.scriptLoad || Ones.scriptOneStartUp)
                && !TextUtils.isEmpty(Ones.scriptTitle)
                && loadScriptList.mScriptDetailsList != null) {
            if (Ones.scriptRunStart && !Ones.oneStart) {
                FloatingShow.showBigWindow();
            }
            // Cleared before the search, so scriptLoad triggers once even when no name matches. In
            // that case execution falls through and builds the full list.
            Ones.scriptLoad = false;
            for (int m = 0; m < loadScriptList.mScriptDetailsList.size(); m++) {
                // The first script whose name matches wins, so a later duplicate name is never
                // jumped to.
                if (loadScriptList.mScriptDetailsList.get(m).name.equals(Ones.scriptTitle)) {
                    ALog.e("跳转脚本：" + Ones.scriptTitle);
                    loadScript(m);
                    Ones.context.getResources().getDisplayMetrics().density = density;
                    return;
                }
            }

        }

        // Collects the rows. Its view becomes the ScrollView's child, and the object itself is
        // stored as the ScrollView's tag.
        my_LinearLayout_item item = new my_LinearLayout_item(context);

        ALog.i("yunshouji 10-9-3-2-3");
        for (int i = 0; i < mScriptDetailsList.size(); i++) {
            ALog.i("yunshouji 10-9-3-2-4-for(" + i + ")");
            Script scriptBean = mScriptDetailsList.get(i);
            ALog.i("TAG", "悬浮窗基本列表中脚本: script ="+scriptBean.toString());

            // Inflated with no parent, so the layout_ attributes on the row's root are ignored
            // until my_LinearLayout_item adds the row.
            LinearLayout convertView = (LinearLayout) inflater.inflate(R.layout.item_script, null);
            TextView tvAuthorName = convertView.findViewById(R.id.tv_author_name);
            TextView tvTime = convertView.findViewById(R.id.tv_time);
            TextView tvScriptDesc = convertView.findViewById(R.id.tv_script_desc);
            TextView tvScriptDescAll = convertView.findViewById(R.id.tv_script_desc_all);
            TextView tvLookAll = convertView.findViewById(R.id.tv_look_all);
            TextView tvShouqi = convertView.findViewById(R.id.tv_shouqi);

            // Hides the short description and the expand and collapse links, leaving
            // tvScriptDescAll to show the introduction.
            tvLookAll.setVisibility(View.GONE);
            tvScriptDesc.setVisibility(View.GONE);
            tvShouqi.setVisibility(View.GONE);

            tvScriptDescAll.setText(scriptBean.introduce);
            tvScriptDesc.setText(scriptBean.introduce);
            TextView tvScriptName = convertView.findViewById(R.id.tv_srcipt_name);
            ImageView ivAuthor = convertView.findViewById(R.id.iv_author);
            ImageView ivGame = convertView.findViewById(R.id.iv_game);
            BmImageLoader.displayNoapplyImage(context, scriptBean.avaterUrl, ivAuthor);
            BmImageLoader.displayNoapplyImage(context, scriptBean.gameIcon, ivGame);

            tvAuthorName.setText(scriptBean.nickName);
            tvTime.setText(scriptBean.updateTime);
            tvScriptName.setText(scriptBean.name);


            TextView tvLike = convertView.findViewById(R.id.tv_like);
            setScriptPraise(scriptBean, tvLike);
            // Updates the count and icon locally first, then sends the new state. Both the success
            // and error callbacks are empty, so the server's answer does not change the row.
            tvLike.setOnClickListener(v -> {
                //本地切换点赞状态
                scriptBean.totalLike = scriptBean.totalLike + (scriptBean.likeIsOrNot == 1 ? (scriptBean.totalLike > 0 ? -1 : 0) : 1);
                scriptBean.likeIsOrNot = scriptBean.likeIsOrNot == 1 ? 0 : 1;
                setScriptPraise(scriptBean, tvLike);


                Map<String, Object> params = MD5Util.getPublicParams();
                // Sends the likeIsOrNot value after toggling, so it matches the icon now shown.
                params.put("operationState", scriptBean.likeIsOrNot);
                params.put("scriptId", scriptBean.id);
                //上传到服务器
                BmRequestClient.getInstance().getUserApi().scriptLike(params)
                        .compose(RxScheduler.FlowableIoOnMain())
                        .subscribe(scriptLikeBeanDataObject -> {
                        }, throwable -> {
                        });

            });


            Button but = convertView.findViewById(R.id.btn_run);
            // A trial value of 1 labels the button for trial play. Any other value gives the run
            // label.
            if (scriptBean.trial == 1){
                but.setText("试玩");
            }else {
                but.setText("运行");
            }
            ImageView ivState = convertView.findViewById(R.id.iv_state);
            ivState.setImageResource(ShaheUtils.getFeeStatusImage(scriptBean.fee));

            // 未指定运行模式时显示ROOT标签；否则显示无障碍或沙盒，再按需显示ROOT
            StringBuilder tagBuilder = new StringBuilder();
            // Accessibility is checked before sandbox, so a script with obstacles 1 and sandbox 1
            // gets only the accessibility tag. obstacles 1 with rootModel 1 gives both the
            // accessibility and ROOT tags.
            if (scriptBean.rootModel == 0 && scriptBean.sandbox == 0 && scriptBean.obstacles == 0) {
                tagBuilder.append("<font color='#ff9800'>#ROOT</font>").append(" ");
            } else {
                if (scriptBean.obstacles == 1) {
                    tagBuilder.append("<font color='#22A658'>#无障碍</font>").append(" ");
                } else if (scriptBean.sandbox == 1) {
                    tagBuilder.append("<font color='#B37012'>#沙盒</font>").append(" ");
                }
                if (scriptBean.rootModel == 1) {
                    tagBuilder.append("<font color='#ff9800'>#ROOT</font>").append(" ");
                }
            }

            // 精品
            if (scriptBean.highQuality != 0) {
                tagBuilder.append("<font color='#8944FF'>#精品</font>")
                        .append(" ");
            }

            // 上新
            try {
                // Uses createTime when lastModifiedTime is empty. A date that cannot be parsed
                // only skips the new tag, and the rest of the row is still built.
                String modifiedTime = TextUtils.isEmpty(scriptBean.lastModifiedTime) ? scriptBean.createTime : scriptBean.lastModifiedTime;
                if (DateUtil.isYesterday(modifiedTime)) {
                    tagBuilder.append("<font color='#0089FF'>#上新</font>").append(" ");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // 热门
            if (scriptBean.hotState != 0) {
                tagBuilder.append("<font color='#FF3B30'>#热门</font>").append(" ");
            }
            TextView tagView = convertView.findViewById(R.id.tv_tag);
            // Html.fromHtml turns the font tags into colored spans. With no tags the builder is
            // empty and the view shows nothing.
            tagView.setText(Html.fromHtml(tagBuilder.toString()));

            // The run button stores the row index i, which later indexes mScriptDetailsList. The
            // list must not be replaced or reordered while these rows are shown.
            initItemEvent_new(convertView, i);
            item.addItem(convertView);
            ALog.i("yunshouji 10-9-3-2-5-for(" + i + ")");
        }


        // Old rows are removed only after every new row is built. ScrollView accepts a single
        // direct child, so removeAllViews must come before addView.
        mList.removeAllViews();
        mList.addView(item.getView());

        //保存列表项容器，之后按索引取回条目
        mList.setTag(item);

        Ones.context.getResources().getDisplayMetrics().density = density;

        ALog.i("yunshouji 10-9-3-2-6");

    }


    /**
     * Shows the like count and picks the checked icon when likeIsOrNot is 1. setCompoundDrawables
     * draws using the drawable's bounds, so setBounds must come first or the icon would have zero
     * size.
     */
    private static void setScriptPraise(Script beanDetail, TextView tvLike) {
        tvLike.setText(String.valueOf(beanDetail.totalLike));
        Drawable d = tvLike.getResources().getDrawable(beanDetail.likeIsOrNot == 1 ? R.drawable.ic_like_check : R.drawable.ic_like_normal);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        tvLike.setCompoundDrawables(d, null, null, null);
    }

    /**
     * Sets the height, and also the width when isgrid is true, to size times the system
     * scaledDensity, not the app's. Example: size 40 with scaledDensity 3 gives 120 px.
     */
    private static void setSize(View view, int size, boolean isgrid) {
        ViewGroup.LayoutParams lp;
        lp = view.getLayoutParams();
        lp.height = (int) (size * Resources.getSystem().getDisplayMetrics().scaledDensity);
        if (isgrid) {
            lp.width = (int) (size * Resources.getSystem().getDisplayMetrics().scaledDensity);
        }
        view.setLayoutParams(lp);
    }

    /**
     * Legacy list build. It replaces mScriptDetailsList with the parsed mScriptList, so indices
     * from any earlier build no longer match.
     */
    public static void load(final Handler handler, RelativeLayout myUi, final Context context) {
        // Must run after the legacy thread has written mScriptList, because that text is parsed
        // here.
        Log.i("TAG", "load: 加载原来的脚本列表 load() 外");
        //得到布局中的ScrollView控件
        mList = myUi.findViewById(R.id.list2);
        LayoutInflater inflater = LayoutInflater.from(context);
        //加载原来的脚本列表
        List<Script> scriptList = getScriptDetails(mScriptList);
        mScriptDetailsList = scriptList;
        // getScriptDetails returns a list even for text it cannot parse, so a failed fetch shows
        // up as an empty list with no rows.
        if (mScriptDetailsList == null) {
            Util.toastMsg("网络错误,无法获取脚本列表!");
            return;
        }

        my_LinearLayout_item item = new my_LinearLayout_item(context);
        for (int i = 0; i < scriptList.size(); i++) {
            Script scriptBean = scriptList.get(i);
            LinearLayout convertView = (LinearLayout) inflater.inflate(R.layout.items_game_script, null);

            TextView deve_nickname = convertView.findViewById(R.id.deve_nickname);
            TextView update_time = convertView.findViewById(R.id.update_time);
            TextView introduce = convertView.findViewById(R.id.introduce);
            TextView text_bad = convertView.findViewById(R.id.text_bad);
            TextView text_good = convertView.findViewById(R.id.text_good);
            TextView script_name = convertView.findViewById(R.id.script_name);
            TextView script_fee_state = convertView.findViewById(R.id.script_fee_state);
            TextView script_fee_ico = convertView.findViewById(R.id.script_fee_ico);
            TextView script_fee = convertView.findViewById(R.id.script_fee);
            TextView script_state = convertView.findViewById(R.id.script_state);
            Button but_good = convertView.findViewById(R.id.but_good);
            Button but_bad = convertView.findViewById(R.id.but_bad);
            ImageView fee_state_icon = convertView.findViewById(R.id.script_fee_state1);
            fee_state_icon.setImageResource(ShaheUtils.getFeeStatusImage(scriptBean.fee));

            deve_nickname.setText(scriptBean.nickName);
            update_time.setText(scriptBean.updateTime);
            introduce.setText(scriptBean.introduce);
            text_bad.setText(scriptBean.badNum + "");
            text_good.setText(scriptBean.goodNum + "");
            script_name.setText(scriptBean.name);


            // fee 0 and fee 1 each show a badge background. Any other value hides the badge and
            // shows the price instead, so fee 2 with price 30 shows "30".
            if (scriptBean.fee == 0) {
                script_fee_state.setBackgroundResource(R.drawable.script_free_ico);
                script_fee_ico.setVisibility(View.GONE);
                script_fee.setVisibility(View.GONE);
            } else if (scriptBean.fee == 1) {
                script_fee_state.setBackgroundResource(R.drawable.script_vip_ico);
                script_fee_ico.setVisibility(View.GONE);
                script_fee.setVisibility(View.GONE);
            } else {
                //收费
                script_fee_state.setVisibility(View.GONE);
                script_fee_ico.setVisibility(View.VISIBLE);
                script_fee.setVisibility(View.VISIBLE);
                script_fee.setText(scriptBean.price + "");
            }

            //显示脚本状态
            if (scriptBean.state == 0)
                script_state.setVisibility(View.GONE);

            //显示是否已经评论过
            if (scriptBean.isGood == 1) {
                // These only switch to the selected background. Otherwise the background from the
                // layout stays.
                but_good.setBackgroundResource(R.drawable.script_good_sel);
            }

            if (scriptBean.isBad == 1) {
                but_bad.setBackgroundResource(R.drawable.script_bad_sel);
            }

            //显示学生认证等级
            ImageView deve_level = convertView.findViewById(R.id.deve_level);
            // Levels 0 to 6 each map to a drawable. Any other value keeps whatever image the
            // layout sets.
            if (scriptBean.studentsLevel == 0) {
                deve_level.setImageResource(R.drawable.students_level_0);
            } else if (scriptBean.studentsLevel == 1) {
                deve_level.setImageResource(R.drawable.students_level_1);
            } else if (scriptBean.studentsLevel == 2) {
                deve_level.setImageResource(R.drawable.students_level_2);
            } else if (scriptBean.studentsLevel == 3) {
                deve_level.setImageResource(R.drawable.students_level_3);
            } else if (scriptBean.studentsLevel == 4) {
                deve_level.setImageResource(R.drawable.students_level_4);
            } else if (scriptBean.studentsLevel == 5) {
                deve_level.setImageResource(R.drawable.students_level_5);
            } else if (scriptBean.studentsLevel == 6) {
                deve_level.setImageResource(R.drawable.students_level_6);
            }

            // Tags the good, bad and start buttons with row index i so their listeners can find
            // this script again.
            initItemEvent(convertView, i);
            item.addItem(convertView);
        }

        mList.removeAllViews();
        mList.addView(item.getView());

        //保存列表项容器，之后按索引取回条目
        mList.setTag(item);
        // Started after setTag, because showPortrait reads the row container from the tag when each
        // download reports back.
        downPortrait(handler);
    }

    /**
     * Called with the index of a finished portrait download. It does nothing if no row container
     * is stored in the tag. BitmapFactory.decodeFile returns null for a missing or unreadable
     * file, which clears the image.
     */
    public static void showPortrait(int index) {

        my_LinearLayout_item item = (my_LinearLayout_item) mList.getTag();
        if (item != null) {
            LinearLayout convertView = (LinearLayout) item.getItem(index);
            // Must follow the same naming as downPortrait: index 3 reads "<external cache>/3.jpg".
            // The files are keyed only by index, so each load writes over the files of the one
            // before.
            String imagePath = mList.getContext().getExternalCacheDir() + "/" + index + ".jpg";

            RoundImageView touxiang = convertView.findViewById(R.id.touxiang);
            ALog.i("-----------:" + imagePath);
            touxiang.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        }
    }

    /**
     * Starts one download per script, passing its uid and the handler that later receives the
     * result.
     */
    private static void downPortrait(Handler handler) {

        for (int i = 0; i < mScriptDetailsList.size(); i++) {

            String imagePath = mList.getContext().getExternalCacheDir() + "/" + i + ".jpg";
            down_portrait.down_portrait(imagePath, i, mScriptDetailsList.get(i).uid, handler, 10);

        }
    }

    /**
     * Only the run button is wired here, because load_new attaches the like handler directly.
     */
    private static void initItemEvent_new(LinearLayout convertView, int index) {
        Button but_start = convertView.findViewById(R.id.btn_run);
        but_start.setTag(index);
        but_start.setOnClickListener(new startClick());
    }

    private static void initItemEvent(LinearLayout convertView, int index) {
        Button but_good = convertView.findViewById(R.id.but_good);
        Button but_bad = convertView.findViewById(R.id.but_bad);
        but_good.setTag(index);
        but_bad.setTag(index);
        but_good.setOnClickListener(new goodClick());
        but_bad.setOnClickListener(new badClick());
        Button but_start = convertView.findViewById(R.id.but_start);
        but_start.setTag(index);
        but_start.setOnClickListener(new startClick());
    }

    /**
     * Each good button gets its own instance, so sid and index hold the values from that button's
     * last click.
     */
    static class goodClick implements View.OnClickListener {
        Context mContext = null;
        int sid = 0;
        int index = 0;

        /**
         * The no-argument Handler binds to the Looper of the thread that creates the listener,
         * which is the UI thread running load. It handles replies with arg1 2: arg2 1 bumps the
         * count for the index in obj, and the negative codes each show their own toast.
         */
        private final Handler msgHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.arg1 == 2) {
                    if (msg.arg2 == -1) {
                        Util.toastMsg("点赞,网络错误!", -3000);
                    } else if (msg.arg2 == 1) {

                        Util.toastMsg("点赞成功!", -3000);
                        updateGoodNum((Integer) msg.obj);
                    } else if (msg.arg2 == -2) {

                        Util.toastMsg("点赞,参数格式错误", -3000);
                    } else if (msg.arg2 == -3) {

                        Util.toastMsg("点赞,用户id格式错误", -3000);
                    } else if (msg.arg2 == -4) {

                        Util.toastMsg("点赞,没有这个用户", -3000);
                    } else if (msg.arg2 == -5) {

                        Util.toastMsg("你已经对这个脚本点过赞了!", -3000);
                    } else if (msg.arg2 == -6) {

                        Util.toastMsg("你已经对这个脚本踩过了!,", -3000);
                    } else if (msg.arg2 == -7) {

                        Util.toastMsg("点赞,当前用户没有绑定手机号!", -3000);
                    } else if (msg.arg2 == -8) {

                        Util.toastMsg("点赞,数据库异常!", -3000);
                    }
                }
            }
        };

        /**
         * Increases goodNum in mScriptDetailsList and in the row text together. The index must
         * come from the same load that built the stored row container.
         */
        void updateGoodNum(int index) {
            my_LinearLayout_item item = (my_LinearLayout_item) mList.getTag();
            if (item != null) {
                LinearLayout convertView = (LinearLayout) item.getItem(index);
                loadScriptList.mScriptDetailsList.get(index).goodNum = loadScriptList.mScriptDetailsList.get(index).goodNum + 1;

                TextView text_good = convertView.findViewById(R.id.text_good);
                text_good.setText(loadScriptList.mScriptDetailsList.get(index).goodNum + "");

                Button but_good = convertView.findViewById(R.id.but_good);
                but_good.setBackgroundResource(R.drawable.script_good_sel);
            }
        }

        @Override
        public void onClick(View v) {
            // Needs a login and a bound phone number before it records the row index and script id
            // and starts good_thread.
            mContext = v.getContext();

            if (SPUtils.isLogin()) {
                String phoneNum = login_save.getPhoneNum(mContext);
                if (phoneNum != null && phoneNum.length() > 0) {

                    index = (Integer) v.getTag();
                    sid = loadScriptList.mScriptDetailsList.get(index).id;

                    new Thread(new good_thread()).start();

                } else {
                    Util.toastMsg("点赞需要绑定手机号!", -3000);
                }
            } else {
                Util.toastMsg("你还没有登录,不能对脚本点赞!", -3000);
            }

        }

        class good_thread extends Thread {
            public void run() {
            }
        }
    }

    /**
     * Fetches the list with the game name and the saved login ID, then posts arg1 = 1 rather than
     * Msg_Get_ScriptList_Ok, which lets the receiver tell this path from the new one.
     */
    private static final class loadScriptListThread extends Thread {

        public void run() {
            mScriptList = httpRead.readGameScriptList(FloatingShow.bigWindow.interface1.mGameName, login_save.getID(Ones.context));
            ALog.i("-------gameScriptList:" + mScriptList);
            Message msg = mHandler.obtainMessage();
            msg.arg1 = 1;
            mHandler.sendMessage(msg);
        }
    }


    /**
     * The index comes from a row button's tag, so it is valid only for the list that built those
     * rows.
     */
    private static void loadScript(int index) {
        if (mScriptDetailsList == null) {
            Util.toastMsg("脚本数据异常，请返回" + BmConstant.APP_NAME + "，重新打开");
            return;
        }
        loadScript(mScriptDetailsList.get(index));
    }


    /**
     * Run-mode check: obstacles set needs run type "wza", sandbox set runs under "sandbox" or
     * "root", rootModel set needs "root", and none set runs in any mode. obstacles is checked
     * first, so obstacles 1 with sandbox 1 under "sandbox" is rejected, and sandbox 1 under "wza"
     * is rejected too.
     */
    private static void loadScript(Script script) {
        String scriptUrlZip = script.url;
        int obstacles = script.obstacles;

        // 判断当前运行模式能否运行该脚本
        boolean isNotSupportScript = false;
        if (obstacles != 0 && !SPUtils.getRunType().equals("wza")) {
            isNotSupportScript = true;
        } else {
            if (script.sandbox != 0) {

                isNotSupportScript = !SPUtils.getRunType().equals("sandbox");
                if (SPUtils.getRunType().equals("root")) {
                    isNotSupportScript = false;
                }

            } else if (script.rootModel != 0 && !SPUtils.getRunType().equals("root")) {

                isNotSupportScript = true;
            }
        }


        if (isNotSupportScript) {
            // The toast names the current mode: sandbox, ROOT, or accessibility for any other run
            // type.
            Util.toastMsg(String.format("%s无法运行该脚本，请返回至应用详情页再运行", (SPUtils.getRunType().equals("sandbox") ? "沙盒模式" : (SPUtils.getRunType().equals("root") ? "ROOT模式" : "无障碍模式"))), 6);
            return;
        }

        // gcName must be set first, because helpPath, the engine's selected script and mScriptName
        // all come from it.
        Ones.gcName = urlMid.getScriptName(scriptUrlZip);
        Ones.helpPath = Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/帮助";
        com.zaldetec.kaifaban.guagua.floating.pager.HelpActivity.mHelpId = 100;

        String targetPath = "/sdcard/lewan";
        // Points a new engine at targetPath and selects this script's name in it.
        guagua scriptEngine = new guagua();
        scriptEngine.setRunRootPath(targetPath);
        scriptEngine.changeSelScriptName(Ones.gcName);

        configToast.readConfig();
        Util.getCustomResolution();


        // Every field must be copied before loadScriptInfo at the end, which reads them. The two
        // purchase flags are true only when AppUtils.isShowBuyAloneScript is true.
        FloatingShow.bigWindow.interface1.mScriptID = script.id + "";

        FloatingShow.bigWindow.interface1.mGameName = script.gameName;
        FloatingShow.bigWindow.interface1.mScriptName = Ones.gcName;
        FloatingShow.bigWindow.interface1.mAdminName = script.uid + "";
        FloatingShow.bigWindow.interface1.mScriptUrl = script.url;

        FloatingShow.bigWindow.interface1.mScriptTitle = script.name;

        FloatingShow.bigWindow.interface1.mScriptFee = script.fee;
        FloatingShow.bigWindow.interface1.mPrice = script.price;
        FloatingShow.bigWindow.interface1.mPeasMax = script.userPeasMax;
        FloatingShow.bigWindow.interface1.mPeasNum = script.userPeasNum;

        FloatingShow.bigWindow.interface1.mTestTime = script.testTime;
        FloatingShow.bigWindow.interface1.mAgent = script.agent;
        FloatingShow.bigWindow.interface1.mAdminNick = script.nickName;
        FloatingShow.bigWindow.interface1.mEndTime = script.endTime;
        FloatingShow.bigWindow.interface1.mVipExp = script.vipExp;
        FloatingShow.bigWindow.interface1.mTrialTime = script.trialTime;
        FloatingShow.bigWindow.interface1.isLoadScriptInfoUi = false;
        FloatingShow.bigWindow.interface1.isBuyAloneScript = AppUtils.isShowBuyAloneScript() && script.isBuyAloneScript;
        FloatingShow.bigWindow.interface1.monthCardPriceStr = script.monthCardPriceStr;
        FloatingShow.bigWindow.interface1.isBuyScript = AppUtils.isShowBuyAloneScript() && script.buyIsOrNot;
        FloatingShow.bigWindow.interface1.scriptEndTime = script.scriptEndTime;
        FloatingShow.bigWindow.interface1.mAuthorId = script.uid;
        FloatingShow.bigWindow.interface1.loadScriptInfo();
        // Remembers the title so load_new can jump back to this script the next time the list is
        // built while a run flag is set.
        Ones.scriptTitle = script.name;

        ALog.i("脚本运行时 startClick testTime = " + script.testTime);
        ALog.i("mScriptName= " + Ones.gcName);
    }


    static class startClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag must be the Integer set by initItemEvent or initItemEvent_new.
            int index = (Integer) v.getTag();
            loadScript(index);
        }


    }

    /**
     * Works the same way as goodClick, but handles replies with arg1 3 and updates badNum and the
     * bad button.
     */
    static class badClick implements View.OnClickListener {
        Context mContext = null;
        int sid = 0;
        int index = 0;

        /**
         * Bound to the UI thread's Looper like goodClick's handler. arg2 1 bumps badNum for the
         * index in obj, and negative codes show toasts.
         */
        private final Handler msgHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.arg1 == 3) {
                    if (msg.arg2 == -1) {
                        Util.toastMsg("踩,网络错误!", -3000);
                    } else if (msg.arg2 == 1) {
                        Util.toastMsg("踩成功!", -3000);
                        updateBadNum((Integer) msg.obj);
                    } else if (msg.arg2 == -2) {
                        Util.toastMsg("踩,参数格式错误", -3000);
                    } else if (msg.arg2 == -3) {
                        Util.toastMsg("踩,用户id格式错误", -3000);
                    } else if (msg.arg2 == -4) {
                        Util.toastMsg("踩,没有这个用户", -3000);
                    } else if (msg.arg2 == -5) {
                        Util.toastMsg("你已经对这个脚本点过赞了!", -3000);
                    } else if (msg.arg2 == -6) {
                        Util.toastMsg("你已经对这个脚本踩过了!,", -3000);
                    } else if (msg.arg2 == -7) {
                        Util.toastMsg("踩,当前用户没有绑定手机号!", -3000);
                    } else if (msg.arg2 == -8) {
                        Util.toastMsg("踩,数据库异常!", -3000);
                    }
                }
            }
        };

        /**
         * Increases badNum in the list and the row text, then marks the bad button as selected.
         * The index must match the stored row container.
         */
        void updateBadNum(int index) {
            my_LinearLayout_item item = (my_LinearLayout_item) mList.getTag();
            if (item != null) {
                LinearLayout convertView = (LinearLayout) item.getItem(index);
                loadScriptList.mScriptDetailsList.get(index).badNum = loadScriptList.mScriptDetailsList.get(index).badNum + 1;

                TextView text_bad = convertView.findViewById(R.id.text_bad);
                text_bad.setText(loadScriptList.mScriptDetailsList.get(index).badNum + "");

                Button but_bad = convertView.findViewById(R.id.but_bad);
                but_bad.setBackgroundResource(R.drawable.script_bad_sel);
            }
        }

        @Override
        public void onClick(View v) {
            mContext = v.getContext();

            // Same rule as goodClick: a login and a bound phone number are required before the
            // index and id are recorded and bad_thread starts.
            if (SPUtils.isLogin()) {
                String phoneNum = login_save.getPhoneNum(mContext);
                if (phoneNum != null && phoneNum.length() > 0) {

                    index = (Integer) v.getTag();
                    sid = loadScriptList.mScriptDetailsList.get(index).id;

                    new Thread(new bad_thread()).start();
                } else {
                    Util.toastMsg("评价需要绑定手机号!", -3000);
                }
            } else {
                Util.toastMsg("你还没有登录,不能对脚本评价!", -3000);
            }
        }

        class bad_thread extends Thread {
            public void run() {
            }
        }
    }

}
