package com.zhangkongapp.basecommonlib.widget.guide.model;

import android.view.View;

/** A view to leave uncovered by the guide mask, with its corner radius, padding and guide panel. */
public class HighLight {
    public enum Shape {ROUND_RECTANGLE}

    public final View view;
    public final Shape shape;
    public final int round;
    public final int padding;
    public final RelativeGuide relativeGuide;

    HighLight(View view, Shape shape, int round, int padding, RelativeGuide relativeGuide) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.relativeGuide = relativeGuide;
    }
}
