/*
 * Tests ExprParser.parse on expressions with dotted keys, comparisons, logic, arithmetic with
 * precedence and grouping, and string joining, evaluated against one JSON object or a map of named
 * objects. Each malformed input must throw, with the whole input as the message.
 */
package app.expr.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.bytedance.adsdk.a.a.b;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExprParserTest {

    @Test
    public void evaluatesLiteralsKeysOperatorsAndGroups() throws Exception {
        JSONObject json = new JSONObject("{\"user\":{\"age\":20,\"name\":\"Li\"},\"vip\":false}");
        assertEquals(Boolean.TRUE, ExprParser.parse("user.age >= 18 && (vip || user.name == 'Li')").evaluateJson(json));
        assertEquals(Boolean.FALSE, ExprParser.parse("!(user.age > 18) || vip").evaluateJson(json));
        // Multiplication binds before addition, 2 + 3 * 4 = 14, and grouping gives 20; integer
        // results come back as long, while 10 / 4 gives the double 2.5.
        assertEquals(14L, (long) ExprParser.parse("2 + 3 * 4").evaluateJson(json));
        assertEquals(20L, (long) ExprParser.parse("(2 + 3) * 4").evaluateJson(json));
        assertEquals(2.5, (Double) ExprParser.parse("10 / 4").evaluateJson(json), 0);
        // Adding to a string joins text: Li, then ':', then 20 + 1 gives Li:21.
        assertEquals("Li:21", ExprParser.parse("user.name + \":\" + (user.age + 1)").evaluateJson(json));
        // A missing key anywhere on the path gives null rather than an error.
        assertNull(ExprParser.parse("user.missing.deeper").evaluateJson(json));

        Map<String, JSONObject> objects = new HashMap<String, JSONObject>();
        objects.put("ad", new JSONObject("{\"price\":3}"));
        objects.put("default_key", json);
        // ad names an entry of the map, while user is found in the default_key object; 3 * -2 = -6
        // is below 0, and 20 equals 20.0.
        assertEquals(Boolean.TRUE, ExprParser.parse("ad.price * -2 < 0 && user.age == 20.0").evaluate(objects));
    }

    @Test
    public void malformedExpressionsThrow() {
        // Covers a dangling operator, an unclosed group, two operands with no operator, an
        // unclosed string, an unknown character, empty input and a stray closing bracket.
        for (String bad : new String[] {"1 +", "(1 + 2", "1 2", "'open", "a # b", "", "1 + )"}) {
            try {
                ExprParser.parse(bad);
                fail("parsed: " + bad);
            } catch (b expected) {
                assertEquals(bad, expected.getMessage());
            }
        }
    }
}
