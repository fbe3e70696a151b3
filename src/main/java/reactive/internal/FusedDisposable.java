/*
 * Joins the fusion queue contract and RxJava's Disposable in one type.
 */
package reactive.internal;

public interface FusedDisposable extends
        FusionQueue, io.reactivex.disposables.Disposable {
}
