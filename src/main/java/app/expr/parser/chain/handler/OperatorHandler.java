/*
 * Matches the first operator from a fixed list at offset and pushes an OperatorNode for it.
 */
package app.expr.parser.chain.handler;

import app.expr.parser.ExprNode;
import app.expr.parser.chain.TokenReader;
import app.expr.parser.tree.OperatorNode;

import java.util.Deque;

/**
 * 运算符：先试两个字符的，再试一个字符的
 */
public class OperatorHandler implements TokenHandler {

    /**
     * Two-character forms are listed first so "<=" is not read as "<" then "="; a lone '=', '&' or
     * '|' matches nothing and goes to next.
     */
    private static final String[] OPERATORS = {
            "||", "&&", "==", "!=", "<=", ">=", "<", ">", "+", "-", "*", "/", "%", "!"
    };

    @Override
    public int handle(String expression, int offset, Deque<ExprNode> elements, TokenReader next) {
        for (String op : OPERATORS) {
            if (expression.startsWith(op, offset)) {
                elements.push(new OperatorNode(op));
                return offset + op.length();
            }
        }
        return next.read(expression, offset, elements);
    }
}
