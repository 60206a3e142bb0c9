// Does the Sleep interpreter's part: loads the bridge into a script and calls its four functions.
import java.util.Hashtable;
import java.util.Stack;

import org.ru.amip.serialize.SerializationBridge;
import sleep.interfaces.Function;
import sleep.runtime.Scalar;
import sleep.runtime.ScriptInstance;
import sleep.runtime.SleepUtils;

public class Example {
    /** Arguments: FILE VALUE... */
    public static void main(String[] args) {
        ScriptInstance script = new ScriptInstance();
        SerializationBridge bridge = new SerializationBridge();
        bridge.scriptLoaded(script);

        Scalar[] values = new Scalar[args.length - 1];
        for (int i = 1; i < args.length; i++) {
            values[i - 1] = SleepUtils.getScalar(args[i]);
        }
        Scalar array = SleepUtils.getArrayScalar(values);
        Scalar file  = SleepUtils.getScalar(args[0]);

        Scalar xml = call(script, "&serialize", array);
        System.out.println(xml);
        System.out.println(call(script, "&serialize_file", array, file));
        System.out.println(call(script, "&deserialize", xml));
        System.out.println(call(script, "&deserialize_file", file));
        bridge.scriptUnloaded(script);
    }

    /** Calls a function by its name, with the arguments on a Stack and the first one on top. */
    static Scalar call(ScriptInstance script, String name, Scalar... arguments) {
        Stack stack = new Stack();
        for (int i = arguments.length - 1; i >= 0; i--) {
            stack.push(arguments[i]);
        }
        Hashtable environment = script.getScriptEnvironment().getEnvironment();
        return ((Function) environment.get(name)).evaluate(name, script, stack);
    }
}
