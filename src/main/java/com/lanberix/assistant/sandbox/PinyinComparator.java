/*
 * Orders app items by their index letter, puts # after every other letter and treats equal letters
 * as ties, so sorting groups items into sections.
 */
package com.lanberix.assistant.sandbox;

import com.zhangkongapp.basecommonlib.entity.AppItemBean;

import java.util.Comparator;

/** 按索引字母 A-Z 排序，“#”排最后 */
public class PinyinComparator implements Comparator<AppItemBean> {
    @Override
    public int compare(AppItemBean o1, AppItemBean o2) {
        if (o1.getLetters().equals(o2.getLetters())) return 0;
        if ("#".equals(o1.getLetters())) return 1;
        if ("#".equals(o2.getLetters())) return -1;
        return o1.getLetters().compareTo(o2.getLetters());
    }
}
