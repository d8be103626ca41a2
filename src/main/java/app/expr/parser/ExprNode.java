package app.expr.parser;

import app.expr.parser.kind.NodeKind;

import java.util.Map;

import org.json.JSONObject;

/**
 * 表达式
 */
public interface ExprNode {

    /**
     * Get text.
     *
     * @return the text representation of this expression part
     */
    String getText();

    /**
     * Get kind.
     *
     * @return the type of this expression
     */
    NodeKind getKind();

    /**
     * 从多个对象中计算值
     *
     * @param objects 对象群体
     * @return 对象
     */
    Object evaluate(Map<String, JSONObject> objects);

}
