package app.location;

/**
 * Declares no methods, so it serves only as a type.
 */
public interface LocationCallback {
}
