package cn.garlador.takeapply.adapter;

import android.content.Context;

import cn.garlador.view.adapter.DictionaryAdapter;

import java.util.List;

/**
 * Owner chooser list: one owner code a row, in the order given, so a row's position is the
 * caller's index into its owner list.
 */
public class BoxShowAdapter extends DictionaryAdapter {

    public BoxShowAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
