/*
 * Sets a field by name on an object, looking through its class and superclasses.
 */
package com.sp.plugin.core;

import java.lang.reflect.Field;

public class ReflectionUtils {

    public static boolean setFieldValue(Object target, String name, Object value) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                field.set(target, value);
                return true;
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                return false;
            }
        }
        return false;
    }
}
