/*
 * Shows a list of items in a bottom dialog, one row each, and hands the tapped row back to the
 * caller. The constructor builds the whole window, so every setter can be called before show().
 * The inner adapter reads the picker's own items list and selectedIndex, which is how the chosen
 * row gets highlighted. A tap records the index, closes the dialog, then tells the listener; the
 * cancel button only closes it.
 */
package cn.garlador.time.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import cn.garlador.R;

/**
 * Bottom picker for one item of a list: a title and one row per item (its toString). Tapping a
 * row reports its index and item to the listener and closes the picker; the row given by
 * setSelectedIndex is shown as chosen.
 */
public class SinglePicker<T> extends Dialog {

    private List<T> items;
    /**
     * Row to highlight; an index outside the list highlights nothing.
     */
    private int selectedIndex;
    /**
     * A list does not wrap round like a wheel, so this only records the caller's choice.
     */
    private boolean cycleDisable;
    private TextView tvTitle;
    private ListView listView;
    private OnItemPickListener<T> onItemPickListener;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity, R.style.dialog);
        this.items = items;
        setContentView(R.layout.dialog_single_picker);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The window spans the full screen width and is anchored to the bottom edge.
        p.width = dm.widthPixels;
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.lv_items);
        // The adapter reads the outer items field, so the picker and its rows share one list.
        listView.setAdapter(new ItemAdapter(activity));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                // The dialog is closed before the listener runs, so the listener may open another
                // dialog without this one staying on top.
                dismiss();
                if (onItemPickListener != null) {
                    // The item is taken from the same list the row was drawn from, so index and
                    // item always match.
                    onItemPickListener.onItemPicked(position, SinglePicker.this.items.get(position));
                }
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setTitleTextColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // The index is stored even when out of range, but scrolling is only asked for a row that
        // exists.
        if (index >= 0 && index < items.size()) {
            listView.setSelection(index);
        }
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.onItemPickListener = listener;
    }

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }

    private class ItemAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        ItemAdapter(Activity activity) {
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                // Recycled rows are reused and only inflated when the ListView has none to give.
                view = inflater.inflate(R.layout.item_str, parent, false);
            }
            TextView tv = (TextView) view.findViewById(R.id.strText);
            tv.setText(String.valueOf(items.get(position)));
            // The background is set on every bind, because a recycled row may still carry the
            // previous highlight.
            view.setBackgroundColor(position == selectedIndex ? Color.parseColor("#FFE3F2FD") : Color.TRANSPARENT);
            return view;
        }
    }
}
