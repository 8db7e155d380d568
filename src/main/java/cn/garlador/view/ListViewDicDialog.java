/*
 * Shows a titled list of strings in a BaseDialog sized to 0.8 of the screen's width. The rows live
 * in a DictionaryAdapter that setInfos refills. A row click goes through BaseDialog.onMenuClick,
 * which dismisses the dialog and then passes the row position to the listener as menuId.
 */
package cn.garlador.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import cn.garlador.R;
import cn.garlador.view.adapter.DictionaryAdapter;

/**
 * List picker: one row per string. A row click reports the row index to the listener and closes
 * the dialog; the bottom cancel button just closes it.
 */
public class ListViewDicDialog extends BaseDialog {

    private TextView tvTitle;
    private View layButton;
    private DictionaryAdapter adapter;

    public ListViewDicDialog(Context context) {
        super(context, R.layout.dialog_list_dic);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        layButton = findViewById(R.id.lay_button);
        ListView listView = (ListView) findViewById(R.id.lv_dic);
        // The adapter is built before there is any data; the rows come only from a later setInfos
        // call.
        adapter = new DictionaryAdapter(context, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is zero-based, so tapping the third row reports menuId 2.
                onMenuClick(position);
            }
        });
        // Closing the dialog this way never calls the menu listener, so the caller learns of no
        // choice.
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    /**
     * true takes the bottom button area out of the layout (GONE); false shows it again.
     */
    public void setHiddenLayButton(boolean hidden) {
        layButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void setInfos(List<String> infos) {
        adapter.notifyDataView(infos);
    }
}
