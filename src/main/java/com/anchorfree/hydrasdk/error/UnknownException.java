/*
 * Empty HydraException subtype that has only the default no-argument constructor.
 */
package com.anchorfree.hydrasdk.error;

public final class UnknownException extends HydraException {

}
