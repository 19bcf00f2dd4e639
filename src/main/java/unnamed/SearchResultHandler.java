/*
 * Kotlin Function1 callback for NativeSearchActivity whose behaviour is chosen by the variant
 * given at construction. Variant 0 takes a history list and posts SearchTask 2 to the UI thread.
 * Variants 1 and 2 call confirmRouteReplace with the title of a place result or a history item and
 * an ActionRouter numbered 5 or 6. Any other variant removes a history entry by id and then calls
 * updateRecentSearches.
 */
package unnamed;

import com.fensalin.app.ui.NativeSearchActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SearchResultHandler implements Function1<Object, Object> {

    public final int variant;

    public final NativeSearchActivity activity;

    public SearchResultHandler(NativeSearchActivity activity, int i) {
        this.variant = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.variant;
        NativeSearchActivity activity = this.activity;
        switch (i) {
            case 0:
                List<SearchHistoryItem> recentRoutes = (List) obj;

                // getClass() only throws if the list is null; the list contents are not passed on.
                recentRoutes.getClass();
                activity.runOnUiThread(new SearchTask(activity, 2));
                // Every branch returns Unit.INSTANCE, since the Kotlin caller expects a Unit
                // result.
                return Unit.INSTANCE;
            case 1:
                PlaceSearchResult searchResult = (PlaceSearchResult) obj;

                searchResult.getClass();
                activity.confirmRouteReplace(searchResult.title, new ActionRouter(5, activity, searchResult));
                return Unit.INSTANCE;
            case 2:
                SearchHistoryItem route = (SearchHistoryItem) obj;

                route.getClass();
                activity.confirmRouteReplace(route.title, new ActionRouter(6, activity, route));
                return Unit.INSTANCE;
            default:
                SearchHistoryItem item = (SearchHistoryItem) obj;

                item.getClass();
                // The entry is removed before updateRecentSearches runs, so the refreshed list no
                // longer contains it.
                AnimUtils.removeSearchHistoryEntry(activity, item.id);
                activity.updateRecentSearches();
                return Unit.INSTANCE;
        }
    }
}
