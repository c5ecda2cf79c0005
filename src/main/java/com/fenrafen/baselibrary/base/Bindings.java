package com.fenrafen.baselibrary.base;

import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Binds a screen's views through its checked-in ButterKnife binding class, X_ViewBinding with a
 * (X target, View source) constructor, as ButterKnife.bind does (that class is not part of
 * butterknife-runtime, the only ButterKnife artifact of this build). A class without a binding
 * uses the nearest superclass that has one; none at all binds nothing.
 */
final class Bindings {

    private Bindings() {
    }

    static void bind(Object target, View source) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            String name = cls.getName();
            if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
                return;
            }
            Constructor<?> constructor;
            try {
                constructor = Class.forName(name + "_ViewBinding", true, cls.getClassLoader()).getConstructor(cls, View.class);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                continue;
            }
            try {
                constructor.newInstance(target, source);
                return;
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException("Unable to bind views for " + name, cause);
            } catch (IllegalAccessException | InstantiationException e) {
                throw new RuntimeException("Unable to bind views for " + name, e);
            }
        }
    }
}
