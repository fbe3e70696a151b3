/*
 * A Callable whose call is redeclared without a throws clause, so callers do not need to catch
 * checked exceptions.
 */
package reactive.internal;

import java.util.concurrent.Callable;

public interface SupplierCallable extends Callable {
    @Override
    Object call();
}
