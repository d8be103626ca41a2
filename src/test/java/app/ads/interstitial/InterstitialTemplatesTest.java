package app.ads.interstitial;

import static org.junit.Assert.assertEquals;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTemplatesTest {

    private static boolean cd(String templateType) {
        return InterstitialTemplates.isCdTemplate(
                GsonHolder.b().fromJson("{\"id\":7,\"templateType\":\"" + templateType + "\"}", BaseAdInfo.class));
    }

    // The loader extracts a video frame for CD templates: the four CD types count, GH and unknown names do not;
    // the names of the name-only check are hidden strings, so no parsed name matches them.
    @Test
    public void parsedTemplateNamesAreClassedAsCountdownTemplates() {
        assertEquals("true true false false false",
                cd("template_cd") + " " + cd("TEMPLATE_DEFAULT_CD_HORIZONTAL") + " " + cd("template_gh") + " "
                        + cd("other") + " " + InterstitialTemplates.isCdTemplate(null));
        assertEquals(false, InterstitialTemplates.isKnownCdTemplateName(
                GsonHolder.b().fromJson("{\"templateType\":\"template_cd\"}", BaseAdInfo.class)));
    }
}
