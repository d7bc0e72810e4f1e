/*
 * Reads a JSON text from left to right with a single cursor, index. nextClean skips white space.
 * nextValue returns a string, a nested JSONArray, a Boolean, null, an Integer, a Double or the
 * bare word. nextString decodes escapes. Only strings and arrays have readers of their own: a '{'
 * ends a word, which is then empty and fails as a missing value.
 */
package unnamed;

/**
 * Reads a JSON text one character or one value at a time. back() steps back one character, so
 * JSONArray can peek with nextClean() and then undo the peek.
 */
public final class JSONTokener
{
    private String text;
    private int    index;

    public JSONTokener(String text)
    {
        this.text = text;
    }

    // The next character that is not white space, 0 at the end. The end counts as a character, so
    // back() steps back from it too.
    public final char nextClean()
    {
        for (;;)
        {
            char c = this.index < this.text.length() ? this.text.charAt(this.index) : 0;
            // The index advances even past the end, so repeated calls at the end keep returning 0
            // and back() still undoes exactly one call.
            this.index++;
            if (c == 0 || c > ' ')
                return c;
        }
    }

    public final void back()
    {
        this.index--;
    }

    public final JSONException syntaxError(String message)
    {
        return new JSONException(message + " at character " + this.index);
    }

    public final Object nextValue()
        throws JSONException
    {
        char c = nextClean();
        if (c == '"')
            return nextString();
        if (c == '[')
        {
            // The '[' is handed back because JSONArray's constructor reads that character and
            // checks it.
            back();
            return new JSONArray(this);
        }

        // An unquoted word runs up to the next separator or white space
        StringBuffer word = new StringBuffer();
        // This loop reads raw characters, not nextClean, so white space ends the word. In "[1 2]"
        // the word is 1, and JSONArray then meets 2 where it expects ',' or ']'.
        while (c > ' ' && ",:]}[{\";".indexOf(c) == -1)
        {
            word.append(c);
            c = this.index < this.text.length() ? this.text.charAt(this.index) : 0;
            this.index++;
        }
        // Steps back over the character that stopped the word, which may be the 0 past the end, so
        // the caller reads that separator next.
        back();

        String s = word.toString();
        if (s.length() == 0)
            throw syntaxError("Missing value");
        if (s.equals("true"))
            return Boolean.TRUE;
        if (s.equals("false"))
            return Boolean.FALSE;
        if (s.equals("null"))
            return null;
        try
        {
            // Integer is tried before Double, so 2 becomes Integer 2. Both -1.5 and 2147483648
            // fall through to Double, and a word such as abc comes back as a plain String.
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {}
        try
        {
            return Double.valueOf(s);
        } catch (NumberFormatException e) {}
        return s;
    }

    private String nextString()
        throws JSONException
    {
        StringBuffer buffer = new StringBuffer();
        for (;;)
        {
            if (this.index >= this.text.length())
                throw syntaxError("Unterminated string");
            // Characters inside quotes are taken as they are, so spaces are kept.
            char c = this.text.charAt(this.index++);
            if (c == '"')
                return buffer.toString();
            if (c != '\\')
            {
                buffer.append(c);
                continue;
            }
            if (this.index >= this.text.length())
                throw syntaxError("Unterminated string");
            c = this.text.charAt(this.index++);
            switch (c)
            {
                case 'b': buffer.append('\b'); break;
                case 't': buffer.append('\t'); break;
                case 'n': buffer.append('\n'); break;
                case 'f': buffer.append('\f'); break;
                case 'r': buffer.append('\r'); break;
                case 'u':
                    if (this.index + 4 > this.text.length())
                        throw syntaxError("Unterminated string");
                    try
                    {
                        buffer.append((char) Integer.parseInt(this.text.substring(this.index, this.index + 4), 16));
                    } catch (NumberFormatException e)
                    {
                        throw syntaxError("Illegal escape");
                    }
                    this.index += 4;
                    break;
                // Any other escaped character stands for itself, so \" gives a quote and \\ gives
                // a backslash.
                default: buffer.append(c);
            }
        }
    }
}
