package com.zaldetec.kaifaban.guagua.activity.home;

//一个脚本(悬浮窗脚本列表的一行);fee 0免费 1VIP 2SVIP,testTime/trialTime为秒
public class Script {
    public int id, uid, studentsLevel, badNum, goodNum, fee, price, state, isGood, isBad, gid, userPeasMax, userPeasNum, testTime, vipExp,
            totalLike, likeIsOrNot, trial, rootModel, sandbox, obstacles, highQuality, hotState;
    public String nickName = "", introduce = "", name = "", gameName = "", url = "", endTime = "", agent = "", avaterUrl = "", gameIcon = "",
            lastModifiedTime = "", createTime = "", monthCardPriceStr = "", scriptEndTime = "", updateTime = "";
    public long trialTime;
    public boolean isBuyAloneScript, buyIsOrNot;
}
