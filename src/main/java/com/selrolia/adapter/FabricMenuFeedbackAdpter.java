/*
 * Drives a three-column toggle menu of fabric names for the feedback screen, padded with invisible
 * "extra" cells to a multiple of three. Each toggle restyles itself and calls changeData.
 * changeData gathers the on-text of every created, checked button into parenthesized, SQL-quoted
 * lists and runs the DBHelper query for this adapter's type. It then writes the records into the
 * host FabricProblemFeedbackActivity's fragment for that type, refreshes it, resizes its list and
 * updates the matching count label. The context must be that activity.
 */
package com.selrolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.selrolia.bean.ProduceFabricProblemBean;
import com.selrolia.db.DBHelper;
import com.selrolia.flash.R;
import com.selrolia.produce.FabricProblemFeedbackActivity;
import com.selrolia.util.FabricNameButton;
import com.selrolia.util.Util;

import java.util.List;

public class FabricMenuFeedbackAdpter extends BaseAdapter {

    /**
     * 原始菜单集合，数量不足三的倍数时以"extra"补齐
     */
    private List<String> list;
    /**
     * Toggles indexed by list position, filled on first display; changeData treats a null slot as
     * not selected.
     */
    private FabricNameButton[] buttons;
    /**
     * Cached root view per position, handed back on every later getView for that position.
     */
    private View[] views;
    private Context context;
    /**
     * 0 and 1 query with one name list; 2 splits each name into two lists. The value also picks
     * the host fragment and count label that show the result.
     */
    private int type;

    public FabricMenuFeedbackAdpter(Context context, List<String> list, int type) {
        super();
        this.context = context;
        this.type = type;
        initMenu(list);
    }

    /**
     * 初始化菜单
     *
     * @param list
     */
    public void initMenu(List<String> list) {
        // Example: 4 names give a remainder of 1, so two "extra" entries are appended for 6 cells.
        // A size already divisible by three, including zero, adds nothing. The list passed in is
        // itself modified.
        int extraNum = list.size() % 3;
        if (extraNum != 0) {
            for (int i = 0; i < 3 - extraNum; i++) {
                list.add("extra");
            }
        }
        // The first call keeps the caller's list; later calls replace the held list's contents.
        // Both arrays are rebuilt at the new size, which discards earlier buttons and their
        // checked states.
        if (this.list == null) {
            this.list = list;
        } else {
            this.list.clear();
            this.list.addAll(list);
        }
        views = new View[list.size()];
        buttons = new FabricNameButton[list.size()];

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    /**
     * 设置菜单Item
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // 每个位置只创建一次视图，之后复用
        if (buttons[position] == null) {
            // The recycled convertView is never used; each position inflates once and keeps its
            // own view, so a button's checked state cannot move to another fabric.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.produce_menu_item, null);
            final FabricNameButton button = (FabricNameButton) view
                    .findViewById(R.id.item_text);
            views[position] = view;
            buttons[position] = button;
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checked: bar-coloured background, white check icon and white text.
                    // Unchecked: white background, plus icon and bar-coloured text.
                    if (isChecked) {
                        button.setBackgroundColor(context.getResources().getColor(R.color.bar_base_color));
                        button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked_white, 0, 0, 0);
                        button.setTextColor(Color.WHITE);
                    } else {
                        button.setBackgroundColor(Color.WHITE);
                        button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.plus_blue, 0, 0, 0);
                        button.setTextColor(context.getResources().getColor(R.color.bar_base_color));
                    }
                    // Each change, on or off, immediately reruns the query and refreshes the host
                    // screen.
                    changeData();
                }
            });
            button.setText(list.get(position));
            // Padding cells stay in the layout but are invisible, keeping the three-column grid
            // aligned.
            if ("extra".equals(list.get(position))) {
                button.setVisibility(View.INVISIBLE);
            }
        }

        return views[position];
    }

    class ViewHolder {

        FabricNameButton button;

    }

    /**
     * Scans only the buttons created so far; positions that were never displayed are treated as
     * unchecked.
     */
    private void changeData() {
        StringBuffer checked = new StringBuffer();
        StringBuffer checked_line = new StringBuffer();
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] != null) {
                if (buttons[i].isChecked()) {
                    switch (type) {
                        case 0:
                        case 1:
                            // Types 0 and 1 quote the full on-text with sqlEscapeString and
                            // separate entries with commas; checking X and Y gives 'X','Y'.
                            if ("".equals(checked.toString())) {
                                checked.append(DatabaseUtils.sqlEscapeString(String.valueOf(buttons[i].getTextOn())));
                            } else {
                                checked.append(",");
                                checked.append(DatabaseUtils.sqlEscapeString(String.valueOf(buttons[i].getTextOn())));
                            }
                            break;
                        // Type 2 splits each on-text on "-" into a name part and a line part,
                        // skipping "extra". For example, "X-1" and "Y-2" produce 'X','Y' in
                        // checked and '1','2' in checked_line.
                        case 2:
                            if ("".equals(checked.toString())) {
                                if (!"extra".equals(buttons[i].getTextOn())) {
                                    String[] tempStrings = ((String) buttons[i].getTextOn()).split("-");
                                    checked.append(DatabaseUtils.sqlEscapeString(tempStrings[0]));
                                    checked_line.append(DatabaseUtils.sqlEscapeString(tempStrings[1]));
                                }
                            } else {
                                if (!"extra".equals(buttons[i].getTextOn())) {
                                    checked.append(",");
                                    String[] tempStrings = ((String) buttons[i].getTextOn()).split("-");
                                    checked.append(DatabaseUtils.sqlEscapeString(tempStrings[0]));
                                    checked_line.append(",");
                                    checked_line.append(DatabaseUtils.sqlEscapeString(tempStrings[1]));
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Parentheses are added after the loop, so an empty selection yields "()" for both lists.
        checked.insert(0, "(");
        checked.append(")");
        checked_line.insert(0, "(");
        checked_line.append(")");


        List<ProduceFabricProblemBean> listBeans = null;
        switch (type) {
            case 0:
            case 1:
                // Each call opens a new DBHelper; type 2 passes the line list as well.
                listBeans = new DBHelper(context).fetchProduceFabric(type, checked.toString());
                break;
            case 2:
                listBeans = new DBHelper(context).fetchProduceFabric(type, checked.toString(), checked_line.toString());
                break;
            default:
                break;
        }


        // The records replace the host fragment's list contents in place, so that fragment's
        // adapter reflects them once notified.
        List<ProduceFabricProblemBean> list_fabricBeans = ((FabricProblemFeedbackActivity) context).fragments[type].list;
        list_fabricBeans.clear();
        list_fabricBeans.addAll(listBeans);
        ((FabricProblemFeedbackActivity) context).fragments[type].adapter.notifyDataSetChanged();
        // The list height is recomputed after the refresh to fit the new number of rows.
        Util.getTotalHeightofListView(((FabricProblemFeedbackActivity) context).fragments[type].listView_fabric);
        ((FabricProblemFeedbackActivity) context).textView_orderCounts[type].setText("" + list_fabricBeans.size());
    }

}
