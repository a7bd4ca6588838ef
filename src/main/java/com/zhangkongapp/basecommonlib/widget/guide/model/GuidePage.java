package com.zhangkongapp.basecommonlib.widget.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** One screen of the newbie guide: its highlights. */
public class GuidePage {
    public final List<HighLight> highLights = new ArrayList<>();

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    // A view not laid out yet (null) is left out.
    public GuidePage addHighLight(View view, HighLight.Shape shape, int round, int padding, RelativeGuide relativeGuide) {
        if (view != null) highLights.add(new HighLight(view, shape, round, padding, relativeGuide));
        return this;
    }
}
