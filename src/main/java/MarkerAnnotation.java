/**
 * Marker annotation; it declares no members.
 */
public @interface MarkerAnnotation {
}
