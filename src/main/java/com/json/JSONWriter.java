package com.json;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * JSONWriter appends JSON text to a Writer, one value at a time. The <code>mode</code> tells
 * what may come next: 'i' before the first value, 'o' inside an object (a key or its end),
 * 'k' after a key (its value), 'a' inside an array and 'd' when the outermost value is done.
 * A call out of that order throws IllegalStateException. Every method returns the writer, so
 * calls can be cascaded.
 */
class JSONWriter {

    protected char mode = 'i';

    protected Writer writer;

    /** The modes of the open objects and arrays, innermost last. */
    private final StringBuilder stack = new StringBuilder();

    /** Whether a comma goes before the next key or array value. */
    private boolean comma;

    public JSONWriter(Writer w) {
        this.writer = w;
    }

    public JSONWriter object() {
        return open('o', "{");
    }

    public JSONWriter endObject() {
        return close('o', "}");
    }

    public JSONWriter array() {
        return open('a', "[");
    }

    public JSONWriter endArray() {
        return close('a', "]");
    }

    public JSONWriter key(String key) {
        if (mode != 'o' || key == null) {
            throw new IllegalStateException("Misplaced key.");
        }
        if (comma) {
            write(",");
        }
        write(quote(key));
        write(":");
        mode = 'k';
        return this;
    }

    /**
     * Appends a map as an object, a collection as an array, a number or boolean as it is, null as
     * null, a JSONString as its own text, and anything else as a quoted string.
     */
    @SuppressWarnings("rawtypes")
    public JSONWriter value(Object value) {
        if (value instanceof Map) {
            object();
            for (Iterator it = ((Map) value).entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                key(String.valueOf(entry.getKey()));
                value(entry.getValue());
            }
            return endObject();
        }
        if (value instanceof Collection) {
            array();
            for (Iterator it = ((Collection) value).iterator(); it.hasNext();) {
                value(it.next());
            }
            return endArray();
        }
        if (value == null || value instanceof Number || value instanceof Boolean) {
            return append(String.valueOf(value));
        }
        if (value instanceof JSONString) {
            return append(((JSONString) value).toJSONString());
        }
        return append(quote(value.toString()));
    }

    private JSONWriter open(char scope, String text) {
        beforeValue();
        write(text);
        stack.append(scope);
        mode = scope;
        comma = false;
        return this;
    }

    private JSONWriter close(char scope, String text) {
        if (mode != scope) {
            throw new IllegalStateException("Misplaced end of " + (scope == 'o' ? "object." : "array."));
        }
        stack.setLength(stack.length() - 1);
        write(text);
        end();
        return this;
    }

    /** Writes a whole value where one may stand. */
    private JSONWriter append(String text) {
        beforeValue();
        write(text);
        end();
        return this;
    }

    private void beforeValue() {
        if (mode == 'o' || mode == 'd') {
            throw new IllegalStateException("Value out of sequence.");
        }
        if (mode == 'a' && comma) {
            write(",");
        }
    }

    /** After a value: back to the enclosing object or array, or done. */
    private void end() {
        mode = stack.length() == 0 ? 'd' : stack.charAt(stack.length() - 1);
        comma = true;
    }

    private void write(String text) {
        try {
            writer.write(text);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Quotes a string, escaping quotes, backslashes and control characters. */
    static String quote(String string) {
        StringBuilder sb = new StringBuilder(string.length() + 2);
        sb.append('"');
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            switch (c) {
            case '"':
            case '\\':
                sb.append('\\').append(c);
                break;
            case '\b':
                sb.append("\\b");
                break;
            case '\f':
                sb.append("\\f");
                break;
            case '\n':
                sb.append("\\n");
                break;
            case '\r':
                sb.append("\\r");
                break;
            case '\t':
                sb.append("\\t");
                break;
            default:
                if (c < ' ') {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
        }
        return sb.append('"').toString();
    }
}
