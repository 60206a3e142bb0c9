// Stand-in for the Sleep interpreter.
package sleep.interfaces;

import sleep.runtime.ScriptInstance;

public interface Loadable {
    void scriptLoaded(ScriptInstance script);

    void scriptUnloaded(ScriptInstance script);
}
