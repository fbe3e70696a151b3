/*
 * Holds one card's id, icons, title, visibility and order for the card manage lists. Order,
 * visibility and state icon have setters; id, item icon and title are fixed at construction.
 */
package com.health.phone.ui.health.data;

//Data class for a card in the card manage lists
public class CardManageItem {
    private int id;
    /**
     * Image resource id that CardManageAdapter shows as the tappable state icon. It can be
     * replaced with setStateIcon.
     */
    private int stateIcon;
    private int itemIcon;
    private String title;
    private boolean visible;
    private int order;

    public CardManageItem(int id, int stateIcon, int itemIcon, String title, boolean visible,int order) {
        this.id = id;
        this.stateIcon = stateIcon;
        this.itemIcon = itemIcon;
        this.title = title;
        this.visible = visible;
        this.order = order;
    }

    public int getId() {
        return id;
    }

    public int getItemIcon() {
        return itemIcon;
    }

    public int getOrder() {
        return order;
    }

    public int getStateIcon() {
        return stateIcon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setStateIcon(int stateIcon) {
        this.stateIcon = stateIcon;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Leaves out icons and visibility. The activity writes this text to its logs of the card
     * lists.
     */
    @Override
    public String toString() {
        return "id:" +id +" title:" +title +" order:" +order;
    }
}
