/*
 * Empty class that declares no fields, methods or constructors.
 */
package norterex;

class Placeholder {
}
