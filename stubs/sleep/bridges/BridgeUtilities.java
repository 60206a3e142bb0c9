// Stand-in for the Sleep interpreter.
package sleep.bridges;

import java.util.Stack;

import sleep.runtime.Scalar;
import sleep.runtime.SleepUtils;

/** Takes a function's next argument off the stack, where the first one is on top. */
public class BridgeUtilities {
    public static Scalar getScalar(Stack arguments) {
        return arguments.isEmpty() ? SleepUtils.getEmptyScalar() : (Scalar) arguments.pop();
    }

    public static String getString(Stack arguments, String defaultValue) {
        return arguments.isEmpty() ? defaultValue : arguments.pop().toString();
    }
}
