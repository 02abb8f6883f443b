/*
 * Feeds a RecyclerView that mixes text rows (item type 16) and keyboard cards (item type 17) built
 * from IVKeyboardListBean values. The set and add methods wrap each bean in a VKeyboardMulitBean
 * and pick the row type from the bean's type or, for type 18 KeyboardInfo lists, from its
 * keyboard_type. convert binds each row by checking both the row type and the bean's own type, and
 * highlights the row at selectedPosition. The like and dislike icons come from drawables that
 * callers set before binding.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lornelia.dlbaselib.recyclerview.BaseMultiItemQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKSpecialData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKeyboardMulitBean;

import java.util.ArrayList;
import java.util.List;

public class VKeyboardMainAdapter extends BaseMultiItemQuickAdapter<VKeyboardMulitBean, BaseViewHolder> {
    /**
     * Layout position of the highlighted row, or -1 for none; changed only by setSelectedPosition
     * and clearSelected.
     */
    private int selectedPosition = -1;

    private Drawable lovedDrawable;
    private Drawable unlovedDrawable;
    private Drawable stepOnDrawable;
    private Drawable unStepOnDrawable;
    /**
     * Buffer reused by addData; cleared on each call rather than reallocated.
     */
    private List<VKeyboardMulitBean> pendingData;

    /**
     * The same instance is cleared, refilled and passed to setNewData on every set call.
     */
    private List<VKeyboardMulitBean> dataList = new ArrayList<>();

    public VKeyboardMainAdapter() {
        super(null);
        addItemType(16, R.layout.dl_vkeyboard_text_item);
        addItemType(17, R.layout.dl_select_virtualkeyboard_item);
    }

    public void setMutiData(List<? extends IVKeyboardListBean> data) {
        dataList.clear();
        if (data != null) {
            List<VKeyboardMulitBean> clist = new ArrayList<>();
            for (IVKeyboardListBean ivKeyboardListBean : data) {
                // Types 1, 2 and 4 become text rows and type 3 a card; beans of any other type are
                // dropped.
                if (2 == ivKeyboardListBean.getType() || 1 == ivKeyboardListBean.getType() || 4 == ivKeyboardListBean.getType()) {
                    clist.add(new VKeyboardMulitBean(16, ivKeyboardListBean));
                } else if (3 == ivKeyboardListBean.getType()) {
                    clist.add(new VKeyboardMulitBean(17, ivKeyboardListBean));
                }
            }
            dataList.addAll(clist);
        }
        setNewData(dataList);
    }

    public void setNewData(int type, List<? extends IVKeyboardListBean> data) {
        dataList.clear();
        if (data != null) {
            for (IVKeyboardListBean ivKeyboardListBean : data) {
                // For type 18 the KeyboardInfo's own type is rewritten to match its row, so the
                // dataType checks in convert pass: keyboard_type 0 or 3 becomes type 3 in a card,
                // 1 or 2 becomes type 2 in a text row.
                if (type == 18 && ivKeyboardListBean instanceof KeyboardInfo) {
                    KeyboardInfo keyboardInfo = (KeyboardInfo) ivKeyboardListBean;
                    if (keyboardInfo.getKeyboard_type() == 0 || 3 == keyboardInfo.getKeyboard_type()) {
                        keyboardInfo.setType(3);
                        dataList.add(new VKeyboardMulitBean(17, ivKeyboardListBean));
                    } else if (1 == keyboardInfo.getKeyboard_type() || 2 == keyboardInfo.getKeyboard_type()) {
                        keyboardInfo.setType(2);
                        dataList.add(new VKeyboardMulitBean(16, ivKeyboardListBean));
                    } else {
                        // Other keyboard_type values keep the passed type as the row type.
                        dataList.add(new VKeyboardMulitBean(type, ivKeyboardListBean));
                    }

                } else {
                    // Lists of other types, and beans that are not KeyboardInfo, use the passed
                    // type as the row type with the bean left unchanged.
                    dataList.add(new VKeyboardMulitBean(type, ivKeyboardListBean));
                }

            }
        }
        setNewData(dataList);
    }

    /**
     * Items for type 18 with a known keyboard_type are mapped to card or text rows. All items go
     * through the base addData, which refreshes the view. A null or empty list
     * does nothing.
     */
    public void addData(int type, List<? extends IVKeyboardListBean> obj) {
        if (obj == null || obj.size() == 0) return;
        if (pendingData == null) {
            pendingData = new ArrayList<>();
        } else {
            pendingData.clear();
        }
        for (IVKeyboardListBean ivKeyboardListBean : obj) {
            // Same mapping as setNewData, so appended type 18 items get the same row types and
            // rewritten bean types.
            if (type == 18 && ivKeyboardListBean instanceof KeyboardInfo) {
                KeyboardInfo keyboardInfo = (KeyboardInfo) ivKeyboardListBean;
                if (keyboardInfo.getKeyboard_type() == 0 || 3 == keyboardInfo.getKeyboard_type()) {
                    keyboardInfo.setType(3);
                    pendingData.add(new VKeyboardMulitBean(17, ivKeyboardListBean));
                } else if (1 == keyboardInfo.getKeyboard_type() || 2 == keyboardInfo.getKeyboard_type()) {
                    keyboardInfo.setType(2);
                    pendingData.add(new VKeyboardMulitBean(16, ivKeyboardListBean));
                } else {
                    pendingData.add(new VKeyboardMulitBean(type, ivKeyboardListBean));
                }

            } else {
                pendingData.add(new VKeyboardMulitBean(type, ivKeyboardListBean));
            }
        }
        if (pendingData.size() > 0) {
            addData(pendingData);
        }
    }

    /**
     * Inserts one bean at the given adapter position, using type directly as the row type with no
     * mapping.
     */
    public void addData(int type, IVKeyboardListBean data,int position) {
        addData(position, new VKeyboardMulitBean(type, data));
    }



    @Override
    protected void convert(BaseViewHolder helper, VKeyboardMulitBean item) {
        // A row with no bean is not bound, so it keeps whatever the recycled view last showed.
        if (item.getData() == null) return;
        int itemType = item.getItemType();
        int dataType = item.getData().getType();
        int position = helper.getLayoutPosition();
        switch (itemType) {
            case 17:

                // Cards bind only when the bean is a KeyboardInfo of type 3; otherwise the view
                // keeps what it showed before.
                if (dataType == 3 && item.getData() instanceof KeyboardInfo) {
                    helper.itemView.setSelected(position == selectedPosition);
                    KeyboardInfo bean = (KeyboardInfo) item.getData();
                    helper.setText(R.id.dl_select_keyboard_item_text, bean.getKey_name());
                    // The filled icon appears for any positive count; counts above 99999 read
                    // 99999+ and negative ones read 0, so 100000 shows 99999+ and -3 shows 0.
                    if (bean.getZan_num() > 0) {
                        helper.setImageDrawable(R.id.dl_select_keyboard_item_like, lovedDrawable);
                    } else {
                        helper.setImageDrawable(R.id.dl_select_keyboard_item_like, unlovedDrawable);
                    }
                    if (bean.getZan_num() > 99999) {
                        helper.setText(R.id.dl_select_keyboard_item_zan_num, "99999+");
                    } else {
                        helper.setText(R.id.dl_select_keyboard_item_zan_num, String.valueOf(bean.getZan_num() < 0 ? 0 : bean.getZan_num()));
                    }
                    // The dislike count follows the same rules as the like count.
                    if (bean.getCai_num() > 0) {
                        helper.setImageDrawable(R.id.dl_select_keyboard_item_stepon, stepOnDrawable);
                    } else {
                        helper.setImageDrawable(R.id.dl_select_keyboard_item_stepon, unStepOnDrawable);
                    }
                    if (bean.getCai_num() > 99999) {
                        helper.setText(R.id.dl_select_keyboard_item_stepon_num, "99999+");
                    } else {
                        helper.setText(R.id.dl_select_keyboard_item_stepon_num, String.valueOf(bean.getCai_num() < 0 ? 0 : bean.getCai_num()));
                    }
                }
                break;
            case 16:
                TextView textView = (TextView) helper.getView(R.id.tv_keyboard_tip);
                // Category rows show the category name and its keyboard count in the tip line,
                // with the icon hidden.
                if (dataType == 1 && item.getData() instanceof ClassifyData) {
                    helper.setText(R.id.tv_keyboard_name, ((ClassifyData) item.getData()).getCate_name());
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(String.format(textView.getContext().getString(R.string.dl_keyboard_num), ((ClassifyData) item.getData()).getKey_num()));
                    helper.setVisible(R.id.img_keyboard_icon, false);
                } else if (dataType == 2 && item.getData() instanceof KeyboardInfo) {

                    // Keyboard text rows can be highlighted; their tip line is hidden and the icon
                    // shown.
                    helper.itemView.setSelected(position == selectedPosition);
                    helper.setText(R.id.tv_keyboard_name, ((KeyboardInfo) item.getData()).getKey_name());
                    textView.setTextColor(textView.getContext().getResources().getColor(R.color.dl_red));
                    textView.setVisibility(View.GONE);
                    helper.setVisible(R.id.img_keyboard_icon, true);


                } else if (dataType == 4 && item.getData() instanceof VKSpecialData) {
                    helper.itemView.setSelected(false);
                    VKSpecialData data = (VKSpecialData) item.getData();
                    helper.setText(R.id.tv_keyboard_name, data.getContent());
                    textView.setVisibility(View.VISIBLE);
                    textView.setTextColor(textView.getResources().getColor(R.color.dl_select_keyboard_textcolor));
                    helper.setVisible(R.id.img_keyboard_icon, false);
                    if (1 == data.getSpecialType()) {
                        textView.setText(data.getTips());
                    } else if (2 == data.getSpecialType()) {
                        if (!TextUtils.isEmpty(data.getTips())) {
                            textView.setText(String.format(textView.getContext().getString(R.string.dl_keyboard_num), ((VKSpecialData) item.getData()).getTips()));
                        } else {
                            textView.setText("");
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    public void setLovedDrawable(Drawable lovedDrawable) {
        this.lovedDrawable = lovedDrawable;
    }

    public void setUnlovedDrawable(Drawable unlovedDrawable) {
        this.unlovedDrawable = unlovedDrawable;
    }

    public void setStepOnDrawable(Drawable stepOnDrawable) {
        this.stepOnDrawable = stepOnDrawable;
    }

    public void setUnStepOnDrawable(Drawable unStepOnDrawable) {
        this.unStepOnDrawable = unStepOnDrawable;
    }

    /**
     * Rebinds both the old and the new row so only one shows highlighted; reselecting the current
     * row does nothing.
     */
    public void setSelectedPosition(final int newPosition) {
        if (newPosition == selectedPosition) {
            return;
        } else {
            if (selectedPosition != -1) {
                notifyItemChanged(selectedPosition);
            }
            selectedPosition = newPosition;
            if (selectedPosition != -1) {
                notifyItemChanged(selectedPosition);
            }
        }
    }

    public void clearSelected() {
        if (selectedPosition == -1) {
            return;
        }
        // The rebind happens on a later layout pass, by which time selectedPosition is already -1,
        // so the row draws unhighlighted.
        notifyItemChanged(selectedPosition);
        selectedPosition = -1;
    }

    /**
     * Unwraps the beans in row order; returns null, not an empty list, when there are no rows.
     */
    public List<IVKeyboardListBean> getContentData() {
        List<VKeyboardMulitBean> data = getData();
        if (data == null || data.size() == 0) {
            return null;
        }
        List<IVKeyboardListBean> objectList = new ArrayList<>();
        for (VKeyboardMulitBean bean : data) {
            objectList.add(bean.getData());
        }
        return objectList;
    }

}
