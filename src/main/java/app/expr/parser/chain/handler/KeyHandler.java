/*
 * Reads a key path as names joined by single dots and pushes one KeyNode holding the whole text;
 * wordEnd is shared with KeywordHandler.
 */
package app.expr.parser.chain.handler;

import app.expr.parser.ExprNode;
import app.expr.parser.chain.TokenReader;
import app.expr.parser.tree.KeyNode;

import java.util.Deque;

/**
 * 键路径：字母、下划线或 $ 开头，用点分层，如 default_key.user.age
 */
public class KeyHandler implements TokenHandler {

    @Override
    public int handle(String expression, int offset, Deque<ExprNode> elements, TokenReader next) {
        int end = wordEnd(expression, offset);
        if (end == offset) {
            return next.read(expression, offset, elements);
        }
        // A dot joins only when a name follows it. Example: "a.b." yields "a.b" and returns at the
        // final dot, while "a.1" yields just "a".
        while (end + 1 < expression.length() && expression.charAt(end) == '.'
                && wordEnd(expression, end + 1) > end + 1) {
            end = wordEnd(expression, end + 1);
        }
        elements.push(new KeyNode(expression.substring(offset, end)));
        return end;
    }

    /** 从 offset 起的一个名字（字母/下划线/$ 开头，后跟字母数字）的结束位置；不是名字返回 offset */
    static int wordEnd(String expression, int offset) {
        int i = offset;
        while (i < expression.length()) {
            char c = expression.charAt(i);
            // Digits count only after the first character, so "x2" is a name and "2x" is not.
            boolean part = Character.isLetter(c) || c == '_' || c == '$' || (i > offset && Character.isDigit(c));
            if (!part) {
                break;
            }
            i++;
        }
        return i;
    }
}
