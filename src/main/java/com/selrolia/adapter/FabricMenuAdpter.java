/*
 * Builds a three-column menu of toggle buttons, one per fabric name, padded with invisible "extra"
 * cells. Toggling a button restyles it and calls changeData. changeData collects the on-text of
 * every created, checked button into parenthesized, SQL-quoted lists and queries DBHelper for
 * matching problem records of this adapter's type. The result goes into the hosting
 * FabricProblemActivity's fragment list for that type; that fragment's adapter is refreshed, its
 * list height recomputed and the count label updated. The context must therefore be that activity,
 * and type indexes its fragments and count labels.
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
import com.selrolia.produce.FabricProblemActivity;
import com.selrolia.util.FabricNameButton;
import com.selrolia.util.Util;

import java.util.List;

public class FabricMenuAdpter extends BaseAdapter {

    /**
     * 原始菜单集合，数量不足三的倍数时以"extra"补齐
     */
    private List<String> list;
    /**
     * One toggle per list position, created lazily by getView and scanned by changeData; a null
     * slot means that position has not been shown yet.
     */
    private FabricNameButton[] buttons;
    /**
     * Root view per position, returned on every later getView for that position.
     */
    private View[] views;
    private Context context;
    /**
     * Chooses the query form in changeData (0 and 1 use one list, 2 uses two). It also selects
     * which fragment and count label of the host activity receive the result.
     */
    private int type;

    public FabricMenuAdpter(Context context, List<String> list, int type) {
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
        // Example: 7 names leave a remainder of 1, so two "extra" entries are appended to make 9
        // cells; 6 names or an empty list add none. The caller's list itself is extended.
        int extraNum = list.size() % 3;
        if (extraNum != 0) {
            for (int i = 0; i < 3 - extraNum; i++) {
                list.add("extra");
            }
        }
        // The first call adopts the caller's list; later calls copy its contents into the held
        // list. The cell arrays are then reallocated, so the next getView builds fresh buttons
        // with nothing checked.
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
            // convertView is ignored and each position keeps its own view, so cells are never
            // recycled across positions and a checked state stays with its fabric.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.produce_menu_item, null);
            final FabricNameButton button = (FabricNameButton) view
                    .findViewById(R.id.item_text);
            views[position] = view;
            buttons[position] = button;
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checked buttons get the bar colour with a white check icon and white text;
                    // unchecked ones revert to white with a plus icon.
                    if (isChecked) {
                        button.setBackgroundColor(context.getResources().getColor(R.color.bar_base_color));
                        button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked_white, 0, 0, 0);
                        button.setTextColor(Color.WHITE);
                    } else {
                        button.setBackgroundColor(Color.WHITE);
                        button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.plus_blue, 0, 0, 0);
                        button.setTextColor(context.getResources().getColor(R.color.bar_base_color));
                    }
                    // Every toggle reruns the full query, so checking three names one after
                    // another runs three queries.
                    changeData();
                }
            });
            button.setText(list.get(position));
            // Padding cells are made invisible rather than gone, so they still take up their grid
            // slot and the columns stay aligned.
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
     * Only buttons that getView has already created are scanned, so positions never shown count as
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
                            // For types 0 and 1, each on-text is quoted with sqlEscapeString and
                            // comma-joined; checking A then B gives 'A','B'.
                            if ("".equals(checked.toString())) {
                                checked.append(DatabaseUtils.sqlEscapeString(String.valueOf(buttons[i].getTextOn())));
                            } else {
                                checked.append(",");
                                checked.append(DatabaseUtils.sqlEscapeString(String.valueOf(buttons[i].getTextOn())));
                            }
                            break;
                        // For type 2, each on-text is split on "-": the part before goes into
                        // checked and the part after into checked_line, both comma-joined. For
                        // example, "A-3" and "B-5" give 'A','B' and '3','5'. "extra" entries are
                        // skipped in this case.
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
        // The brackets are added after the loop, so with nothing checked both strings become "()".
        checked.insert(0, "(");
        checked.append(")");
        checked_line.insert(0, "(");
        checked_line.append(")");


        List<ProduceFabricProblemBean> listBeans = null;
        switch (type) {
            case 0:
            case 1:
                // A new DBHelper is created for each query; type 2 also passes the line list.
                listBeans = new DBHelper(context).fetchProduceFabric(type, checked.toString());
                break;
            case 2:
                listBeans = new DBHelper(context).fetchProduceFabric(type, checked.toString(), checked_line.toString());
                break;
            default:
                break;
        }


        // The result replaces the contents of the host fragment's list in place, so that
        // fragment's adapter sees it when notified.
        List<ProduceFabricProblemBean> list_fabricBeans = ((FabricProblemActivity) context).fragments[type].list;
        list_fabricBeans.clear();
        list_fabricBeans.addAll(listBeans);
        ((FabricProblemActivity) context).fragments[type].adapter.notifyDataSetChanged();
        // The height is recomputed after the refresh because the number of rows may have grown or
        // shrunk.
        Util.getTotalHeightofListView(((FabricProblemActivity) context).fragments[type].listView_fabric);
        ((FabricProblemActivity) context).textView_orderCounts[type].setText("" + list_fabricBeans.size());
    }

}
