/*
 * Reads any JSON value into plain Java objects: ArrayList for arrays, LinkedJsonMap for objects,
 * and strings, numbers, booleans or null for scalars. On write it hands an object to the adapter
 * found for its runtime class. read walks nested containers with an explicit stack, while
 * readScalar handles single tokens and applies numberPolicy to numbers.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class UniversalTypeAdapter extends JsonTypeAdapter
{
    public static final UniversalTypeAdapterFactory FACTORY;
    public final RecordingPaths gson;
    public final int numberPolicy;
    
    static {
        FACTORY = new UniversalTypeAdapterFactory(1);
    }
    
    public UniversalTypeAdapter(final RecordingPaths gson, final int numberPolicy) {
        this.gson = gson;
        this.numberPolicy = numberPolicy;
    }
    
    /**
     * Ordinals 5 to 8 are read as string, number, boolean and null; any other kind goes to
     * Fail.throwUnexpected.
     */
    public final Serializable readScalar(final JsonTokenReader jsonReader, final JsonTokenKind obj) throws JsonReadException {
        final int ordinal = obj.ordinal();
        switch (ordinal) {
            default: {
                Fail.throwUnexpected(obj, "Unexpected token: ");
                return null;
            }
            case 8: {
                jsonReader.nextNull();
                return null;
            }
            case 7: {
                return jsonReader.nextBoolean();
            }
            case 6: {
                return NumberFormatter.readNumber(this.numberPolicy, jsonReader);
            }
            case 5: {
                return jsonReader.nextString();
            }
        }
    }
    
    // Reads nested arrays and objects iteratively, keeping the open containers on a stack.
    @Override
    public final Object read(final JsonTokenReader jsonReader) throws JsonReadException {
        final JsonTokenKind peek = jsonReader.peek();
        final int ordinal = peek.ordinal();
        Object value;
        // Ordinal 0 opens an array and 2 an object; for any other token value stays null and the
        // token is read as one scalar.
        if (ordinal != 0) {
            if (ordinal != 2) {
                value = null;
            }
            else {
                jsonReader.beginObject();
                value = new LinkedJsonMap(true);
            }
        }
        else {
            jsonReader.beginArray();
            value = new ArrayList();
        }
        if (value == null) {
            return this.readScalar(jsonReader, peek);
        }
        // The stack holds the open parents of value, so nesting depth grows the heap-allocated
        // deque rather than the call stack.
        final ArrayDeque arrayDeque = new ArrayDeque();
        while (true) {
            if (jsonReader.hasNext()) {
                String nextName;
                // Inside an object the name has to be consumed before the value's token can be
                // peeked; array elements have no name.
                if (value instanceof Map) {
                    nextName = jsonReader.nextName();
                }
                else {
                    nextName = null;
                }
                final JsonTokenKind token = jsonReader.peek();
                final int ordinal2 = token.ordinal();
                Object value2;
                if (ordinal2 != 0) {
                    if (ordinal2 != 2) {
                        value2 = null;
                    }
                    else {
                        jsonReader.beginObject();
                        value2 = new LinkedJsonMap(true);
                    }
                }
                else {
                    jsonReader.beginArray();
                    value2 = new ArrayList();
                }
                final boolean b = value2 != null;
                Object readScalar = value2;
                if (value2 == null) {
                    readScalar = this.readScalar(jsonReader, token);
                }
                if (value instanceof List) {
                    ((List)value).add(readScalar);
                }
                else {
                    ((Map)value).put(nextName, readScalar);
                }
                // A new container is attached to its parent before it is filled, so descending
                // only needs the parent pushed; for [1,{"a":2}] the map is added to the list, the
                // list is pushed, and value becomes the map.
                if (b) {
                    arrayDeque.addLast(value);
                    value = readScalar;
                }
                continue;
            }
            if (value instanceof List) {
                jsonReader.endArray();
            }
            else {
                jsonReader.endObject();
            }
            // An empty stack means the container just closed is the root and the result; otherwise
            // its parent resumes. In the example the map closes and the list is popped, then the
            // list closes with an empty stack and is returned.
            if (arrayDeque.isEmpty()) {
                return value;
            }
            value = arrayDeque.removeLast();
        }
    }
    
    @Override
    public final void write(final JsonTokenWriter jsonWriter, Object o) throws IOException {
        if (o == null) {
            jsonWriter.nullValue();
            return;
        }
        final Class type = o.getClass();
        final TypeKey typeKey = new TypeKey(type);
        final JsonTypeAdapter adapter = this.gson.getAdapter(typeKey);
        // A runtime class that resolves to this kind of adapter is written as an empty object, so
        // write never calls back into itself without end.
        if (adapter instanceof UniversalTypeAdapter) {
            jsonWriter.beginObject();
            jsonWriter.endObject();
            return;
        }
        adapter.write(jsonWriter, o);
    }
}
