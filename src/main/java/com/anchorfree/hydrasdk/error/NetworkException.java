package com.anchorfree.hydrasdk.error;

/**
 * Network error: the backend or the server could not be reached.
 */
public class NetworkException extends HydraException {
}
