/*
 * Two int identifiers named like flags; the values are ints, not booleans.
 */
package app.resources;

public abstract class BoolRes {

    public static int is_debug = 2131034114;
    public static int is_write_normal_log = 2131034115;
}
