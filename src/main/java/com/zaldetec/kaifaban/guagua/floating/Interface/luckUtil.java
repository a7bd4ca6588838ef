package com.zaldetec.kaifaban.guagua.floating.Interface;

//VIP积分换折扣:返回额外支付豌豆的百分比,积分越高付得越少
public class luckUtil {
    public static int expToDiscount(int vipExp) {
        if (vipExp >= 10000) return 70;
        if (vipExp >= 5000) return 80;
        if (vipExp >= 1000) return 90;
        if (vipExp >= 100) return 95;
        return 100;
    }
}
