/*
 * A small JSON array backed by a Vector. The tokener constructor parses a bracketed list, and the
 * String constructor simply wraps its text in a JSONTokener. getString returns an element as text.
 * toString writes the array back out through JSONUtil.valueToString.
 */
package unnamed;

import java.util.Vector;

public final class JSONArray
{
    private Vector values;
    
    public JSONArray()
    {
        this.values = new Vector();
    }
    
    public JSONArray(JSONTokener tokener)
        throws JSONException
    {
        this();
        
        // back() undoes each nextClean() that only peeks.
        if (tokener.nextClean() != '[')
            throw tokener.syntaxError("A JSONArray text must start with '['");
        
        // The text "[]" ends here with no elements. Otherwise back() returns the peeked character
        // so the loop can read the first value.
        if (tokener.nextClean() == ']')
            return;
        
        tokener.back();
        
        for (;;)
        {
            // A comma where a value should be stores null, so "[1,,2]" parses to three elements
            // with a null in the middle.
            if (tokener.nextClean() == ',')
            {
                tokener.back();
                this.values.addElement(null);
            }
            else
            {
                tokener.back();
                this.values.addElement(tokener.nextValue());
            }
            
            switch(tokener.nextClean())
            {
                case ',':
                // A semicolon separates values just like a comma. A separator directly before ']'
                // ends the array, so "[1,2,]" gives two elements.
                case ';':
                    if (tokener.nextClean() == ']')
                        return;
                    tokener.back();
                    break;
                case ']':
                    return;
                default:
                    throw tokener.syntaxError("Expected a ',' or ']'");
            }
        }
    }
    
    public JSONArray(String text)
        throws JSONException
    {
        this(new JSONTokener(text));
    }
    
    public final String getString(int index)
        throws JSONException
    {
        // An out-of-range index and a stored null both raise the same not-found exception.
        Object value = index >= 0 && index < this.values.size() ? 
            this.values.elementAt(index) : null;
        
        if (value == null)
            throw new JSONException(new StringBuffer()
            .append("JSONArray[")
            .append(index)
            .append("] not found.")
            .toString());
        
        // Non-string elements, such as numbers, are returned through their toString.
        return value.toString();
    }
    
    private String join(String separator)
        throws JSONException
    {
        int length = this.values.size();
        StringBuffer buffer = new StringBuffer();
        for (int j = 0; j < length; j++)
        {
            if (j > 0) buffer.append(separator);
            // Elements are joined with a bare comma and no spaces.
            buffer.append(JSONUtil.valueToString(this.values.elementAt(j)));
        }
        
        return buffer.toString();
    }
    
    public final int size()
    {
        return this.values.size();
    }
    
    public final String toString()
    {
        try
        {
            return new StringBuffer()
            .append('[')
            .append(join(","))
            .append(']')
            .toString();
        }
        catch (Exception e)
        {
            // Any exception during serialization becomes a null result instead of propagating.
            return null;
        }
    }
}
