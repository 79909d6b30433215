package com.belrero.gzgst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.gzgst.custom.bean.user.UserBean;

import com.belrero.gzgst.event.LoginSuccessEvent;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import server.BackendServer;

/**
 * What the Me tab's screens need around them in tests: a signed-in user (as the account screens
 * leave it), list rows, and a picture picked in the image picker.
 */
final class MeTabHelp {

    private MeTabHelp() {
    }

    /** Registers and signs in phone on the stand-in and stores the token and user as the app does. */
    static void signIn(BackendServer server, String phone) throws Exception {
        call(server, "GET", "appUesr/verCode?action=regist&phone=" + phone, null);
        call(server, "POST", "appUesr/regist", "{\"phone\":\"" + phone + "\",\"password\":\"abc123\",\"code\":\""
                + server.lastCode(phone, "regist") + "\"}");
        String token = call(server, "POST", "appUesr/login1", "{\"loginName\":\"" + phone + "\",\"password\":\"abc123\"}")
                .getAsJsonObject("returnResult").get("token").getAsString();
        AccountRepository.saveToken(token);
        AccountRepository.saveUser(new Gson().fromJson(
                call(server, "GET", "appUesr/getUser?token=" + token, null).get("returnResult"), UserBean.class));
    }

    /** A new WeChat user, logged in as LoginActivity leaves it: the token saved, LoginSuccessEvent posted. */
    static void wxLogIn(BackendServer server) throws Exception {
        AccountRepository.saveToken(call(server, "POST", "appUesr/login2", "{\"openid\":\"" + UUID.randomUUID()
                + "\",\"accessToken\":\"t\"}").getAsJsonObject("returnResult").get("token").getAsString());
        EventBus.getDefault().post(new LoginSuccessEvent());
    }

    /** Builds the screen that from started last, which must be a type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static JsonObject call(BackendServer server, String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + BackendServer.MAIN + path).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Lays the list out and gives its row i. */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(i);
    }

    /** The text of the TextView id under root. */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Answers the image picker that activity opened last with one picture file. */
    static void pickPicture(Activity activity) throws Exception {
        File file = File.createTempFile("picked", ".jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
    }
}
