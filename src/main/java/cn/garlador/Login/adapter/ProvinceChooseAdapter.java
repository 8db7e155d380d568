package cn.garlador.Login.adapter;

import android.content.Context;

import java.util.List;

/**
 * Rows of the province picker; chosen like the plate colour.
 */
public class ProvinceChooseAdapter extends ColorChooseAdapter {

    public ProvinceChooseAdapter(Context context, List<String> infos) {
        super(context, infos);
    }
}
