package unnamed;

import com.fensalin.app.ui.OfflineMapActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import org.osmdroid.util.GeoPoint;

/**
 * Coroutine blocks, chosen by constructor. The offline maps one loads the predefined city packages
 * for the country at the user's position (CityLookup, network or day-old cache) off the main
 * thread, and shows them unless the list already shown is the same.
 */
public final class ResolveUrlRoutine implements Function2<Object, Object, Object> {
    public final Ref.ObjectRef citiesHolder;
    public final OfflineMapActivity activity;
    public final String countryCode;
    public final GeoPoint point;
    public final Continuation continuation;

    public ResolveUrlRoutine(Ref.ObjectRef citiesHolder, OfflineMapActivity activity, String countryCode, GeoPoint point,
            Continuation continuation) {
        this.citiesHolder = citiesHolder;
        this.activity = activity;
        this.countryCode = countryCode;
        this.point = point;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        OfflineMapActivity activity = this.activity;
        String countryCode = this.countryCode;
        BuildersKt.launch((CoroutineScope) scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (ioScope, ioContinuation) -> {
            List packages = CityLookup.listCities(activity, countryCode);
            activity.runOnUiThread(() -> {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (packages != null && !packages.isEmpty()) {
                    if (!packagesEqual(packages, (List) this.citiesHolder.element)) {
                        this.citiesHolder.element = packages;
                        OfflineMapActivity.applyRegionPackages(activity, packages);
                    }
                } else if (activity.packageAdapter.showSkeleton) {
                    // Nothing from the network or the cache: the placeholder rows give way to an
                    // empty list.
                    activity.packageAdapter.showSkeleton = false;
                    activity.packageAdapter.notifyDataSetChanged();
                }
            });
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }

    private static boolean packagesEqual(List a, List b) {
        if (b == null || a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (!((RegionPackage) a.get(i)).name.equals(((RegionPackage) b.get(i)).name)) {
                return false;
            }
        }
        return true;
    }
}
