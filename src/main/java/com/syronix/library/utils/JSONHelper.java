/*
 * Maps objects to JSON by reflection on public getters, and JSON back to objects through public
 * no-arg constructors and setters: toValue handles the outgoing side, and convert, guided by the
 * target class and its generic type, the incoming side. key turns an accessor name into the JSON
 * key, so getMarketId and setMarketId both use marketId.
 */
package com.syronix.library.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 功能：JSON与Bean互转（按getter/setter属性名映射，键为小写开头的驼峰名）.
 * null属性不输出；字符串属性收到JSON对象或数组时保存其JSON文本。
 */
public class JSONHelper {

	public String toJSON(Object obj) {
		try {
			// A top-level string comes back unquoted, since String.valueOf returns it as is; a
			// null object gives the text null.
			return String.valueOf(toValue(obj));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public <T> T parseObject(String json, Class<T> cls) throws JSONException {
		if (json == null) {
			return null;
		}
		// nextValue accepts any JSON value, so a bean class needs an object here, and a value of
		// the wrong shape surfaces as JSONException from convert.
		return cls.cast(convert(new JSONTokener(json).nextValue(), cls, cls));
	}

	@SuppressWarnings("unchecked")
	public <T> T[] parseArray(String json, Class<T> cls) throws JSONException {
		if (json == null) {
			return null;
		}
		// A null type makes convert take the element class from the array class, e.g. Product[]
		// gives Product elements.
		return (T[]) convert(new JSONArray(json), Array.newInstance(cls, 0).getClass(), null);
	}

	private Object toValue(Object obj) throws Exception {
		if (obj == null) {
			return JSONObject.NULL;
		}
		if (obj instanceof String || obj instanceof Number || obj instanceof Boolean) {
			return obj;
		}
		if (obj instanceof Collection) {
			// Collections are turned into arrays and handled like them below.
			obj = ((Collection<?>) obj).toArray();
		}
		if (obj.getClass().isArray()) {
			JSONArray array = new JSONArray();
			for (int i = 0; i < Array.getLength(obj); i++) {
				array.put(toValue(Array.get(obj, i)));
			}
			return array;
		}
		JSONObject json = new JSONObject();
		for (Method m : obj.getClass().getMethods()) {
			String name = m.getName();
			// Only get-prefixed instance methods count, so is-prefixed boolean getters are not
			// output.
			if (name.startsWith("get") && name.length() > 3 && !name.equals("getClass")
					&& m.getParameterTypes().length == 0 && !Modifier.isStatic(m.getModifiers())) {
				Object value = m.invoke(obj);
				if (value != null) {
					json.put(key(name), toValue(value));
				}
			}
		}
		return json;
	}

	private Object convert(Object value, Class<?> cls, Type type) throws JSONException {
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		try {
			if (cls == String.class) {
				return value.toString();
			}
			if (cls == Boolean.class || cls == boolean.class) {
				return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
			}
			if (cls.isPrimitive() || Number.class.isAssignableFrom(cls)) {
				Number n = value instanceof Number ? (Number) value : new BigDecimal(value.toString());
				// Strings go through BigDecimal and then narrow: "3.7" for an int field gives 3.
				if (cls == int.class || cls == Integer.class) return n.intValue();
				if (cls == long.class || cls == Long.class) return n.longValue();
				if (cls == float.class || cls == Float.class) return n.floatValue();
				if (cls == double.class || cls == Double.class) return n.doubleValue();
				return n;
			}
			if (cls.isArray() || List.class.isAssignableFrom(cls)) {
				JSONArray array = (JSONArray) value;
				// For a raw List the items keep their JSON form; a List<Product> field supplies
				// Product through its generic parameter type.
				Class<?> item = cls.isArray() ? cls.getComponentType() : Object.class;
				Type itemType = item;
				if (type instanceof ParameterizedType) {
					itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
					item = itemType instanceof Class ? (Class<?>) itemType : Object.class;
				}
				List<Object> list = new ArrayList<Object>();
				for (int i = 0; i < array.length(); i++) {
					list.add(convert(array.get(i), item, itemType));
				}
				if (!cls.isArray()) {
					return list;
				}
				Object result = Array.newInstance(item, list.size());
				for (int i = 0; i < list.size(); i++) {
					Array.set(result, i, list.get(i));
				}
				return result;
			}
			if (cls == Object.class) {
				return value;
			}
			JSONObject json = (JSONObject) value;
			// Needs a public no-arg constructor; only setters whose key appears in the JSON are
			// called, and other fields keep their defaults.
			Object bean = cls.getConstructor().newInstance();
			for (Method m : cls.getMethods()) {
				String name = m.getName();
				if (name.startsWith("set") && name.length() > 3 && m.getParameterTypes().length == 1
						&& !Modifier.isStatic(m.getModifiers()) && json.has(key(name))) {
					Class<?> paramType = m.getParameterTypes()[0];
					Object v = convert(json.get(key(name)), paramType, m.getGenericParameterTypes()[0]);
					// A JSON null is not passed to a primitive setter, so that field keeps its
					// default; object setters receive null.
					if (v != null || !paramType.isPrimitive()) {
						m.invoke(bean, v);
					}
				}
			}
			return bean;
		} catch (JSONException e) {
			throw e;
		} catch (Exception e) {
			// Other failures, such as a value that cannot be cast to the JSON type expected, are
			// wrapped with the target class name.
			throw new JSONException("Cannot convert to " + cls.getName() + ": " + e);
		}
	}

	private static String key(String accessor) {
		// setMarketId gives marketId; callers guarantee the name is longer than three characters.
		return Character.toLowerCase(accessor.charAt(3)) + accessor.substring(4);
	}
}
