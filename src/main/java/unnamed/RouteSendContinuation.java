/*
 * Coroutine body for sending route data to live tracking, with two variants selected by $type.
 * Type 0 wraps $data as a JSON "route" field, and any other type wraps it as "waypoints". Both
 * send the result with LiveTracking.patchTrip for the captured session's id. create copies the
 * captured values into a fresh instance of the same variant, and invoke builds that instance and
 * runs its body at once, returning Unit.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class RouteSendContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
	public final int $type;
	public final String $data;
	public final Session $result;
	public final ArrayList $newRoute;

	public RouteSendContinuation(String data, Session session, ArrayList newRoute, Continuation completion, int type) {
		super(2, completion);
		this.$type = type;
		this.$data = data;
		this.$result = session;
		this.$newRoute = newRoute;
	}

	@Override
	public final Continuation create(Object value, Continuation completion) {
		// The value argument is not kept, because the body reads only the captured fields.
		switch ($type) {
		case 0: {
			ArrayList newRoute = this.$newRoute;
			return new RouteSendContinuation(this.$data, this.$result, newRoute, completion, 0);
		}
		default: {
			ArrayList newRoute = this.$newRoute;
			return new RouteSendContinuation(this.$data, this.$result, newRoute, completion, 1);
		}
		}
	}

	@Override
	public final Object invoke(Object value, Object completion) {
		Unit unit = Unit.INSTANCE;
		CoroutineScope scope = (CoroutineScope) value;
		Continuation continuation = (Continuation) completion;
		switch ($type) {
		case 0:
			((RouteSendContinuation) create(scope, continuation)).invokeSuspend(unit);
			return unit;
		default:
			((RouteSendContinuation) create(scope, continuation)).invokeSuspend(unit);
			return unit;
		}
	}

	@Override
	public final Object invokeSuspend(Object result) {
		Unit unit = Unit.INSTANCE;
		switch ($type) {
		case 0: {
			// A failed resumption result is thrown here before anything is sent.
			ResultUtils2.throwOnFailure(result);
			// $data is inserted unescaped, so it must already be JSON. After trimIndent removes
			// the common indentation and the blank first and last lines, the payload reads {, then
			// "route": followed by the data, then }.
			String routeJson = StringsKt.trimIndent("\n                {\n                    \"route\": " + this.$data + "\n                }\n            ");
			CoroutineScope scope = LiveTracking.scope;
			LiveTracking.patchTrip(this.$result.id, routeJson);
			int size = this.$newRoute.size();
			return unit;
		}
		default: {
			ResultUtils2.throwOnFailure(result);
			String json = StringsKt.trimIndent("\n                {\n                    \"waypoints\": " + this.$data + "\n                }\n            ");
			LiveTracking.patchTrip(this.$result.id, json);
			int size = this.$newRoute.size();
			return unit;
		}
		}
	}
}
