/*
 * Parses an expression string into a tree of ExprNode objects once, when the parser is built, and
 * then evaluates that tree against named JSON objects. A static chain of token readers is
 * assembled once, with each handler given the reader after it as its fallback. Parsing runs that
 * chain from the current offset, and each handler that matches adds nodes to the shared stack and
 * returns a later offset. The collected nodes are then handed in order to TreeBuilder, and
 * evaluate delegates to the root node it returns. Any exception during parsing is rethrown wrapped
 * in b together with the expression.
 */
package app.expr.parser;

import com.bytedance.adsdk.a.a.b;

import app.expr.parser.chain.TokenReader;
import app.expr.parser.chain.handler.AdController;
import app.expr.parser.chain.handler.CollectionHandler;
import app.expr.parser.chain.handler.KeyHandler;
import app.expr.parser.chain.handler.KeywordHandler;
import app.expr.parser.chain.handler.NumberHandler;
import app.expr.parser.chain.handler.OperatorHandler;
import app.expr.parser.chain.handler.StringHandler;
import app.expr.parser.chain.handler.TokenHandler;
import app.expr.parser.tree.TreeBuilder;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExprParser {
    public static final TokenReader rootHandler;

    static {
        TokenHandler[] handlers = new TokenHandler[] {
                new StringHandler(),
                new NumberHandler(),
                new KeywordHandler(),
                new CollectionHandler(),
                new AdController(),
                new KeyHandler(),
                new OperatorHandler(),
        };

        // 从后到前进行处理
        TokenReader next = new TokenReader() {
            @Override
            public int read(String expression, int offset, Deque<ExprNode> elements) {
                return offset;
            }
        };

        // The loop walks backwards so the first handler in the array ends up outermost; for
        // example, rootHandler calls StringHandler first, with NumberHandler's reader passed in as
        // next.
        for (int i = handlers.length - 1; i > -1; i--) {
            final TokenHandler handler = handlers[i];
            final TokenReader next0 = next;

            next = new TokenReader() {
                @Override
                public int read(String expression, int offset, Deque<ExprNode> elements) {
                    return handler.handle(expression, offset, elements, next0);
                }
            };
        }
        rootHandler = next;
    }
    public Deque<ExprNode> stack = new LinkedList<ExprNode>();
    public final TokenReader handlers;
    public String expression;
    public ExprNode result;

    public ExprParser(String expression, TokenReader handlers) {
        this.handlers = handlers;
        this.expression = expression;
        try {
            parseExpression();
        } catch (Exception e) {
            throw new b(expression, e);
        }
    }

    public final void parseExpression() {
        int offset = 0;
        int length = this.expression.length();

        while (offset < length) {
            int newOffset = handlers.read(this.expression, offset, stack);
            // If no reader moved past the offset, nothing could be consumed, and without this
            // check the loop would never end.
            if (newOffset == offset) {
                throw new IllegalArgumentException(
                        "无法识别的表达式，解析过程预见无法识别的字符:"
                                + this.expression.substring(0, offset)
                );
            }
            offset = newOffset;
        }

        List<ExprNode> arr = new ArrayList<ExprNode>();
        ExprNode item;
        // Adding each node at index 0 as it is polled from the head builds the list in the reverse
        // of the deque's order.
        while ((item = stack.pollFirst()) != null) {
            arr.add(0, item);
        }
        this.result = TreeBuilder.build(arr, expression, offset);
        // The stack is dropped after building, so a second call to parseExpression on the same
        // instance would fail on the null stack.
        this.stack = null;
    }

    public static ExprParser parse(String expression) {
        return new ExprParser(expression, rootHandler);
    }

    public <T> T evaluate(Map<String, JSONObject> objects) {
        return (T) result.evaluate(objects);
    }

    public <T> T evaluateJson(JSONObject json) {
        Map<String, JSONObject> objects = new HashMap<String, JSONObject>();
        // A single object is registered under the fixed name "default_key".
        objects.put("default_key", json);
        return evaluate(objects);
    }

}
