/*
 * Maps account/password pairs to an ActiveAndroid table. findByAccount queries the Account column
 * and returns the first match or null. It logs each match's account and row id but not its
 * password. inputAndUpdate persists a row through the model's save.
 */
package com.health.phone.databases;

import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "AccountAndPasswordTables")
public class AccountAndPasswordTable extends Model {
    private static final String TAG = "AccountAndPasswordTable";
    @Column(name = "Account")
    private String account;
    @Column(name = "Password")
    private String password;
    @Column(name = "password11")
    private String password11;

    /**
     * ActiveAndroid needs a no-argument constructor to build instances from query results.
     */
    public AccountAndPasswordTable() {
        super();
    }

    public AccountAndPasswordTable(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public static AccountAndPasswordTable findByAccount(String text) {
        List<AccountAndPasswordTable> accountAndPasswordTableList = new Select().from(AccountAndPasswordTable.class).where("Account = ?", text).execute();
        if (accountAndPasswordTableList.isEmpty()) {
            Log.i(TAG, "null");
            return null;
        }

        for (AccountAndPasswordTable accountAndPasswordTable : accountAndPasswordTableList) {
            // log without the password
            Log.i(TAG, "account='" + accountAndPasswordTable.getAccount() + "'");
            Log.i(TAG, accountAndPasswordTable.getId() + "");
        }
        // With duplicate accounts, only the first row returned by the query is used.
        return accountAndPasswordTableList.get(0);
    }

    public static void inputAndUpdate(AccountAndPasswordTable accountAndPasswordTable) {
        accountAndPasswordTable.save();
    }

    public String getAccount() {
        return account;
    }


    public String getPassword() {
        return password;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        // Prints "****" when a password is set and null when none is, so toString never shows the
        // stored value.
        return "AccountAndPasswordTable{" +
                "account='" + account + '\'' +
                ", password='" + (password == null ? null : "****") + '\'' +
                '}';
    }
}
