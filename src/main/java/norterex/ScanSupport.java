/*
 * Package-private class with no declared fields or methods.
 */
package norterex;

class ScanSupport {
}
