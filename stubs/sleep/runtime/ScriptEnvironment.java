// Stand-in for the Sleep interpreter.
package sleep.runtime;

import java.util.Hashtable;

public class ScriptEnvironment {
    Hashtable environment = new Hashtable();

    public Hashtable getEnvironment() {
        return environment;
    }
}
