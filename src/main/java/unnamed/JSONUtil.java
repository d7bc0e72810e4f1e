/*
 * Turns one value into JSON text. null becomes null, a String is quoted and escaped, and any other
 * object is written by its own toString.
 */
package unnamed;

/**
 * Writes one value as JSON text.
 */
public final class JSONUtil
{
    public static String valueToString(Object value)
    {
        if (value == null)
            return "null";
        if (!(value instanceof String))
            return value.toString();

        String s = (String) value;
        StringBuffer buffer = new StringBuffer("\"");
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '"':  buffer.append("\\\""); break;
                case '\\': buffer.append("\\\\"); break;
                case '\b': buffer.append("\\b"); break;
                case '\t': buffer.append("\\t"); break;
                case '\n': buffer.append("\\n"); break;
                case '\f': buffer.append("\\f"); break;
                case '\r': buffer.append("\\r"); break;
                default:
                    if (c < ' ')
                    {
                        String hex = "000" + Integer.toHexString(c);
                        buffer.append("\\u").append(hex.substring(hex.length() - 4));
                    }
                    else
                        buffer.append(c);
            }
        }
        return buffer.append('"').toString();
    }
}
