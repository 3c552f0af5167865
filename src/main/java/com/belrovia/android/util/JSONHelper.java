/*
 * Serializes Java objects to JSON text in two independent ways. toJson drives an org.json
 * JSONStringer through appendValue, which recurses into arrays, collections and maps and emits
 * each bean as an object built from its public get-prefixed getters, with non-null bean field
 * values written as strings. listToJson and reflectToJson instead concatenate text by hand,
 * reading every declared field directly after making it accessible. Both paths rely on isBean to
 * decide what counts as a nested object: anything that is not a boolean, number, string or
 * character, array, collection or map.
 */
package com.belrovia.android.util;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public final class JSONHelper {
    private static String tag = "JSONHelper";

    /**
     * Returns the stringer's text once appendValue has recursed through the whole value.
     */
    public static String toJson(Object o) {
        JSONStringer stringer= new JSONStringer();
        appendValue(stringer, o);
        return stringer.toString();
    }
    
    /**
     * 
    * @Title: listToJson 
    * @Description: 将List转化成json数组
     */
    public static String listToJson(List list) {
        // Each element goes through reflectToJson and is followed by a comma, and the last comma
        // is cut off afterwards: two beans give "{...},{...}," and then "{...},{...}" inside the
        // brackets. A null or empty list skips the loop, giving "[]".
        StringBuilder json = new StringBuilder();
        json.append("[");
        if (list!=null&&list.size()>0) {
            for (Object obj : list) {
                json.append(reflectToJson(obj)+",");
            }
            // Runs only when at least one element, and so at least one trailing comma, was
            // appended.
            json.setLength(json.length()-1);
        }
        json.append("]");
        return json.toString();
    }

    /**
     * 
    * @Title: appendValue 
    * @Description: 转换实体对象、Collection、Map、数组
     */
    private static void appendValue(JSONStringer stringer, Object o) {
        // Object is null
        boolean nul = (null == o || JSONObject.NULL.equals(o));
        // Both Java null and the JSONObject.NULL sentinel are written as a JSON null and end the
        // call.
        if (nul) {
            try {
                stringer.value(null);
            } catch (JSONException e) {}
            return;
        }
        
        // Object is Bean
        Class<?> clazz = o.getClass();
        // A bean becomes a JSON object keyed by its declared field names; only fields with a
        // matching public no-argument getter appear, and a field whose getter lookup, call or
        // formatting throws is skipped without ending the object.
        if (isBean(clazz)) {
            try {
                stringer.object();
                clazz = o.getClass();
                // Declared methods are fetched once and reused by hasMethod for every field; only
                // fields declared on the object's own class are visited, not inherited ones.
                Method[] methodArr = clazz.getDeclaredMethods();
                for (Field field : clazz.getDeclaredFields()) {
                    try {
                        String fieldType = field.getType().getSimpleName();
                        String fieldName = field.getName();
                        String getMethodName = "";
                        if (null == fieldName || "".equals(fieldName)) {
                            getMethodName = null;
                        } else {
                            // The getter name capitalizes the first letter, so field "age" looks
                            // for "getAge"; fields read through "is" getters have no "get" method
                            // and are skipped.
                            getMethodName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
                        }
                        if (!hasMethod(methodArr, getMethodName)) {
                            continue;
                        }
                        // getMethod finds only a public method with no parameters; a declared
                        // getter that is private or takes arguments throws here and the field is
                        // dropped.
                        Method fieldMethod = clazz.getMethod(getMethodName);
                        Object fieldVal = fieldMethod.invoke(o);
                        String result = null;
                        // Date fields are formatted as "yyyy-MM-dd HH:mm:ss" in the US locale; a
                        // null Date makes format throw, so that field is skipped.
                        if ("Date".equals(fieldType)) {
                            result = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format((Date) fieldVal);
                        } else {
                            // Every other non-null value is turned into its String form, so an int
                            // 5 inside a bean is written as "5"; a null value stays null and
                            // becomes JSON null.
                            if (null != fieldVal) {
                                result = String.valueOf(fieldVal);
                            }
                        }
                        // The key is written only after the value has been computed, so a field
                        // that failed above leaves no key without a value.
                        stringer.key(field.getName());
                        appendValue(stringer, result);
                    } catch (Exception e) {
                    }
                }
                stringer.endObject();
            } catch (Exception e) {
            }
            return;
        }
        
        // Object is Array
        if (isArray(clazz)) {
            appendArray(stringer, o);
            return;
        }
        
        // Object is Collection
        if (isCollection(clazz)) {
            appendCollection(stringer, (Collection<?>) o);
            return;
        }
        
        // Object is Map
        if (isMap(clazz)) {
            appendMap(stringer, (Map<?, ?>) o);
            return;
        }
    
        // Object is general
        try {
            // Only booleans, numbers, strings and characters reach this point, since isBean claims
            // every other type not handled above.
            stringer.value(o);
        } catch (JSONException e) {
        }
    }
    
    private static void appendCollection(JSONStringer stringer, Collection<?> collection) {
        try {
            stringer.array();
            // Each element recurses through appendValue, so nested collections become nested
            // arrays and beans become nested objects.
            for (Object o : collection) {
                appendValue(stringer, o);
            }
            stringer.endArray();
        } catch (Exception e) {
        }
    }
    
    private static void appendMap(JSONStringer stringer, Map<?,?> map) {
        try {
            stringer.object();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // Map keys must be Strings for this cast to succeed.
                stringer.key((String) entry.getKey());
                appendValue(stringer, entry.getValue());
            }
            stringer.endObject();
        } catch (Exception e) {
        }
    }
    
    // A bean is anything that is not a boolean, number, string/char, array, collection or map
    private static boolean isBean(Class<?> clazz) {
        if (null == clazz) {
            return false;
        }
        // Primitive class objects are listed because reflectToJson also calls this with declared
        // field types, which can be int or boolean.
        boolean isBool = boolean.class.isAssignableFrom(clazz) || Boolean.class.isAssignableFrom(clazz);
        boolean isNumber = byte.class.isAssignableFrom(clazz) || short.class.isAssignableFrom(clazz)
                || int.class.isAssignableFrom(clazz) || long.class.isAssignableFrom(clazz)
                || float.class.isAssignableFrom(clazz) || double.class.isAssignableFrom(clazz)
                || Number.class.isAssignableFrom(clazz);
        boolean isString = String.class.isAssignableFrom(clazz) || char.class.isAssignableFrom(clazz)
                || Character.class.isAssignableFrom(clazz);
        boolean isOther =
                !isBool && !isNumber && !isString && !isArray(clazz) && !isCollection(clazz)
                        && !isMap(clazz);
        // Equivalent to returning isOther, so Date, Object and any application class count as
        // beans.
        return (!isOther) ? false : true;
    }
    
    /**
     * Matches by name alone, so any declared method with that name counts whatever its parameters;
     * the caller's getMethod then requires a public no-argument signature.
     */
    private static boolean hasMethod(Method[] methodArr, String getMethodName) {
        boolean flag = false;
        for (Method method : methodArr) {
            if (getMethodName.equals(method.getName())) {
                flag = true;
                break;
            }
        }
        return flag;
    }
    
    /**
     * 
    * @Title: reflectToJson 
    * @Description: 实体对象转化成json对象
     */
    public static String reflectToJson(Object obj) {
        // Reads every declared field directly, private and static ones included, instead of going
        // through getters. A field declared exactly as List goes through listToJson, a bean-typed
        // field recurses with null written as a bare null, and anything else is quoted via
        // String.valueOf, so an int 3 becomes "3" and a null String becomes the quoted text
        // "null". Any exception, including a null obj, yields the empty string.
        String json = "";
        try {
            Field[] fields = obj.getClass().getDeclaredFields();
            boolean flag = false;
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            AccessibleObject.setAccessible(fields, true);
            for (Field f : fields) {
                String key = f.getName();
                if (!flag) {
                    flag = true;
                }
                sb.append("\"" + key + "\":");
                // Only the exact declared type List matches; a field declared as ArrayList or
                // Collection is not a bean either and falls to the quoted-string branch.
                if (f.getType() == List.class) {
                    @SuppressWarnings({ "rawtypes", "unchecked" })
                    List<Object> list = (List) f.get(obj);
                    sb.append(listToJson(list) + ",");
                } else {
                    if (isBean(f.getType())) {
                        Object object = f.get(obj);
                        sb.append((null == object ? "null" : reflectToJson(object)) + ",");
                    } else {
                        sb.append(JSONObject.quote(String.valueOf(f.get(obj))) + ",");
                    }
                }
            }
            // flag is set on the first field, so the trailing comma is removed only when one was
            // written; a class with no fields gives "{}".
            if (flag) {
                sb.setLength(sb.length() - 1);
            }
            sb.append("}");
            json = sb.toString();
        } catch (Exception e) {
        }
        return json;
    }
    
    /**
     * 
    * @Title: appendArray 
    * @Description: 转换对象数组
     */
    private static void appendArray(JSONStringer stringer, Object o) {
        try {
            stringer.array();
            // java.lang.reflect.Array reads both object and primitive arrays, boxing primitive
            // elements, so an int[] holding 1 and 2 becomes [1,2].
            for (int i = 0; i < Array.getLength(o); i++) {
                Object value = Array.get(o, i);
                appendValue(stringer, value);
            }
            stringer.endArray();
        } catch (Exception e) {
        }
    }
    
    private static boolean isArray(Class<?> clazz) {
        return null != clazz && clazz.isArray();
    }
    
    private static boolean isCollection(Class<?> clazz) {
        return null != clazz && Collection.class.isAssignableFrom(clazz);
    }
    
    private static boolean isMap(Class<?> clazz) {
        return null != clazz && Map.class.isAssignableFrom(clazz);
    }
}
