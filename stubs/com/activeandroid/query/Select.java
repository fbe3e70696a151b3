/*
 * Stand-in for ActiveAndroid (not served): new Select().from(X.class) starts a query for all
 * columns of X's table (see From).
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public Select() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
