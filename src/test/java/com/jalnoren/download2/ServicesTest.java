/*
 * Checks that ServiceFactory and ApiClient each hand out one cached service instance, and that the
 * CDN service's ping returns the raw response body as a String from a MockWebServer, which
 * try-with-resources closes.
 */
package com.jalnoren.download2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.jalnoren.plugin.googlead.api.ApiClient;
import com.jalnoren.service.ServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void oneServiceEachAndRawBodies() throws Exception {
        assertSame(ServiceFactory.getApiService(), ServiceFactory.getApiService());
        assertSame(ApiClient.getSecondaryService(), ApiClient.getSecondaryService());
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("pong"));
            assertEquals("pong", ServiceFactory.getCdnService().ping(server.url("/p").toString()).execute().body());
        }
    }
}
