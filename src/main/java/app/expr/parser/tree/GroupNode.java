/*
 * Keeps a parenthesized subtree as one node. Its text is the source slice including both
 * parentheses, and evaluation returns the inner tree's result, so the whole group behaves as a
 * single operand.
 */
package app.expr.parser.tree;

import app.expr.parser.ExprNode;
import app.expr.parser.kind.NodeKind;

import java.util.Map;

import org.json.JSONObject;

/**
 * 括号里的子表达式
 */
public class GroupNode implements ExprNode {
    private final String text;
    private final ExprNode inner;

    public GroupNode(String text, ExprNode inner) {
        this.text = text;
        this.inner = inner;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public NodeKind getKind() {
        return NodeKind.GROUP;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> objects) {
        return inner.evaluate(objects);
    }
}
