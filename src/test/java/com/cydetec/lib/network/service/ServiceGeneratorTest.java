/*
 * Exercises Retrofit services built by ServiceGenerator synchronously against a LocalServer, with
 * no Android runtime. SignInApi declares HttpCall and rx Observable methods, which the tests call
 * through createService or createUpProgressService and then check with server.lastRequest. setUp
 * swaps in a header source with a fixed access token, because the default source needs the app
 * running. tearDown restores the default source, undoes the extra test header and clears the base
 * URL, since all three are static ServiceGenerator state. The sign-in test runs two steps: an init
 * call supplies a ticket and an RSA public key, and the login form then carries the encrypted
 * password.
 */
package com.cydetec.lib.network.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.httpservice.errors.HttpException;
import com.cydetec.lib.network.progress.ProgressListener;
import com.cydetec.lib.network.progress.UploadService;
import com.cydetec.lib.network.model.Result;
import com.cydetec.stub.server.LocalServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import okhttp3.MultipartBody;
import retrofit2.Response;
import rx.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** Requests built by ServiceGenerator reach the stand-in server, synchronously (no Android needed). */
public class ServiceGeneratorTest {

    /** The sign-in requests of the Link login screen (paths and fields of LoginApi). */
    interface SignInApi {
        /**
         * The answer's data is read as an untyped map, from which loginForm takes loginTicketId
         * and publicKey.key.
         */
        @FormUrlEncoded
        @POST("passport/initialize.json")
        HttpCall<Result<Map<String, Object>>> loginInit(@Field("sign") String sign, @Field("devId") String devId);

        @FormUrlEncoded
        @POST("passport/loginv2.json")
        HttpCall<Result<Agent>> login(@FieldMap Map<String, String> map);

        @GET("user/detail.json")
        HttpCall<Result<Agent>> getDetail(@Query("ucId") String ucId);

        /**
         * The same endpoint as getDetail, but as an Observable, so a non-2xx status surfaces as
         * the library's HttpException when blocked on.
         */
        @GET("user/detail.json")
        Observable<Result<Agent>> observeDetail(@Query("ucId") String ucId);

        /**
         * The tag travels as a query parameter so the progress service can route progress to it;
         * the upload test asserts the server receives no query at all.
         */
        @Multipart
        @POST("contract/accessory/upload.json")
        HttpCall<Result<Object>> upload(@Query("progress-listener-tag") String tag, @Part MultipartBody.Part file);
    }

