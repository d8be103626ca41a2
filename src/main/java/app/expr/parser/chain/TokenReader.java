package app.expr.parser.chain;

import app.expr.parser.ExprNode;

import java.util.Deque;

/**
 * 从 offset 处读一个词，压入 elements，返回读完后的位置；读不了返回 offset
 */
public interface TokenReader {

    int read(String expression, int offset, Deque<ExprNode> elements);
}
