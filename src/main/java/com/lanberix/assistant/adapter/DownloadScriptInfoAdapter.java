/*
 * Binds downloadable script entries to list rows and drives each row's button through the run,
 * download, continue, retry and install states. Clicking a row opens the installed app or, after
 * an optional mobile-data prompt, posts a DownloadEvent with code 1 and may record the script in
 * the local database. Binding a row also registers an OkHttpDownUtil listener through EventBus,
 * keeping it in a map keyed by download URL. These listeners post progress and results back onto
 * the row's view. removeDownloadListener must be called to post code 2 for every registered URL
 * and empty the map.
 */
package com.lanberix.assistant.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.arouter.log.ALog;
import com.lanberix.assistant.LanberixApplication;
import com.lanberix.assistant.R;
import com.zhangkongapp.basecommonlib.BmConstant;
import com.zhangkongapp.basecommonlib.ImageLoader.BmImageLoader;
import com.zhangkongapp.basecommonlib.adapter.commadapter.CommonAdapter;
import com.zhangkongapp.basecommonlib.adapter.commadapter.ViewHolder;
import com.zhangkongapp.basecommonlib.bean.DownloadScriptBean;
import com.zhangkongapp.basecommonlib.bean.DownloadScriptBeanDao;
import com.zhangkongapp.basecommonlib.dialog.NetHintDialog;
import com.zhangkongapp.basecommonlib.event.DownloadEvent;
import com.zhangkongapp.basecommonlib.utils.AppUtils;
import com.zhangkongapp.basecommonlib.utils.BmNetWorkUtils;
import com.zhangkongapp.basecommonlib.utils.OkHttpDownUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class DownloadScriptInfoAdapter extends CommonAdapter<DownloadScriptBean> {

    /**
     * Decides three things: whether the description is shown, whether saveData writes to the
     * database, and whether a URL's listener is registered once or on every bind.
     */
    private final boolean isShowDes;// 是否显示脚本介绍

    public DownloadScriptInfoAdapter(Context context, boolean isShowDes) {
        super(context, R.layout.item_download_script, null);
        this.isShowDes = isShowDes;
    }

    @Override
    protected void convert(ViewHolder holder, DownloadScriptBean data, int position) {
        BmImageLoader.displayImage(mContext, data.getIcon(), (ImageView) holder.getView(R.id.iv_game_icon));
        holder.setText(R.id.tv_game_name, data.getScriptName());
        holder.setText(R.id.tv_author, data.getAuthorName());
        holder.setText(R.id.tv_time, data.getCreateTime());
        if (isShowDes) {
            holder.setVisible(R.id.tv_script_desc, true);
            holder.setText(R.id.tv_script_desc, data.getIntroduce());
        } else {
            holder.setVisible(R.id.tv_script_desc, false);
        }
        holder.setVisible(R.id.tv_button, true);
        // An installed package wins over the bean's state; otherwise state 0 shows the download
        // label and any other state shows install.
        if (isInstallApp(data.getPackageName()))
            holder.setText(R.id.tv_button, "运行");
        else
            holder.setText(R.id.tv_button, data.getState() == 0 ? "下载脚本" : "安装");
        holder.setOnClickListener(R.id.rl_download, view -> {
            if (isInstallApp(data.getPackageName())) {
                AppUtils.openApp(mContext, data.getPackageName());
            } else {
                //网络监测
                if (!BmConstant.isNotWifiDownload && BmNetWorkUtils.isMobileData()) {
                    NetHintDialog dialog = new NetHintDialog();
                    dialog.setOnClickListener(v -> {
                        BmConstant.isNotWifiDownload = true;
                        EventBus.getDefault().post(new DownloadEvent(data.getDownloadUrl(), 1));
                        saveData(data);
                        dialog.dismissAllowingStateLoss();
                    });
                    // Showing the dialog requires the adapter's context to be an
                    // AppCompatActivity, or the cast throws.
                    dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "netHint");
                } else {
                    EventBus.getDefault().post(new DownloadEvent(data.getDownloadUrl(), 1));
                    saveData(data);
                }
            }
        });
        // Runs on every bind, after the click handler is set, so the row gets its progress
        // listener even before any click.
        buildDownloadListener(data, holder);
    }

    private void saveData(DownloadScriptBean data) {
        // Only the adapter built with isShowDes true records scripts. A row is inserted only when
        // no stored bean has the same download URL, so repeated clicks on one script leave a
        // single record.
        if (isShowDes) {
            // 数据库中存入下载脚本信息
            DownloadScriptBeanDao downloadScriptBeanDao = LanberixApplication.getDaoSession(mContext.getApplicationContext())
                    .getDownloadScriptBeanDao();
            List<DownloadScriptBean> scriptBeans = downloadScriptBeanDao.queryBuilder()
                    .where(DownloadScriptBeanDao.Properties.DownloadUrl.eq(data.getDownloadUrl()))
                    .list();
            if (scriptBeans == null || scriptBeans.size() == 0) {
                downloadScriptBeanDao.insert(data);
            }
        }
    }

    /**
     * Returns true only when the package manager resolves the name. A NameNotFoundException is
     * swallowed and reported as not installed.
     */
    private boolean isInstallApp(String packageName) {
        boolean isInstalled = false;
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                isInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return isInstalled;
    }

    /**
     * 为下载链接注册下载监听，并通知下载器
     *
     * @param data
     * @param holder
     */
    private void buildDownloadListener(DownloadScriptBean data, ViewHolder holder) {
        // 显示介绍时同一链接只注册一次，否则每次绑定都重新注册
        if (null == listener.get(data.getDownloadUrl()) || !isShowDes) {
            // Every callback uses holder.itemView.post, so view updates run on the UI thread
            // whatever thread the downloader calls from.
            OkHttpDownUtil.HttpDownListener httpDownListener = new OkHttpDownUtil.HttpDownListener() {
                @Override
                public void onStop() {
                    holder.itemView.post(() -> {
                        holder.setVisible(R.id.tv_button, true);
                        holder.setText(R.id.tv_button, "继续下载");
                    });
                }

                @Override
                public void onResponse(Call call, Response response, long byteLength, long byteTotal) {
                    holder.itemView.post(() -> {
                        holder.setVisible(R.id.tv_button, false);
                        // Computes a percentage from the two counts. For example, byteTotal 50 and
                        // byteLength 200 give 5000 / 200 = 25, shown as "25%" while the button is
                        // hidden.
                        long progress = byteTotal * 100 / byteLength;
                        holder.setProgress(R.id.pb_loading, (int) progress);
                        holder.setText(R.id.tv_progress, progress + "%");
                    });
                }

                @Override
                public void onFailure(Call call, Exception e) {
                    holder.itemView.post(() -> {
                        holder.setVisible(R.id.tv_button, true);
                        holder.setText(R.id.tv_button, "重试");
                    });
                }

                @Override
                public void onSuccess(File file) {
                    holder.itemView.post(() -> {
                        ALog.i("文件大小：" + file.length());
                        holder.setVisible(R.id.tv_button, true);
                        holder.setText(R.id.tv_button, "安装");
                        // Installation starts automatically once the file arrives, after the
                        // button is reset to the install label.
                        AppUtils.installApk(mContext, file);
                    });
                }
            };
            // Overwrites any earlier listener for the URL, so the map holds only the latest one.
            // The listener is also handed to the downloader with code 0 and the bean's size cast
            // to int.
            listener.put(data.getDownloadUrl(), httpDownListener);
            ALog.e("建立下載監聽：" + httpDownListener + "=====" + (isShowDes ? "脚本：" : "首頁"));
            EventBus.getDefault().post(new DownloadEvent(data.getDownloadUrl(), 0, httpDownListener, (int) data.getSize()));
        }
    }

    /**
     * Maps each download URL to the listener last registered for it. It serves as the once-only
     * guard in buildDownloadListener and as the list of URLs that removeDownloadListener
     * unregisters.
     */
    private final Map<String, OkHttpDownUtil.HttpDownListener> listener = new HashMap<>();

    /**
     * 移除所有的下载监听者
     */
    public void removeDownloadListener() {
        if (listener != null) {
            for (String url : listener.keySet()) {
                OkHttpDownUtil.HttpDownListener httpDownListener = listener.get(url);
                if (null != httpDownListener) {
                    // Only the URL and code 2 are posted; the listener object itself is not sent.
                    EventBus.getDefault().post(new DownloadEvent(url, 2));
                }
            }
            // Clearing after the loop lets the next bind register fresh listeners for the same
            // URLs.
            listener.clear();
        }
    }
}
