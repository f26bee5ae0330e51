/*
 * Maps JSON objects onto Java objects by reflection and writes an object's own fields back out as
 * JSON. fromJson parses the text and hands the object to parseJson, which creates an instance,
 * then walks the JSON keys, matching each to a declared field by exact name and recursing for
 * nested objects, generic payloads and arrays of objects. Parsing is all or nothing: an unknown
 * key, an unsupported value or a failed nested parse makes the whole call return null.
 * toJsonString goes the other way and stores every field as a string, whose "null" text parseJson
 * turns back into null.
 */
package com.fenreno.mobile.ad.base.internal.service.pojo;

import com.fenreno.mobile.ad.base.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * To create a form consistent protocol pojo.
 */
public class Pojo {
    private final static String TAG = Pojo.class.getSimpleName();

    /**
     * Entry point from raw text: returns null for a null class, malformed JSON or an empty object
     * {}, and otherwise whatever parseJson yields for the class.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        T t = null;

        try {
            if (clazz != null) {
                if (clazz.isPrimitive()) { // 基本型的直接转
                    t = clazz.cast(json);
                } else {
                    // Text that is not a JSON object throws JSONException here, which is caught
                    // below so the method returns null instead of throwing.
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject != null && jsonObject.length() != 0) {
                        t = parseJson(clazz, jsonObject);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 对象解析处理
     */
    public static <T> T parseJson(Type typeClass, JSONObject jsonObject) {
        // Returns a new instance of the raw class filled from jsonObject, or null when either
        // argument is null, the class cannot be instantiated, or any key cannot be mapped.
        T t = null;
        Logger.e("%s->parseJson=>classType:%s,jsonObject:%s", TAG, String.valueOf(typeClass), String.valueOf(jsonObject));

        if (typeClass != null && jsonObject != null) {
            // 泛型
            Type[] typeArguments = null;

            // 判断是否带有泛型
            Class<T> clazz = null;
            // For a type such as AdResponse<AdSense>, the raw class AdResponse is instantiated and
            // the arguments [AdSense] are kept to resolve fields typed by a type variable or by a
            // list of one.
            if (typeClass instanceof ParameterizedType) {
                ParameterizedType tmpType = (ParameterizedType) typeClass;
                typeArguments = tmpType.getActualTypeArguments();
                clazz = (Class<T>) tmpType.getRawType();
            } else {
                clazz = (Class<T>) typeClass;
            }

            Logger.e("%s->parseJson=>clazz:%s", TAG, clazz.getSimpleName());

            try {
                // newInstance needs an accessible no-argument constructor; AdPV, for example, has
                // none, so its parse returns null here.
                t = clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            Logger.e("%s->parseJson=>pojo:%s", TAG, t.toString());

            // The loop is driven by the JSON keys, not the fields, so fields missing from the JSON
            // keep the values set by the constructor.
            Iterator<String> keyIterator = jsonObject.keys();
            Field[] fields = null;
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                //根据key获取受检的Field
                boolean handleKey = false;
                // getDeclaredFields covers only fields declared on clazz itself, so a key naming
                // an inherited field finds no match.
                fields = clazz.getDeclaredFields();
                for (Field field : fields) {
                    if (field.getName().equals(key)) {
                        //判断是基本数据类型还是复杂数据类型
                        // 包装类型有值时也按基本数据类型读取, null 照旧
                        if (field.getType().isPrimitive() || (!jsonObject.isNull(key)
                                && Arrays.asList(Integer.class, Long.class, Double.class, Boolean.class).contains(field.getType()))) { // 基本数据类型, 注意isPrimitive()判断方法
                            try {
                                //看订阅成员private 否 赋予读取权限
                                field.setAccessible(true);

                                //判断实际类型，放置序列化意外
                                if (field.getType().equals(Integer.class) || field.getType().equals(int.class)) {
                                    // optInt coerces numeric strings, so {"width":"320"} sets 320,
                                    // and a JSON null or an unparsable value sets 0; primitive
                                    // fields of other types, such as float, match none of these
                                    // branches and keep their default.
                                    field.set(t, jsonObject.optInt(field.getName()));
                                } else if (field.getType().equals(Long.class) || field.getType().equals(long.class)) {
                                    field.set(t, jsonObject.optLong(field.getName()));
                                } else if (field.getType().equals(Double.class) || field.getType().equals(double.class)) {
                                    field.set(t, jsonObject.optDouble(field.getName(), 0));
                                } else if (field.getType().equals(Boolean.class) || field.getType().equals(boolean.class)) {
                                    field.set(t, jsonObject.optBoolean(field.getName(), false));
                                }
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                                t = null;
                                return null;
                            } catch (ClassCastException e) {
                                e.printStackTrace();
                                t = null;
                                return null;
                            }
                        } else { // JavaBean, JSONArray || JSONObject, 注意这里的空判断方法
                            try {
                                // opt returns JSONObject.NULL for a JSON null, whose text is
                                // "null"; a string value "null" passes the same test, so both
                                // clear the field, which is how the output of toJsonString reads
                                // back.
                                Object rawObject = jsonObject.opt(field.getName());
                                if (rawObject == null || String.valueOf(rawObject).equals("null")) {
                                    field.setAccessible(true);
                                    field.set(t, null);
                                } else {
                                    // A string is stored as is, with no type check; a string for a
                                    // List field fails in field.set with IllegalArgumentException,
                                    // which is not caught. A String field takes a number as its text.
                                    if (rawObject instanceof String || (rawObject instanceof Number && field.getType().equals(String.class))) { // String
                                        field.setAccessible(true);
                                        field.set(t, String.valueOf(rawObject));
                                    } else if (rawObject instanceof JSONObject) { // JSONObject 可以是POJO或者是泛型
                                        Object realObj = null;
                                        // A nested object is resolved in one of three ways: by
                                        // matching a parameterized field against the outer type
                                        // arguments, by the type variable T, or by the field's own
                                        // declared class.
                                        Type fType = field.getGenericType();

                                        // 判断是否带有泛型
                                        if (fType instanceof ParameterizedType || fType instanceof TypeVariable) {
                                            // 带泛型
                                            if (fType instanceof ParameterizedType) {
                                                ParameterizedType tmpType = (ParameterizedType) fType;

                                                // A parameterized field can only be resolved against
                                                // the outer type arguments, so without them the
                                                // parse fails.
                                                if (typeArguments == null || typeArguments.length == 0) {
                                                    // 泛型的类型为空
                                                    t = null;
                                                    return null;
                                                }

                                                // 寻找合适的泛型
                                                int length = typeArguments.length;
                                                for (int i = 0; i < length; ++i) {
                                                    Type typeArgument = typeArguments[i];
                                                    // The field's first type argument is compared with
                                                    // each outer argument; on a match the nested object
                                                    // is parsed as that argument type, and if none
                                                    // matches realObj stays null and the field is set to
                                                    // null below.
                                                    Type realType = tmpType.getActualTypeArguments()[0];
                                                    if (realType != null && realType.equals(typeArgument)) {
                                                        // 找到适合的泛型类
                                                        realObj = parseJson(realType, (JSONObject) rawObject);
                                                        if (realObj != null) {
                                                            // 解析成功~
                                                        } else {
                                                            // POJO解析为空了
                                                            t = null;
                                                            return null;
                                                        }
                                                        break;
                                                    }
                                                }
                                            } else {
                                                // 不带泛型
                                                String strPKey = ((TypeVariable) fType).getName();
                                                // Only a variable named T is resolved, always to the
                                                // first outer argument; a variable with another name
                                                // leaves realObj null, so the field is cleared.
                                                if (strPKey.equals("T")) {
                                                    // 直接解回来
                                                    realObj = parseJson(typeArguments[0], (JSONObject) rawObject);
                                                    if (realObj == null) {
                                                        // POJO解析为空了
                                                        t = null;
                                                        return null;
                                                    }
                                                }
                                            }
                                        } else {
                                            // 直接解
                                            realObj = parseJson(field.getType(), (JSONObject) rawObject);
                                            // A plain class field is parsed recursively as its
                                            // declared type, and a null result fails the enclosing
                                            // parse as well.
                                            if (realObj == null) {
                                                // POJO解析为空了
                                                t = null;
                                                return null;
                                            }
                                        }

                                        field.setAccessible(true);
                                        field.set(t, realObj);
                                    } else if (rawObject instanceof JSONArray) { // JSONArray
                                        List<Object> lstObj = new ArrayList<Object>();

                                        // 获得子ArrayList支持的类型T
                                        Type fType = field.getGenericType();
                                        // Only a parameterized field such as List<AdPlatform> can
                                        // take an array, since its element type is read from the
                                        // first type argument.
                                        if (fType == null || !(fType instanceof ParameterizedType)) {
                                            t = null;
                                            return null;
                                        }

                                        Type c = ((ParameterizedType) fType).getActualTypeArguments()[0];
                                        // For a class Box<A, B> with a field List<B>, parsed as
                                        // Box<X, Y>, B is at index 1 in the type parameters, so
                                        // the elements are parsed as Y.
                                        if (c instanceof TypeVariable) {
                                            // 元素类型是泛型变量时, 从外层的泛型参数取得
                                            c = typeArguments == null ? null : typeArguments[Arrays.asList(clazz.getTypeParameters()).indexOf(c)];
                                        }
                                        if (c == null) {
                                            // 有传递警告
                                            t = null;
                                            return null;
                                        }

                                        // 遍历
                                        JSONArray jsonArray = (JSONArray) rawObject;
                                        int length = jsonArray.length();
                                        // An empty array yields an empty list; optJSONObject
                                        // returns null for any element that is not an object, so
                                        // parseJson returns null and the whole parse fails.
                                        for (int i = 0; i < length; ++i) {
                                            Object realObj = parseJson(c, jsonArray.optJSONObject(i));
                                            if (realObj == null) {
                                                // POJO解析为空了
                                                t = null;
                                                return null;
                                            }

                                            lstObj.add(realObj);
                                        }

                                        field.setAccessible(true);
                                        // The field receives an ArrayList whatever its declared
                                        // collection type, so that type must accept an ArrayList
                                        // for field.set to succeed.
                                        field.set(t, lstObj);
                                    } else {
                                        // other value types are not supported for non-primitive fields
                                        t = null;
                                        return null;
                                    }
                                }
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                                return null;
                            }
                        }

                        // Marks the key as mapped; the break stops the field scan at the first
                        // field of that name.
                        handleKey = true;

                        break;
                    }
                }

                // A key that names no declared field rejects the whole object, so the JSON may
                // carry only keys that the class declares.
                if (!handleKey) {
                    t = null;
                    return null;
                }
            }
        }

        return t;
    }

    /**
     * Builds a JSON object from every field declared on the runtime class, not on its
     * superclasses; each value, including numbers and nulls, is stored as its String.valueOf text.
     */
    public String toJsonString() {
        Class c = getClass();

        Logger.e("%s->toJsonString->getClass:%s", TAG, c.getSimpleName());

        Field[] lst = c.getDeclaredFields();

        Logger.e("%s->toJsonString->Fields:%s", TAG, Arrays.asList(lst).toString());

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            for (Field field : lst) {
                field.setAccessible(true);
                try {
                    // For new AdPV("k", null, "x") this writes appKey "k", unitId "null" and xuId
                    // "x"; the "null" text is read back as a null field by parseJson.
                    jsonObject.put(field.getName(), String.valueOf(field.get(this)));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            jsonObject = null;
            e.printStackTrace();
        }

        // Returns null only if building the object threw JSONException.
        return jsonObject != null ? jsonObject.toString() : null;
    }
}
