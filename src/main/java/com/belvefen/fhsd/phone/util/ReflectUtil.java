/*
 * Fills a new instance of a model class from a JSON object by matching each field name to a key,
 * walking the class and its superclasses. init creates the instance and hands it to bind. bind
 * sends each field declared as Object to generic, which fills the caller's list or result object,
 * and every other field to convert, which handles strings, numbers, booleans, typed lists and
 * nested objects, calling bind again for the latter. Only the top level receives the caller's list
 * and result; nested binds get none. Any exception makes init return null.
 */
package com.belvefen.fhsd.phone.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 把接口返回的JSON按字段名填充到model类。
 * <p>
 * model类的泛型字段（如result、data）放入第3个参数：JSON为数组时第3个参数是List，
 * 数组的每一项按第4个参数的类生成并填充；JSON为对象时填充到第3个参数本身。
 * 其它字段按声明的类型取值：字符串、数字、布尔，List&lt;某类&gt;，以及嵌套的对象。
 * JSON中没有或为null的键，字段保持原值。
 */
public class ReflectUtil {

	/**
	 * @param json          接口返回的JSON
	 * @param model         model类，如Train_Model.class
	 * @param resultOrList  泛型字段的对象：List（JSON为数组时）或结果对象（JSON为对象时）
	 * @param itemPrototype List中每一项的类的实例，结果为对象时不用，可为null
	 * @return model类的新实例；转换失败时返回null
	 */
	public static Object init(JSONObject json, Class model, Object resultOrList, Object itemPrototype) {
		try {
			// newInstance needs an accessible no-argument constructor on the model class.
			Object target = model.newInstance();
			// Only the prototype's class is used; each array item becomes a fresh instance of that
			// class.
			bind(json, target, resultOrList, itemPrototype == null ? null : itemPrototype.getClass());
			return target;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void bind(JSONObject json, Object target, Object resultOrList, Class<?> itemClass)
			throws Exception {
		// Superclass fields are filled too; the walk stops before Object.
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				// Static and final fields, and keys that are absent or JSON null, keep whatever
				// value the constructor gave them.
				if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())
						|| json.isNull(field.getName())) {
					continue;
				}
				Object value = json.get(field.getName());
				field.setAccessible(true);
				// Only a field declared exactly as Object counts as the generic field; if there
				// are several, they all share the same resultOrList.
				if (field.getType() == Object.class) {
					field.set(target, generic(value, resultOrList, itemClass));
				} else {
					Object v = convert(value, field.getType(), field.getGenericType());
					// A failed conversion gives null, which is stored in object fields but skipped
					// for primitives, so an int field given "abc" keeps its old value.
					if (v != null || !field.getType().isPrimitive()) {
						field.set(target, v);
					}
				}
			}
		}
	}

	/**
	 * The model's generic field: an array fills the given list with items of itemClass, an object
	 * fills the given result object.
	 */
	@SuppressWarnings("unchecked")
	private static Object generic(Object value, Object resultOrList, Class<?> itemClass) throws Exception {
		if (value instanceof JSONArray) {
			// Items are appended to the caller's list, so entries already in it remain; without a
			// list a new one is made and becomes the field's value.
			List<Object> list = resultOrList instanceof List ? (List<Object>) resultOrList : new ArrayList<Object>();
			JSONArray array = (JSONArray) value;
			for (int i = 0; i < array.length(); i++) {
				Object item = array.get(i);
				// JSON objects become itemClass instances; numbers, strings and nested arrays are
				// added unchanged.
				if (itemClass != null && item instanceof JSONObject) {
					Object o = itemClass.newInstance();
					bind((JSONObject) item, o, null, null);
					list.add(o);
				} else {
					list.add(item);
				}
			}
			return list;
		}
		// A JSON object fills the caller's result object in place, which then becomes the field's
		// value; with no result object, or with a list, the raw JSONObject is stored.
		if (value instanceof JSONObject && resultOrList != null && !(resultOrList instanceof List)) {
			bind((JSONObject) value, resultOrList, null, null);
			return resultOrList;
		}
		return value;
	}

	private static Object convert(Object value, Class<?> type, Type genericType) throws Exception {
		if (type == String.class) {
			// Any JSON value is taken as a string: the number 5 becomes "5", an object its JSON
			// text.
			return value.toString();
		}
		if (List.class.isAssignableFrom(type)) {
			if (!(value instanceof JSONArray)) {
				return null;
			}
			// The item class comes from the declared type argument, so List<Node> gives Node; a
			// raw List treats items as String, and a wildcard or nested generic as Object.
			Type itemType = genericType instanceof ParameterizedType
					? ((ParameterizedType) genericType).getActualTypeArguments()[0] : String.class;
			Class<?> itemClass = itemType instanceof Class ? (Class<?>) itemType : Object.class;
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				// JSON null items stay null, and an item that cannot be converted also becomes
				// null.
				list.add(array.isNull(i) ? null : convert(array.get(i), itemClass, itemClass));
			}
			return list;
		}
		if (type == Object.class) {
			return value;
		}
		String s = value.toString();
		try {
			if (type == int.class || type == Integer.class) {
				// JSON numbers are truncated, so 3.9 gives 3; text is parsed after trimming, and
				// unparsable text gives null.
				return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(s.trim());
			}
			if (type == long.class || type == Long.class) {
				return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(s.trim());
			}
			if (type == double.class || type == Double.class) {
				// double and float always parse the text form, which also works for JSON numbers.
				return Double.valueOf(s.trim());
			}
			if (type == float.class || type == Float.class) {
				return Float.valueOf(s.trim());
			}
		} catch (NumberFormatException e) {
			return null;
		}
		if (type == boolean.class || type == Boolean.class) {
			// Boolean.valueOf gives true only for "true" in any letter case; any other text gives
			// false.
			return Boolean.valueOf(s.trim());
		}
		// A nested object becomes a new instance of the field's type, filled with no list or
		// result object.
		if (value instanceof JSONObject) {
			Object o = type.newInstance();
			bind((JSONObject) value, o, null, null);
			return o;
		}
		// A value that fits none of these, such as an array for a non-List field, gives null.
		return null;
	}
}
