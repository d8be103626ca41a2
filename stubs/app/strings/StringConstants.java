// Stand-in for the project's hidden string constants: the project's strings stay hidden,
// so the constant is empty.
package app.strings;

public final class StringConstants {
    private StringConstants() {
    }

    public static String primaryText = "";
}
