// Stand-in for the Sleep interpreter.
package sleep.runtime;

public class Scalar {
    Object value;

    Scalar(Object value) {
        this.value = value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
