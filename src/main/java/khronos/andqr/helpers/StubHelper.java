package khronos.andqr.helpers;

/**
 * StubHelper is an empty helper.
 */
public final class StubHelper {
}
