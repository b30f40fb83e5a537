/*
 * Checks that the application object and the analytics wrappers share one store of user
 * properties. A source set on the app is read back as the Source property, a value set through one
 * wrapper is read through a second one queried with "app" and "lev", and the app id given at
 * creation is returned.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import com.qualafen.flow.connectdots.ui.FreeFlowApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Test
    public void theAppAndTheWrapperShareOneMeasurementStore() {
        FreeFlowApp app = FreeFlowApp.getInstance();
        app.setSource("Test");
        AnalyticsWrapper wrapper = AnalyticsWrapper.create(app, null, null, "app-id", null);
        assertEquals("Test", wrapper.getUserProperties(null, null, false).get("Source"));

        wrapper.setUserPropertyValue("app", "level", "5");
        // The second wrapper is built with a null app id and still sees "level", so the value is
        // not held by the first wrapper alone.
        assertEquals("5", AnalyticsWrapper.create(app, null, null, null, null).getUserProperties("app", "lev", false).get("level"));
        assertEquals("app-id", wrapper.getGmpAppId());
    }
}
