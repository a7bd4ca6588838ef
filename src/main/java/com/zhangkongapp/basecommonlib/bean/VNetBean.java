package com.zhangkongapp.basecommonlib.bean;

// Virtual-network (shadowsocks) server settings, kept as JSON by SPUtils.saveVNetConfig.
public class VNetBean {
    private String server;
    private int port;
    private String password;
    private String method;
}
