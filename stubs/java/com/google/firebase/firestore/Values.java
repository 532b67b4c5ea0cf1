// Part of the Cloud Firestore stand-in (no counterpart in the real library): turns written maps and
// beans into stored values (whole numbers as Long, other numbers as Double, Dates, strings,
// booleans, nested maps and lists; FieldValue.serverTimestamp as the current Date), maps stored
// documents back into beans for toObject, and orders values for orderBy.
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Values {

    private Values() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> toDocument(Object data) {
        return (Map<String, Object>) toValue(data);
    }

    static Object toValue(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        // Dates stay Dates, so getData gives a Date where the real client gives a Timestamp.
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof FieldValue) {
            // This uses the device clock rather than the server's time.
            return new Date();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys of any type become strings here, while the real client rejects a map whose
                // keys are not strings.
                map.put(String.valueOf(entry.getKey()), toValue(entry.getValue()));
            }
            return Collections.unmodifiableMap(map);
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                // A serverTimestamp inside a list becomes a Date here, while the real client
                // rejects it inside arrays.
                list.add(toValue(item));
            }
            return Collections.unmodifiableList(list);
        }
        // Any other object becomes a map of its getters and public fields, so an array is stored
        // as an empty map, while the real client refuses arrays.
        return beanToMap(value);
    }

    /** A bean's properties from its public getters (getX, isX) and public fields. */
    private static Map<String, Object> beanToMap(Object bean) {
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            for (Method method : bean.getClass().getMethods()) {
                String name = method.getName();
                if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length > 0
                        || method.getDeclaringClass() == Object.class) {
                    continue;
                }
                String property;
                if (name.startsWith("get") && name.length() > 3) {
                    property = name.substring(3);
                } else if (name.startsWith("is") && name.length() > 2
                        && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
                    property = name.substring(2);
                } else {
                    continue;
                }
                property = Character.toLowerCase(property.charAt(0)) + property.substring(1);
                Object value = method.invoke(bean);
                if (value == null && (method.isAnnotationPresent(ServerTimestamp.class)
                        || fieldMarked(bean.getClass(), property))) {
                    value = FieldValue.serverTimestamp();
                }
                map.put(property, toValue(value));
            }
            for (Field field : bean.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    Object value = field.get(bean);
                    if (value == null && field.isAnnotationPresent(ServerTimestamp.class)) {
                        value = FieldValue.serverTimestamp();
                    }
                    map.put(field.getName(), toValue(value));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not serialize object of class " + bean.getClass().getName(), e);
        }
        return Collections.unmodifiableMap(map);
    }

    private static boolean fieldMarked(Class<?> type, String property) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(property).isAnnotationPresent(ServerTimestamp.class);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return false;
    }

    /** A new bean of the type with each stored field set through its setter, or else its field. */
    static <T> T toBean(Map<String, Object> data, Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T bean = constructor.newInstance();
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                setProperty(bean, entry.getKey(), entry.getValue());
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of class " + type.getName(), e);
        }
    }

    private static void setProperty(Object bean, String property, Object value) throws ReflectiveOperationException {
        String setter = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Method method : bean.getClass().getMethods()) {
            if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                Class<?> type = method.getParameterTypes()[0];
                if (value != null || !type.isPrimitive()) {
                    method.invoke(bean, convert(value, type));
                }
                return;
            }
        }
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(property);
                if (value != null || !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(bean, convert(value, field.getType()));
                }
                return;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        // A stored field the bean has no property for is skipped, as Firestore does.
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value == null || type.isInstance(value)) {
            return value;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                // An out-of-range long wraps here, while the real mapper refuses a long that does
                // not fit an int.
                return number.intValue();
            } else if (type == long.class || type == Long.class) {
                return number.longValue();
            } else if (type == double.class || type == Double.class) {
                return number.doubleValue();
            } else if (type == float.class || type == Float.class) {
                return number.floatValue();
            } else if (type == short.class || type == Short.class) {
                return number.shortValue();
            }
        }
        if (type == boolean.class && value instanceof Boolean) {
            return value;
        }
        if (type.isEnum() && value instanceof String) {
            return Enum.valueOf((Class) type, (String) value);
        }
        if (value instanceof Map) {
            return toBean((Map<String, Object>) value, type);
        }
        throw new RuntimeException("Could not convert " + value.getClass().getSimpleName() + " to " + type.getName());
    }

    /** Firestore's order of values: null, booleans, numbers, dates, strings, then the rest. */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        int order = rank(a) - rank(b);
        if (order != 0) {
            return order;
        }
        if (a instanceof Number) {
            // Double.compare puts NaN after every number, while Firestore puts it before them.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        } else if (value instanceof Boolean) {
            return 1;
        } else if (value instanceof Number) {
            return 2;
        } else if (value instanceof Date) {
            return 3;
        } else if (value instanceof String) {
            return 4;
        }
        // Lists and maps share one rank and compare equal here, while Firestore sorts arrays
        // before maps and compares their contents.
        return 5;
    }
}
