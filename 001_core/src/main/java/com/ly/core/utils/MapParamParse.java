package com.ly.core.utils;

import java.util.Map;

/**
 * Map类型参数解析工具类
 */

public class MapParamParse {

  /**
   * May be null; every lookup then reports the key as absent or returns the default.
   */
  protected Map<String, ?> paramsMap;

  public MapParamParse(Map<String, ?> info) {
    paramsMap = info;
  }

  /**
   * 是否包含Key值
   *
   * @param key 参数名称
   */
  public boolean hasKey(String key) {
    return null != paramsMap && paramsMap.containsKey(key);
  }

  /**
   * 获取方法
   *
   * @param key 参数名称
   */
  public Object getObject(String key) {
    return null != paramsMap ? paramsMap.get(key) : null;
  }

  /**
   * 获取方法
   *
   * @param key 参数名称
   * @param clazz 类型
   */
  public <K> K getParam(String key, @SuppressWarnings("TypeParameterUnusedInFormals") Class<K> clazz) {
    return getParam(key, clazz, null);
  }

  /**
   * 获取方法
   *
   * @param key 参数名称
   * @param clazz 类型
   * @param defVal 默认值
   */
  public <K> K getParam(String key, Class<K> clazz, K defVal) {
    Object value = getObject(key);
    // Checks the runtime type only and does no conversion, so an Integer asked for as Long or
    // String returns defVal. Subclasses of clazz are accepted.
    if (null != value && clazz.isAssignableFrom(value.getClass())) {
      return (K) value;
    }
    return defVal;
  }

  /**
   * 获取方法
   *
   * @param key 参数名称
   * @param defVal 默认值
   */
  public String getParamString(String key, String defVal) {
    return getParam(key, String.class, defVal);
  }

  /**
   * 获取方法
   *
   * @param key 参数名称
   * @param defVal 默认值
   */
  public int getParamInt(String key, int defVal) {
    Object value = getObject(key);
    if (null != value) {
      // A value taken from a map is always boxed, so only the Integer check can match. Long,
      // Double and other Numbers fall through to defVal. Strings are parsed, e.g. "12" gives 12
      // and "12.5" gives defVal. Booleans map to 1 or 0.
      if (int.class.isAssignableFrom(value.getClass()) || Integer.class.isAssignableFrom(
          value.getClass())) {
        return (Integer) value;
      } else if (String.class.isAssignableFrom(value.getClass())) {
        try {
          return Integer.parseInt((String) value);
        } catch (Throwable ignore) {
        }
      } else if (boolean.class.isAssignableFrom(value.getClass()) || Boolean.class.isAssignableFrom(
          value.getClass())) {
        return (Boolean) value ? 1 : 0;
      }
    }
    return defVal;
  }

  /**
   * 获取方法
   *
   * @param key 参数名称
   * @param defVal 默认值
   */
  public float getParamFloat(String key, float defVal) {
    Object value = getObject(key);
    if (null != value) {
      // A Double such as 1.5 is not a Float and returns defVal, while the String "1.5" parses to
      // 1.5.
      if (float.class.isAssignableFrom(value.getClass()) || Float.class.isAssignableFrom(
          value.getClass())) {
        return (Float) value;
      } else if (String.class.isAssignableFrom(value.getClass())) {
        try {
          return Float.parseFloat((String) value);
        } catch (Throwable ignore) {
        }
      }
    }
    return defVal;
  }

  /**
   * 获取方法
   *
   * @param key 参数名称
   * @param defVal 默认值
   */
  public boolean getParamBoolean(String key, boolean defVal) {
    Object value = getObject(key);
    if (null != value) {
      if (boolean.class.isAssignableFrom(value.getClass()) || Boolean.class.isAssignableFrom(
          value.getClass())) {
        return (Boolean) value;
      } else if (String.class.isAssignableFrom(value.getClass())) {
        try {
          return Boolean.parseBoolean((String) value);
        } catch (Throwable ignore) {
        }
      } else if (int.class.isAssignableFrom(value.getClass()) || Integer.class.isAssignableFrom(
          value.getClass())) {
        return ((Integer) value) != 0;
      }
    }
    return defVal;
  }
}
