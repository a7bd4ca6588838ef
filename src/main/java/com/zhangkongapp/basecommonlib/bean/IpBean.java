package com.zhangkongapp.basecommonlib.bean;

import java.util.List;

// The IP-config document: "ip" holds API base URLs, tried in order.
public class IpBean {
    private List<String> ip;

    public List<String> getIp() {
        return ip;
    }
}
