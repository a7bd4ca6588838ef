/*
 * Shows the update screen for a script that is already in the script market and submits a new
 * build of it. initView restores two checkbox choices from the project's update config file and
 * starts thread_read, which asks httpRead for the release state, downloads two version-number
 * files over FTP, stores the results in fields and posts arg1=1 to msgHandler. On the main thread,
 * the handler then offers either a jump to the release screen or the update button. okClick starts
 * thread_update, which uploads through releaseUpdate.scriptUpdate, records the outcome in
 * mUpdateErr and updateOk, and posts arg1=4, so initView and thread_read run again before the
 * result is shown.
 */
package com.zaldetec.kaifaban.guagua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renyu.czymflvse.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.release.httpRead;
import com.zaldetec.kaifaban.guagua.activity.update.releaseUpdate;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;

//脚本更新界面
public class developer_update extends FragmentActivity{
    private ImageView imbtn_back;
    /**
     * The handler treats any value other than 1 as not yet published unless mIsHide is set;
     * thread_read can also store 6, with an empty reason.
     */
    private int mReleaseState=0;//当前脚本的发布状态 0还未发布 1已经正常发布 2已经发布审核中 3已经发布未审核 4已经发布审核未通过 5脚本被下架
    /**
     * Set only by thread_read, and shown inside the "not yet published" text of handler case 1.
     */
    private String mUpdateErrWhy="";//错误的原因
    /**
     * The handler treats an empty string as a successful upload and any other text as the failure
     * message.
     */
    private String mUpdateErr="";//更新脚本的错误返回
    /**
     * Parsed from the downloaded version file; it stays at its previous value (0 at first) when
     * the download fails or the text is not all digits.
     */
    private int m_bbh_txt=0;//市场中应用的版本号
    private int m_max_bbh=0;//不自动更新的版本号
    /**
     * Set to true by the upload thread and reset by the handler once the result is shown, so later
     * refreshes show the plain update button again.
     */
    private boolean updateOk=false;
    private boolean mIsHide=false;//是否已经被隐藏发布
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guagua_activity_update);//初始主界面
        this.initView();
        this.initEvent();
    }
    /**
     * Also called from handler case 4 after every upload, so each call re-registers the listeners,
     * rereads the config file and starts a fresh thread_read.
     */
    private void initView(){
        TextView mTxtName=findViewById(R.id.txt_name);//显示应用名称
        mTxtName.setText("["+Ones.createScriptName+"]");
        CheckBox checkBox1=findViewById(R.id.checkBox1);//是否加密图片
        checkBox1.setOnClickListener(new check1Click());
        CheckBox checkBox2=findViewById(R.id.checkBox2);//自动无异常更新
        checkBox2.setOnClickListener(new check2Click());
        //初始化这些选中状态 比如是否加密图片 自动更新脚本等
        String mCheck1Str=MyFileHoop.readObject(Ones.sdFilePath+"/工程文件/"+Ones.createScriptName+"/更新配置.txt","加密图片");
        if (mCheck1Str!=null){
            if (mCheck1Str.equals("false")){
                checkBox1.setChecked(false);
            }else if (mCheck1Str.equals("true")){
                checkBox1.setChecked(true);
            }
        }
        String mCheck2Str=MyFileHoop.readObject(Ones.sdFilePath+"/工程文件/"+Ones.createScriptName+"/更新配置.txt","自动更新");
        if (mCheck2Str!=null){
            if (mCheck2Str.equals("false")){
                checkBox2.setChecked(false);
            }else if (mCheck2Str.equals("true")){
                checkBox2.setChecked(true);
            }
        }
        CheckBox checkBox3=findViewById(R.id.checkBox3);//使用自定义服务器
        checkBox3.setOnClickListener(new myipClick());
        //默认不使用自定义服务器
        checkBox3.setChecked(false);
        //发布脚本状态
        mReleaseState=0;
        // The network and FTP work runs off the main thread, and its result reaches the views only
        // through msgHandler case 1.
        new Thread(new thread_read()).start();
    }
    //初始化控件事件
    private void initEvent(){
        imbtn_back=findViewById(R.id.imbtn_back);//设置返回按钮
        imbtn_back.setOnClickListener(new quitClick());
        Button currentButton=findViewById(R.id.button_ok);
        // The button stays hidden until handler case 1 knows the release state, so nothing can be
        // submitted before that check finishes.
        currentButton.setVisibility(View.GONE);
    }
    //点击提交脚本
    private class okClick implements View.OnClickListener{
        /**
         * Both fields are filled on the UI thread in onClick and then read by thread_update.
         */
        boolean autoUpdate=true;//是否自动更新
        String updateContent="";//更新的脚本内容
        @Override
        public void onClick(View v) {
            //设置用户更新界面的文件到读取路径
            MyFileHoop.copyFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/开发者.txt",Ones.sdFilePath+"/开发者.txt");
            CheckBox checkBox1=developer_update.this.findViewById(R.id.checkBox1);//是否加密图片
            if (checkBox1.isChecked()){
                // The image-encryption choice goes into the shared Ones field as 1 or 0 before the
                // upload thread starts.
                Ones.mPassBmp=1;
            }else{
                Ones.mPassBmp=0;
            }
            CheckBox checkBox2=developer_update.this.findViewById(R.id.checkBox2);//是否无异常自动更新脚本
            autoUpdate=checkBox2.isChecked();
            EditText editText_update=findViewById(R.id.et_update);//更新内容框
            updateContent=editText_update.getText().toString();
            Button currentButton=findViewById(R.id.button_ok);
            // Re-enabled by the handler, either in case 1 when updateOk is true or in case 2 when
            // the text is empty.
            currentButton.setEnabled(false);//设置不可重复按了
            TextView tip=findViewById(R.id.tip);
            tip.setText("请稍后,正在上传中....");
            new Thread(new thread_update()).start();
        }
        //上传脚本线程
        private final class thread_update extends Thread{
            @Override
            public void run() {
                String username= Util.getLoginUserID();
                developer_update.this.mUpdateErr="";
                String mscptName= Ones.gcName;
                // msgHandler is passed along; the handler's cases 3 and 5 show status text from
                // obj or a percentage from arg2, and case 2 handles a final message.
                if (releaseUpdate.scriptUpdate(username, mscptName, msgHandler, autoUpdate, updateContent)){
                    //上传成功
                    developer_update.this.mUpdateErr= httpRead.updateScriptTime(username,"/"+username+"/"+Ones.gcName+".zip");
                }else{
                    //上传失败
                    developer_update.this.mUpdateErr= releaseUpdate.errWhy;
                    Util.toastMsg("更新出错:\n"+ developer_update.this.mUpdateErr);
                }
                //更新完毕了
                developer_update.this.updateOk=true;
                Message msg=developer_update.this.msgHandler.obtainMessage();
                msg.arg1=4;
                // Case 4 reruns initView on the main thread, which fetches fresh version numbers;
                // the outcome is shown only when that read posts case 1.
                developer_update.this.msgHandler.sendMessage(msg);
                //复制回开发者用户模式
                String projectDevFilePath=Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/开发者.txt";
                //把用户的模式端的代码也复制一份
                MyFileHoop.copyFile(Ones.sdFilePath+"/开发者.txt",projectDevFilePath);
            }
        }
    }
    //刷新控件到更新控件效果
    public final Handler msgHandler=new Handler(){
        // The handler is created with the activity on the main thread, so every view change
        // requested by the worker threads passes through here.
        public void handleMessage(Message msg){
            if(msg.arg1==1){
                TextView show_role_text=null;
                // For example, state 2 that is not hidden shows the reason text "发布的脚本还在审核中!" and
                // a button to the release screen, while state 2 with mIsHide set falls to the else
                // branch.
                if (developer_update.this.mReleaseState!=1&&!developer_update.this.mIsHide){
                    //脚本未成功发布且未隐藏发布的情况
                    ProgressBar pb=developer_update.this.findViewById(R.id.role_pro_bar);//进入界面进度条
                    pb.setVisibility(View.GONE);
                    show_role_text=developer_update.this.findViewById(R.id.show_role_text);
                    show_role_text.setText("你的脚本还未成功发布\n"+"当前发布状态("+
                            developer_update.this.mUpdateErrWhy+")");
                    RelativeLayout rl_edit=developer_update.this.findViewById(R.id.rl_edit);
                    Button currentButton=findViewById(R.id.button_ok);
                    rl_edit.setVisibility(View.GONE);
                    currentButton.setText("转到脚本发布");
                    currentButton.setVisibility(View.VISIBLE);
                    currentButton.setOnClickListener(new toReleaseClick());
                }else{
                    //脚本已正常发布或隐藏发布的情况
                    ProgressBar pb=developer_update.this.findViewById(R.id.role_pro_bar);//进入界面进度条
                    pb.setVisibility(View.GONE);
                    show_role_text=developer_update.this.findViewById(R.id.show_role_text);
                    // In this branch the test fails only for a hidden script whose state is not 1.
                    // For example, state 4 with mIsHide set gets the hidden-release label, and
                    // state 1 never does.
                    if (developer_update.this.mReleaseState==1||!developer_update.this.mIsHide){
                        show_role_text.setText("脚本市场中脚本版本:"+developer_update.this.m_bbh_txt
                                +"\n不自动更新版本:"+developer_update.this.m_max_bbh);
                    }else{
                        show_role_text.setText("发布隐藏脚本\n"+"脚本市场中脚本版本:"+developer_update.this.m_bbh_txt
                                +"\n不自动更新版本:"+developer_update.this.m_max_bbh);
                    }
                    //更新结束后
                    Button currentButton=findViewById(R.id.button_ok);
                    // True only on the refresh that directly follows thread_update.
                    if (developer_update.this.updateOk){
                        //设置脚本更新后的出现的按钮事件
                        developer_update.this.updateOk=false;
                        currentButton.setEnabled(true);
                        //更新出错
                        if (!developer_update.this.mUpdateErr.equals("")){
                            //出问题了
                            show_role_text.setText("脚本更新失败!\n"+"脚本市场中脚本版本2:"+
                                    developer_update.this.m_bbh_txt
                                    +"\n不自动更新版本:"+developer_update.this.m_max_bbh
                                +"\n"+developer_update.this.mUpdateErr);
                            currentButton.setOnClickListener(new okClick());//重新更新
                            currentButton.setText("再次尝试更新");
                        }else{
                            //未出问题
                            currentButton.setOnClickListener(new quitClick());
                            show_role_text.setText("脚本更新成功!\n"+"脚本市场中脚本版本:"+
                                    developer_update.this.m_bbh_txt
                                    +"\n不自动更新版本:"+developer_update.this.m_max_bbh);
                            currentButton.setText("返回开发者平台");
                        }
                    }else{
                        // This is the normal entry case: the button becomes visible for the first
                        // time and starts an upload.
                        currentButton.setText("脚本更新");
                        currentButton.setVisibility(View.VISIBLE);
                        currentButton.setOnClickListener(new okClick());
                    }
                }
            }else if (msg.arg1==2){
                //更新完毕
                String tipText=(String)msg.obj;
                TextView currentTxt=findViewById(R.id.tip);
                currentTxt.setText(tipText);
                Button currentButton=findViewById(R.id.button_ok);
                //如果返回空,则没有更新错误
                if (tipText.equals("")){
                    currentTxt.setText("脚本更新信息提交成功!");
                    currentButton.setOnClickListener(new quitClick());
                    currentButton.setText("返回开发者平台");
                    currentButton.setEnabled(true);
                }
            }else if (msg.arg1==3){
                //更新中
                String tipText=(String)msg.obj;
                TextView currentTxt=findViewById(R.id.tip);
                currentTxt.setText(tipText);
            }else if (msg.arg1==4){
                //更新完毕
                initView();
            }else if (msg.arg1==5){
                //更新进度
                int pro=msg.arg2;
                TextView currentTxt=findViewById(R.id.tip);
                // arg2 carries the percentage; for example, 40 shows "正在提交加密脚本:40%".
                currentTxt.setText("正在提交加密脚本:"+pro+"%");
            }
        }
    };
    private class check1Click implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            //把是否加密图片的选项保存
            CheckBox checkBox1=developer_update.this.findViewById(R.id.checkBox1);
            // Saves the checkbox state as "true" or "false", the same text initView compares
            // against.
            MyFileHoop.saveObject(Ones.sdFilePath+"/工程文件/"+Ones.createScriptName+"/更新配置.txt","加密图片",checkBox1.isChecked()+"");
        }
    }
    private class check2Click implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            //把自动更新的选项保存
            CheckBox checkBox2=developer_update.this.findViewById(R.id.checkBox2);
            MyFileHoop.saveObject(Ones.sdFilePath+"/工程文件/"+Ones.createScriptName+"/更新配置.txt","自动更新",checkBox2.isChecked()+"");
        }
    }
    private class myipClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
        }
    }
    //初始化时候读启动状态的线程
    private final class thread_read extends Thread{
        @Override
        public void run() {
            String username=Util.getLoginUserID();
            //查询这个脚本目前的状态
            String scriptState=httpRead.getScriptReleaseState("/"+username+"/"+Ones.createScriptName+".zip");
            // hideScript is read as a static field of httpRead right after the state query.
            if (httpRead.hideScript==1){
                developer_update.this.mIsHide=true;
            }
            if (scriptState.equals("1")){
                //当前脚本已经正常发布
                developer_update.this.mReleaseState=1;
            }else if (scriptState.equals("0")){
                //还未发布
                developer_update.this.mReleaseState=0;
                developer_update.this.mUpdateErrWhy="脚本还未发布!";
            }else if (scriptState.equals("2")){
                developer_update.this.mReleaseState=2;
                developer_update.this.mUpdateErrWhy="发布的脚本还在审核中!";
            }else if (scriptState.equals("3")){
                developer_update.this.mReleaseState=3;
                developer_update.this.mUpdateErrWhy="发布的脚本还未审核!";
            }else if (scriptState.equals("4")){
                developer_update.this.mReleaseState=4;
                developer_update.this.mUpdateErrWhy="发布的脚本未通过审核!";
            }else if (scriptState.equals("5")){
                developer_update.this.mReleaseState=5;
                developer_update.this.mUpdateErrWhy="脚本已被下架!";
            }else if (scriptState.equals("6")){
                developer_update.this.mReleaseState=6;
                developer_update.this.mUpdateErrWhy="";
            }else{
                // Any other reply, such as an error text from a failed request, is treated as
                // unpublished and shown raw in the toast.
                developer_update.this.mReleaseState=0;
                developer_update.this.mUpdateErrWhy="未知的审核状态!请检查网络!";
                Util.toastMsg("未知的审核状态!\n请检查网络"+scriptState);
            }
            ftpUpDown ftpup=new ftpUpDown();
            // Uses port 21 and saves the file into the project folder under the same name as the
            // remote file.
            boolean okFileTxt=ftpup.downFile(Ones.ftp_addr,21,
                    Ones.ftp_name,Ones.ftp_pass,"/"+username+"/",Ones.createScriptName+"-版本号.txt",
                    Ones.sdFilePath+"/工程文件/",Ones.createScriptName+"-版本号.txt");
            //需要能够下载一个版本号文件
            if (okFileTxt){
                String fileTxt= MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/"+Ones.createScriptName+"-版本号.txt");
                if (Util.isAllNum(fileTxt)){
                    // Only all-digit text is parsed, so "12" gives 12; text such as "1.2" leaves
                    // the field unchanged.
                    developer_update.this.m_bbh_txt=new Integer(fileTxt);
                }
            }
            boolean okMaxFileTxt=ftpup.downFile(Ones.ftp_addr,21,
                    Ones.ftp_name,Ones.ftp_pass,"/"+username+"/",Ones.createScriptName+"-最大版本号.txt",
                    Ones.sdFilePath+"/工程文件/",Ones.createScriptName+"-最大版本号.txt");
            //需要能够下载最大版本号文件
            if (okMaxFileTxt){
                String fileTxt= MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/"+Ones.createScriptName+"-最大版本号.txt");
                if (Util.isAllNum(fileTxt)){
                    developer_update.this.m_max_bbh=new Integer(fileTxt);
                }
            }
            // Posted whether or not the downloads succeeded, so the screen always leaves its
            // loading state.
            Message msg=developer_update.this.msgHandler.obtainMessage();
            msg.arg1=1;
            developer_update.this.msgHandler.sendMessage(msg);
        }
    }
    //返回
    private class quitClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Closes the screen and goes back to whatever activity opened it.
            developer_update.this.finish();
        }
    }
    //转到发布脚本
    private class toReleaseClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            //创建转到发布脚本功能
            Intent intent = new Intent(v.getContext(), developer_release.class);
            v.getContext().startActivity(intent);
            // This screen is finished after the release activity starts, so going back from the
            // release screen does not return here.
            developer_update.this.finish();
        }
    }
}
