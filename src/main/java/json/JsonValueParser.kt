/*
 * Turns the text of one JSON array element into a T for getList.
 */
package json

interface JsonValueParser<T> { fun parse(str: String): T }
