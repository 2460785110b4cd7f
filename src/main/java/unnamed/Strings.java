package unnamed;

/**
 * Builds the strings of links and folder paths.
 */
public class Strings {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * Appends both parts to the builder and returns the whole string.
     */
    public static String appendToString(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
