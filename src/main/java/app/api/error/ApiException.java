package app.api.error;

/**
 * Unchecked error of a server API call.
 */
public class ApiException extends RuntimeException {
}
