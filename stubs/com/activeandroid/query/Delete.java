/*
 * Stand-in for ActiveAndroid (not served): new Delete().from(X.class) starts a delete on X's
 * table (see From).
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public Delete() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
