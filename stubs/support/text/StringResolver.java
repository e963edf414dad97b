// Stand-in for the string-hiding support library (not served here): returns the first argument.
package support.text;

public class StringResolver {
    public static String resolve(String value, String key) {
        return value;
    }
}
