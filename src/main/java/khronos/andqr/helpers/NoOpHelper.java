package khronos.andqr.helpers;

/**
 * NoOpHelper is an empty helper.
 */
public final class NoOpHelper {
}
