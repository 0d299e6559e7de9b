package strings;

/**
 * Joins the pieces of the step explanations and messages.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static String joinOperands(String left, String operator, String right) {
        return left + operator + right;
    }

    /** Appends first, then second, to the builder and gives its text. */
    public static String prepend(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
