package parser;

/**
 * Turns one element of a JSON array (a string's text, or any other element's JSON text) into T.
 */
public interface JsonElementParser<T> {

    /**
     * json is text, not a parsed element; the parser decodes it itself.
     */
    T parse(String json);
}
