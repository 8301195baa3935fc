package uk.ac.ebi.interpro.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Sets a bean's properties by name from text, through the bean's public one-argument setters.
 * "maxActive" is set through setMaxActive. The text is turned into the setter's type: String, int,
 * long, boolean or Time.
 */
public class IntrospectiveBeanInfo {

    /**
     * property name to setter
     */
    private Map setters = new HashMap();

    public IntrospectiveBeanInfo(Class beanClass) {
        Method[] methods = beanClass.getMethods();
        for (int i = 0; i < methods.length; i++) {
            String name = methods[i].getName();
            if (name.startsWith("set") && name.length() > 3 && methods[i].getParameterTypes().length == 1) {
                setters.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), methods[i]);
            }
        }
    }

    /**
     * Sets each property of props on bean. A name with no setter, a value that does not convert,
     * or a setter that throws, puts the exception into errors under the property's name; the
     * other properties are still set.
     */
    public void set(Object bean, Properties props, Map errors) {
        for (Enumeration names = props.propertyNames(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            try {
                Method setter = (Method) setters.get(name);
                if (setter == null) throw new IllegalArgumentException("No such property: " + name);
                setter.invoke(bean, new Object[]{convert(props.getProperty(name), setter.getParameterTypes()[0])});
            } catch (InvocationTargetException e) {
                errors.put(name, e.getCause());
            } catch (Exception e) {
                errors.put(name, e);
            }
        }
    }

    private Object convert(String text, Class type) {
        if (type == String.class) return text;
        if (type == int.class) return Integer.valueOf(text.trim());
        if (type == long.class) return Long.valueOf(text.trim());
        if (type == Time.class) return new Time(text);
        if (type == boolean.class) {
            if (text.trim().equalsIgnoreCase("true")) return Boolean.TRUE;
            if (text.trim().equalsIgnoreCase("false")) return Boolean.FALSE;
            throw new IllegalArgumentException("Not a boolean: " + text);
        }
        throw new IllegalArgumentException("Cannot set a property of type " + type.getName());
    }
}
