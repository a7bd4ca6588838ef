package com.zhangkongapp.basecommonlib.bean;

// Sign-in state: consecutive days, today's points, signed today (1) or not (0), and the rule text.
public class SignInRewardDetailBean {
    private int sequentialDay;
    private String integralStr;
    private int signIsOrNot;
    private String rewardCopywriter;

    public int getSequentialDay() {
        return sequentialDay;
    }

    public String getIntegralStr() {
        return integralStr;
    }

    public int getSignIsOrNot() {
        return signIsOrNot;
    }

    public String getRewardCopywriter() {
        return rewardCopywriter;
    }
}
