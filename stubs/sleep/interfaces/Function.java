// Stand-in for the Sleep interpreter.
package sleep.interfaces;

import java.util.Stack;

import sleep.runtime.Scalar;
import sleep.runtime.ScriptInstance;

public interface Function {
    Scalar evaluate(String functionName, ScriptInstance anInstance, Stack passedInLocals);
}
