package app.message;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;

import com.callalin.entity.request.SendCodeRequest;
import com.callalin.entity.request.UserCheckCodeRequest;
import com.callalin.entity.response.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import api.TestBackend;
import app.support.UserSession;
import backend.SneakerServer;
import chat.provider.MessageContract;

/** For the chat tests: users registered with the backend stand-in, waiting, and the stored messages. */
public final class ChatSession {
    /**
     * Counts across every test in the JVM, so each registration gets a fresh account: "+20001",
     * "+20002" and so on.
     */
    private static int accounts;

    /** Registers a new account by SMS code; the session is the app's when useIt. */
    public static UserInfo register(Context context, boolean useIt) throws Exception {
        TestBackend.INSTANCE.start();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4"); // as SessionTest: the app keeps the first id it reads
        String account = "+2000" + (++accounts);
        SendCodeRequest send = new SendCodeRequest();
        send.setAccount(account);
        ApiClient.getInstance().sendCode(send).execute();
        UserCheckCodeRequest check = new UserCheckCodeRequest();
        check.setAccount(account);
        // The code the backend recorded as sent to this account.
        check.setCheckCode(SneakerServer.sentCode(account));
        UserInfo user = ApiClient.getInstance().loginOrRegister(check).execute().body().getData();
        if (useIt) UserSession.saveUser(context, user);
        return user;
    }

    /** Runs the main looper (and so the API answers and posted work) until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            // Idling alone cannot finish work on other threads, such as network calls; sleeping
            // gives them time. After 500 rounds, about five seconds, the wait fails.
            Thread.sleep(10);
        }
        fail("the condition did not come true");
    }

    /** The room's stored messages, oldest first, as "type content sentState msgId". */
    public static List<String> messages(Context context, String room) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(MessageContract.CONTENT_URI,
                new String[] {"msg_type", "content", "sent_state", "msg_id"}, "room_id = ?", new String[] {room}, "_id")) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getInt(2) + " " + cursor.getString(3));
            }
        }
        return rows;
    }
}
