/*
 * Gson target for getReleaseMsg content. Field names must match the JSON keys, and keys the answer
 * omits keep the defaults below.
 */
package com.zaldetec.kaifaban.guagua.activity.release;

//已发布脚本的信息(getReleaseMsg的content); name和introduce是URL编码的
public class scriptReleaseMsg
{
    public String stage = "";//游戏名
    public String gameid = "";
    public String name = "";
    public String introduce = "";
    public String fee_type = "";//"4" cip "1" vip "2" svip
    public String fee_price = "";
    public String testTime = "0";
}
