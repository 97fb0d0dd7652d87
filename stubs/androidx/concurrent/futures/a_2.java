// Stand-in for string helpers the compiler put in AndroidX Concurrent.
package androidx.concurrent.futures;

public class a_2 {
    public static StringBuilder u(final String text) { return new StringBuilder().append(text); }

    public static String o(final String first, final String second, final String third, final String fourth) {
        return first + second + third + fourth;
    }
}
