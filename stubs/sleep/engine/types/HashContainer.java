// Stand-in for the Sleep interpreter.
package sleep.engine.types;

public class HashContainer {
}
