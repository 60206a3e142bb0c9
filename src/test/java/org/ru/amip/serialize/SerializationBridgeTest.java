/*
 * Checks the bridge's four script functions by loading it into a fresh ScriptInstance before each
 * test and calling each function through the script environment, the way the interpreter would.
 * Values go through the string functions and through a file, and come back with the same text.
 * serialize_file reports failures as numeric codes. A failed read gives an empty scalar. XML that
 * uses short class aliases also reads back.
 */
package org.ru.amip.serialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Stack;

import org.junit.Before;
import org.junit.Test;
import sleep.interfaces.Function;
import sleep.runtime.Scalar;
import sleep.runtime.ScriptInstance;
import sleep.runtime.SleepUtils;

public class SerializationBridgeTest {
    /**
     * JUnit 4 makes a new test object for each test method, so each test gets its own empty
     * environment.
     */
    ScriptInstance script = new ScriptInstance();
    /**
     * Prints as "[one, 2]", which is what the round-trip asserts compare against.
     */
    Scalar array = SleepUtils.getArrayScalar(SleepUtils.getScalar("one"), SleepUtils.getScalar(2));
    String file = "target/test.xml";

    @Before
    public void load() {
        // Registers the functions in the script environment; call() needs this to have run first.
        new SerializationBridge().scriptLoaded(script);
    }

    Scalar call(String name, Object... arguments) {
        Stack stack = new Stack();
        // Pushes the arguments in reverse so the first one ends on top, where BridgeUtilities pops
        // it first.
        for (int i = arguments.length - 1; i >= 0; i--) {
            stack.push(arguments[i] instanceof String ? SleepUtils.getScalar((String) arguments[i]) : arguments[i]);
        }
        // If the bridge did not register the name, get gives null and the call throws
        // NullPointerException.
        return ((Function) script.getScriptEnvironment().getEnvironment().get(name)).evaluate(name, script, stack);
    }

    @Test
    public void serializeGivesOneLineThatDeserializes() {
        String xml = call("&serialize", array).toString();
        assertFalse(xml.contains("\n"));
        assertEquals("[one, 2]", call("&deserialize", xml).toString());
        // A newline inside a value still round trips, even though the serialized text has none.
        assertEquals("a\nb", call("&deserialize", call("&serialize", "a\nb").toString()).toString());
    }

    @Test
    public void serializeFileWritesWhatDeserializeFileReads() {
        assertEquals("1", call("&serialize_file", array, file).toString());
        assertEquals("[one, 2]", call("&deserialize_file", file).toString());
    }

    @Test
    public void serializeFileCodes() {
        // With no file argument the result is 0, a missing directory gives -1, and /dev/full,
        // which opens but fails every write, gives -2.
        assertEquals("0", call("&serialize_file", array).toString());
        assertEquals("-1", call("&serialize_file", array, "target/none/test.xml").toString());
        assertEquals("-2", call("&serialize_file", array, "/dev/full").toString());
    }

    @Test
    public void deserializeGivesEmptyScalarWhenNothingIsRead() {
        assertEquals("", call("&deserialize").toString());
        assertEquals("", call("&deserialize_file").toString());
        assertEquals("", call("&deserialize_file", "target/none.xml").toString());
        // /proc/self/mem opens but cannot be read from its start, so this checks a failed read
        // rather than a missing file.
        assertEquals("", call("&deserialize_file", "/proc/self/mem").toString());
    }

    @Test
    public void aliasesReadBack() {
        // The class attributes use short aliases in place of full class names.
        String xml = "<sscalar><value class='sarray'><items>"
            + "<sscalar><value class='sstring'><value>one</value></value></sscalar>"
            + "<sscalar><value class='sint'><value>2</value></value></sscalar>"
            + "</items></value></sscalar>";
        assertEquals("[one, 2]", call("&deserialize", xml).toString());
    }
}
