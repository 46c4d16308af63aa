package app.data;

import android.os.Handler;

import java.util.ArrayList;

/**
 * The calls of ChatApiManager that go through its timing proxy.
 */
public interface ChatService {

    void searchFriends(String taskId, ArrayList arrayList,
            String keywords, String latitude,
            String longitude, String province, String city, String hot,
            String sex, String page, boolean isLoading, boolean isReload,
            Handler handler);
}
