// Stand-in for the ByteDance NLE editor_jni model: the deep copy behind NLENode.deepClone (the real one copies natively).
package com.bytedance.ies.nle.editor_jni;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class NLENodes {
    private NLENodes() {}

    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T extends NLENode> T deepCopy(T node) {
        if (node == null) return null;
        T copy;
        try {
            java.lang.reflect.Constructor<?> c = node.getClass().getDeclaredConstructor();
            c.setAccessible(true);
            copy = (T) c.newInstance();
        } catch (ReflectiveOperationException e) {
            return node;
        }
        for (Class<?> k = node.getClass(); k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || f.getName().equals("id")) continue;
                try {
                    f.setAccessible(true);
                    Object v = f.get(node);
                    if (v == node) {
                        v = copy;
                    } else if (v instanceof NLENode) {
                        v = deepCopy((NLENode) v);
                    } else if (v instanceof VecNLEPointSPtr) {
                        VecNLEPointSPtr l = new VecNLEPointSPtr();
                        for (NLEPoint p : (VecNLEPointSPtr) v) l.add(deepCopy(p));
                        v = l;
                    } else if (v instanceof List) {
                        List l = new ArrayList();
                        for (Object o : (List) v) l.add(o instanceof NLENode ? deepCopy((NLENode) o) : o);
                        v = l;
                    } else if (v instanceof Map) {
                        v = new HashMap((Map) v);
                    }
                    if (Modifier.isFinal(mod) && v instanceof Map) {
                        Map target = (Map) f.get(copy);
                        target.clear();
                        target.putAll((Map) v);
                    } else if (!Modifier.isFinal(mod)) {
                        f.set(copy, v);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return copy;
    }
}
