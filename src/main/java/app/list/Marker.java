/*
 * Declares no methods; implementing it only tags a class with this type.
 */
package app.list;

public interface Marker {
}
