package pagination;

/**
 * Null-safe unboxing of the API's boxed counters and flags: a missing number reads as 0, a missing
 * flag as false.
 */
public final class NumberMapper {

    private NumberMapper() {
    }

    public static int toInt(Integer value) {
        return value == null ? 0 : value;
    }

    public static boolean toBoolean(Boolean value) {
        return value != null && value;
    }
}
