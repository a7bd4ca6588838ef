/*
 * Callbacks for the splash screen. While the view is attached, each config request, common or
 * review, ends in exactly one of its data or error methods.
 */
package com.lanberix.assistant.mvp.contract;

import com.zhangkongapp.basecommonlib.bean.SingleKeyBean;
import com.zhangkongapp.basecommonlib.entity.DataObject;

/** 启动页：应用配置与审核配置 */
public interface SplashContract {
    interface View {
        void setConfigData(DataObject<SingleKeyBean> dataObject);

        void requestConfigError(Throwable throwable);

        void setReviewData(DataObject<SingleKeyBean> dataObject);

        void requestReviewError(Throwable throwable);
    }
}
