package com.zaldetec.kaifaban.guagua.listview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//列表/下拉列表的适配器:每行一个TextView,选择项用选择色;颜色以"RGB(...)"设置,空串保持原色
public class myAdapter extends BaseAdapter {
    public final List<String> mList;
    private final Context mContext;
    private int backColor = Color.TRANSPARENT, textColor = Color.BLACK, selColor = Color.rgb(51, 153, 255), selTextColor = Color.WHITE;
    private int textSize, itemHeight, gravity = Gravity.CENTER, selItem = -1;
    private boolean bold, underline, noOne;

    public myAdapter(Context c) {
        this(c, new ArrayList<String>());
    }

    public myAdapter(Context c, String[] items) {
        this(c, Arrays.asList(items));
    }

    public myAdapter(Context c, List<String> items) {
        mContext = c;
        mList = new ArrayList<>(items);
    }

    private static int color(String c, int old) {
        return c.isEmpty() ? old : Util.getColor(c);
    }

    public void SetItemBackColor(String c) { backColor = color(c, backColor); }

    public void SetItemTextColor(String c) { textColor = color(c, textColor); }

    public void SetItemSelColor(String c) { selColor = color(c, selColor); }

    public void SetItemSelTextColor(String c) { selTextColor = color(c, selTextColor); }

    public void SetItemTextUnderLine(boolean b) { underline = b; }

    public void SetItemTextBold(boolean b) { bold = b; }

    public void setGravity(int g) { gravity = g; }

    public void SetItemTextSize(int size) { textSize = size; }

    public void SetItemHeight(int px) { itemHeight = px; }

    //下拉时不显示第0项(空白项)
    public void setNoOne() { noOne = true; }

    public void SetSelItem(int i) {
        selItem = i;
        notifyDataSetChanged();
    }

    public int GetSelItem() { return selItem; }

    public int GetItemSelColor() { return selColor; }

    public int GetSelItemTextColor() { return selTextColor; }

    public int GetItemTextColor() { return textColor; }

    public int GetItemBackColor() { return backColor; }

    @Override
    public int getCount() { return mList.size(); }

    @Override
    public Object getItem(int position) { return mList.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView t = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        t.setText(mList.get(position));
        t.setGravity(gravity);
        t.setPadding(10, 0, 10, 0);
        if (textSize > 0) t.setTextSize(textSize);
        t.getPaint().setFakeBoldText(bold);
        t.getPaint().setUnderlineText(underline);
        t.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight > 0 ? itemHeight : AbsListView.LayoutParams.WRAP_CONTENT));
        paint(t, position);
        return t;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (noOne && position == 0) {
            View v = new View(mContext);
            v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
            return v;
        }
        return getView(position, convertView, parent);
    }

    //按是否选择项涂行的颜色
    public void paint(View row, int position) {
        row.setBackgroundColor(position == selItem ? selColor : backColor);
        if (row instanceof TextView) ((TextView) row).setTextColor(position == selItem ? selTextColor : textColor);
    }
}
