// Stand-in for the Cocos JavaScript bridge: no JS engine here. evalString prints each script the
// app sends to the game and keeps it in order; play() acts as the game's scripts, calling the
// app's bridge methods (jsb.reflection.callStaticMethod) named in a list of lines.
package org.cocos2dx.lib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    private static final List<String> scripts = new ArrayList<>();

    public static int evalString(String script) {
        synchronized (scripts) {
            scripts.add(script);
        }
        System.out.println("[game] " + script);
        return 1;
    }

    /** The scripts evaluated so far, in order. */
    public static List<String> scripts() {
        synchronized (scripts) {
            return new ArrayList<>(scripts);
        }
    }

    /**
     * Calls the public static method of the class (a slash-separated name, as the scripts give it)
     * with no argument, or with the one string or number argument.
     */
    public static Object callStaticMethod(String className, String methodName, String arg) throws Exception {
        Class<?> type = Class.forName(className.replace('/', '.'));
        // Unlike jsb.reflection, which matches a JNI signature, this takes the first public static
        // method of that name, in getMethods order, that fits: no parameters, or one when arg is
        // given, as an int (" 12" gives 12) if the parameter is int, else as the string.
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(methodName) || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length == 0) {
                return method.invoke(null);
            }
            if (params.length == 1 && arg != null) {
                return method.invoke(null, params[0] == int.class ? (Object) Integer.valueOf(arg.trim()) : arg);
            }
        }
        throw new NoSuchMethodException(className + "." + methodName);
    }

    /**
     * Each line is a method name, then after one space its argument, if it takes one; blank lines
     * and lines starting with # are passed over. afterEach runs after each call.
     */
    public static void play(String className, Reader lines, Runnable afterEach) throws Exception {
        BufferedReader reader = new BufferedReader(lines);
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            System.out.println("[call] " + line);
            callStaticMethod(className, name, space < 0 ? null : line.substring(space + 1));
            afterEach.run();
        }
    }
}
