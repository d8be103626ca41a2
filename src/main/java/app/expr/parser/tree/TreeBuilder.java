/*
 * Turns a flat list of parsed nodes into an expression tree by precedence climbing. build starts
 * binary at level 1. binary takes one operand, then keeps absorbing operators whose level is at
 * least minLevel, parsing each right side at level + 1. operand accepts a prefix unary operator
 * and recurses into its operand. One shared read position is threaded through the recursion, and
 * every error reports the whole expression and the caller's offset.
 */
package app.expr.parser.tree;

import app.expr.parser.ExprNode;

import java.util.List;

/**
 * 把读出的词（按出现顺序）按运算符优先级建成一棵树；同级从左到右结合
 */
public final class TreeBuilder {

    private TreeBuilder() {
    }

    public static ExprNode build(List<ExprNode> elements, String expression, int offset) {
        // The cursor is a one-element array so that every recursive call advances the same
        // position.
        int[] pos = {0};
        ExprNode root = binary(elements, pos, 1, expression, offset);
        // Leftover items remain only when binary stopped at an operator whose level is below 1.
        if (pos[0] < elements.size()) {
            throw error("多余的 " + elements.get(pos[0]).getText(), expression, offset);
        }
        return root;
    }

    private static ExprNode binary(List<ExprNode> elements, int[] pos, int minLevel, String expression, int offset) {
        ExprNode left = operand(elements, pos, expression, offset);
        while (pos[0] < elements.size()) {
            ExprNode item = elements.get(pos[0]);
            if (!(item instanceof OperatorNode)) {
                throw error("两个操作数之间缺少运算符: " + item.getText(), expression, offset);
            }
            OperatorNode op = (OperatorNode) item;
            int level = op.level();
            // Parsing the right side at level + 1 makes equal levels associate to the left. For a
            // - b - c, the inner call takes b and stops at the second '-', giving (a - b) - c.
            // With levels 1 and 2, a + b * c puts b * c under the '+'.
            if (level < minLevel) {
                break;
            }
            pos[0]++;
            op.left = left;
            op.right = binary(elements, pos, level + 1, expression, offset);
            left = op;
        }
        return left;
    }

    private static ExprNode operand(List<ExprNode> elements, int[] pos, String expression, int offset) {
        if (pos[0] >= elements.size()) {
            throw error("缺少操作数", expression, offset);
        }
        ExprNode item = elements.get(pos[0]++);
        if (item instanceof OperatorNode) {
            OperatorNode op = (OperatorNode) item;
            // A binary operator here, or a unary one whose operand is already filled, means an
            // operand is missing.
            if (!op.isUnary() || op.right != null) {
                throw error("运算符 " + op.getText() + " 前缺少操作数", expression, offset);
            }
            // A unary operator binds only the next operand, so -a + b becomes (-a) + b.
            op.right = operand(elements, pos, expression, offset);
            return op;
        }
        return item;
    }

    private static IllegalArgumentException error(String reason, String expression, int offset) {
        return new IllegalArgumentException(reason + ", 表达式:" + expression + ", 位置:" + offset);
    }
}