    /**
     * Filled from the answer's data by field name; any field missing from the JSON stays null.
     */
    static class Agent {
        String id;
        String name;
        String token;
    }

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        ServiceGenerator.setBaseUrl(server.url());
        // No Android here: the default header values (NetHeaderDataUtil) need the program running.
        ServiceGenerator.setHeaderSource(new ServiceGenerator.HeaderSource() {
            @Override
            public Map<String, String> headers() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Cydetec-Access-Token", "token-1");
                return headers;
            }
        });
    }

    @After
    public void tearDown() {
        ServiceGenerator.setBaseUrl(null);
        ServiceGenerator.setHeaderSource(ServiceGenerator.defaultHeaderSource());
        // Undoes the Cydetec-Test header that the first test puts, so it cannot reach later tests.
        ServiceGenerator.putHeader("Cydetec-Test", null);
        server.close();
    }

    @Test
    public void requestReachesServerWithQueryAndHeaders() throws Exception {
        server.answer("GET", "user/detail.json", "{\"errno\":0,\"error\":\"\",\"data\":{\"id\":\"1000\",\"name\":\"张三\"}}");
        // Added on top of the header source; the request is expected to carry both this header and
        // the access token.
        ServiceGenerator.putHeader("Cydetec-Test", "yes");

        Response<Result<Agent>> response = ServiceGenerator.createService(SignInApi.class).getDetail("1000").execute();

        assertEquals(200, response.code());
        assertEquals(0, response.body().errno);
        assertEquals("张三", response.body().data.name);
        LocalServer.Recorded recorded = server.lastRequest("user/detail.json");
        assertEquals("GET", recorded.method);
        assertEquals("1000", recorded.query.get("ucId"));
        assertEquals("yes", recorded.header("Cydetec-Test"));
        assertEquals("token-1", recorded.header("Cydetec-Access-Token"));
    }

    @Test
    public void unknownPathIsA404WithErrorJson() throws Exception {
        // No answer is registered for this path, so the server replies 404. Retrofit then leaves
        // body null and puts the errno JSON in errorBody.
        Response<Result<Agent>> response = ServiceGenerator.createService(SignInApi.class).getDetail("1").execute();
        assertEquals(404, response.code());
        assertNull(response.body());
        assertTrue(response.errorBody().string().contains("\"errno\":404"));
    }

    @Test
    public void rxCallsGetTheBodyOrTheLibrarysHttpException() {
        server.answer("GET", "user/detail.json", "{\"errno\":0,\"data\":{\"id\":\"7\"}}");
        SignInApi api = ServiceGenerator.createService(SignInApi.class);
        // toBlocking().single() waits for the one emitted Result.
        assertEquals("7", api.observeDetail("7").toBlocking().single().data.id);

        // Answering the same path again replaces the earlier answer; the 503 turns the Observable
        // into an error carrying that code.
        server.answer("GET", "user/detail.json", 503, "{\"errno\":503,\"error\":\"busy\"}");
        try {
            api.observeDetail("7").toBlocking().single();
            fail("no error");
        } catch (HttpException e) {
            assertEquals(503, e.code());
        }
    }

    @Test
    public void uploadReportsProgressUnderItsTag() throws Exception {
        server.answer("POST", "contract/accessory/upload.json", "{\"errno\":0,\"data\":null}");
        File file = File.createTempFile("accessory", ".jpg");
        file.deleteOnExit();
        Files.write(file.toPath(), new byte[20000]);
        // Single-element arrays let the anonymous listener store values that the test reads after
        // execute returns.
        final String[] tag = new String[1];
        final long[] bytes = new long[2];
        final boolean[] done = new boolean[1];
        SignInApi api = ServiceGenerator.createUpProgressService(SignInApi.class, new ProgressListener() {
            @Override
            public void onProgress(String t, long current, long total, boolean finished) {
                tag[0] = t;
                bytes[0] = current;
                bytes[1] = total;
                done[0] = finished;
            }
        });

        // The file path serves as the tag, so the listener's tag argument must equal it.
        Response<Result<Object>> response = api.upload(file.getPath(), UploadService.getMultipartBody(file.getPath())).execute();

        assertEquals(0, response.body().errno);
        assertEquals(file.getPath(), tag[0]);
        assertTrue(done[0]);
        // The last progress report is finished with current equal to total, for example 20000
        // payload bytes plus multipart framing.
        assertEquals(bytes[1], bytes[0]);
        LocalServer.Recorded recorded = server.lastRequest("contract/accessory/upload.json");
        assertTrue("the tag is not sent", recorded.query.isEmpty());
        assertTrue(recorded.body.contains("filename=\"" + file.getName() + "\""));
    }

    @Test
    public void signInAcceptsTheRightPasswordOnly() throws Exception {
        // Registers a user, a password and the agent JSON returned on a correct login.
        server.account("zhangsan", "right-pwd", "{\"id\":\"1000\",\"name\":\"张三\",\"token\":\"tok-1\"}");
        SignInApi api = ServiceGenerator.createService(SignInApi.class);

        Result<Agent> ok = api.login(loginForm(api, "zhangsan", "right-pwd")).execute().body();
        assertEquals(0, ok.errno);
        assertEquals("tok-1", ok.data.token);
        assertEquals("zhangsan", server.lastRequest("passport/loginv2.json").form.get("userCode"));

        // A wrong password gets the server's login errno and message, with null data.
        Result<Agent> wrong = api.login(loginForm(api, "zhangsan", "wrong-pwd")).execute().body();
        assertEquals(LocalServer.LOGIN_ERRNO, wrong.errno);
        assertEquals(LocalServer.LOGIN_ERROR, wrong.error);
        assertNull(wrong.data);
    }

    /** What the login screen sends: the init ticket, and the password RSA-encrypted with the init key. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> loginForm(SignInApi api, String user, String password) throws Exception {
        // Every loginForm call runs its own init, so each login uses a fresh ticket and key.
        Result<Map<String, Object>> init = api.loginInit("default", "dev-1").execute().body();
        assertNotNull(init.data);
        Map<String, Object> publicKey = (Map<String, Object>) init.data.get("publicKey");
        // The key field is a Base64 X.509 SubjectPublicKeyInfo, turned into an RSA PublicKey.
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode((String) publicKey.get("key"))));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        Map<String, String> form = new HashMap<>();
        form.put("userCode", user);
        form.put("loginTicketId", (String) init.data.get("loginTicketId"));
        // The PKCS#1 v1.5 ciphertext of the UTF-8 password is sent Base64-encoded as pwd.
        form.put("pwd", Base64.getEncoder().encodeToString(cipher.doFinal(password.getBytes(StandardCharsets.UTF_8))));
        return form;
    }
}
