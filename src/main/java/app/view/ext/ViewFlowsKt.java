package app.view.ext;

import android.view.View;

import h.a.a.b.m_2;

import kotlin.a0;

public final class ViewFlowsKt {
    public static final m_2<a0> attachEvents(View view) {
        return AttachEventsFlow.create(view);
    }

    /**
     * Unlike the other three, this returns a ValueSource of Boolean instead of an m_2; every
     * method here only delegates.
     */
    public static final app.ui.view.ValueSource<Boolean> focusChanges(View view) {
        return FocusChangesFlow.create(view);
    }

    public static final m_2<ViewDragEvent> dragEvents(View view) {
        return DragEventsFlow.create(view);
    }

    public static final m_2<a0> clicks(View view) {
        return ClicksFlow.create(view);
    }
}
