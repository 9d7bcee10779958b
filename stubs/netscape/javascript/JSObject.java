package netscape.javascript;

import java.applet.Applet;

/**
 * Stand-in for the browser's JavaScript bridge. The program runs in its own window here, not in a
 * web page, so there is no page script to call: the window object accepts a call and does nothing.
 */
public abstract class JSObject {
    public abstract Object call(String methodName, Object[] args);

    public static JSObject getWindow(Applet applet) {
        return new JSObject() {
            public Object call(String methodName, Object[] args) {
                return null;
            }
        };
    }
}
