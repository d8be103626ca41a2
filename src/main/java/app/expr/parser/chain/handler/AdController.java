/*
 * Whitespace link of the token chain: it consumes a run of whitespace without pushing a node.
 */
package app.expr.parser.chain.handler;

import app.expr.parser.ExprNode;
import app.expr.parser.chain.TokenReader;

import java.util.Deque;

/**
 * 空白：跳过，不产生节点
 */
public class AdController implements TokenHandler {

    @Override
    public int handle(String expression, int offset, Deque<ExprNode> elements, TokenReader next) {
        int i = offset;
        while (i < expression.length() && Character.isWhitespace(expression.charAt(i))) {
            i++;
        }
        // Hands off to next only when nothing was skipped; otherwise it returns the first
        // non-blank position, e.g. 2 for "  a" at offset 0.
        return i > offset ? i : next.read(expression, offset, elements);
    }
}
