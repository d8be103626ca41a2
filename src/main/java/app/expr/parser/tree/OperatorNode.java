/*
 * Evaluates one operator after its operands are set in left and right; level and isUnary are
 * package-visible to the tree code. A null left marks the unary form. || and && short-circuit,
 * while every other operator evaluates both sides first and then dispatches on the symbol, with
 * number and string rules shared by the helpers below.
 */
package app.expr.parser.tree;

import app.expr.parser.ExprNode;
import app.expr.parser.kind.NodeKind;

import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 运算符：读词时只有符号，建树时由 TreeBuilder 填上左右操作数（一元运算只有右边）
 */
public class OperatorNode implements ExprNode {
    private final String op;
    ExprNode left;
    ExprNode right;

    public OperatorNode(String op) {
        this.op = op;
    }

    /** 优先级，数大的先算 */
    int level() {
        // Looser operators get smaller numbers: || 1, && 2, equality 3, relational 4, + and - 5,
        // and * / % fall to the default 6; '!' gets 0. Example: in a+b*c, * at 6 ranks above + at
        // 5.
        switch (op) {
            case "||":
                return 1;
            case "&&":
                return 2;
            case "==":
            case "!=":
                return 3;
            case "<":
            case "<=":
            case ">":
            case ">=":
                return 4;
            case "+":
            case "-":
                return 5;
            case "!":
                return 0;
            default:
                return 6;
        }
    }

    /**
     * '-' is listed here, but evaluate picks unary or binary only by whether left is null.
     */
    boolean isUnary() {
        return "!".equals(op) || "-".equals(op);
    }

    @Override
    public String getText() {
        return op;
    }

    @Override
    public NodeKind getKind() {
        return NodeKind.OPERATOR;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> objects) {
        // Unary path: '!' returns the inverted truthiness, and any other op negates. Example: !""
        // gives true and -(3) gives Long -3.
        if (left == null) {
            Object value = right.evaluate(objects);
            return "!".equals(op) ? (Object) !truthy(value) : negate(value);
        }
        Object a = left.evaluate(objects);
        // Right is evaluated only when needed, and the result is always a Boolean, not an operand:
        // 0 || "x" gives true.
        switch (op) {
            case "||":
                return truthy(a) || truthy(right.evaluate(objects));
            case "&&":
                return truthy(a) && truthy(right.evaluate(objects));
        }
        Object b = right.evaluate(objects);
        switch (op) {
            case "==":
                return same(a, b);
            case "!=":
                return !same(a, b);
            case "<":
                return compare(a, b) < 0;
            case "<=":
                return compare(a, b) <= 0;
            case ">":
                return compare(a, b) > 0;
            case ">=":
                return compare(a, b) >= 0;
            // + - * / % land here.
            default:
                return arithmetic(a, b);
        }
    }

    /**
     * Booleans are returned as they are, numbers are true when nonzero and strings when nonempty;
     * any other non-null value, such as a JSONObject, is true, and null is false.
     */
    private static boolean truthy(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof String) {
            return !((String) value).isEmpty();
        }
        return value != null;
    }

    private static boolean same(Object a, Object b) {
        // Numbers compare by double value, so Long 1 equals Double 1.0; anything else uses
        // Objects.equals, so "1" differs from 1 and null equals null.
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }

    /**
     * Two strings compare lexicographically; any other pair must both be numbers, or number()
     * throws, as for "a" < 1.
     */
    private static int compare(Object a, Object b) {
        if (a instanceof String && b instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return Double.compare(number(a).doubleValue(), number(b).doubleValue());
    }

    private static Number number(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        throw new IllegalArgumentException("不是数字:" + value);
    }

    /**
     * Only integer box types count; a Double or a BigInteger takes the double path.
     */
    private static boolean integral(Number n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    private static Object negate(Object value) {
        Number n = number(value);
        // Integer types stay long: -(5) is Long -5 and -(2.5) is Double -2.5; Long.MIN_VALUE
        // negates to itself.
        return integral(n) ? (Object) (-n.longValue()) : (Object) (-n.doubleValue());
    }

    private Object arithmetic(Object a, Object b) {
        // A string on either side turns + into concatenation through String.valueOf, so "a"+1
        // gives a1 and null+"x" gives nullx.
        if ("+".equals(op) && (a instanceof String || b instanceof String)) {
            return String.valueOf(a) + b;
        }
        Number x = number(a);
        Number y = number(b);
        // Division always takes the double path, so 7/2 gives 3.5; the other four stay in long
        // when both operands are integral, so 7%2 gives Long 1. A long % 0 throws
        // ArithmeticException, while in doubles x/0 gives Infinity and x%0 gives NaN.
        if (integral(x) && integral(y) && !"/".equals(op)) {
            long l = x.longValue();
            long r = y.longValue();
            switch (op) {
                case "+":
                    return l + r;
                case "-":
                    return l - r;
                case "*":
                    return l * r;
                default:
                    return l % r;
            }
        }
        // Mixed or fractional operands: Long 2 * Double 1.5 gives Double 3.0.
        double l = x.doubleValue();
        double r = y.doubleValue();
        switch (op) {
            case "+":
                return l + r;
            case "-":
                return l - r;
            case "*":
                return l * r;
            case "/":
                return l / r;
            default:
                return l % r;
        }
    }
}
