/*
 * Asks the server through httpRead.get whether a user may publish. Returns the numeric content, or
 * 0 on failure or non-numeric content.
 */
package com.zaldetec.kaifaban.guagua.activity.release;

import com.google.gson.JsonElement;

//问服务器帐号能否发布脚本(阻塞)
public class socketServer
{
    //1 可以发布(已绑定手机号),其他不可以
    public int checkRelease(int userId)
    {
        JsonElement c = httpRead.get("checkRelease", "userId", "" + userId);
        return c == null || !c.isJsonPrimitive() ? 0 : c.getAsInt();
    }
}
