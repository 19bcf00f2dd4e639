/*
 * Process-wide cache that maps a message class to its Schema and builds the schema on the first
 * request. The build checks that the class has an allowed base type and fetches its MessageInfo
 * from the factory. Flag bit 2 picks a message-set schema, and the lite versus full base picks the
 * list, unknown-field and extension schemas. Concurrent first requests may each build a schema,
 * but putIfAbsent makes every caller get the one stored first.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.concurrent.ConcurrentHashMap;

public final class SchemaRegistry {
    public static final SchemaRegistry INSTANCE = new SchemaRegistry();
    public final ConcurrentHashMap<Class<?>, Schema> messageInfoCache = new ConcurrentHashMap<>();
    public final ReflectiveHolder factory = new ReflectiveHolder(2);

    public final Schema getSchema(Class<?> messageType) {
        Charset charset = ProtoCharsets.utf8;
        if (messageType != null) {
            ConcurrentHashMap<Class<?>, Schema> cache = this.messageInfoCache;
            Schema schema = cache.get(messageType);
            if (schema == null) {
                ReflectiveHolder reflectiveHolder = this.factory;
                reflectiveHolder.getClass();
                Class<?> generatedClass = SchemaUtil.generatedMessageClass;
                // Classes outside the lite base must extend SchemaUtil.generatedMessageClass; when
                // that is null, the check is skipped and the class is accepted.
                if (!LiteMessage.class.isAssignableFrom(messageType)) {
                    Class<?> requiredBase = SchemaUtil.generatedMessageClass;
                    if (requiredBase != null && !requiredBase.isAssignableFrom(messageType)) {
                        Assertions.throwIllegalArgument("Message classes must extend GeneratedMessage or GeneratedMessageLite");
                        return null;
                    }
                }
                MessageInfo info = ((SchemaInfoFactory) reflectiveHolder.delegate).infoFor(messageType);
                int flags = info.flags;
                boolean usesSetSchema = true;
                // Only bit value 2 matters here: flags 3 or 2 produce a MessageSetSchema, while
                // flags 1 or 0 produce a MessageSchema.
                if ((flags & 2) != 2) {
                    usesSetSchema = false;
                }
                if (usesSetSchema) {
                    if (LiteMessage.class.isAssignableFrom(messageType)) {
                        schema = new MessageSetSchema(SchemaUtil.liteUnknownSchema, ExtensionSchemas.lite, info.prototype);
                    } else {
                        UnknownFieldSchema unknownSchema = SchemaUtil.fullUnknownSchema;
                        // The full runtime's extension schema must be loaded before a full
                        // message-set schema can be built; otherwise throwIllegalState is reached.
                        if (ExtensionSchemas.full == null) {
                            Assertions.throwIllegalState("Protobuf runtime is not correctly loaded.");
                            return null;
                        }
                        schema = new MessageSetSchema(unknownSchema, ExtensionSchemas.full, info.prototype);
                    }
                } else if (LiteMessage.class.isAssignableFrom(messageType)) {
                    boolean lowBitSet = (flags & 1) == 1;
                    int defaultsLevel = SchemaDefaults.level;
                    LiteListSchema listSchema = ListFieldSchemas.lite;
                    UnknownFieldSchema unknownSchema = SchemaUtil.liteUnknownSchema;
                    ExtensionSchema extensionSchema = ExtensionSchemas.lite;
                    int mapLevel = MapSchemaDefaults.level;
                    // Both values of the low bit reach MessageSchema.create with the lite list and
                    // unknown-field schemas.
                    if (lowBitSet) {
                        schema = MessageSchema.create(info, listSchema, unknownSchema);
                    } else {
                        schema = MessageSchema.create(info, listSchema, unknownSchema);
                    }
                } else {
                    boolean lowBitSet = (flags & 1) == 1;
                    int defaultsLevel = SchemaDefaults.level;
                    FullListSchema listSchema = ListFieldSchemas.full;
                    UnknownFieldSchema unknownSchema = SchemaUtil.fullUnknownSchema;
                    int mapLevel = MapSchemaDefaults.level;
                    if (lowBitSet) {
                        // For full classes with the low bit set, the full extension schema must be
                        // present, otherwise throwIllegalState is reached.
                        if (ExtensionSchemas.full == null) {
                            Assertions.throwIllegalState("Protobuf runtime is not correctly loaded.");
                            return null;
                        }
                        schema = MessageSchema.create(info, listSchema, unknownSchema);
                    } else {
                        schema = MessageSchema.create(info, listSchema, unknownSchema);
                    }
                }
                // If another thread stored a schema for this class first, that one is returned and
                // the schema just built is dropped.
                Schema existing = (Schema) cache.putIfAbsent(messageType, schema);
                return existing != null ? existing : schema;
            }
            return schema;
        }
        // A null messageType reaches throwNullParameter.
        Checks.throwNullParameter("messageType");
        return null;
    }
}
