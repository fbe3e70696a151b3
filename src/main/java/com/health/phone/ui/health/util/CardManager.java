/*
 * Keeps six health-data cards, each with an id, icons, a title, a visibility flag and an order
 * index, and saves per user which cards are visible and in what order. The constructor builds the
 * defaults and then applies the saved state on top. Callers read the visible or hidden subsets,
 * toggle or renumber items, and call saveOrder to write the visible ids back. The returned lists
 * hold the same item objects, so changes made through them change this manager's state.
 */
package com.health.phone.ui.health.util;

import app.resources.DrawableRes2;
import app.resources.StringResources;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.phone.ui.health.data.CardManageItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CardManager {

    /**
     * A raw list of CardManageItem objects that methods cast when iterating. Only initItems
     * assigns it; after that only the items' fields change.
     */
    private List cardItems;  // 存储所有卡片项
    private  Context context;

    public CardManager(Context context) {
        this.context = context;
        initItems();
    }

    private void initItems() {
        cardItems = new ArrayList<>();
        // 添加初始卡片项
        cardItems.add(new CardManageItem(1, DrawableRes2.ic_hide_card,DrawableRes2.ic_blood_pressure, context.getString(StringResources.blood_pressure), true, 0));
        // Ids 1 to 6 are the values written to preferences. Default order follows list position 0
        // to 5, and every card starts visible.
        cardItems.add(new CardManageItem(2, DrawableRes2.ic_hide_card,DrawableRes2.ic_blood_oxy, context.getString(StringResources.blood_oxygen), true, 1));
        cardItems.add(new CardManageItem(3, DrawableRes2.ic_hide_card,DrawableRes2.ic_temperature, context.getString(StringResources.body_temp), true, 2));
        cardItems.add(new CardManageItem(4, DrawableRes2.ic_hide_card,DrawableRes2.ic_heart_beat, context.getString(StringResources.heart_rate), true, 3));
        cardItems.add(new CardManageItem(5, DrawableRes2.ic_hide_card,DrawableRes2.ic_steps, context.getString(StringResources.public_step), true, 4));
        cardItems.add(new CardManageItem(6, DrawableRes2.ic_hide_card,DrawableRes2.ic_sleep, context.getString(StringResources.public_sleep), true, 5));

        // 加载保存的顺序和隐藏状态
        long userId = SPPreferenceStoreCollection.getUserId(context);
        // With no saved entry for this user, all six cards stay visible in their default order.
        loadOrder(userId);
    }
    // 比较两个卡片项的顺序
    private static int compareByOrder(CardManageItem item1, CardManageItem item2) {
        return Integer.compare(item1.getOrder(), item2.getOrder());  // 根据orderIndex进行升序排序
    }



    // 获取隐藏卡片
    public List getHiddenCards() {
        List hidden = new ArrayList<>();
        for (CardManageItem item : (List<CardManageItem>) cardItems) {
            if (!item.isVisible()) {
                // Reading the hidden list also sets each hidden item's state icon to the show
                // icon.
                item.setStateIcon(DrawableRes2.ic_show_card);
                hidden.add(item);
            }
        }
        // Hidden cards come back in list order, that is by id, not by order index.
        return hidden;
    }

    // 获取显示卡片
    public List getVisibleCards() {
        List visible = new ArrayList<>();
        for (CardManageItem item : (List<CardManageItem>) cardItems) {
            if (item.isVisible()) {
                visible.add(item);
            }
        }
        // The sort is stable, so cards with equal order index keep their id order.
        Collections.sort(visible, (CardManageItem item1, CardManageItem item2) ->compareByOrder(item1,item2));
        Log.i("test", "visible " + Arrays.toString(visible.toArray()));
        return visible;
    }

    // 加载保存的顺序和隐藏状态
    public void loadOrder(long userId) {
        // Each user has a separate preferences file, for example PagePrefs42 for user 42. A
        // missing key leaves the defaults untouched.
        SharedPreferences pref = context.getSharedPreferences("PagePrefs"+userId, Context.MODE_PRIVATE);

        String orderJson = pref.getString("visible_order", null);

        Log.i("test","orderJson "+orderJson);
        if (orderJson != null) {
            try {
                JSONArray jsonArray = new JSONArray(orderJson);

                // 设置顺序并更新 orderIndex
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Ids that match no card are skipped, and a repeated id takes its later
                    // position. Example: saved [3,1] gives card 3 order 0 and card 1 order 1.
                    int itemId = jsonArray.getInt(i);
                    for (CardManageItem item : (List<CardManageItem>) cardItems) {
                        if (item.getId() == itemId) {
                            item.setVisible(true); // 显示
                            item.setOrder(i); // 更新 orderIndex
                        }
                    }
                }

                // 隐藏未包含的项
                for (CardManageItem item : (List<CardManageItem>) cardItems) {
                    boolean contains = false;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (item.getId() == jsonArray.getInt(i)) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) item.setVisible(false); // 隐藏该项
                }

            } catch (JSONException e) {
                // A string that does not parse changes nothing. If getInt fails partway through
                // the first loop, the entries before it have already been applied.
                e.printStackTrace();
            }
        }
    }
    // 保存当前顺序和隐藏状态
    public void saveOrder(long userId) {
        SharedPreferences pref = context.getSharedPreferences("PagePrefs"+userId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        JSONArray jsonArray = new JSONArray();
        // 保存显示项的顺序
        for (CardManageItem item : (List<CardManageItem>) getVisibleCards()) {
            // Only visible ids are written, in sorted order, so loadOrder restores both the order
            // and the hidden set. apply() writes to disk asynchronously.
            jsonArray.put(item.getId());
        }
        Log.i("test","保存的pages "+jsonArray.toString());
        editor.putString("visible_order", jsonArray.toString());
        editor.apply();
    }

    // 切换卡片显示/隐藏
    public void toggleVisibility(CardManageItem item) {
        // The item is flipped before the scan, so a newly shown item's own old index is counted
        // too. Example: visible orders 0, 1, 2 and a hidden card with order 4 give that card order
        // 5; had its order been 1, it would get 3.
        item.setVisible(!item.isVisible());

        // 如果是显示项，分配新的 orderIndex
        if (item.isVisible()) {
            item.setStateIcon(DrawableRes2.ic_hide_card);
            int newIndex = -1;
            // 找到已显示项的最大 orderIndex
            for (CardManageItem visibleItem : (List<CardManageItem>) cardItems) {
                if (visibleItem.isVisible() && visibleItem.getOrder() > newIndex) {
                    newIndex = visibleItem.getOrder();
                }
            }
            item.setOrder(newIndex + 1); // 分配一个新的 orderIndex
        } else {
            // A hidden item keeps its order index; only its icon changes.
            item.setStateIcon(DrawableRes2.ic_show_card); // 更新 mainIcon 为隐藏状态
        }
    }

    /**
     * The parameter shadows the field, so only the passed items are renumbered 0..n-1. Nothing is
     * saved until saveOrder is called.
     */
    public void reindexItems(List cardItems) {
        for (int i = 0; i < cardItems.size(); i++) {
            CardManageItem item = (CardManageItem) cardItems.get(i);
            item.setOrder(i);
        }
    }
}
