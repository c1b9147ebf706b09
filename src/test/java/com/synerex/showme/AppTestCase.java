package com.synerex.showme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerex.showme.activities.BaseActivity;
import com.synerex.showme.activities.HomeActivity;
import com.synerex.showme.caching.SearchItemCache;
import com.synerex.showme.caching.ShowMeCache;
import com.synerex.showme.caching.TopicListCache;
import com.synerex.showme.caching.UserCache;
import com.synerex.showme.caching.UserShowMesCache;
import com.synerex.showme.constants.Constants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ShowMeServer;

/**
 * Runs the app under Robolectric against the backend replacement, started in this process on a
 * free port and started anew from its seed data before each test. The device has Google Play
 * services (GoogleDevice).
 */
@RunWith(AppTestCase.Runner.class)
@Config(shadows = {GoogleDevice.PlayServices.class, GoogleDevice.AuthUtil.class, ShadowPdfProcessor.class})
public abstract class AppTestCase {
    /**
     * Robolectric's runner, but its sandbox also loads the app's com.sun.pdfview (the PDF page
     * renderer's stand-in), which it would otherwise leave to the JDK's loader as it does all of
     * com.sun.*: that copy would see another net.sf.andpdf than the app's.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws org.junit.runners.model.InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(org.junit.runners.model.FrameworkMethod method) {
            InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
            return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
                    b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
                    b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
                @Override
                public boolean shouldAcquire(String name) {
                    return name.startsWith("com.sun.pdfview.") || super.shouldAcquire(name);
                }
            };
        }
    }

    private static ShowMeServer server;

    @Before
    public void pointAtServer() throws Exception {
        // A new server on the same port for each test: the app's client keeps the address it was made with.
        int port = 0;
        if (server != null) {
            port = server.port();
            server.stop();
        }
        server = ShowMeServer.start(port, "stubs/server/seed.json");
        pointAt(server.url());
        UserCache.getInstance().clear();
        UserShowMesCache.getInstance().clear();
        ShowMeCache.getInstance().clear();
        TopicListCache.getInstance().clear();
        SearchItemCache.getInstance().clear();
        java.lang.reflect.Field loggedIn = BaseActivity.class.getDeclaredField("isLoggedIn");
        loggedIn.setAccessible(true);
        loggedIn.setBoolean(null, false);
        // Glide keeps one instance for the process, bound to the first test's application: a new one for each test.
        java.lang.reflect.Field glide = com.bumptech.glide.Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
        java.lang.reflect.Field manager = com.bumptech.glide.manager.RequestManagerRetriever.class.getDeclaredField("applicationManager");
        manager.setAccessible(true);
        manager.set(com.bumptech.glide.manager.RequestManagerRetriever.get(), null);
    }

    /** The network fails: the server stops until the next test starts it again. */
    protected static void stopServer() {
        server.stop();
    }

    /** The setting: the app's backend, SMR and media addresses all go to one server, and so do the cloud APIs' hosts. */
    static void pointAt(String url) {
        Constants.BASE_URL = url;
        Constants.SMR_DOMAIN = url;
        Constants.MEDIA_URL = url;
        System.setProperty(CloudHosts.SERVER, url);
        CloudHosts.install();
    }

    /**
     * The device's network, as far as the cloud libraries see it: their https URLs for the
     * Dropbox and Google API hosts open http://<the setting's server>/<same path and query>;
     * every other https URL opens as the JDK would. Installed once for the JVM.
     */
    static final class CloudHosts extends java.net.URLStreamHandler implements java.net.URLStreamHandlerFactory {
        static final String SERVER = "showme.cloud.server";
        private static final List<String> HOSTS = java.util.Arrays.asList(
                "api.dropboxapi.com", "content.dropboxapi.com", "www.googleapis.com", "classroom.googleapis.com");
        private static boolean installed;
        private final java.net.URLStreamHandler https = new sun.net.www.protocol.https.Handler();

