package com.health.phone.ui.mine.data;

/**
 * One family contact as the server lists it: name, area code, number without the area code and
 * the server's id.
 */
public class ContactItem {
    /**
     * All fields are final and set once in the constructor, so an item never changes after it is
     * built.
     */
    private final String contactName;
    private final String areaCode;
    private final String phoneNumber;
    private final int id;

    public ContactItem(String contactName, String areaCode, String phoneNumber, int id) {
        this.contactName = contactName;
        this.areaCode = areaCode;
        this.phoneNumber = phoneNumber;
        this.id = id;
    }

    public String getContactName() {
        return contactName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getId() {
        return id;
    }
}
