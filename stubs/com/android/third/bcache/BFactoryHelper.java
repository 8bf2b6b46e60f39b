package com.android.third.bcache;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the private helper library's bean factory: one shared object per class, handed in
 * by the application when it starts (putBean) and looked up by the app with getBean.
 */
public class BFactoryHelper {

    private static final BFactory FACTORY = new BFactory();

    public static BFactory getBFactory() {
        return FACTORY;
    }

    public static class BFactory {
        private final Map<Class<?>, Object> beans = new HashMap<>();

        public synchronized <T> T getBean(Class<T> type) {
            return type.cast(beans.get(type));
        }

        public synchronized <T> void putBean(Class<T> type, T bean) {
            beans.put(type, bean);
        }
    }
}
