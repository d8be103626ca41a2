/*
 * Recognizes the exact words true, false and null and pushes them as literal nodes.
 */
package app.expr.parser.chain.handler;

import app.expr.parser.ExprNode;
import app.expr.parser.chain.TokenReader;
import app.expr.parser.tree.LiteralNode;

import java.util.Deque;

/**
 * 关键字常量：true、false、null（后面不能紧跟键名字符，否则当作键交给后面的环节）
 */
public class KeywordHandler implements TokenHandler {

    @Override
    public int handle(String expression, int offset, Deque<ExprNode> elements, TokenReader next) {
        int end = KeyHandler.wordEnd(expression, offset);
        // The whole name is compared, so "trueX" or "null_1" do not match and go to next; the
        // match is case-sensitive, so "True" also passes on.
        String word = expression.substring(offset, end);
        if ("true".equals(word)) {
            elements.push(new LiteralNode(word, Boolean.TRUE));
        } else if ("false".equals(word)) {
            elements.push(new LiteralNode(word, Boolean.FALSE));
        } else if ("null".equals(word)) {
            elements.push(new LiteralNode(word, null));
        } else {
            return next.read(expression, offset, elements);
        }
        return end;
    }
}
