/*
 * Stores the dotted path text and resolves it against the named JSON objects only at evaluation
 * time.
 */
package app.expr.parser.tree;

import app.expr.parser.ExprNode;
import app.expr.parser.kind.NodeKind;

import java.util.Map;

import org.json.JSONObject;

/**
 * 键路径：第一段是 objects 里的名字时从那个对象取，否则从 default_key 对象取；取不到为 null
 */
public class KeyNode implements ExprNode {
    private final String path;

    public KeyNode(String path) {
        this.path = path;
    }

    @Override
    public String getText() {
        return path;
    }

    @Override
    public NodeKind getKind() {
        return NodeKind.KEY;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> objects) {
        String[] parts = path.split("\\.");
        int i = 1;
        // When the first part names an object, the walk starts at the second part; otherwise the
        // whole path, first part included, is looked up in default_key.
        Object value = objects.get(parts[0]);
        if (value == null) {
            value = objects.get("default_key");
            i = 0;
        }
        for (; i < parts.length && value instanceof JSONObject; i++) {
            value = ((JSONObject) value).opt(parts[i]);
        }
        // Null when the walk stopped early on a value that is not a JSONObject, on a missing key,
        // or on JSONObject.NULL. Example: "user.age" with user = {age:3} gives 3, and "age" alone
        // reads default_key.age.
        return i < parts.length || value == JSONObject.NULL ? null : value;
    }
}
