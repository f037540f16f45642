package app.view.ext;

import android.view.View;

import com.jakewharton.rxbinding4.InitialValueObservable;
import com.jakewharton.rxbinding4.view.RxView;
import io.reactivex.rxjava3.core.Observable;

import kotlin.Unit;

public final class ViewFlowsKt {
    public static final Observable<Unit> attachEvents(View view) {
        return RxView.attaches(view);
    }

    /**
     * Unlike the other three, this returns an InitialValueObservable of Boolean instead of an Observable; every
     * method here only delegates.
     */
    public static final InitialValueObservable<Boolean> focusChanges(View view) {
        return RxView.focusChanges(view);
    }

    public static final Observable<ViewDragEvent> dragEvents(View view) {
        return RxView.drags(view).map(event -> new ViewDragEvent(view, event));
    }

    public static final Observable<Unit> clicks(View view) {
        return RxView.clicks(view);
    }
}
