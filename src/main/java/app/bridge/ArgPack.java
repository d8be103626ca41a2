/*
 * Holds an integer code with a variable-length argument array, exposed through public fields and
 * getters.
 */
package app.bridge;

public class ArgPack {

    public int code;

    public Object[] args;

    public ArgPack(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
