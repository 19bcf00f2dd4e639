/*
 * Groups static throw helpers with a kind-switched callback object that serves several interfaces.
 * Each helper builds its message by appending the prefix and values with no separators, then
 * throws, so none returns normally. An instance's kind picks the branch in each interface method:
 * transition events for 15–18, a transport-context query or a list conversion in apply, and one of
 * three registrar calls in getComponents. countLength ignores kind.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.util.Base64;

import androidx.work.impl.model.WorkSpec;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.datatransport.TransportRegistrar;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

public final class DispatchHelper implements ApplyTarget, TextInputLayout.LengthCounter, TaskFunction, ValueTransform, ResultTransform {

    // Selects which behaviour the shared callback methods run
    public final int kind;

    public DispatchHelper(int kind) {
        this.kind = kind;
    }

    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }

    /**
     * The value is shown as a character: value 65 with index 3 gives "Failed writing A at index
     * 3".
     */
    public static void throwArrayIndexOutOfBounds(int value, int index) {
        StringBuilder sb = new StringBuilder("Failed writing ");
        sb.append((char) value);
        sb.append(" at index ");
        sb.append(index);
        throw new ArrayIndexOutOfBoundsException(sb.toString());
    }

    /**
     * Parts are joined without spaces: prefix "Bad ", code 4, a "x" and b "y" give "Bad 4xy".
     */
    public static void throwDetailedError(int code, Object a, Object b, String prefix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(code);
        sb.append(a);
        sb.append(b);
        throw new FormattedException(sb.toString());
    }

    public static void IllegalState(int value, String prefix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        throw new IllegalStateException(sb.toString().toString());
    }

    public static void IllegalState(Object value, String prefix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        throw new IllegalStateException(sb.toString());
    }

    public static void UnsupportedOperation(String message) {
        throw new UnsupportedOperationException(message);
    }

    public static void throwStateCheck(String prefix, Object a, Object b) {
        String str = prefix + a + b;
        throw new StateCheckException(str);
    }

    public static void IllegalState(String prefix, Object a, Object b, Object c) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(a);
        sb.append(b);
        sb.append(c);
        throw new IllegalStateException(sb.toString());
    }

    public static void RuntimeWithCause(String prefix, Object msg, Throwable cause) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(msg);
        throw new RuntimeException(sb.toString(), cause);
    }

    /**
     * String.format runs before the throw, so a format that does not fit args throws an
     * IllegalFormatException instead.
     */
    public static void throwFormattedIllegalArgument(String format, Object[] args) {
        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }

    public static void IOException(Object msg, String prefix) throws IOException {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(msg);
        throw new IOException(sb.toString());
    }

    public static void RuntimeException(String message) {
        throw new RuntimeException(message);
    }

    public static void IllegalArgument(String prefix, Object a, Object b) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(a);
        sb.append(b);
        throw new IllegalArgumentException(sb.toString());
    }

    public static void RuntimeException(Object msg, String prefix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(msg);
        String str = sb.toString();
        throw new RuntimeException(str);
    }

    /**
     * GeneralSecurityException is checked; passing it through rethrow lets this method throw it
     * without a throws clause.
     */
    public static void throwSecurityError(String message) {
        try {
            throw new GeneralSecurityException(message);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static void FileNotFound(Object msg, String prefix) throws FileNotFoundException {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(msg);
        throw new FileNotFoundException(sb.toString());
    }

    @Override
    public void dispatchTransitionEvent(TransitionCallbacks callbacks, Transition3 transition, boolean isStart) {
        // 15 starts, 16 ends, 17 cancels, 18 pauses, and any other kind resumes. Only start and
        // end pass the isStart flag on.
        switch (this.kind) {
            case 15:
                callbacks.onTransitionStart(transition, isStart);
                return;
            case 16:
                callbacks.onTransitionEnd(transition, isStart);
                return;
            case 17:
                callbacks.onTransitionCancel(transition);
                return;
            case 18:
                callbacks.onTransitionPause(transition);
                return;
            default:
                callbacks.onTransitionResume(transition);
                return;
        }
    }

    @Override
    public Object apply(Object input) {
        switch (this.kind) {
            case 8: {
                SQLiteDatabase db = (SQLiteDatabase) input;
                // Joining on events returns each context that has at least one event, and DISTINCT
                // returns it once.
                Cursor cursor = db.rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        new String[0]);
                try {
                    ArrayList contexts = new ArrayList();
                    while (cursor.moveToNext()) {
                        EventBuilder imp = QueryParams.newBuilder();
                        imp.setBackendName(cursor.getString(1));
                        // Column indexes follow the SELECT list: 1 is the backend name, 2 the
                        // priority and 3 the extras.
                        imp.priority = PriorityMapper.fromInt(cursor.getInt(2));
                        String extrasString = cursor.getString(3);
                        // Extras are stored as Base64 text, decoded with flag 0, the default
                        // alphabet; a null column stays null rather than becoming an empty array.
                        imp.extras = extrasString == null
                                ? null
                                : Base64.decode(extrasString, 0);
                        contexts.add(imp.build());
                    }
                    return contexts;
                } finally {
                    // The cursor is closed even when a row fails to build; with no rows the result
                    // is an empty list.
                    cursor.close();
                }
            }
            default:
                List events = (List) input;
                // Any kind other than 8 treats the input as a list and hands it to WorkSpec.a.
                return WorkSpec.a(events);
        }
    }

    @Override
    public Object getComponents(ComponentRegistry componentRegistry) {
        // Kinds 21 and 22 pick registrar methods c and b; every other kind uses a.
        switch (this.kind) {
            case 21: {
                return TransportRegistrar.c(componentRegistry);
            }
            case 22: {
                return TransportRegistrar.b(componentRegistry);
            }
            default: {
                return TransportRegistrar.a(componentRegistry);
            }
        }
    }

    @Override
    public int countLength(Editable editable) {
        // Ignores kind and hands the text to TextInputLayout.b.
        return TextInputLayout.b(editable);
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
