/*
 * Constant node that returns the value fixed at parse time, while text keeps the source spelling;
 * for example the text 'a' holds the value a.
 */
package app.expr.parser.tree;

import app.expr.parser.ExprNode;
import app.expr.parser.kind.NodeKind;

import java.util.Map;

import org.json.JSONObject;

/**
 * 常量：字符串、数字、布尔或 null
 */
public class LiteralNode implements ExprNode {
    private final String text;
    private final Object value;

    public LiteralNode(String text, Object value) {
        this.text = text;
        this.value = value;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public NodeKind getKind() {
        return NodeKind.LITERAL;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> objects) {
        // The objects map is ignored, so a literal evaluates the same everywhere.
        return value;
    }
}
