package com.fenvaren.maintenance;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stub.server.StubServer;

/** Shared by the tests: the server stand-in, its control calls and waiting on the main looper. */
public final class TestSupport {

    public static final String SERVER = "https://api.example:9002";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    static {
        // Retrofit answers on the main looper, as on a phone, only when it takes the VM for Dalvik
        // while its Platform class is first set up (OkHttp's own platform is already set up above).
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class<?> platform = Class.forName("retrofit2.Platform", true, TestSupport.class.getClassLoader());
            Object chosen = ReflectionHelpers.callStaticMethod(platform, "get");
            if (!chosen.getClass().getName().endsWith("$Android")) {
                throw new IllegalStateException("Retrofit was set up before TestSupport: answers would not reach the main looper");
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private TestSupport() {
    }

    public static void startServer() {
        StubServer.ensureStarted();
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** A call to the stand-in's own control endpoints (GET when body is null, else POST). */
    public static String control(String path, String body) throws IOException {
        Request.Builder builder = new Request.Builder().url(SERVER + path);
        if (body != null) {
            builder.post(RequestBody.create(MediaType.parse("application/json"), body));
        }
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            return response.body().string();
        }
    }
}
