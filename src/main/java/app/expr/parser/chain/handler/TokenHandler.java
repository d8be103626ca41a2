/*
 * One link of the tokenizer chain: next receives any input this link does not recognize, and the
 * return value follows TokenReader's contract.
 */
package app.expr.parser.chain.handler;

import app.expr.parser.ExprNode;
import app.expr.parser.chain.TokenReader;

import java.util.Deque;

/**
 * 责任链上的一环：认得 offset 处的词就读掉，否则交给 next
 */
public interface TokenHandler {

    int handle(String expression, int offset, Deque<ExprNode> elements, TokenReader next);
}
