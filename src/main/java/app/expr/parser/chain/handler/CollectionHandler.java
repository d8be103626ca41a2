/*
 * Parses a parenthesized group by running the whole root chain into a separate deque up to ')' and
 * turning those tokens into one GroupNode through TreeBuilder.
 */
package app.expr.parser.chain.handler;

import app.expr.parser.ExprNode;
import app.expr.parser.ExprParser;
import app.expr.parser.chain.TokenReader;
import app.expr.parser.tree.GroupNode;
import app.expr.parser.tree.TreeBuilder;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

/**
 * 括号分组：( ... ) 里的词用整条链读到右括号为止，建成一棵子树
 */
public class CollectionHandler implements TokenHandler {

    @Override
    public int handle(String expression, int offset, Deque<ExprNode> elements, TokenReader next) {
        if (expression.charAt(offset) != '(') {
            return next.read(expression, offset, elements);
        }
        Deque<ExprNode> inner = new LinkedList<ExprNode>();
        int i = offset + 1;
        while (i < expression.length() && expression.charAt(i) != ')') {
            // A nested '(' reaches this handler again through rootHandler, and that call consumes
            // up to its own ')', so "((a))" nests correctly.
            int newOffset = ExprParser.rootHandler.read(expression, i, inner);
            // No link consumed anything, so the character is unrecognized; stopping here prevents
            // an endless loop.
            if (newOffset == i) {
                throw new IllegalArgumentException("括号里有无法识别的字符:" + expression.substring(0, i));
            }
            i = newOffset;
        }
        // The loop ran off the end without finding ')'.
        if (i >= expression.length()) {
            throw new IllegalArgumentException("括号没有闭合:" + expression.substring(offset));
        }
        List<ExprNode> arr = new ArrayList<ExprNode>();
        ExprNode item;
        // push adds at the head, so pollFirst returns the last token first; inserting each one at
        // index 0 restores source order. Example: "(a+b)" gives [a, +, b], and "()" gives an empty
        // list.
        while ((item = inner.pollFirst()) != null) {
            arr.add(0, item);
        }
        // The text spans both parentheses, because i is the index of ')'.
        elements.push(new GroupNode(expression.substring(offset, i + 1), TreeBuilder.build(arr, expression, i)));
        return i + 1;
    }
}
