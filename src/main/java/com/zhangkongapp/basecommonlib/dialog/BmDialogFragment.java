package com.zhangkongapp.basecommonlib.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zhangkongapp.basecommonlib.R;

/** Base of the fragment dialogs: the common dialog layout, filled by bind(). */
abstract class BmDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.bm_dialog_common, container, false);
        bind(view);
        return view;
    }

    abstract void bind(View view);

    // Sets the text of a view of the layout; null hides it.
    static TextView text(View root, int id, CharSequence text) {
        TextView tv = root.findViewById(id);
        tv.setText(text);
        tv.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return tv;
    }
}
