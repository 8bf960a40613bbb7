/*
 * Builds reflective JSON adapters for non-primitive classes by binding each declared field of the
 * class and its superclasses to one or more JSON names. The create method asks the constructor
 * source for an instance factory and pairs it with a name-to-field map built by walking the
 * hierarchy. Each bound field picks its own value adapter, either from a JsonAdapter annotation
 * through the binder field or from Gson. The resulting adapter reads an object by constructing an
 * empty instance and filling fields whose names match, and writes by emitting bound fields in the
 * map's insertion order.
 */
package com.google.gson.b.a;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class i implements TypeAdapterFactory {
    private final ConstructorConstructor a;
    private final FieldNamingStrategy b_3;
    private final Excluder c;
    private final d d;

    public i(ConstructorConstructor constructorConstructor, FieldNamingStrategy fieldNamingPolicy, Excluder excluder, d jsonAdapterBinder) {
        this.a = constructorConstructor;
        this.b_3 = fieldNamingPolicy;
        this.c = excluder;
        this.d = jsonAdapterBinder;
    }

    /**
     * A field takes part in the given direction only when the excluder rejects neither the field's
     * declared type nor the field itself.
     */
    public boolean a(Field f, boolean serialize) {
        return a(f, serialize, c);
    }

    static boolean a(Field f, boolean serialize, Excluder excluder) {
        return !excluder.excludeClass(f.getType(), serialize) && !excluder.excludeField(f, serialize);
    }

    /**
     * Without SerializedName, the naming strategy yields exactly one name; with it, the primary
     * value comes first and the alternates follow in declared order.
     */
    private List<String> a(Field f) {
        SerializedName annotation = f.getAnnotation(SerializedName.class);
        List<String> resultList;
        if (annotation == null) {
            String name = b_3.translateName(f);
            resultList = Collections.singletonList(name);
        } else {
            String serializedName = annotation.value();
            String[] alternates = annotation.alternate();
            if (alternates.length == 0) {
                resultList = Collections.singletonList(serializedName);
            } else {
                resultList = new ArrayList<String>(alternates.length + 1);
                resultList.add(serializedName);
                for (String alternate : alternates) {
                    resultList.add(alternate);
                }
            }
        }
        return resultList;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();
        TypeAdapter<T> valueAdapter;
        // Primitive raw types are not subclasses of Object, so null is returned and the type is
        // left to other factories.
        if (!Object.class.isAssignableFrom(raw)) {
            valueAdapter = null; // it's a primitive!
        } else {
            ObjectConstructor<T> constructor = a.get(type);
            valueAdapter = new a_2<T>(constructor, a(gson, type, raw));
        }
        return valueAdapter;
    }

    /**
     * Binds one field under one JSON name; the serialize and deserialize flags are carried on the
     * bound field, and the adapter is resolved once here rather than per read or write.
     */
    private b a(
            final Gson gson, final Field field, final String name,
            final TypeToken<?> fieldType, boolean serialize, boolean deserialize) {
        final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());
        final JsonAdapter jsonAdapterAnnotation = field.getAnnotation(JsonAdapter.class);
        TypeAdapter<?> mapped = null;
        if (jsonAdapterAnnotation != null) {
            mapped = this.d.a(this.a, gson, fieldType, jsonAdapterAnnotation);
        }
        final boolean jsonAdapterPresent = mapped != null;
        // Falls back to Gson's adapter for the field type when there is no annotation or the
        // binder returned null.
        if (mapped == null) mapped = gson.getAdapter(fieldType);

        final TypeAdapter<?> resolvedAdapter = mapped;
        return new b(name, serialize, deserialize) {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"}) // the type adapters for field type
            void a(JsonWriter writer, Object value)
                    throws IOException, IllegalAccessException {
                Object fieldValue = field.get(value);
                // An annotation-supplied adapter is used directly; otherwise the resolved adapter
                // is wrapped together with gson and the field's declared type before writing.
                TypeAdapter customAdapter = jsonAdapterPresent
                        ? resolvedAdapter
                        : new m(gson, resolvedAdapter, fieldType.getType());
                customAdapter.write(writer, fieldValue);
            }

            @Override
            void a(JsonReader reader, Object value)
                    throws IOException, IllegalAccessException {
                Object fieldValue = resolvedAdapter.read(reader);
                // A JSON null read into a primitive field is not assigned, so the field keeps the
                // value the constructor gave it.
                if (fieldValue != null || !isPrimitive) {
                    field.set(value, fieldValue);
                }
            }

            @Override
            public boolean a(Object value) throws IllegalAccessException {
                // Writes only serializable fields whose current value is not the owning object
                // itself.
                return i && field.get(value) != value;
            }
        };
    }

    /**
     * Collects bound fields for the class and each superclass up to Object, in a LinkedHashMap so
     * that the write order follows discovery order.
     */
    private Map<String, b> a(
            Gson context, TypeToken<?> type, Class<?> raw) {
        Map<String, b> result = new LinkedHashMap<String, b>();
        // Interfaces have no instance fields to bind, so an empty map is returned.
        if (raw.isInterface()) {
            return result;
        }

        Type declaredType = type.getType();
        while (raw != Object.class) {
            Field[] fields = raw.getDeclaredFields();
            for (Field field : fields) {
                boolean serialize = a(field, true);
                boolean deserialize = a(field, false);
                if (!serialize && !deserialize) {
                    continue;
                }
                // Required so the field can be read and set when it is not public; later
                // IllegalAccessExceptions are therefore treated as impossible.
                field.setAccessible(true);
                // Resolves type variables in the field's generic type against the type being
                // adapted, so a field declared as T in a generic superclass gets the concrete
                // argument.
                Type fieldType = $Gson$Types.resolve(type.getType(), raw, field.getGenericType());
                List<String> fieldNames = a(field);
                b boundField = null;
                for (int i = 0; i < fieldNames.size(); ++i) {
                    String name = fieldNames.get(i);
                    // Only the first name serializes; alternates are read-only. For value "a" with
                    // alternate "b", "a" is bound for both directions and "b" only for reading.
                    if (i != 0) serialize = false;
                    b newBoundField = a(context, field, name,
                            TypeToken.get(fieldType), serialize, deserialize);
                    b previous = result.put(name, newBoundField);
                    // Keeps the first binding that was displaced by a put, whether from another
                    // name of this field or from a field seen earlier in this class or a subclass.
                    if (boundField == null) boundField = previous;
                }
                // A displaced binding means two fields claim the same JSON name, which is rejected
                // rather than letting one silently override the other.
                if (boundField != null) {
                    throw new IllegalArgumentException(declaredType
                            + " declares multiple JSON fields named " + boundField.h);
                }
            }
            // Moves to the superclass while resolving its generic signature against the current
            // type, so inherited field types stay parameterized.
            type = TypeToken.get($Gson$Types.resolve(type.getType(), raw, raw.getGenericSuperclass()));
            raw = type.getRawType();
        }
        return result;
    }

    /**
     * One field bound to one JSON name; h is the name, i allows writing and j allows reading.
     */
    static abstract class b {
        final String h;
        final boolean i;
        final boolean j;

        protected b(String name, boolean serialized, boolean deserialized) {
            this.h = name;
            this.i = serialized;
            this.j = deserialized;
        }

        abstract void a(JsonWriter writer, Object value)
                throws IOException, IllegalAccessException;

        abstract void a(JsonReader reader, Object value) throws IOException, IllegalAccessException;

        abstract boolean a(Object value) throws IllegalAccessException;
    }

    /**
     * Adapter for one class, holding the instance factory and the name-to-field map built by the
     * factory above.
     */
    public static final class a_2<T> extends TypeAdapter<T> {
        private final ObjectConstructor<T> a;
        private final Map<String, b> b_3;

        a_2(ObjectConstructor<T> constructor, Map<String, b> boundFields) {
            this.a = constructor;
            this.b_3 = boundFields;
        }

        @Override
        public T read(JsonReader reader) throws IOException {
            T instance;
            // A JSON null is consumed and yields null without constructing an instance.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                instance = null;
            } else {
                instance = a.construct();
                try {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String name = reader.nextName();
                        b field = b_3.get(name);
                        // Names with no binding, or bound only for writing, have their values
                        // skipped so the reader stays positioned on the next name.
                        if (field == null || !field.j) {
                            reader.skipValue();
                        } else {
                            field.a(reader, instance);
                        }
                    }
                } catch (IllegalStateException e) {
                    // Malformed structure, such as a non-object where an object is expected, is
                    // reported as a syntax error.
                    throw new JsonSyntaxException(e);
                } catch (IllegalAccessException e) {
                    // Fields were made accessible when bound, so access failures are not expected
                    // here.
                    throw new AssertionError(e);
                }
                reader.endObject();
            }
            return instance;
        }

        @Override
        public void write(JsonWriter writer, T value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }

            writer.beginObject();
            try {
                // Iterates in map insertion order, so properties appear with subclass fields
                // before superclass fields.
                for (b boundField : b_3.values()) {
                    if (boundField.a(value)) {
                        writer.name(boundField.h);
                        boundField.a(writer, value);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            writer.endObject();
        }
    }
}
