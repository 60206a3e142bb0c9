// Stand-in for the Sleep interpreter.
package sleep.engine.types;

public class IntValue {
    int value;

    public IntValue(int value) {
        this.value = value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
