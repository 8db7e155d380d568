/*
 * Marks at most one row, the one at the stored selection index, with the cur_item_bg background.
 */
package cn.garlador.Login.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.garlador.R;
import cn.garlador.view.adapter.DictionaryAdapter;

import java.util.List;

/**
 * Rows of the plate-colour picker; the chosen row is highlighted.
 */
public class ColorChooseAdapter extends DictionaryAdapter {

    /**
     * -1 matches no position, so nothing is highlighted until setSelection runs.
     */
    private int selection = -1;

    public ColorChooseAdapter(Context context, List<String> infos) {
        super(context, infos);
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Resource 0 removes a highlight left on a recycled row.
        view.setBackgroundResource(position == selection ? R.drawable.cur_item_bg : 0);
        return view;
    }
}
