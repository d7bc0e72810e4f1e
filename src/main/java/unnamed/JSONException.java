package unnamed;

/**
 * Thrown when a JSON text cannot be read or an element is not found.
 */
public final class JSONException extends Exception
{
    /**
     * The message alone says what failed; JSONTokener.syntaxError appends the position.
     */
    public JSONException(String message)
    {
        super(message);
    }
}
