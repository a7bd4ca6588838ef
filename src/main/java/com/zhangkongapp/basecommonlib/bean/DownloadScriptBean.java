/*
 * Row object for the DOWNLOAD_SCRIPT_BEAN table. Fields other than id are package-private with
 * getters only, so DownloadScriptBeanDao, in the same package, sets them directly when reading
 * rows.
 */
package com.zhangkongapp.basecommonlib.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

// A downloadable script app; state 0 = not downloaded yet. Stored by DownloadScriptBeanDao (which fills the fields).
@Entity
public class DownloadScriptBean {
    /**
     * Null until the entity is inserted; the DAO then writes the new row id back into it.
     */
    @Id(autoincrement = true)
    private Long id;
    String icon;
    String scriptName;
    String authorName;
    String createTime;
    String introduce;
    String packageName;
    String downloadUrl;
    /**
     * state and size are primitives, so they map to NOT NULL columns and read 0 when unset.
     */
    int state;
    long size;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public String getScriptName() {
        return scriptName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getState() {
        return state;
    }

    public long getSize() {
        return size;
    }
}
