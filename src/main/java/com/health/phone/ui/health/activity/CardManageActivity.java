/*
 * Lets the user reorder, show or hide health cards, then store the new order. bindView fills two
 * two-column grids from a CardManager: the visible grid supports long-press drag, and each card's
 * state icon calls back into toggleItemVisibility through CardManageAdapter. A drag or a toggle
 * enables the save button. Saving goes through a confirm dialog, passes the visible list to
 * cardManager with the stored user id, and closes the screen.
 */
package com.health.phone.ui.health.activity;

import app.resources.DrawableRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.preference.BasePreference;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.ui.dialog.publicDialog.DialogSelect;
import com.health.phone.ui.health.adapter.CardManageAdapter;
import com.health.phone.ui.health.data.CardManageItem;
import com.health.phone.ui.health.util.CardManager;
import com.health.phone.utils.ToastUtils;

import java.util.Arrays;

public class CardManageActivity extends BaseTitleActivity{

    /**
     * Source of both card lists. It is created in bindView, so every other method needs bindView
     * to have run first.
     */
    private CardManager cardManager;

    private RecyclerView rvVisible;
    private RecyclerView rvHidden;

    private Button btnSave;

    private CardManageAdapter visibleAdapter;
    private CardManageAdapter hiddenAdapter;

    private static final String TAG = "CardManageActivity";


    /**
     * Must run once, from onCreate, before anything else. The drag callback, the adapters' toggle
     * calls and updateView all read fields that are set here.
     */
    public void bindView() {
        setTitle(getString(StringResources.health_card_manage));
        setContentView(LayoutRes.activity_card_manage);
        cardManager = new CardManager(this);

        rvVisible = findViewById(ResourceIds.rv_visible);
        // Two columns per row. The drag flags below allow all four directions, so a card can move
        // across columns as well as between rows.
        GridLayoutManager grid = new GridLayoutManager(this, 2);
        rvVisible.setLayoutManager(grid);
        BaseLOG.info(TAG, Arrays.toString(cardManager.getVisibleCards().toArray()));

        visibleAdapter = new CardManageAdapter(cardManager.getVisibleCards(), true);

        rvVisible.setAdapter(visibleAdapter);

        //Configure drag to reorder the visible cards
        ItemTouchHelper.Callback  callback = new ItemTouchHelper.Callback(){

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Drag is allowed up, down, left and right. Passing 0 as the swipe flags turns
                // swiping off, so onSwiped is never reached.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                        0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Only the adapter's list is reordered here. The new order reaches cardManager
                // when save() or a visibility toggle reindexes that list.
                visibleAdapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                BaseLOG.info(TAG, "MOVE");
                updateView();
                // Returning true tells ItemTouchHelper the move was applied, so the drag continues
                // from the new position.
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // A long press on any part of a card starts a drag, so no separate handle is
                // needed.
                return true;
            }
        };


        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rvVisible);

        rvHidden = findViewById(ResourceIds.rv_hidden);
        GridLayoutManager grid2 = new GridLayoutManager(this, 2);
        rvHidden.setLayoutManager(grid2);

        // false marks this adapter as the hidden list. Both adapters send state-icon taps to
        // toggleItemVisibility.
        hiddenAdapter = new CardManageAdapter(cardManager.getHiddenCards(), false);

        rvHidden.setAdapter(hiddenAdapter);

        btnSave = findViewById(ResourceIds.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only opens the confirm dialog. Nothing is stored until the dialog's right
                // button is pressed.
                showSave();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
    }

    /**
     * The adapter's list goes to reindexItems first, so the dragged on-screen order is what
     * saveOrder stores under the user id read from preferences. finish() then closes the screen,
     * so this must be the last step.
     */
    public void save(){
        Log.i("test2", Arrays.toString(visibleAdapter.getItems().toArray()));
        cardManager.reindexItems(visibleAdapter.getItems());

        long    userId = BasePreference.getLong2(this, "user_id");
        cardManager.saveOrder(userId);

        ToastUtils.show2(this, getString(StringResources.save_success));
        finish();
    }

    public void showSave() {
        DialogSelect dialogSelect = new DialogSelect(this);
        dialogSelect.setTitle(getString(StringResources.save_tip));
        dialogSelect.setInfo(getString(StringResources.whether_to_save_order));
        dialogSelect.setLeft(getString(StringResources.public_not_save));
        dialogSelect.setRight(getString(StringResources.public_save));

        dialogSelect.setOnDialogClickListener(new DialogSelect.SelectClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // Only the right button saves. The left and close buttons run nothing here.
                save();
            }

            @Override
            public void onCloseClick() {

            }
        });

        dialogSelect.show();
    }

    /**
     * Called by CardManageAdapter when a state icon is tapped. The visible list is reindexed
     * before the toggle, so an unsaved drag order is kept. Both adapters then get fresh lists from
     * cardManager, because the toggled card moves from one list to the other.
     */
    public void toggleItemVisibility(CardManageItem item) {
        BaseLOG.info(TAG, "CHANGE VISIBLE");
        updateView();
        cardManager.reindexItems(visibleAdapter.getItems());
        cardManager.toggleVisibility(item);
        visibleAdapter.setItems(cardManager.getVisibleCards());
        hiddenAdapter.setItems(cardManager.getHiddenCards());
    }

    /**
     * Marks the screen as changed: enables the save button and gives it its active background
     * selector.
     */
    public void updateView(){
        btnSave.setEnabled(true);
        btnSave.setBackgroundResource(DrawableRes.selector_bg_main_5);

    }
}
