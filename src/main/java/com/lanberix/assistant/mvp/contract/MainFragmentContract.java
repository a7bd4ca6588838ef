/*
 * Lists the callbacks the home screen view must implement so its presenter can report loading
 * state and each request's result.
 */
package com.lanberix.assistant.mvp.contract;

import com.zhangkongapp.basecommonlib.bean.GivingRecordsBean;
import com.zhangkongapp.basecommonlib.bean.RecommendGameBean;
import com.zhangkongapp.basecommonlib.bean.SignInRewardDetailBean;
import com.zhangkongapp.basecommonlib.bean.SingleKeyBean;
import com.zhangkongapp.basecommonlib.bean.VersionInfoBean;
import com.zhangkongapp.basecommonlib.entity.AppItemBean;
import com.zhangkongapp.basecommonlib.entity.DataObject;

import java.util.List;

/** 首页 */
public interface MainFragmentContract {
    interface View {
        void showLoading();

        void hideLoading();

        /**
         * Gets null when the match request fails or the server status is not 1.
         */
        void requestScriptbyLocalGameOk(List<AppItemBean> bean);

        void setSingleKeyBean(DataObject<SingleKeyBean> singleKeyBean, String itemKey);

        void setVersionInfo(DataObject<VersionInfoBean> dataObject);

        /**
         * requestCode comes back unchanged so the view can tell which caller asked. The bean is
         * null unless the status was 1.
         */
        void setGivingRecords(GivingRecordsBean receiveBean, int requestCode);

        void setValidationEquipmentResult(Boolean receiveBean);

        void setSignInDetail(DataObject<SignInRewardDetailBean> receiveBean);

        void setRecommendGame(DataObject<List<RecommendGameBean>> dataObject);
    }
}
