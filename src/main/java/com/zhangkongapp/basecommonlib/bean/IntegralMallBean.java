/*
 * Models the points-exchange screen in two nested parts: IntegralUserVo holds the user's point
 * figures and the day minimum for each tier, and IntegralMallMap holds one MallItem for each tier
 * (cip, vip, svip). No field has a setter or a constructor, so every value here is only read
 * through the getters.
 */
package com.zhangkongapp.basecommonlib.bean;

// Points exchange: the user's balance and minimum days per tier, and the three tier items.
public class IntegralMallBean {
    /**
     * Reads null until filled, as integralMallMap does, so a caller must check it before reading a
     * tier's day minimum.
     */
    private IntegralUserVo integralUserVo;
    private IntegralMallMap integralMallMap;

    public IntegralUserVo getIntegralUserVo() {
        return integralUserVo;
    }

    public IntegralMallMap getIntegralMallMap() {
        return integralMallMap;
    }

    public static class IntegralUserVo {
        private int cipExchangeDay;
        private int vipExchangeDay;
        private int svipExchangeDay;
        private long amount;
        private long withdrawalAmount;

        public int getCipExchangeDay() {
            return cipExchangeDay;
        }

        public int getVipExchangeDay() {
            return vipExchangeDay;
        }

        public int getSvipExchangeDay() {
            return svipExchangeDay;
        }

        public long getAmount() {
            return amount;
        }

        public long getWithdrawalAmount() {
            return withdrawalAmount;
        }
    }

    public static class IntegralMallMap {
        /**
         * Each tier is its own MallItem and may be null independently of the other two.
         */
        private MallItem cip;
        private MallItem vip;
        private MallItem svip;

        public MallItem getCip() {
            return cip;
        }

        public MallItem getVip() {
            return vip;
        }

        public MallItem getSvip() {
            return svip;
        }
    }

    // originalPrice is points per day.
    public static class MallItem {
        private int id;
        private int originalPrice;

        public int getId() {
            return id;
        }

        public int getOriginalPrice() {
            return originalPrice;
        }
    }
}
