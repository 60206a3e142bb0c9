/*
 * Exposes four Sleep script functions that turn a Sleep scalar into XML and back, either as a
 * string or through a file, all sharing one XStream instance. scriptLoaded builds and configures
 * that instance before registering the functions, and scriptUnloaded sets it to null, so the
 * functions only work between those two calls. The Class objects used for the element aliases are
 * looked up once and kept in static fields shared by every instance of the bridge.
 */
package org.ru.amip.serialize;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.StreamException;
import com.thoughtworks.xstream.io.xml.CompactWriter;
import org.apache.commons.lang3.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Stack;

import sleep.bridges.BridgeUtilities;
import sleep.interfaces.Function;
import sleep.interfaces.Loadable;
import sleep.runtime.Scalar;
import sleep.runtime.ScriptInstance;
import sleep.runtime.SleepUtils;

public class SerializationBridge implements Loadable {
    /**
     * Read by all four inner function classes; null before scriptLoaded and after scriptUnloaded.
     */
    XStream xstream;

    public void scriptLoaded(ScriptInstance script) {
        xstream = new XStream();
        // Default security limits which types XStream will build when reading; the wildcard then
        // admits every class under the sleep package tree, such as sleep.engine.types.IntValue.
        XStream.setupDefaultSecurity(xstream);
        xstream.allowTypesByWildcard(new String[] { "sleep.**" });
        // Each alias gives a Sleep class a short element name. The ternary resolves the class only
        // while its static field is null, so later script loads reuse the cached Class.
        xstream.alias("sscalar", scalarClass == null ? (scalarClass = classForName("sleep.runtime.Scalar")) : scalarClass);
        xstream.alias("sarray", linkedListClass == null ? (linkedListClass = classForName("sleep.engine.types.MyLinkedList")) : linkedListClass);
        xstream.alias("shash", hashContainerClass == null ? (hashContainerClass = classForName("sleep.engine.types.HashContainer")) : hashContainerClass);
        xstream.alias("sstring", stringValueClass == null ? (stringValueClass = classForName("sleep.engine.types.StringValue")) : stringValueClass);
        xstream.alias("sdouble", doubleValueClass == null ? (doubleValueClass = classForName("sleep.engine.types.DoubleValue")) : doubleValueClass);
        xstream.alias("sint", intValueClass == null ? (intValueClass = classForName("sleep.engine.types.IntValue")) : intValueClass);
        xstream.alias("slong", longValueClass == null ? (longValueClass = classForName("sleep.engine.types.LongValue")) : longValueClass);
        xstream.alias("snull", nullValueClass == null ? (nullValueClass = classForName("sleep.engine.types.NullValue")) : nullValueClass);
        xstream.alias("sobject", objectValueClass == null ? (objectValueClass = classForName("sleep.engine.types.ObjectValue")) : objectValueClass);

        // Keys carry the & prefix that Sleep uses for function names.
        Hashtable environment = script.getScriptEnvironment().getEnvironment();
        environment.put("&serialize", new Serialize());
        environment.put("&serialize_file", new SerializeFile());
        environment.put("&deserialize", new Deserialize());
        environment.put("&deserialize_file", new DeserializeFile());
    }

    public void scriptUnloaded(ScriptInstance script) {
        xstream = null;
    }

    class Serialize implements Function {
        public Scalar evaluate(String functionName, ScriptInstance anInstance, Stack passedInLocals) {
            Scalar scalar = BridgeUtilities.getScalar(passedInLocals);
            StringWriter writer = new StringWriter();
            // CompactWriter writes no indentation or line breaks between elements, so only
            // newlines inside values remain for the replacement below.
            xstream.marshal(scalar, new CompactWriter(writer));
            String xml = writer.toString();
            xml = StringUtils.replace(xml, "\n", "&#xa;");  // keep the XML on a single line; line breaks in values stay as references
            return SleepUtils.getScalar(xml);
        }
    }

    class SerializeFile implements Function {
        public Scalar evaluate(String functionName, ScriptInstance anInstance, Stack passedInLocals) {
            Scalar scalar = BridgeUtilities.getScalar(passedInLocals);
            // The second argument is the file path; when it is absent the null default makes the
            // function return 0 without writing anything.
            String file   = BridgeUtilities.getString(passedInLocals, null);

            if (file == null) {
                return SleepUtils.getScalar(0);
            }

            // try-with-resources closes the stream even when toXML throws.
            try (BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
                xstream.toXML(scalar, os);
            }

            catch (FileNotFoundException fnfe) {
                // Result codes: 1 written, 0 no path given, -1 file could not be opened, -2 write
                // or XStream failure.
                return SleepUtils.getScalar(-1);
            }

            catch (IOException | StreamException ioe) {
                return SleepUtils.getScalar(-2);
            }

            return SleepUtils.getScalar(1);
        }
    }

    // cached class lookups for the xstream aliases
    static Class scalarClass     ;
    static Class linkedListClass ;
    static Class hashContainerClass ;
    static Class stringValueClass ;
    static Class doubleValueClass ;
    static Class intValueClass ;
    static Class longValueClass ;
    static Class nullValueClass ;
    static Class objectValueClass ;

    class Deserialize implements Function {
        public Scalar evaluate(String functionName, ScriptInstance anInstance, Stack passedInLocals) {
            String xml   = BridgeUtilities.getString(passedInLocals, null);

            if (xml != null) {
                // fromXML returns Object. The cast throws ClassCastException when the root element
                // is not a scalar, and this function catches no XStream exceptions, so they reach
                // the caller.
                Scalar scalar = (Scalar)xstream.fromXML(xml);
                return scalar;
            }

            // No argument yields an empty scalar rather than an error.
            return SleepUtils.getEmptyScalar();
        }
    }

    class DeserializeFile implements Function {
        public Scalar evaluate(String functionName, ScriptInstance anInstance, Stack passedInLocals) {
            String file   = BridgeUtilities.getString(passedInLocals, null);

            if (file == null) {
                return SleepUtils.getEmptyScalar();
            }

            try (BufferedInputStream is = new BufferedInputStream(new FileInputStream(file))) {
                Scalar scalar = (Scalar)xstream.fromXML(is);
                return scalar;
            }

            catch (FileNotFoundException fnfe) {
                // Every failure here, like a missing path, gives the same empty scalar, so callers
                // cannot tell an absent file from unreadable or invalid content.
                return SleepUtils.getEmptyScalar();
            }

            catch (IOException | StreamException ioe) {
                return SleepUtils.getEmptyScalar();
            }
        }
    }

    /**
     * Turns ClassNotFoundException into an unchecked NoClassDefFoundError that keeps the original
     * as its cause. This lets the alias expressions in scriptLoaded call it without a throws
     * clause or try block.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnfe) {
            Error err = new NoClassDefFoundError();
            err.initCause(cnfe);
            throw err;
        }
    }
}
