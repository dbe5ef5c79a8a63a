/*
 * Copies property values between two objects by reflection, pairing each public getter on the
 * source with a setter of the same name stem and exact type on the target.
 */
package com.lanvolix.life_assistant.common;

import java.lang.reflect.Method;

public class BeanCopyUtil {

    public static void copy(Object bean1, Object bean2) {
        Class aClass = bean1.getClass();
        Method[] methods = aClass.getMethods();
        for (Method method : methods) {
            String name = method.getName();
            // getClass is excluded because every object has it and no target has a matching
            // setter.
            if ((name.startsWith("get") || name.startsWith("is")) && !name.equals("getClass")) {
                try {
                    Class<?> returnType = method.getReturnType();
                    Object oldValue = method.invoke(bean1);
                    Class<?> aClass2 = bean2.getClass();
                    Method setter;
                    // Checking only the first letter is enough because the filter above admits
                    // only get and is names; for example, isActive maps to setActive and getName
                    // maps to setName.
                    if (name.startsWith("g")) {
                        setter = aClass2.getMethod(name.replaceFirst("get", "set"), returnType);
                    } else {
                        setter = aClass2.getMethod(name.replaceFirst("is", "set"), returnType);
                    }
                    setter.invoke(bean2, oldValue);
                } catch (Exception e) {
                    System.out.println("warning : " + name + " 不存在相对应的方法");
                }
            }
        }
    }

}
