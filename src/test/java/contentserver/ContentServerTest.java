package contentserver;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;

// The rules of the stand-in server that the dialog syncs and the likes rest on.
public class ContentServerTest {
    private final ContentServer server = ContentServer.start(0);

    @After
    public void tearDown() {
        server.stop();
    }

    private String get(String path, int code) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        assertEquals(path, code, c.getResponseCode());
        return new String((code == 200 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
    }

    private String ids(String json) throws Exception {
        JSONArray a = new JSONArray(json);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < a.length(); i++) s.append(a.getJSONObject(i).getLong("id")).append(' ');
        return s.toString().trim();
    }

    @Test
    public void dialogsOfTheCategoryNewerThanMaxDate() throws Exception {
        assertEquals("701 702 703", ids(get("/listening/dialogs/7?max_date=", 200)));
        assertEquals("703", ids(get("/listening/dialogs/7?max_date=2024-06-02%2014%3A00%3A00", 200)));
        assertEquals("702 101", ids(get("/listening/dialogs/1", 200)));
        get("/listening/dialogs/seven", 400);
    }

    @Test
    public void votesCountFromTheStoredTotal() throws Exception {
        assertEquals("6", get("/listening/vote?id=701&vote=1", 200));
        assertEquals("7", get("/listening/vote?id=701&vote=1", 200));
        assertEquals("6", get("/listening/vote?id=701&vote=0", 200));
        assertEquals("0", get("/listening/vote?id=703&vote=0", 200));
        assertEquals("5", get("/idiom/vote?id=10902&vote=1", 200));
        assertEquals("13", get("/api/picvoc/like?id=1901&like=1", 200));
        get("/listening/vote?id=999&vote=1", 404);
        get("/idiom/vote?id=10902&vote=yes", 400);
    }
}
