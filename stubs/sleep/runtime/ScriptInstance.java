// Stand-in for the Sleep interpreter.
package sleep.runtime;

public class ScriptInstance {
    ScriptEnvironment environment = new ScriptEnvironment();

    public ScriptEnvironment getScriptEnvironment() {
        return environment;
    }
}
