package com.zhangkongapp.basecommonlib.widget.guide.model;

/** A guide panel layout placed beside its highlight: gravity TOP, RIGHT (else below), `padding` px away. */
public class RelativeGuide {
    public final int layoutRes;
    public final int gravity;
    public final int padding;

    public RelativeGuide(int layoutRes, int gravity, int padding) {
        this.layoutRes = layoutRes;
        this.gravity = gravity;
        this.padding = padding;
    }
}
