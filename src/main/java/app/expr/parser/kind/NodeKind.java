package app.expr.parser.kind;

/**
 * 表达式节点的种类
 */
public enum NodeKind {
    /** 字符串、数字、true/false/null */
    LITERAL,
    /** 从对象里取值的键路径，如 a.b.c */
    KEY,
    /** 运算符 */
    OPERATOR,
    /** 括号里的子表达式 */
    GROUP
}
