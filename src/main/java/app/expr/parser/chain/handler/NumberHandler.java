/*
 * Reads an unsigned decimal literal that must start with a digit.
 */
package app.expr.parser.chain.handler;

import app.expr.parser.ExprNode;
import app.expr.parser.chain.TokenReader;
import app.expr.parser.tree.LiteralNode;

import java.util.Deque;

/**
 * 数字常量：整数读成 Long，带小数点的读成 Double；负号由运算符处理
 */
public class NumberHandler implements TokenHandler {

    @Override
    public int handle(String expression, int offset, Deque<ExprNode> elements, TokenReader next) {
        int i = offset;
        while (i < expression.length() && Character.isDigit(expression.charAt(i))) {
            i++;
        }
        if (i == offset) {
            return next.read(expression, offset, elements);
        }
        boolean decimal = false;
        // A dot counts only when a digit follows it, so "3." reads as 3 and leaves the dot. ".5"
        // is not read here, because the first loop needs a digit.
        if (i + 1 < expression.length() && expression.charAt(i) == '.'
                && Character.isDigit(expression.charAt(i + 1))) {
            decimal = true;
            i++;
            while (i < expression.length() && Character.isDigit(expression.charAt(i))) {
                i++;
            }
        }
        String text = expression.substring(offset, i);
        // Example: "12.50" gives Double 12.5 and "007" gives Long 7; an integer outside the long
        // range makes Long.valueOf throw NumberFormatException.
        elements.push(new LiteralNode(text, decimal ? (Object) Double.valueOf(text) : (Object) Long.valueOf(text)));
        return i;
    }
}
