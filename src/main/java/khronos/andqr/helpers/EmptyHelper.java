/*
 * Declares a final helper class that has no fields, methods or behavior.
 */
package khronos.andqr.helpers;

public final class EmptyHelper {}
