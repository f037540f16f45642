/*
 * Being a DisposableObserver, it can be disposed to stop the work, and subclasses override only
 * the callbacks they need.
 */
package app.util.rx

import io.reactivex.rxjava3.observers.DisposableObserver

/** Subscribes for the side effects alone: values, errors and completion are dropped. */
open class IgnoreSubscriber<T : Any> : DisposableObserver<T>() {
    override fun onNext(t: T) {}

    override fun onError(e: Throwable) {}

    override fun onComplete() {}
}
