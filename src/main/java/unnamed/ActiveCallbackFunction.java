/*
 * Handles back-gesture events for an OnBackPressedHelper; kind chooses the behavior, with 0
 * starting a gesture and any other value updating it. Starting scans the helper's callbacks from
 * the end for the most recently added enabled registration, stores it as topCallback and sends it
 * the start event. Updating reuses the stored topCallback and falls back to the same backward scan
 * only when none is stored. Both branches return ea1.a.
 */
package unnamed;

import java.util.ListIterator;

public final class ActiveCallbackFunction extends k90 implements t00 {
    public final int kind;
    public final OnBackPressedHelper owner;

    public ActiveCallbackFunction(OnBackPressedHelper onBackPressedHelper, int i) {
        super(1);
        this.kind = i;
        this.owner = onBackPressedHelper;
    }

    @Override
    public final Object invoke(Object p1) {
        int i = this.kind;
        ea1 unit = ea1.a;
        OnBackPressedHelper onBackPressedHelper = this.owner;
        switch (i) {
            case 0:
                DispatchContext backEvent = (DispatchContext) p1;
                OnBackPressedHelper this_run = onBackPressedHelper;
                BackingList backingList = this_run.callbacks;
                // The iterator starts at the list size, so hasPrevious walks from the last
                // registration back to the first, and the first enabled one found wins; for
                // example, with [A enabled, B disabled], B is skipped and A is chosen.
                ListIterator listIterator = backingList.listIterator(backingList.getSize());
                CallbackRegistration callbackRegistration = null;
                while (listIterator.hasPrevious()) {
                    Object previous = listIterator.previous();
                    if (((CallbackRegistration) previous).enabled) {
                        callbackRegistration = (CallbackRegistration) previous;
                        break;
                    }
                }
                CallbackRegistration callbackRegistration2 = callbackRegistration;
                // The field is assigned even when nothing was found, so a start with no enabled
                // registration clears any earlier top callback.
                this_run.topCallback = callbackRegistration2;
                if (callbackRegistration2 != null) {
                    callbackRegistration2.dispatchStart(backEvent);
                }
                return unit;
            default:
                DispatchContext backEvent2 = (DispatchContext) p1;
                CallbackRegistration currentCallback = onBackPressedHelper.topCallback;
                // The fallback scan's result is not stored back into topCallback, so each later
                // update with no stored top callback scans again.
                if (currentCallback == null) {
                    BackingList backingList2 = onBackPressedHelper.callbacks;
                    ListIterator listIterator2 = backingList2.listIterator(backingList2.getSize());
                    while (true) {
                        if (!listIterator2.hasPrevious()) {
                            currentCallback = null;
                            break;
                        }
                        Object previous2 = listIterator2.previous();
                        if (((CallbackRegistration) previous2).enabled) {
                            currentCallback = (CallbackRegistration) previous2;
                            break;
                        }
                    }
                }
                // When no registration is enabled, the update is dropped and ea1.a is still
                // returned.
                if (currentCallback != null) {
                    currentCallback.dispatchUpdate(backEvent2);
                }
                return unit;
        }
    }
}
