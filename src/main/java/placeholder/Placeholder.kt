/*
 * Declares an empty class with no members or behavior.
 */
package placeholder

class Placeholder {

}
