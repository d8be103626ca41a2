/*
 * Checks that UrlUtils.hasAnyQueryParam is true when at least one listed name is a query parameter
 * of the URL, false when none is, and false for a URL with no query.
 */
package app.net.url;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {
    @Test
    public void findsAQueryParameterOfTheList() {
        String url = "https://example.com/ad?slot=3&tag=x";
        assertTrue(UrlUtils.hasAnyQueryParam(url, Arrays.asList("id", "tag")));
        assertFalse(UrlUtils.hasAnyQueryParam(url, Arrays.asList("id", "uid")));
        assertFalse(UrlUtils.hasAnyQueryParam("https://example.com/ad", Arrays.asList("slot")));
    }
}
