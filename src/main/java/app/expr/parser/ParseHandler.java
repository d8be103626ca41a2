/*
 * Extends ExprNode with one visit callback each for groups, literals and operators.
 */
package app.expr.parser;

public interface ParseHandler extends ExprNode {

    void visitGroup(ExprNode self);

    void visitLiteral(ExprNode self);

    void visitOperator(ExprNode self);
}