        static synchronized void install() {
            if (installed || System.getProperties().containsKey(SERVER + ".installed")) {
                return;
            }
            java.net.URL.setURLStreamHandlerFactory(new CloudHosts());
            System.setProperty(SERVER + ".installed", "true");
            installed = true;
        }

        @Override
        public java.net.URLStreamHandler createURLStreamHandler(String protocol) {
            return "https".equals(protocol) ? this : null;
        }

        @Override
        protected java.net.URLConnection openConnection(java.net.URL url) throws java.io.IOException {
            return target(url).openConnection();
        }

        /** The same for clients that name a proxy (the Dropbox SDK names Proxy.NO_PROXY). */
        @Override
        protected java.net.URLConnection openConnection(java.net.URL url, java.net.Proxy proxy) throws java.io.IOException {
            return target(url).openConnection(proxy);
        }

        private java.net.URL target(java.net.URL url) throws java.io.IOException {
            if (!HOSTS.contains(url.getHost())) {
                return new java.net.URL(null, url.toString(), https);
            }
            String file = url.getFile().startsWith("/") ? url.getFile().substring(1) : url.getFile();
            return new java.net.URL(System.getProperty(SERVER) + file);
        }

        @Override
        protected int getDefaultPort() {
            return 443;
        }
    }

    protected static ShowMeServer server() {
        return server;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, where the app's requests answer, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until every request of the app's REST client has answered and its answer has run. */
    protected static void settleRequests() {
        waitFor(() -> {
            int before = inFlight();
            shadowOf(Looper.getMainLooper()).idle();
            return before == 0 && inFlight() == 0;
        });
    }

    /** The calls the app's REST client has queued or running (an answer is posted to the main looper before its call ends). */
    protected static int inFlight() {
        com.squareup.okhttp.Dispatcher calls = client().getDispatcher();
        return calls.getRunningCallCount() + calls.getQueuedCallCount();
    }

    /** The HTTP client under the app's REST client. */
    protected static com.squareup.okhttp.OkHttpClient client() {
        try {
            Object handler = java.lang.reflect.Proxy.getInvocationHandler(com.synerex.showme.apiServices.RestClient.getClient());
            java.lang.reflect.Field owner = handler.getClass().getDeclaredField("this$0");
            owner.setAccessible(true);
            return ((retrofit.Retrofit) owner.get(handler)).client();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Marks the app as launched before, so Home stays on Home instead of opening the canvas. */
    protected static void launchedBefore() {
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putBoolean(context().getString(R.string.pref_previously_started), true).commit();
    }

    /** Saves a login the way the app keeps it after a successful log-in: the login and its session, no password. */
    protected static void savedLogin(String login, String pass, String userId) throws Exception {
        context().getSharedPreferences(BaseActivity.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("login", login).putString("user_session", session(login, pass)).putString("user_id", userId).commit();
    }

    /** A session the server gives for a log-in. */
    protected static String session(String login, String pass) throws Exception {
        org.json.JSONObject answer = new org.json.JSONObject(serverGet("action/login/?login=" + java.net.URLEncoder.encode(login, "UTF-8")
                + "&pass=" + java.net.URLEncoder.encode(pass, "UTF-8")));
        return answer.isNull("result") ? null : answer.getJSONObject("result").getString("user_session");
    }

    /** Starts the activity the manifest's launcher intent names, lets the splash pass, returns what is in front. */
    protected static Activity launch() throws Exception {
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity splash = start(launcher);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return next(splash);
    }

    protected static HomeActivity launchHome() throws Exception {
        launchedBefore();
        return (HomeActivity) launch();
    }

    /** Starts the activity an intent names, as Android would, and brings it to the front. */
    protected static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one asked to start last; null if it asked for none. */
    protected static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** The texts of the shown text views under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The text of a text view under a view. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** What the server answers to a GET, as the app would see it without a session. */
    protected static String serverGet(String path) {
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(server.url() + path).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A field of the server's state (or of any object), read by reflection from the test. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
