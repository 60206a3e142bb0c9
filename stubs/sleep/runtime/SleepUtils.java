// Stand-in for the Sleep interpreter.
package sleep.runtime;

import java.util.Arrays;

import sleep.engine.types.IntValue;
import sleep.engine.types.MyLinkedList;
import sleep.engine.types.NullValue;
import sleep.engine.types.StringValue;

public class SleepUtils {
    public static Scalar getScalar(String value) {
        return new Scalar(new StringValue(value));
    }

    public static Scalar getScalar(int value) {
        return new Scalar(new IntValue(value));
    }

    public static Scalar getEmptyScalar() {
        return new Scalar(new NullValue());
    }

    /**
     * This varargs form exists only in this stub; Sleep takes a Collection.
     */
    public static Scalar getArrayScalar(Scalar... items) {
        return new Scalar(new MyLinkedList(Arrays.asList(items)));
    }
}
