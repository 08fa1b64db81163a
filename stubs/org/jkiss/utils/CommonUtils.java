// Stands in for the host application's class CommonUtils.
package org.jkiss.utils;

public class CommonUtils {

    public static <T extends Enum<T>> T valueOf(Class<T> type, String name, T defaultValue) {
        try {
            return name == null ? defaultValue : Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    public static String notEmpty(String value) {
        return value == null ? "" : value;
    }

    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    public static boolean isEmptyTrimmed(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    public static String trim(String value) {
        return value == null ? null : value.trim();
    }

    public static int toInt(Object value) {
        if (value instanceof Number number) {
            return number.intValue();
        }
        // Text that is not an integer throws NumberFormatException in this stub, whereas the host
        // application's toInt returns 0 instead.
        return value == null ? 0 : Integer.parseInt(value.toString().trim());
    }
}
