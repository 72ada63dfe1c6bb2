package app.api.error;

/**
 * Unchecked error of a server API call.
 */
public class ApiException2 extends RuntimeException {
}
