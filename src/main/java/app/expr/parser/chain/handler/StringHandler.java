/*
 * Reads a quoted string literal, keeping both the source text with its quotes and the unescaped
 * value.
 */
package app.expr.parser.chain.handler;

import app.expr.parser.ExprNode;
import app.expr.parser.chain.TokenReader;
import app.expr.parser.tree.LiteralNode;

import java.util.Deque;

/**
 * 字符串常量：'abc' 或 "abc"，反斜杠转义下一个字符
 */
public class StringHandler implements TokenHandler {

    @Override
    public int handle(String expression, int offset, Deque<ExprNode> elements, TokenReader next) {
        char quote = expression.charAt(offset);
        if (quote != '\'' && quote != '"') {
            return next.read(expression, offset, elements);
        }
        StringBuilder value = new StringBuilder();
        int i = offset + 1;
        while (i < expression.length()) {
            char c = expression.charAt(i++);
            if (c == quote) {
                // The other quote character is plain text inside, as in "it's".
                elements.push(new LiteralNode(expression.substring(offset, i), value.toString()));
                return i;
            }
            // The backslash is dropped and the next character is taken as is, with no \n-style
            // translation: 'it\'s' gives it's. A backslash in the last position is appended, and
            // the string then reports as unterminated.
            if (c == '\\' && i < expression.length()) {
                c = expression.charAt(i++);
            }
            value.append(c);
        }
        throw new IllegalArgumentException("字符串没有结束:" + expression.substring(offset));
    }
}
