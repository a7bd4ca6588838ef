/*
 * One game entry: display name, Android package name and its scripts in scriptVos. It has getters
 * only, so the values are set outside the class.
 */
package com.zhangkongapp.basecommonlib.bean;

import com.zhangkongapp.basecommonlib.entity.ScriptBean;

import java.util.List;

// One game with its scripts.
public class AppInfoBean {
    private String name;
    private String packageName;
    private List<ScriptBean> scriptVos;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<ScriptBean> getScriptVos() {
        return scriptVos;
    }
}
