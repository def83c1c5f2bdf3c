/*
 * Declares Logg, an empty class with no fields or methods.
 */
package jr.app.utils;

public class Logg{
}
