package cn.evmerix.data.data.provider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Keeps the calls a repository makes, so that a screen can cancel them all in onDestroy.
 */
public class BaseRepository {

    private final List<Call> apiCalls = new ArrayList<>();

    protected void addApiCall(Call call) {
        apiCalls.add(call);
    }

    public void onDestroy() {
        for (Call call : apiCalls) {
            call.cancel();
        }
        apiCalls.clear();
    }
}
