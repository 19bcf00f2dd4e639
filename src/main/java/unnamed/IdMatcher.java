package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Predicate for removing the list item with a given id (ActionRouter): kind 0 matches an
 * OfflineRegion2, kind 2 a CompletedTrip, any other kind a VipContact.
 */
public final class IdMatcher implements Function1<Object, Boolean> {
    public final String id;
    public final int kind;

    public IdMatcher(String id, int kind) {
        this.id = id;
        this.kind = kind;
    }

    @Override
    public final Boolean invoke(Object item) {
        String itemId;
        switch (this.kind) {
            case 0:
                itemId = ((OfflineRegion2) item).id;
                break;
            case 2:
                itemId = ((CompletedTrip) item).id;
                break;
            default:
                itemId = ((VipContact) item).id;
                break;
        }
        return itemId.equals(this.id);
    }
}
