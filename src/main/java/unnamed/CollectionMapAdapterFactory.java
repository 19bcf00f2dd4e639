/*
 * Builds type adapters for a JSON binding layer, with the branch fixed by the kind given at
 * construction. Kind 0 serves collection types, kind 1 serves classes annotated with JsonAdapter,
 * and any other kind serves map types. Each branch returns null when the requested type does not
 * fit. Element, key and value adapters come from the same AdapterLookup chain that called create,
 * and InstanceCreators supplies the object that holds decoded results.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class CollectionMapAdapterFactory implements TypeAdapterFactory {
    /**
     * Selects the branch in create: 0 and 1 have fixed meanings, and every other value selects the
     * map branch.
     */
    public final int kind;
    public final InstanceCreators constructorCreator;

    public CollectionMapAdapterFactory(InstanceCreators constructorCreator, int i) {
        this.kind = i;
        this.constructorCreator = constructorCreator;
    }

    /**
     * Instantiates the class named by the annotation through the instance creators. A TypeAdapter
     * instance is used directly, a factory is asked for an adapter, and anything else is rejected
     * with an IllegalArgumentException.
     */
    public static TypeAdapter bindAdapter(InstanceCreators constructorConstructor, AdapterLookup chain, TypeToken targetType, JsonAdapter jsonAdapter) {
        Object instance = constructorConstructor.get(new TypeToken(jsonAdapter.value())).construct();
        boolean nullSafe = jsonAdapter.nullSafe();
        TypeAdapter treeTypeAdapter;
        if (instance instanceof TypeAdapter) {
            treeTypeAdapter = (TypeAdapter) instance;
        } else if (instance instanceof TypeAdapterFactory) {
            treeTypeAdapter = ((TypeAdapterFactory) instance).create(chain, targetType);
        } else {
            throw new IllegalArgumentException("Invalid attempt to bind an instance of " + instance.getClass().getName() + " as a @JsonAdapter for " + GenericTypes.typeToString(targetType.type) + ". @JsonAdapter value must be a TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer.");
        }
        // A factory may return null for this type; the null check keeps that null unwrapped, so
        // callers still see that no adapter applies.
        if (treeTypeAdapter != null && nullSafe) {
            return treeTypeAdapter.nullSafe();
        }
        return treeTypeAdapter;
    }

    @Override
    public final TypeAdapter create(AdapterLookup chain, TypeToken typeToken) {
        int indexCount = this.kind;
        Type property = Object.class;
        InstanceCreators constructorConstructor = this.constructorCreator;
        TypeAdapter treeTypeAdapter = null;
        switch (indexCount) {
            case 0:
                Type type = typeToken.type;
                Class cls = typeToken.rawType;
                if (Collection.class.isAssignableFrom(cls)) {
                    // A wildcard such as ? extends List<String> is replaced by its first upper
                    // bound, List<String>, before resolution.
                    if (type instanceof WildcardType) {
                        type = ((WildcardType) type).getUpperBounds()[0];
                    }
                    Checks.checkArgument(Collection.class.isAssignableFrom(cls));
                    Type resolve = GenericTypes.resolve(type, cls, GenericTypes.getGenericSupertype(type, cls, Collection.class), new HashMap());
                    // Only a parameterized result supplies an element type; otherwise the element
                    // type stays Object.
                    if (resolve instanceof ParameterizedType) {
                        property = ((ParameterizedType) resolve).getActualTypeArguments()[0];
                    }
                    TypeAdapter adapter = chain.get(new TypeToken(property));
                    InstanceCreator objectConstructor = constructorConstructor.get(typeToken);
                    treeTypeAdapter = new CollectionAdapter(chain, property, adapter, objectConstructor);
                }
                return treeTypeAdapter;
            case 1:
                // Only an annotation on the raw class is considered here; nothing on fields or
                // type arguments is read.
                JsonAdapter annotation = (JsonAdapter) typeToken.rawType.getAnnotation(JsonAdapter.class);
                if (annotation != null) {
                    return bindAdapter(constructorConstructor, chain, typeToken, annotation);
                }
                return treeTypeAdapter;
            default:
                Type type2 = typeToken.type;
                Class cls2 = typeToken.rawType;
                if (Map.class.isAssignableFrom(cls2)) {
                    Type[] typeArr;
                    // Properties is matched exactly and forced to String keys and values; a
                    // subclass of Properties goes through the generic resolution below instead.
                    if (type2 == Properties.class) {
                        typeArr = new Type[]{String.class, String.class};
                    } else {
                        if (type2 instanceof WildcardType) {
                            type2 = ((WildcardType) type2).getUpperBounds()[0];
                        }
                        Checks.checkArgument(Map.class.isAssignableFrom(cls2));
                        Type resolve2 = GenericTypes.resolve(type2, cls2, GenericTypes.getGenericSupertype(type2, cls2, Map.class), new HashMap());
                        if (resolve2 instanceof ParameterizedType) {
                            typeArr = ((ParameterizedType) resolve2).getActualTypeArguments();
                        } else {
                            // When the resolved supertype carries no type arguments, both key and
                            // value fall back to Object.
                            typeArr = new Type[]{Object.class, Object.class};
                        }
                    }
                    Type type3 = typeArr[0];
                    Class<Boolean> cls3 = Boolean.class;
                    // boolean keys use a dedicated adapter
                    TypeAdapter keyAdapter;
                    // Both primitive boolean and Boolean key types take this path; every other key
                    // type asks the chain.
                    if (type3 == boolean.class || type3 == cls3) {
                        keyAdapter = BooleanAdapter.KEY_ADAPTER;
                    } else {
                        keyAdapter = chain.get(new TypeToken(type3));
                    }
                    Type type4 = typeArr[1];
                    TypeAdapter adapter2 = chain.get(new TypeToken(type4));
                    InstanceCreator objectConstructor2 = constructorConstructor.get(typeToken);
                    // The factory itself is passed along with the key and value types and their
                    // adapters.
                    treeTypeAdapter = new MapAdapter(this, chain, typeArr[0], keyAdapter, typeArr[1], adapter2, objectConstructor2);
                }
                return treeTypeAdapter;
        }
    }
}
