// Stand-in for the Sleep interpreter.
package sleep.engine.types;

public class StringValue {
    String value;

    public StringValue(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }
}
