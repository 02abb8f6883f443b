/*
 * Lists meals in a ListView inside the BaseDialog2 frame and reports the one tapped. setMeals
 * hands the list to the adapter. bindView fills each row with the prefixed index and the end time,
 * and stores the meal as the name view's tag. A row click reads that tag back. The dialog is
 * dismissed before the listener, if any, receives the meal.
 */
package com.lornelia.cloudpcsdk.cloudpc.wiget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewConnect;
import com.lornelia.cloudpcsdk.sunmoonlib.view.adapter.BaseListAdapter;

import java.util.List;

/**
 * 选择套餐对话框
 */

public class ChooseMealDialog extends BaseDialog2 {

    private MealAdapter mealAdapter;
    /**
     * Prepended to each row's 1-based index, so the prefix "Plan " gives "Plan 1", "Plan 2".
     */
    private String namePrefix;
    private ItemClickListener itemClickListener;


    /**
     * 套餐项目点击回调
     */
    public interface ItemClickListener {
        void onItemClicked(NewConnect.Meal meal);
    }

    public ChooseMealDialog(Context context) {
        super(context, R.layout.dl_dialog_choose_meal_new);
        setupList();
    }

    /**
     * 初始化列表
     */
    private void setupList() {
        ListView listView = (ListView) findView(R.id.dialog_chooseMeal_list);
        mealAdapter = new MealAdapter(getContext());
        listView.setAdapter(mealAdapter);
    }

    /**
     * 注册点击项目回调
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 设置套餐前缀
     */
    public void setNamePrefix(String prefix) {
        namePrefix = prefix;
    }

    /**
     * 设置套餐数据源
     */
    public void setMeals(List<NewConnect.Meal> list) {
        mealAdapter.setData(list);
    }

    /**
     * One adapter instance is the click listener for every row. Rows are told apart by the tag on
     * their name view.
     */
    class MealAdapter extends BaseListAdapter<NewConnect.Meal> implements View.OnClickListener {

        public MealAdapter(Context context) {
            super(context, R.layout.dl_dialog_choose_meal_item);
        }

        @Override
        public void bindView(BaseListAdapter.ViewHolder mHolder, NewConnect.Meal item, int pos) {
            TextView nameView = mHolder.getTextView(R.id.choose_meal_item_name);
            TextView etimeView = mHolder.getTextView(R.id.choose_meal_item_etime);
            // dl_endTime is a format string filled with the meal's getEtime value.
            etimeView.setText(String.format(getString(R.string.dl_endTime), item.getEtime()));

            // Rows are numbered from 1.
            nameView.setText(namePrefix + (pos + 1));
            // The tag carries the meal to onClick, which only receives the clicked view.
            nameView.setTag(item);

            mHolder.getView(R.id.dialog_chooseMeal_layout).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.dialog_chooseMeal_layout) {
                dismiss();
                if (itemClickListener == null)
                    return;

                // The clicked view is the row layout, so the name view is searched for within that
                // row.
                TextView nameView = (TextView) view.findViewById(R.id.choose_meal_item_name);
                NewConnect.Meal meal = (NewConnect.Meal) nameView.getTag();
                itemClickListener.onItemClicked(meal);
            }
        }
    }
}
